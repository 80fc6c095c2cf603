package com.valtevel.woworker.beans;

/**
 * A gallery file path and whether it is checked in the selector grid.
 */
public class ImagePath {
    private final String path;
    /**
     * Starts unchecked; the path never changes, only this flag does.
     */
    private boolean checked;

    public ImagePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }
}
