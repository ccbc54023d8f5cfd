/*
 * Binds one selectable child ResumeExpectPost cell showing its codeName and its resume count, with
 * the selected look set on the ll_chiose container from the model's selected flag. The binder
 * holds a single OnPostSelectListener that every holder receives on bind. A tap, throttled to the
 * first in each 200 ms window, flips the container's selected look and passes the post to that
 * listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

@SuppressWarnings("NullableProblems")
public class ResumeExpectPostViewBinder extends ItemViewBinder<ResumeExpectPost, ResumeExpectPostViewBinder.ViewHolder> {
    OnPostSelectListener listener;
    public ResumeExpectPostViewBinder(OnPostSelectListener listener){
        this.listener = listener;
    }
    @Override
    protected ResumeExpectPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_expect_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ResumeExpectPostViewBinder.ViewHolder holder, ResumeExpectPost resumeExpectPost) {
        holder.setData(resumeExpectPost,listener);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;
        ResumeExpectPost expectPost;
        OnPostSelectListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            tv_chiose_tip = (TextView)itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = (LinearLayout)itemView.findViewById(R.id.ll_chiose);
            // The subscription is made once per holder and reads the expectPost and listener
            // fields, so later binds change what a tap acts on without resubscribing.
            RxView.clicks(itemView).throttleFirst(200L,TimeUnit.MILLISECONDS).subscribe(o -> {
                // Only the view's selected state is flipped; the model's selected flag is left
                // unchanged here, and the next setData redraws from the model.
                ll_chiose.setSelected(!expectPost.selected);
                if(listener != null){
                    listener.postSelectListener(expectPost);
                }
            });
        }

        /**
         * Must run before any tap, since the click handler reads expectPost.
         */
        void setData(ResumeExpectPost expectPost, OnPostSelectListener listener) {
            this.expectPost = expectPost;
            this.listener = listener;
            ll_chiose.setSelected(expectPost.selected);
            textView.setText(expectPost.codeName);
            // The count is joined with a fixed suffix, so a count of 3 shows as "3个简历".
            tv_chiose_tip.setText(expectPost.count+"个简历");
        }
    }
}
