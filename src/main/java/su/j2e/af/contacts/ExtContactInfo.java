/*
 * Mutable holder that pairs a ContactInfo with detail lists. The lists stay null until a caller
 * assigns them, as getContactInfo does.
 */
package su.j2e.af.contacts;

import java.util.List;

public class ExtContactInfo {
    public ContactInfo base;

    public List<String> numbers;
    public List<String> emails;
    public List<String> addresses;
    public List<String> websites;
    public List<String> notes;

    public ExtContactInfo(ContactInfo ci) {
        base = ci;
    }
}
