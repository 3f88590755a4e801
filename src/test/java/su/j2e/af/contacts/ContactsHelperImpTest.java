/*
 * Tests the contacts helper against a stub content provider registered for the contacts authority.
 * setUp inserts three contacts. The tests check name filtering, the fields copied into ContactInfo
 * and that ContactInfo survives Java serialization. They also check the detail lists gathered for
 * one contact by the MIME type of its data rows.
 */
package su.j2e.af.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.j2e.af.stubs.ContactsProviderStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsHelperImpTest {
  private ContentResolver mResolver;
  private ContactsHelper mHelper;

  @Before
  public void setUp() {
    // Registering the stub under ContactsContract.AUTHORITY sends every resolver call on contacts
    // URIs to it.
    Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
    mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    mHelper = new ContactsHelperImp(RuntimeEnvironment.getApplication());
    // Zed has a number and photos, Bob has neither, and Ann/Lee contains a slash for the filter
    // check below.
    contact(1, "Zed Smith", 1, "content://photo/1");
    contact(2, "Bob Smith", 0, null);
    contact(3, "Ann/Lee", 0, null);
  }

  private void contact(long id, String name, int hasNumber, String photo) {
    ContentValues values = new ContentValues();
    values.put(Contacts._ID, id);
    // Values follow the id, so each field can be traced to its row: id 1 gives key1 and photo id
    // 10.
    values.put(Contacts.LOOKUP_KEY, "key" + id);
    values.put(Contacts.DISPLAY_NAME, name);
    values.put(Contacts.HAS_PHONE_NUMBER, hasNumber);
    values.put(Contacts.PHOTO_ID, id * 10);
    values.put(Contacts.PHOTO_URI, photo);
    // The thumbnail URI is the photo URI plus /thumb, or null when there is no photo.
    values.put(Contacts.PHOTO_THUMBNAIL_URI, photo == null ? null : photo + "/thumb");
    mResolver.insert(Contacts.CONTENT_URI, values);
  }

  /**
   * Adds a data row linked to a contact by CONTACT_ID; DATA1 holds the value whatever the MIME
   * type.
   */
  private void data(long contactId, String mimeType, String value) {
    ContentValues values = new ContentValues();
    values.put(Data.CONTACT_ID, contactId);
    values.put(Data.MIMETYPE, mimeType);
    values.put(Data.DATA1, value);
    mResolver.insert(Data.CONTENT_URI, values);
  }

  /**
   * Keeps list order, so the assertions check sort order too.
   */
  private static List<String> names(List<ContactInfo> contacts) {
    String[] names = new String[contacts.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = contacts.get(i).displayName;
    }
    return Arrays.asList(names);
  }

  @Test
  public void filteredContactsMatchAsTyped() throws Exception {
    List<ContactInfo> smiths = mHelper.getFilteredContacts(" Smith");
    // Bob comes before Zed although Zed has the lower id, so results are expected sorted by
    // display name.
    assertEquals(Arrays.asList("Bob Smith", "Zed Smith"), names(smiths));
    ContactInfo zed = smiths.get(1);
    assertEquals(1, zed.id);
    assertEquals("key1", zed.lookupKey);
    assertTrue(zed.hasNumbers);
    assertFalse(smiths.get(0).hasNumbers);
    // photoId 10 and the /thumb URI come from the columns that contact() wrote for id 1.
    assertEquals(10, zed.photoId);
    assertEquals("content://photo/1", zed.photoUri.toString());
    assertEquals("content://photo/1/thumb", zed.photoThumbUri.toString());
    assertNull(smiths.get(0).photoUri);
    // Each contact is written and read back with Java serialization; the Uri fields must come back
    // equal, including null for Bob.
    for (ContactInfo contact : smiths) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new ObjectOutputStream(bytes).writeObject(contact);
      ContactInfo copy = (ContactInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals(contact.displayName, copy.displayName);
      assertEquals(contact.photoUri, copy.photoUri);
      assertEquals(contact.photoThumbUri, copy.photoThumbUri);
    }
    // The slash in "n/L" must still match Ann/Lee.
    assertEquals(Arrays.asList("Ann/Lee"), names(mHelper.getFilteredContacts("n/L")));
    // No match gives an empty list, not null.
    assertEquals(Collections.emptyList(), mHelper.getFilteredContacts("Nobody"));
  }

  @Test
  public void contactInfoGathersOwnDetails() {
    // Contact 1's rows are mixed with a row for contact 2 and with other kinds, so each list must
    // hold only contact 1's rows of that kind, in insertion order.
    data(1, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "111");
    // A blank number is expected to be dropped, leaving only 111 and 222.
    data(1, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "  ");
    data(2, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "999");
    data(1, CommonDataKinds.Email.CONTENT_ITEM_TYPE, "z@x");
    data(1, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "222");
    data(1, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "Main St 1");
    data(1, CommonDataKinds.Website.CONTENT_ITEM_TYPE, "http://z.example");
    data(1, CommonDataKinds.Note.CONTENT_ITEM_TYPE, "a note");
    // The nickname row appears in none of the checked lists.
    data(1, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, "zee");
    // The contact is found through the filter first, then its details are looked up from that
    // ContactInfo.
    ExtContactInfo info = mHelper.getContactInfo(mHelper.getFilteredContacts("Zed").get(0));
    assertEquals("Zed Smith", info.base.displayName);
    assertEquals(Arrays.asList("111", "222"), info.numbers);
    assertEquals(Arrays.asList("z@x"), info.emails);
    assertEquals(Arrays.asList("Main St 1"), info.addresses);
    assertEquals(Arrays.asList("http://z.example"), info.websites);
    assertEquals(Arrays.asList("a note"), info.notes);
    // The other overload takes a contact URI, such as a picked contact returns.
    ExtContactInfo picked = mHelper.getContactInfo(ContentUris.withAppendedId(Contacts.CONTENT_URI, 2));
    assertEquals("Bob Smith", picked.base.displayName);
    assertEquals(Arrays.asList("999"), picked.numbers);
    // An id with no contact row gives null.
    assertNull(mHelper.getContactInfo(ContentUris.withAppendedId(Contacts.CONTENT_URI, 99)));
  }
}
