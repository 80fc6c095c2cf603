package com.valtevel.woworker.beans;

/**
 * A media folder of the device gallery: its name and the path of the first file found in it,
 * shown as the folder's thumbnail.
 */
public class Bucket {
    /**
     * Unlike the server beans, this is not Serializable and never changes after construction.
     */
    private final String name;
    private final String firstImageContainedPath;

    public Bucket(String name, String firstImageContainedPath) {
        this.name = name;
        this.firstImageContainedPath = firstImageContainedPath;
    }

    public String getName() {
        return name;
    }

    public String getFirstImageContainedPath() {
        return firstImageContainedPath;
    }
}
