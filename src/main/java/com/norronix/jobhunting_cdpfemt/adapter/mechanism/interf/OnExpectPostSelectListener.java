/*
 * Callback through which a chosen ExpectPost object, not an index, is handed to its listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;

public interface OnExpectPostSelectListener {
    void expectPostSelected(ExpectPost position);
}
