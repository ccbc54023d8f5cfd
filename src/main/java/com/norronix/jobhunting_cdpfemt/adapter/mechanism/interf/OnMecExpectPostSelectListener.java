/*
 * Callback passing a chosen ExpectPost through mecExpectPostSelected rather than
 * expectPostSelected.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;

public interface OnMecExpectPostSelectListener {
    void mecExpectPostSelected(ExpectPost position);
}
