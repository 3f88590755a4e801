/*
 * Reads the Android contacts provider through the ContentResolver. getFilteredContacts queries the
 * filter URI with a fixed projection and turns each row into a ContactInfo through fromCursor,
 * using constant column indices. getContactInfo(Uri) reads the first row with all columns, finds
 * the indices by name, and reuses fromCursor. It then queries separately by contact id for
 * non-blank phone numbers, emails, postal addresses, websites and notes. Photo URI columns are
 * requested and read only on API levels that support them.
 */
package su.j2e.af.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelperImp implements ContactsHelper {

    /**
     * The photo URI columns exist only from Honeycomb on. This flag gates both the projection and
     * the reading of those columns in fromCursor.
     */
    private static final boolean SUPPORT_PHOTO_URI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    @SuppressLint("InlinedApi")
    private static final String[] FILTER_PROJECTION = SUPPORT_PHOTO_URI ? new String[]{
            Contacts._ID, // 0
            Contacts.LOOKUP_KEY, // 1
            Contacts.DISPLAY_NAME, // 2
            Contacts.HAS_PHONE_NUMBER, // 3
            Contacts.PHOTO_ID, // 4
            Contacts.PHOTO_URI, // 5
            Contacts.PHOTO_THUMBNAIL_URI // 6
    } : new String[]{
            Contacts._ID, // 0
            Contacts.LOOKUP_KEY, // 1
            Contacts.DISPLAY_NAME, // 2
            Contacts.HAS_PHONE_NUMBER, // 3
            Contacts.PHOTO_ID // 4
    };

    /**
     * These indices must follow the FILTER_PROJECTION order. Indices 5 and 6 are read only when
     * SUPPORT_PHOTO_URI is true, because only then are those columns in the projection.
     */
    private static final int ID_INDEX = 0;
    private static final int LOOKUP_KEY_INDEX = 1;
    private static final int DISPLAY_NAME_INDEX = 2;
    private static final int HAS_NUMBERS_INDEX = 3;
    private static final int PHOTO_ID_INDEX = 4;
    private static final int PHOTO_URI_INDEX = 5;
    private static final int PHOTO_THUMB_URI_INDEX = 6;

    public ContactsHelperImp(Context context) {
        mContext = context;
    }

    private Context mContext;

    @Override
    public List<ContactInfo> getFilteredContacts(String text) {

        // Encoding keeps the text as one path segment; for example, "a/b c" is appended as
        // "a%2Fb%20c".
        Uri resUri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(text));

        Cursor cursor = mContext.getContentResolver().query(resUri, FILTER_PROJECTION, null, null,
                Contacts.DISPLAY_NAME + " ASC");

        // Stays empty when the query returns null or no rows.
        List<ContactInfo> listContactEntry = new ArrayList<ContactInfo>();
        if (cursor != null) {

            while (cursor.moveToNext()) {
                ContactInfo itemContactEntry = fromCursor(cursor,
                        ID_INDEX,
                        LOOKUP_KEY_INDEX,
                        DISPLAY_NAME_INDEX,
                        HAS_NUMBERS_INDEX,
                        PHOTO_ID_INDEX,
                        PHOTO_URI_INDEX,
                        PHOTO_THUMB_URI_INDEX);
                listContactEntry.add(itemContactEntry);
            }

            cursor.close();
        }

        return listContactEntry;
    }

    /**
     * Column indices are parameters so that the fixed projection and the name lookup in
     * getContactInfo can share this method. HAS_PHONE_NUMBER is turned into true when it is above
     * 0.
     */
    private ContactInfo fromCursor(Cursor cursor, int idIndex, int lookupKeyIndex, int displayNameIndex, int hasNumbersIndex, int photoIdIndex, int photoUriIndex, int photoThumbUriIndex) {

        Uri photoUri = null;
        Uri photoThumbUri = null;
        if (SUPPORT_PHOTO_URI) {
            String temp = cursor.getString(photoUriIndex);
            if (temp != null) {
                photoUri = Uri.parse(temp);
            }
            temp = cursor.getString(photoThumbUriIndex);
            if (temp != null) {
                photoThumbUri = Uri.parse(temp);
            }
        }

        return new ContactInfo(
                cursor.getLong(idIndex),
                cursor.getString(lookupKeyIndex),
                cursor.getString(displayNameIndex),
                cursor.getInt(hasNumbersIndex) > 0,
                cursor.getLong(photoIdIndex),
                photoUri,
                photoThumbUri
        );
    }

    @Override
    @SuppressLint("InlinedApi")
    @Nullable
    public ExtContactInfo getContactInfo(Uri uri) {
        ExtContactInfo res = null;
        // A null projection returns all columns. Only the first row is used, and null is returned
        // when the cursor is null or empty.
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                // The indices stay -1 on older API levels, where fromCursor never reads them.
                int photoUriIndex = -1;
                int photoThumbUriIndex = -1;
                if (SUPPORT_PHOTO_URI) {
                    photoUriIndex = c.getColumnIndex(Contacts.PHOTO_URI);
                    photoThumbUriIndex = c.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);
                }

                ContactInfo baseInfo = fromCursor(c,
                        c.getColumnIndex(Contacts._ID),
                        c.getColumnIndex(Contacts.LOOKUP_KEY),
                        c.getColumnIndex(Contacts.DISPLAY_NAME),
                        c.getColumnIndex(Contacts.HAS_PHONE_NUMBER),
                        c.getColumnIndex(Contacts.PHOTO_ID),
                        photoUriIndex,
                        photoThumbUriIndex);

                res = new ExtContactInfo(baseInfo);

                // Each list comes from its own query selected by the contact id. Websites and
                // notes come from the generic Data table, so their selection also filters by MIME
                // type.
                res.numbers = getNoEmptyRowsList(CommonDataKinds.Phone.CONTENT_URI, CommonDataKinds.Phone.CONTACT_ID + " = " + baseInfo.id, CommonDataKinds.Phone.NUMBER);
                res.emails = getNoEmptyRowsList(CommonDataKinds.Email.CONTENT_URI, CommonDataKinds.Email.CONTACT_ID + " = " + baseInfo.id, CommonDataKinds.Email.ADDRESS);
                res.addresses = getNoEmptyRowsList(CommonDataKinds.StructuredPostal.CONTENT_URI, CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + baseInfo.id, CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
                res.websites = getNoEmptyRowsList(ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID + " = " + baseInfo.id +
                                " and " + ContactsContract.Data.MIMETYPE + " = '" + CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'",
                        CommonDataKinds.Website.URL
                );
                res.notes = getNoEmptyRowsList(ContactsContract.Data.CONTENT_URI,
                        ContactsContract.Data.CONTACT_ID + " = " + baseInfo.id +
                                " and " + ContactsContract.Data.MIMETYPE + " = '" + CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'",
                        CommonDataKinds.Note.NOTE
                );


            }
            c.close();
        }
        return res;
    }

    @Override
    public ExtContactInfo getContactInfo(ContactInfo contactInfo) {
        // Builds a lookup URI from the id and the lookup key, then reads it like any other contact
        // URI.
        return getContactInfo(Contacts.getLookupUri(contactInfo.id, contactInfo.lookupKey));
    }

    private List<String> getNoEmptyRowsList(Uri baseUri,
                                            String selection,
                                            String columnFilterName) {
        List<String> res = new ArrayList<String>();

        Cursor cursor = mContext.getContentResolver().query(baseUri,
                null,
                selection,
                null, null);

        if (cursor != null) {

            while (cursor.moveToNext()) {

                String str = cursor.getString(
                        cursor.getColumnIndex(columnFilterName));

                // Drops null and whitespace-only values; for example, "  " has a trimmed length of
                // 0 and is skipped.
                if (str != null && TextUtils.getTrimmedLength(str) > 0) {
                    res.add(str);
                }

            }
            cursor.close();
        }
        return res;
    }
}
