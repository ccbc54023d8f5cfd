/*
 * A small stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves,
 * written from the app's calls: one chosen picture.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /**
     * The path of a local file holding the picture.
     */
    public String getPath() {
        return path;
    }
}
