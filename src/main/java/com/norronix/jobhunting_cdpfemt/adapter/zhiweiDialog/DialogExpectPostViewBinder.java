/*
 * Binds one selectable child ExpectPost cell that shows its codeName, with the selected look
 * mirrored from the model's selected flag. The binder keeps one listener and passes it to each
 * holder on bind. A tap, throttled so only the first in any 200 ms window counts, flips the cell's
 * look and hands the post to that listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnMecExpectPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

@SuppressWarnings("NullableProblems")
public class DialogExpectPostViewBinder extends ItemViewBinder<ExpectPost, DialogExpectPostViewBinder.ViewHolder> {
    OnMecExpectPostSelectListener listener;
    public DialogExpectPostViewBinder(OnMecExpectPostSelectListener listener){
        this.listener = listener;
    }
    @Override
    protected DialogExpectPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_expect_post_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DialogExpectPostViewBinder.ViewHolder holder, ExpectPost expectPost) {
        holder.setData(expectPost,listener);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ExpectPost expectPost;
        OnMecExpectPostSelectListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);

            RxView.clicks(itemView).throttleFirst(200L,TimeUnit.MILLISECONDS).subscribe(o -> {
                // Only the view is toggled here and the model's selected flag is not changed, so
                // the next bind redraws from whatever the model then holds.
                textView.setSelected(!expectPost.selected);
                if(listener != null){
                    listener.mecExpectPostSelected(expectPost);
                }
            });
        }

        /**
         * Stores the post and listener that the click subscription, created once in the
         * constructor, reads on each later tap.
         */
        void setData(ExpectPost expectPost,OnMecExpectPostSelectListener listener) {
            this.expectPost = expectPost;
            this.listener = listener;
            textView.setSelected(expectPost.selected);
            textView.setText(expectPost.codeName);
        }
    }
}
