/*
 * Base for fragments. It builds each fragment's view through xUtils view injection and forwards
 * progress-indicator requests to the host activity when that activity is a BaseActivity. The
 * single-argument showProgress overloads both end in the two-argument one.
 */
package com.norronix.jobhunting_cdpfemt.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.xutils.x;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends RxFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation and sets the soft-input mode of the whole host window, so
        // the change also affects the activity and any other fragments in it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return x.view().inject(this,inflater,container);

    }

    /**
     * Every concrete subclass must implement this; the class itself never calls it.
     */
    public abstract void currentShowing();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现
    }

    public void showProgress(boolean show) {
        // Supplies a default message when the caller gives none.
        showProgress(show, "请稍候...");
    }

    protected void showProgress(boolean show, String progressContent) {
        FragmentActivity activity = getActivity();
        // A detached fragment (null activity) or an activity that does not extend BaseActivity
        // fails this check, and the request is silently dropped.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(show, progressContent);
        }
    }

    public void showProgress(String progressContent) {
        showProgress(true, progressContent);
    }
}
