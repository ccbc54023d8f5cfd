/*
 * Renders a recommended-job row whose salary has its own view and whose info line holds only area,
 * experience and education. Tapping the row opens PositionChangeInfoActivity for the bound job's
 * id. The click handler reads the job field that setData replaces on each bind.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Job;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionChangeInfoActivity;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class JobRecommendViewBinder extends ItemViewBinder<Job.ListBean, JobRecommendViewBinder.ViewHolder> {

    @Override
    protected JobRecommendViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_job_recommend_history, parent, false);
        return new JobRecommendViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(JobRecommendViewBinder.ViewHolder holder, Job.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView jobTv;
        TextView salaryTv;
        TextView infoTv;
        TextView companyTv;
        ImageView iv_comLogo;
        TextView dateTv;
        /**
         * Set in setData and read by the row click handler at click time.
         */
        Job.ListBean job;

        public ViewHolder(View itemView) {
            super(itemView);
            jobTv = itemView.findViewById(R.id.jobTv);
            salaryTv = itemView.findViewById(R.id.salaryTv);
            infoTv = itemView.findViewById(R.id.infoTv);
            iv_comLogo = itemView.findViewById(R.id.iv_comLogo);
            companyTv = itemView.findViewById(R.id.companyTv);
            dateTv = itemView.findViewById(R.id.dateTv);

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The id goes under the key "ecd200". herUserId and positionName are fixed to
                // empty strings, and type and size to 0.
                intent.putExtra("ecd200", job.id);
                intent.putExtra("herUserId", "");
                intent.putExtra("type", 0);
                intent.putExtra("size", 0);

                intent.putExtra("positionName", "");
                intent.setClass(itemView.getContext(), PositionChangeInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(Job.ListBean job) {
            this.job = job;
            String imageUrl = job.logo;
            // Null text fields become empty strings. For example, exp null and edu "BSc" give the
            // area, five spaces, nothing, four spaces, then BSc.
            String exp = job.exp == null ? "" : job.exp;
            String edu = job.edu == null ? "" : job.edu;
            String salary = job.salary == null ? "" : job.salary;
            // The salary is shown on its own even when empty, which clears a recycled row.
            salaryTv.setText(salary);
            infoTv.setText(job.getArea() + "     " + exp + "    " + edu);
            // Company, date, name and logo are set when non-empty. Otherwise the view is cleared.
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
            // The logo is loaded only for a non-empty URL. Otherwise the image is removed, so an
            // old logo does not stay on a recycled row.
            if (!TextUtils.isEmpty(job.logo))
                x.image().bind(iv_comLogo, imageUrl);
            else
                iv_comLogo.setImageDrawable(null);
        }

    }
}
