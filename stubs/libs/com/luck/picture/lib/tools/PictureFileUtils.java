/*
 * A small stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves,
 * written from the app's calls: the folder of copied pictures.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    /**
     * The folder where PictureSelector.obtainMultipleResult copies pictures that came as content
     * Uris, made if missing.
     */
    public static String getDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_cache");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Deletes the copied pictures, once the app has uploaded them.
     */
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(getDiskCacheDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
