/*
 * Contract shared by presenter views: lifecycle binding for Rx chains, plus a progress toggle.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IBaseView {
    <T> LifecycleTransformer<T> bindToLifecycle();

    void showProgress(boolean isShow);
}
