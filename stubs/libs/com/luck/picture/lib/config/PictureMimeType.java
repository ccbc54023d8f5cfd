/*
 * A small stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves,
 * written from the app's calls.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /**
     * The media type for PictureSelector.openGallery: images.
     */
    public static int ofImage() {
        return 1;
    }
}
