/*
 * Keeps file names in four lists, one per kind; callers fill them with the add methods, check them
 * with hasData and empty them with clearData. The lists are final and the getters return them
 * directly, so a caller that edits a returned list changes this object.
 */
package com.valtevel.woworker.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Names of the already uploaded files (images, videos, documents, audio) the user removed from
 * a form; they are sent to the server to be deleted.
 */
public class DataRemoveFiles implements Serializable {

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> video = new ArrayList<>();
    private final ArrayList<String> documents = new ArrayList<>();
    private final ArrayList<String> audio = new ArrayList<>();

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getVideo() {
        return video;
    }

    public ArrayList<String> getDocuments() {
        return documents;
    }

    public ArrayList<String> getAudio() {
        return audio;
    }

    /**
     * Duplicates are kept, so adding the same name twice stores it twice.
     */
    public void addImage(String fileName) {
        images.add(fileName);
    }

    public void addImages(ArrayList<String> fileNames) {
        images.addAll(fileNames);
    }

    public void addVideo(String fileName) {
        video.add(fileName);
    }

    public void addVideos(ArrayList<String> fileNames) {
        video.addAll(fileNames);
    }

    public void addDocument(String fileName) {
        documents.add(fileName);
    }

    /**
     * Removes by position, not by name: removeImage(1) on [a, b] leaves [a], and an index outside
     * 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public void removeImage(int index) {
        images.remove(index);
    }

    public void removeVideo(int index) {
        video.remove(index);
    }

    public void removeDocument(int index) {
        documents.remove(index);
    }

    /**
     * True when any file is marked for removal.
     */
    public boolean hasData() {
        return !images.isEmpty() || !video.isEmpty() || !documents.isEmpty() || !audio.isEmpty();
    }

    public void clearData() {
        images.clear();
        video.clear();
        documents.clear();
        audio.clear();
    }
}
