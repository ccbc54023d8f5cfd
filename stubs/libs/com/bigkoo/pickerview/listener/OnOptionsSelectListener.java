/*
 * A small stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry serves,
 * written from the app's calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    /**
     * Called when the user confirms the picker, with the chosen position of each level (0 for a
     * level the picker does not have) and the confirm button.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
