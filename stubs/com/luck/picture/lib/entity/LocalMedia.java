// Stand-in for PictureSelector 2.x (not served): one picked picture. The stand-in neither crops nor
// compresses, so only path and mime type are set; the bucket id is free for the app's own marks.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String mimeType;
    private long bucketId;

    public LocalMedia() {
        this(null, null);
    }

    public LocalMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return null;
    }

    public String getCutPath() {
        return null;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }
}
