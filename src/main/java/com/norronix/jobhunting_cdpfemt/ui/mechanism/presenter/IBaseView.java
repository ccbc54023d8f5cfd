package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import com.trello.rxlifecycle2.b_2;

/**
 * Presenters pass bindToLifecycle() into every request chain and toggle showProgress around it.
 */
public interface IBaseView {
    <T> b_2<T> bindToLifecycle();

    void showProgress(boolean isShow);
}
