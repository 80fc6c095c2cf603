// Stand-in for the list entry of the maker's own player library (com.happydonia.exoplayer), which
// is not available: one row of a video-playing list, its view type, the item it shows and its
// video.
package com.happydonia.exoplayer.models;

public class FeedEntry {

    private final int type;
    private final Object item;
    private final VideoInfo video;

    public FeedEntry(int type, Object item, VideoInfo video) {
        this.type = type;
        this.item = item;
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public Object getItem() {
        return item;
    }

    public VideoInfo getVideo() {
        return video;
    }
}
