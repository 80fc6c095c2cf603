// Stand-in for the autoplay setting of the maker's own player library (com.happydonia.exoplayer),
// which is not available: when a list plays its videos by itself.
package com.happydonia.exoplayer.models;

public enum AutoplayStatus {
    /** Only on an unmetered network (Wi-Fi). */
    AUTOPLAY_STATE_AUTO,
    /** Always. */
    AUTOPLAY_STATE_FOREVER,
    /** Never. */
    AUTOPLAY_STATE_NEVER
}
