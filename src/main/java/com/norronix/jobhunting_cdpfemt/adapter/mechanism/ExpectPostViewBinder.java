/*
 * Renders one selectable expected-post chip and keeps the chip, its ExpectPost bean and a listener
 * in step. A tap toggles the chip and reports the changed bean to the listener, but a new
 * selection is refused once ExpectPostActivity.dataHolder already holds four entries. Each holder
 * also listens on the shared RxBus for String events, and deselects its item when an event equals
 * the bound bean's codeValue. setData must run before any tap or bus event, because both handlers
 * read the bound bean and listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnExpectPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ExpectPostActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

public class ExpectPostViewBinder extends ItemViewBinder<ExpectPost, ExpectPostViewBinder.ViewHolder> {

    /**
     * Handed to every holder at bind time. It may be null, and the holders check for that before
     * calling it.
     */
    OnExpectPostSelectListener listener;

    public ExpectPostViewBinder(OnExpectPostSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each holder built here registers its own RxBus subscription in its constructor, released when
     * the screen is destroyed.
     */
    @Override
    protected ExpectPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_expect_post_child, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ExpectPostViewBinder.ViewHolder holder, ExpectPost item) {
        holder.setData(item, listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ExpectPost expectPost;
        OnExpectPostSelectListener listener;
        /**
         * Kept so the doFinally step can unregister the same Observable instance that register
         * returned.
         */
        private Observable<String> observable = null;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            // throttleFirst drops taps that come within 200 ms of an accepted one, so a double tap
            // toggles only once.
            RxView.clicks(itemView)
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        // The limit applies only when selecting, and deselecting always goes
                        // through. With dataHolder size 4, a tap on an unselected chip shows the
                        // toast and returns, while a tap on a selected chip still clears it.
                        if (!textView.isSelected()) {
                            if (ExpectPostActivity.dataHolder.size() >= 4) {
                                ToastUtils.getInstans(itemView.getContext()).show(itemView.getResources().getString(R.string.toast_expected_post_select_tip));
                                return;
                            }
                        }
                        textView.setSelected(!textView.isSelected());
                        // The bean flag mirrors the view, so setData can restore the state when
                        // the holder is recycled.
                        expectPost.selected = textView.isSelected();
                        if (listener != null) {
                            listener.expectPostSelected(expectPost);
                        }
                    });
            acceptRemove();
        }

        private void acceptRemove() {

            // The holder's context must be an RxAppCompatActivity or the cast below throws. The
            // subscription ends on the activity's DESTROY event, and doFinally then unregisters it
            // from RxBus.
            observable = RxBus.singleton().register(String.class);
            observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(((RxAppCompatActivity) itemView.getContext()).<String>bindUntilEvent(ActivityEvent.DESTROY))
                    .doFinally(() -> RxBus.singleton().unregister(String.class, observable))
                    .subscribe(post -> {
                        // only a selected item can be deselected by a removal event
                        if (!expectPost.selected && !textView.isSelected()) return;
                        // Events carrying any other code leave this row untouched.
                        if (post.equals(expectPost.codeValue)) {
                            expectPost.selected = false;
                            textView.setSelected(false);
                            if (listener != null) {
                                listener.expectPostSelected(expectPost);
                            }
                        }
                    });
        }

        void setData(ExpectPost expectPost, OnExpectPostSelectListener listener) {
            this.expectPost = expectPost;
            this.listener = listener;
            // The state is read from the bean, not the reused view, so a recycled holder shows the
            // new item's selection.
            textView.setSelected(expectPost.selected);
            textView.setText(expectPost.codeName);
        }

    }

}
