/*
 * Stores the view given at construction and hands it back through getView.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

public abstract class BasePresenter<V extends IBaseView> {

    V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
