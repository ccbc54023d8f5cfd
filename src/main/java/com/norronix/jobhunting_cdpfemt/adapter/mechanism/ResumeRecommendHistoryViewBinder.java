/*
 * Shows one recommended-resume record per row, with a round avatar and its text fields, and opens
 * the member's mobile resume page when the row is tapped. setData stores the record and fills
 * every view directly, so empty values show as empty text rather than hiding the view. The click
 * listener is attached once in the constructor and reads the most recently bound record.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ResumeHistory;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ResumeRecommendHistoryViewBinder extends me.drakeet.multitype.ItemViewBinder<ResumeHistory.ListBean,ResumeRecommendHistoryViewBinder.ViewHolder>{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_resume_recommend_history,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ResumeHistory.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Record from the latest setData call. The click listener reads its memberId.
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
                // Built at click time from the imgUrl string resource, a fixed path and the member
                // id; for example, memberId "7" gives a URL ending in "member_id=7". The URL is
                // handed to WebStringActivity under "url".
                String url= view.getContext().getString(R.string.imgUrl)+"/common/mobile_resume_browser.htm?member_id="+resume.memberId;
                intent.setClass(view.getContext(), WebStringActivity.class);
                intent.putExtra("url",url);
                view.getContext().startActivity(intent);
            });
        }

        void setData(ResumeHistory.ListBean bean){
            resume=bean;
            // xUtils binds the photo to headIv as a circle and falls back to the me_head drawable
            // if loading fails.
            x.image().bind(headIv, bean.photo, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.me_head)
                    .setCircular(true)
                    .build());
            postTv.setText(bean.jobName);
            jobExpTv.setText(bean.exp);
            eduTv.setText(bean.edu);
            salaryTv.setText(bean.salaryName);
            nameTv.setText(bean.name);
            dateTv.setText(bean.lastUpdate);
        }
    }
}
