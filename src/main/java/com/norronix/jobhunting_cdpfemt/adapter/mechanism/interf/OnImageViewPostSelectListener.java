/*
 * Callback passing a string, the TextView involved, an arbitrary object, a title and mid.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf;

import android.widget.TextView;

public interface OnImageViewPostSelectListener {
    void imageViewPostSelected(String str, TextView v, Object object,String title,String mid);

}
