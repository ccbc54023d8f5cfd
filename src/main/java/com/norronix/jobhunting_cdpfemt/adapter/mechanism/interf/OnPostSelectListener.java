/*
 * Callback through which a selected ResumeExpectPost is handed to its listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf;

import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;

public interface OnPostSelectListener {
    void postSelectListener(ResumeExpectPost post);
}
