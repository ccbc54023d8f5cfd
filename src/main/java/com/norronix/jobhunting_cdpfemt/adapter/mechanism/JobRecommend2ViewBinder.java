/*
 * Renders a recommended-job row with a title, an info line of area, experience, education and
 * salary, the company, the update date and a logo. Tapping the row opens
 * PositionChangeInfoActivity for the bound job's id, and the seeHistoryTv button opens
 * ResumeRecommendHistoryActivity with the same id. Both click handlers read the job field when
 * clicked, and setData replaces that field on every bind, so they act on the job currently shown.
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
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Job;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ResumeRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionChangeInfoActivity;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class JobRecommend2ViewBinder extends ItemViewBinder<Job.ListBean, JobRecommend2ViewBinder.ViewHolder> {

    @Override
    protected JobRecommend2ViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_job_recommend_history2, parent, false);
        return new JobRecommend2ViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(JobRecommend2ViewBinder.ViewHolder holder, Job.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView jobTv;
        TextView infoTv;
        TextView companyTv;
        ImageView iv_comLogo;
        TextView dateTv;
        /**
         * Set in setData. The click handlers read it at click time instead of capturing a value,
         * so a click before the first bind has no job.
         */
        Job.ListBean job;

        public ViewHolder(View itemView) {
            super(itemView);
            jobTv = itemView.findViewById(R.id.jobTv);
            infoTv = itemView.findViewById(R.id.infoTv);
            companyTv = itemView.findViewById(R.id.companyTv);
            iv_comLogo = itemView.findViewById(R.id.iv_comLogo);
            dateTv = itemView.findViewById(R.id.dateTv);

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The id goes under the key "ecd200". The other extras are fixed: empty strings
                // for herUserId and positionName, and 0 for type and size.
                intent.putExtra("ecd200", job.id);
                intent.putExtra("herUserId", "");
                intent.putExtra("type", 0);
                intent.putExtra("size", 0);

                intent.putExtra("positionName", "");
                intent.setClass(itemView.getContext(), PositionChangeInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });
            itemView.findViewById(R.id.seeHistoryTv).setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), ResumeRecommendHistoryActivity.class);
                Bundle bd = new Bundle();
                // The history screen receives the id under the key "id" through a Bundle instead
                // of a direct putExtra.
                bd.putString("id", job.id);
                intent.putExtras(bd);
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(Job.ListBean job) {
            this.job = job;
            String imageUrl = job.logo;
            // Null fields become empty strings so the word null never appears. With exp null, edu
            // "BSc" and salary "8k", the line reads: the area, five spaces, nothing, four spaces,
            // BSc, four spaces, 8k. getArea() is used as returned.
            String exp = job.exp == null ? "" : job.exp;
            String edu = job.edu == null ? "" : job.edu;
            String salary = job.salary == null ? "" : job.salary;
            infoTv.setText(job.getArea() + "     " + exp + "    " + edu + "    " + salary);
            // Non-empty values are written. An empty one clears the view so a recycled row shows
            // nothing from its previous job.
            if (!TextUtils.isEmpty(job.comName))
                companyTv.setText(job.comName);
            else
                companyTv.setText("");
            if (!TextUtils.isEmpty(job.lastUpdate))
                dateTv.setText(job.lastUpdate);
            else
                dateTv.setText("");
            if (!TextUtils.isEmpty(job.name))
                jobTv.setText(job.name);
            else
                jobTv.setText("");
            // The check is on job.logo, while the loader gets imageUrl, which holds the same
            // value.
            if (!TextUtils.isEmpty(job.logo))
                x.image().bind(iv_comLogo, imageUrl);
            else
                iv_comLogo.setImageDrawable(null);
        }

    }
}
