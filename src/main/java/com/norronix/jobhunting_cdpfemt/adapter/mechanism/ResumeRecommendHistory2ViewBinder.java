/*
 * Shows one recommended-resume record per row, with a round avatar, job, experience, education,
 * salary, name and date, and offers two destinations. Tapping the row opens the member's mobile
 * resume page in a web screen. Tapping seeDetailTv opens that member's recommendation history.
 * Both listeners are attached once in the constructor and read the resume field, which setData
 * replaces on each bind, so they act on the row currently shown. Empty experience, education or
 * salary values remove their view from the layout instead of showing blank text.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ResumeHistory;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.JobRecommendHistoryActivity;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ResumeRecommendHistory2ViewBinder extends me.drakeet.multitype.ItemViewBinder<ResumeHistory.ListBean,ResumeRecommendHistory2ViewBinder.ViewHolder>{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_resume_recommend_history_2,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ResumeHistory.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Bound record. Both click listeners read memberId from it.
         */
        ResumeHistory.ListBean resume;
        ImageView headIv;
        TextView postTv;
        TextView jobExpTv;
        TextView eduTv;
        TextView salaryTv;
        TextView nameTv;
        TextView dateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.headIv);
            postTv = (TextView) itemView.findViewById(R.id.postTv);
            jobExpTv = (TextView) itemView.findViewById(R.id.jobExpTv);
            eduTv = (TextView) itemView.findViewById(R.id.eduTv);
            salaryTv = (TextView) itemView.findViewById(R.id.salaryTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);

            itemView.setOnClickListener(view -> {
                Intent intent=new Intent();
                // The page address is the imgUrl string resource, plus a fixed path, plus the
                // member id as the query. For example, memberId "42" gives an address ending in
                // "mobile_resume_browser.htm?member_id=42".
                String url= view.getContext().getString(R.string.imgUrl)+"/common/mobile_resume_browser.htm?member_id="+resume.memberId;
                intent.setClass(view.getContext(), WebStringActivity.class);
                intent.putExtra("url",url);
                view.getContext().startActivity(intent);
            });

            // Only the detail link, not the whole row, leads to JobRecommendHistoryActivity. As a
            // clickable child it handles its own taps apart from the row's listener.
            itemView.findViewById(R.id.seeDetailTv).setOnClickListener(view -> {
                Intent intent=new Intent(view.getContext(), JobRecommendHistoryActivity.class);
                Bundle bundle=new Bundle();
                // The member id travels in a Bundle under "id".
                bundle.putString("id",resume.memberId);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            });
        }

        void setData(ResumeHistory.ListBean bean){
            resume=bean;
            String photo = resume.photo;
            // xUtils loads the photo into headIv cropped to a circle and shows me_head if loading
            // fails.
            x.image().bind(headIv, photo, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.me_head)
                    .setCircular(true)
                    .build());
            postTv.setText(bean.jobName);
            // Each optional field is hidden when null or empty and made visible again otherwise.
            // The explicit VISIBLE is needed because a recycled holder may still carry GONE from
            // an earlier row.
            if (TextUtils.isEmpty(bean.exp)) {
                jobExpTv.setVisibility(View.GONE);
            } else {
                jobExpTv.setText(bean.exp);
                jobExpTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.edu)) {
                eduTv.setVisibility(View.GONE);
            } else {
                eduTv.setText(bean.edu);
                eduTv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(bean.salaryName)) {
                salaryTv.setVisibility(View.GONE);
            } else {
                salaryTv.setText(bean.salaryName);
                salaryTv.setVisibility(View.VISIBLE);
            }
            nameTv.setText(bean.name);
            dateTv.setText(bean.lastUpdate);
        }
    }
}
