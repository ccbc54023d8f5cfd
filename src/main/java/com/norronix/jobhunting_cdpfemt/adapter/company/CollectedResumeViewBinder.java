/*
 * Shows collected resumes, one row per ResumeInverView.ListBean. The binder holds a cancel
 * listener and a user id given to its constructor and hands them with each bean to the holder's
 * setData, which stores them and fills the avatar and text fields. Tapping a row opens
 * WebCollectionActivity with a browser URL built from the imgUrl string resource, the resume's
 * member id and the stored user id, plus the bean's feedback and collect flags. Tapping the cancel
 * view reports the member id and adapter position to the listener.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeInverView;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CollectedResumeViewBinder extends ItemViewBinder<ResumeInverView.ListBean, CollectedResumeViewBinder.ViewHolder> {
    /**
     * Public and re-read on every bind, so replacing it affects only rows bound afterwards.
     */
    public OnCancelCollectListener onCancelCollectListener;
    /**
     * Sent as com_id in the resume URL opened on row tap.
     */
    public String userId;

    public CollectedResumeViewBinder(OnCancelCollectListener onCancelCollectListener, String userId) {
        this.onCancelCollectListener = onCancelCollectListener;
        this.userId = userId;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_collected_resume, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, ResumeInverView.ListBean item) {
        viewHolder.setData(item, onCancelCollectListener, userId);
    }

    public interface OnCancelCollectListener {
        /**
         * Receives the resume's member id and the holder's adapter position, which can be
         * RecyclerView.NO_POSITION if the row is no longer bound.
         */
        void cancel(String memberId, int adapterPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ResumeInverView.ListBean resume;
        /**
         * These three fields are refreshed by setData so the listeners registered in the
         * constructor always see the current row's data.
         */
        String userId;
        OnCancelCollectListener onCancelCollectListener;
        ImageView headIv;
        TextView postTv;
        TextView jobExpTv;
        TextView eduTv;
        TextView salaryTv;
        TextView nameTv;
        TextView dateTv;

        public ViewHolder(View view) {
            super(view);
            headIv = (ImageView) view.findViewById(R.id.headIv);
            postTv = (TextView) view.findViewById(R.id.postTv);
            jobExpTv = (TextView) view.findViewById(R.id.jobExpTv);
            eduTv = (TextView) view.findViewById(R.id.eduTv);
            salaryTv = (TextView) view.findViewById(R.id.salaryTv);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            dateTv = (TextView) view.findViewById(R.id.dateTv);
            TextView cancelCollectTv = (TextView) view.findViewById(R.id.cancelCollectTv);
            view.setOnClickListener(v -> {
                Intent intent = new Intent();
                // With memberId m1 and userId c9, the suffix is
                // "/common/mobile_resume_browser.htm?member_id=m1&com_id=c9", appended to the
                // imgUrl resource string.
                String url = view.getContext().getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + resume.memberId + "&com_id=" + userId;
                intent.setClass(view.getContext(), WebCollectionActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "2");
                intent.putExtra("is_feedback", resume.is_feedback);
                intent.putExtra("is_collect", resume.is_collect);
                intent.putExtra("memberId", resume.memberId);
                view.getContext().startActivity(intent);
            });
            // throttleFirst lets the first click in each 200 ms window through and drops the rest,
            // so a quick double tap reports one cancel.
            RxView.clicks(cancelCollectTv).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(o -> {
                if (onCancelCollectListener != null) {
                    onCancelCollectListener.cancel(resume.memberId, getAdapterPosition());
                }
            });
        }

        void setData(ResumeInverView.ListBean rsm, OnCancelCollectListener onCancelCollectListener, String userId) {
            this.resume = rsm;
            this.userId = userId;
            this.onCancelCollectListener = onCancelCollectListener;
            // Shows the avatar as a circle and falls back to me_head when loading fails; the
            // options are rebuilt on every bind.
            ImageOptions options = new ImageOptions.Builder().setFailureDrawableId(R.drawable.me_head).setCircular(true).build();
            x.image().bind(headIv, rsm.photo, options);
            postTv.setText(rsm.job_names);
            jobExpTv.setText(rsm.exp);
            eduTv.setText(rsm.edu);
            salaryTv.setText(rsm.salaryName);
            nameTv.setText(rsm.name);
            dateTv.setText(rsm.collectTime);
        }
    }
}
