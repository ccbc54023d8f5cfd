/*
 * Binds position search results into the same item_search_job_info_list layout for a MultiType
 * list, as the adapter above does, but with the binding logic inside the holder. The binder only
 * inflates rows and passes each bean to the holder's setData. setData stores the bean, fills the
 * text views, the labels, the logo and the status icon, and formats the date with
 * PostJobViewBinder's static TimeCompare. Tapping a row opens PositionInfoActivity for the bean
 * stored at that moment.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.PostJobViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.PositionSearchListBean;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class WorkSearchResultInfoListBinder extends
        ItemViewBinder<PositionSearchListBean.ListBean, WorkSearchResultInfoListBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_job_info_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(WorkSearchResultInfoListBinder.ViewHolder vh, PositionSearchListBean.ListBean item) {
        vh.setData(item);
    }

    public interface OnCancelCollectListener {
        void cancel(String memberId, int adapterPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Replaced on every bind; the click listener reads it when tapped, so it always opens the
         * bean currently shown in the row.
         */
        PositionSearchListBean.ListBean resume;
        String userId;

        private TextView tv_companyName;
        private TextView tv_jobAddress;
        private TextView tv_fuli1;
        private TextView tv_fuli2;
        private TextView tv_jobJY;
        private TextView tv_jobMoney;
        private TextView tv_jobName;
        private TextView tv_jobTime;
        private TextView tv_jobXL;
        private ImageView companyImg;
        private ImageView iv_job_type;

        public ViewHolder(View view) {
            super(view);
            tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
            tv_jobAddress = (TextView) view.findViewById(R.id.tv_job_address);
            tv_fuli1 = (TextView) view.findViewById(R.id.tv_fuli1);
            tv_fuli2 = (TextView) view.findViewById(R.id.tv_fuli2);
            tv_jobJY = (TextView) view.findViewById(R.id.tv_job_yeas);
            tv_jobMoney = (TextView) view.findViewById(R.id.tv_jobMoney);
            tv_jobName = (TextView) view.findViewById(R.id.tv_jobName);
            tv_jobTime = (TextView) view.findViewById(R.id.tv_job_Time);
            tv_jobXL = (TextView) view.findViewById(R.id.tv_job_edus);
            companyImg = (ImageView) view.findViewById(R.id.iv_company_logo);
            iv_job_type = (ImageView) view.findViewById(R.id.iv_job_type);
            // The listener is registered once when the holder is created instead of on every bind,
            // which works because it reads resume at click time rather than capturing it.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), PositionInfoActivity.class);
                intent.putExtra("ecd200", resume.id); //职位代码
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(PositionSearchListBean.ListBean resume) {
            this.resume = resume;
            tv_companyName.setText(this.resume.com_name);
            tv_jobAddress.setText(this.resume.cityid);
            tv_jobJY.setText(this.resume.exp_id);
            tv_jobMoney.setText(this.resume.salary);
            tv_jobName.setText(this.resume.name);
            tv_jobXL.setText(this.resume.edu);
            // At most two labels are shown. With 0 labels both are hidden, with 1 the second is
            // hidden, and the block below shows both for 2 or more, so ["x","y","z"] shows x and
            // y. Every path sets visibility because holders are recycled.
            if (this.resume.lables.size() >= 1) {
                tv_fuli1.setText(this.resume.lables.get(0));
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.GONE);
            } else {
                tv_fuli1.setVisibility(View.GONE);
                tv_fuli2.setVisibility(View.GONE);
            }
            if (this.resume.lables.size() >= 2) {
                tv_fuli1.setText(this.resume.lables.get(0));
                tv_fuli2.setText(this.resume.lables.get(1));
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.VISIBLE);
            }
            // Clearing the drawable on an empty or null URL keeps a recycled row from showing
            // another company's logo.
            String url = this.resume.check1;
            if (!TextUtils.isEmpty(url)) {
                x.image().bind(companyImg, url, BitmapUtils.redOptions);
            } else {
                companyImg.setImageDrawable(null);
            }

            // Made visible first because the row may have been hidden by an earlier bind. A
            // deliver flag of "1" shows goto_img, collect "1" with deliver "0" shows
            // collection_img, and "0"/"0" hides it. Other values leave the previous background in
            // place.
            iv_job_type.setVisibility(View.VISIBLE);
            if ("1".equals(this.resume.is_collect) && "1".equals(this.resume.is_deliver)) {
                iv_job_type.setBackgroundResource(R.drawable.goto_img);
            } else if ("1".equals(this.resume.is_collect) && "0".equals(this.resume.is_deliver)) {
                iv_job_type.setBackgroundResource(R.drawable.collection_img);
            } else if ("0".equals(this.resume.is_collect) && "1".equals(this.resume.is_deliver)) {
                iv_job_type.setBackgroundResource(R.drawable.goto_img);
            } else if ("0".equals(this.resume.is_collect) && "0".equals(this.resume.is_deliver)) {
                iv_job_type.setVisibility(View.GONE);
            }

            //最新判断
            PostJobViewBinder.TimeCompare(this.resume.lastupdate, tv_jobTime);

        }
    }
}
