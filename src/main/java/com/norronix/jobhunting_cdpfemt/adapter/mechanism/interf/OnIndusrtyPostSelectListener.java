/*
 * Callback handing an IndustyPost to its listener through a method named expectPostSelected.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf;

import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;

public interface OnIndusrtyPostSelectListener {
    void expectPostSelected(IndustyPost industyPost);
}
