/*
 * A small stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves,
 * written from the app's calls: the request for the system's picture picker.
 */
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /**
     * The most pictures to choose; more than one lets the system picker take several, and
     * PictureSelector.obtainMultipleResult keeps at most this many.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Accepted for the callers' chains: the system picker offers its own sources.
     */
    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    /**
     * Accepted for the callers' chains: the system picker cannot show earlier choices.
     */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    /**
     * Opens the system picker; the activity gets the result in onActivityResult with this
     * request code.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PictureSelector.maxSelectNum = maxSelectNum;
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
