/*
 * Mutable holder for one item to cast: an id, a display name, a uri string and a media type. All
 * four are set through setters after the no-argument constructor and stay null or 0 until then.
 */
package com.gardelia.lib.screening.bean;

/**
 * 投屏媒体信息
 */
public class MediaInfo {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String mediaId;
    private String mediaName;
    private String uri;
    /**
     * Meant to hold TYPE_IMAGE or TYPE_VIDEO, but it is a plain int and the setter checks nothing.
     */
    private int mediaType;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
