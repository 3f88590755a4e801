/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: contacts and their data rows (contact_id, mimetype, data1) in an in-memory SQLite
 * database, taken through insert on Contacts.CONTENT_URI and Data.CONTENT_URI. Register it with
 * Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).
 */
package su.j2e.af.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

public class ContactsProviderStub extends ContentProvider {
  private static final int CONTACTS = 1;
  private static final int CONTACT = 2;
  private static final int LOOKUP = 3;
  private static final int FILTER = 4;
  private static final int DATA = 5;
  private static final int PHONES = 6;
  private static final int EMAILS = 7;
  private static final int POSTALS = 8;

  private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    String a = ContactsContract.AUTHORITY;
    MATCHER.addURI(a, "contacts", CONTACTS);
    MATCHER.addURI(a, "contacts/#", CONTACT);
    MATCHER.addURI(a, "contacts/lookup/*/#", LOOKUP);
    MATCHER.addURI(a, "contacts/filter/*", FILTER);
    MATCHER.addURI(a, "data", DATA);
    MATCHER.addURI(a, "data/phones", PHONES);
    MATCHER.addURI(a, "data/emails", EMAILS);
    MATCHER.addURI(a, "data/postals", POSTALS);
  }

  private SQLiteOpenHelper mDb;

  @Override
  public boolean onCreate() {
    mDb = new SQLiteOpenHelper(getContext(), null, null, 1) {
      @Override
      public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, "
            + Contacts.LOOKUP_KEY + " TEXT, " + Contacts.DISPLAY_NAME + " TEXT, "
            + Contacts.HAS_PHONE_NUMBER + " INTEGER, " + Contacts.PHOTO_ID + " INTEGER, "
            + Contacts.PHOTO_URI + " TEXT, " + Contacts.PHOTO_THUMBNAIL_URI + " TEXT)");
        db.execSQL("CREATE TABLE data (" + Data._ID + " INTEGER PRIMARY KEY, "
            + Data.CONTACT_ID + " INTEGER, " + Data.MIMETYPE + " TEXT, " + Data.DATA1 + " TEXT)");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }
    };
    return true;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // Any URI other than contacts, matched or not, goes to the data table. Inserting on
    // Contacts.CONTENT_URI works here, unlike the platform provider, which refuses inserts of
    // aggregate contacts and works out has_phone_number from data rows.
    String table = MATCHER.match(uri) == CONTACTS ? "contacts" : "data";
    return ContentUris.withAppendedId(uri, mDb.getWritableDatabase().insert(table, null, values));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    SQLiteDatabase db = mDb.getReadableDatabase();
    switch (MATCHER.match(uri)) {
      case FILTER:
        return db.query("contacts", projection, "instr(" + Contacts.DISPLAY_NAME + ", ?) > 0",
            new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
      case CONTACT:
      case LOOKUP:
        return db.query("contacts", projection, Contacts._ID + " = ?",
            new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
      case DATA:
        return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
      case PHONES:
        return queryKind(db, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
      case EMAILS:
        return queryKind(db, CommonDataKinds.Email.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
      case POSTALS:
        return queryKind(db, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, projection, selection, selectionArgs, sortOrder);
      default:
        return null;
    }
  }

  /**
   * The data rows of one kind; the kind is the first argument, the caller's own follow it.
   */
  private Cursor queryKind(SQLiteDatabase db, String mimeType, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    String where = Data.MIMETYPE + " = ?" + (selection != null ? " AND (" + selection + ")" : "");
    int count = selectionArgs != null ? selectionArgs.length : 0;
    String[] args = new String[count + 1];
    args[0] = mimeType;
    if (count > 0) {
      System.arraycopy(selectionArgs, 0, args, 1, count);
    }
    return db.query("data", projection, where, args, null, null, sortOrder);
  }

  @Override
  public String getType(Uri uri) {
    // Gives null for every URI, unlike the platform provider, which reports MIME types for these
    // URIs.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // Deletes nothing and reports zero, unlike the platform provider, and update below does the
    // same.
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
