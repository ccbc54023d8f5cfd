/*
 * Binds each resume search result to a row of the company-side search list. A row shows name,
 * salary, job, optional experience, education and city, up to three disability tags, a feedback
 * marker, and a freshness label taken from the last update date. onBindViewHolder fills the text
 * views, then ViewHolder.setData stores the bound item and the userId given to the binder's
 * constructor. The row's click listener reads those two fields to build a resume-browser URL and
 * open WebCollectionActivity. Every row bound by one binder instance shares the same userId.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.CompanySearchResumeBean;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

/**
 * 搜索简历
 */
public class CompanySearchResumeBinder extends ItemViewBinder<CompanySearchResumeBean.ListBean,CompanySearchResumeBinder.ViewHolder> {

    /**
     * Passed into every ViewHolder at bind time and sent as com_id in the resume URL. It stays
     * null if the constructor gets null.
     */
    String userId = null;

    public CompanySearchResumeBinder(String userId) {
        this.userId = userId;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_company_search_people_info_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, CompanySearchResumeBean.ListBean demo) {
        // Each optional field follows the same rule: an empty or null string hides its view with
        // GONE so the row collapses, otherwise the view is shown and filled. Setting VISIBLE in
        // the else branch matters because holders are recycled and may still be hidden from an
        // earlier row.
        if (TextUtils.isEmpty(demo.exp)) {
            viewHolder.tv_workExp.setVisibility(View.GONE);
        } else {
            viewHolder.tv_workExp.setVisibility(View.VISIBLE);
            viewHolder.tv_workExp.setText(demo.exp);
        }
        if (TextUtils.isEmpty(demo.edu)) {
            viewHolder.tv_schoolType.setVisibility(View.GONE);
        } else {
            viewHolder.tv_schoolType.setVisibility(View.VISIBLE);
            viewHolder.tv_schoolType.setText(demo.edu);
        }
        if (TextUtils.isEmpty(demo.three_cityName)) {
            viewHolder.tv_address.setVisibility(View.GONE);
        } else {
            viewHolder.tv_address.setVisibility(View.VISIBLE);
            viewHolder.tv_address.setText(demo.three_cityName);
        }
        if (TextUtils.isEmpty(demo.disabled_type1Name)) {
            viewHolder.tv_canji1.setVisibility(View.GONE);
        } else {
            viewHolder.tv_canji1.setVisibility(View.VISIBLE);
            viewHolder.tv_canji1.setText(demo.disabled_type1Name);
        }
        if (TextUtils.isEmpty(demo.disabled_type2Name)) {
            viewHolder.tv_canji2.setVisibility(View.GONE);
        } else {
            viewHolder.tv_canji2.setVisibility(View.VISIBLE);
            viewHolder.tv_canji2.setText(demo.disabled_type2Name);
        }
        if (TextUtils.isEmpty(demo.disabled_type3Name)) {
            viewHolder.tv_canji3.setVisibility(View.GONE);
        } else {
            viewHolder.tv_canji3.setVisibility(View.VISIBLE);
            viewHolder.tv_canji3.setText(demo.disabled_type3Name);
        }
        // Only the exact string "0" hides the feedback marker. Any other value, null included,
        // shows it.
        if ("0".equals(demo.is_feedback)) {
            viewHolder.iv_resume_type.setVisibility(View.GONE);
        } else {
            viewHolder.iv_resume_type.setVisibility(View.VISIBLE);
        }


        viewHolder.tv_userName.setText(demo.name);
        viewHolder.tv_salary.setText(demo.salary);
        viewHolder.tv_positionName.setText(demo.job_name);
        // This must run after the plain text fields. It overwrites tv_resumeTime, with the raw
        // string if the date fails to parse.
        TimeCompare(demo.lastupdate, viewHolder.tv_resumeTime);


        // setData must run on every bind, because the click listener reads list and userId from
        // the holder. Without it, a recycled row would open the previous item's resume.
        viewHolder.setData(demo,userId);
    }



    /**
     * Looks up the row's views once per inflated layout, so each bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_userName;
        TextView tv_salary;
        TextView tv_positionName;
        TextView tv_resumeTime;
        TextView tv_canji1;
        TextView tv_canji2;
        TextView tv_canji3;
        TextView tv_workExp;
        TextView tv_schoolType;
        TextView tv_address;
        ImageView iv_userHead;
        ImageView iv_resume_type;

        CompanySearchResumeBean.ListBean list;
        String userId;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
            tv_salary = (TextView) itemView.findViewById(R.id.tv_salary);
            tv_positionName = (TextView) itemView.findViewById(R.id.tv_positionName);
            tv_resumeTime = (TextView) itemView.findViewById(R.id.tv_resumeTime);


            tv_canji1 = (TextView) itemView.findViewById(R.id.tv_canji1);
            tv_canji2 = (TextView) itemView.findViewById(R.id.tv_canji2);
            tv_canji3 = (TextView) itemView.findViewById(R.id.tv_canji3);

            tv_workExp = (TextView) itemView.findViewById(R.id.tv_workExp);
            tv_schoolType = (TextView) itemView.findViewById(R.id.tv_schoolType);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);

            iv_userHead = (ImageView) itemView.findViewById(R.id.iv_userHead);
            iv_resume_type = (ImageView) itemView.findViewById(R.id.iv_resume_type);
            //进入简历浏览界面
            itemView.setOnClickListener(view -> {
                // The URL joins the imgUrl string resource with the browser path, member_id from
                // the bound item and com_id from the binder's userId. The item's feedback and
                // collect flags and its member_id go along as extras.
                Intent intent = new Intent();
                String url = null;
                url = view.getContext().getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + list.member_id + "&com_id=" + userId;

                intent.setClass(view.getContext(), WebCollectionActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "2");
                intent.putExtra("is_feedback", list.is_feedback);
                intent.putExtra("is_collect", list.is_collect);
                intent.putExtra("memberId", list.member_id);
                view.getContext().startActivity(intent);
            });
        }

        void setData(CompanySearchResumeBean.ListBean list, String userId) {
            this.list = list;
            this.userId = userId;
            String imgUrl = this.list.photo;
            // The head image is loaded only when photo is non-empty. Otherwise the ImageView is
            // cleared.
            if (!TextUtils.isEmpty(imgUrl)) {
                x.image().bind(this.iv_userHead, imgUrl, BitmapUtils.headResume);
            } else {
                this.iv_userHead.setImageDrawable(null);
            }
        }
    }

    /**
     * Writes "最新" when lastupdate is at most one whole day before today, otherwise the raw input.
     * Both dates are parsed as yyyy-MM-dd, and today is formatted then parsed again to drop its
     * time of day, so only calendar days are compared. Example: an input two days back gives
     * between = 172,800,000 ms and day = 2, so the raw string is shown. An input from yesterday
     * gives day = 1 and "最新", and a date after today gives a negative day and also "最新".
     */
    private void TimeCompare(String input, TextView textview) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date old = sdf.parse(input);   //将字符串转化为date类型
            //获得当前系统时间
            String beginDate = sdf.format(new Date(System.currentTimeMillis()));
            Date begin = sdf.parse(beginDate);

            long between = (begin.getTime() - old.getTime());
            long day = between / (24 * 60 * 60 * 1000);
            if (day <= 1) {//一天内更新的是最新的
                textview.setText("最新");
            } else if (day > 1) {//时间相差超过一天，显示日期
                textview.setText(input);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable string is still shown as-is, so the view never keeps an earlier row's
            // text.
            textview.setText(input);
        }
    }
}
