/*
 * Serializable summary of one contact row. A null display name is stored as "", and photo URIs are
 * kept both as Uri objects and as strings.
 */
package su.j2e.af.contacts;

import android.net.Uri;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public final long id;
    public final String lookupKey;
    public final String displayName;
    public final boolean hasNumbers;
    public final long photoId;
    // Uri is not serializable: the photo URIs are written as strings, and readResolve parses them back.
    public final transient Uri photoUri;
    public final transient Uri photoThumbUri;
    private final String mPhotoUri;
    private final String mPhotoThumbUri;

    public ContactInfo(long id, String lookupKey, String displayName, boolean hasNumbers, long photoId, Uri photoUri, Uri photoThumbUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.displayName = displayName != null ? displayName : "";
        this.hasNumbers = hasNumbers;
        this.photoId = photoId;
        this.photoUri = photoUri;
        this.photoThumbUri = photoThumbUri;
        mPhotoUri = photoUri != null ? photoUri.toString() : null;
        mPhotoThumbUri = photoThumbUri != null ? photoThumbUri.toString() : null;
    }

    /**
     * After deserialization the transient Uri fields are null. Rebuilding through the constructor
     * parses them back from the saved strings and applies the same null-name rule.
     */
    private Object readResolve() {
        return new ContactInfo(id, lookupKey, displayName, hasNumbers, photoId,
                mPhotoUri != null ? Uri.parse(mPhotoUri) : null,
                mPhotoThumbUri != null ? Uri.parse(mPhotoThumbUri) : null);
    }

}
