/*
 * Looks up contacts by filter text, by URI, or by an existing summary.
 */
package su.j2e.af.contacts;

import android.net.Uri;

import java.util.List;

public interface ContactsHelper {
    List<ContactInfo> getFilteredContacts(String text);
    ExtContactInfo getContactInfo(Uri uri);
    ExtContactInfo getContactInfo(ContactInfo ci);
}
