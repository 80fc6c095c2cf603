// Stand-in for the video description of the maker's own player library (com.happydonia.exoplayer),
// which is not available: written from its callers, it holds a video's address and size.
package com.happydonia.exoplayer.models;

public class VideoInfo {

    private final String url;
    private final int width;
    private final int height;

    /** Width and height are -1 (or 0) when the size is not known. */
    public VideoInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    /** The server names a video by its address: it is also its id and its path. */
    public String getId() {
        return url;
    }

    /** The file name: the address after its last slash. */
    public String getName() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return url;
    }

    /** The same address serves for streaming and for downloading. */
    public String getStreamUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return url;
    }

    /** The stand-in does not read the file, so the duration is not known (null). */
    public String getDuration() {
        return null;
    }
}
