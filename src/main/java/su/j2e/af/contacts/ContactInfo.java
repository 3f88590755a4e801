package su.j2e.af.contacts;

import android.net.Uri;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public final long id;
    public final String lookupKey;
    public final String displayName;
    public final boolean hasNumbers;
    public final long photoId;
    public final Uri photoUri;
    public final Uri photoThumbUri;

    public ContactInfo(long id, String lookupKey, String nonNullDisplayName, boolean hasNumbers, long photoId, Uri photoUri, Uri photoThumbUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        // A null display name is stored as an empty string, so displayName is never null.
        this.displayName = nonNullDisplayName != null ? nonNullDisplayName : "";
        this.hasNumbers = hasNumbers;
        this.photoId = photoId;
        this.photoUri = photoUri;
        this.photoThumbUri = photoThumbUri;
    }

}
