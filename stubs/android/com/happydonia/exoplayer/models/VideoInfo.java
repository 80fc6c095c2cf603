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
}
