/*
 * Lists job search results so that one or more jobs can be picked, keeping the picks in two static
 * sets shared by every binder instance and row. A full bind (empty payloads) passes the item to
 * ViewHolder.initData. initData fills the fields, wires the pick toggle and the detail link, then
 * brings the sets in line with the item's isFlag and reports the new size to the listener.
 * Toggling writes isFlag back onto the item, so a later rebind restores the pick. TimeCompare
 * turns the last-update date into "最新" or the raw date.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.PositionSearchListBean;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionChangeInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class PostJobViewBinder extends ItemViewBinder<PositionSearchListBean.ListBean, PostJobViewBinder.ViewHolder> {

    /**
     * These sets are static, so picks outlive any single binder until something clears them. jobId
     * and jobName are updated together, but as sets their sizes can differ if two jobs share a
     * name.
     */
    public static Set<String> jobId = new HashSet<>();
    public static Set<String> jobName = new HashSet<>();
    /**
     * Overwritten on each bind. initData receives these values as parameters, so the lambdas it
     * creates keep their own row's id and name, not whatever these fields hold later.
     */
    private String id, names;
    private int type = 0;//入口标识
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//复选回调监听
    private String herUserId;
    /**
     * Held so the detail screen can be started with startActivityForResult and its result
     * delivered to this activity.
     */
    private RecommendingResumeCompanySearchActivity context;

    public PostJobViewBinder(RecommendingResumeCompanySearchActivity context, String herUserId, int type) {
        this.herUserId = herUserId;
        this.type = type;
        this.context = context;
    }

    /**
     * Must be set before rows are bound for the bind-time report to reach it. With no listener,
     * picks still update the static sets.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    protected PostJobViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_jigou_search_job_info_list, parent, false);
        return new PostJobViewBinder.ViewHolder(view);
    }

    /**
     * Left empty because the payload-aware overload below does the binding.
     */
    @Override
    protected void onBindViewHolder(PostJobViewBinder.ViewHolder holder, PositionSearchListBean.ListBean item) {

    }

    @Override
    protected void onBindViewHolder(PostJobViewBinder.ViewHolder holder, PositionSearchListBean.ListBean item,
                                    List<Object> payloads) {

        // Binds with a payload skip all work, so a partial notify leaves the row, its listeners
        // and the shared sets as they were.
        if (payloads.isEmpty()) {
            id = item.id;
            names = item.name;
            holder.initData(id, names, herUserId, mOnItemClickListener, item.isFlag, type, context, item);
        }


    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_companyName;
        TextView tv_jobAddress;
        TextView tv_fuli1, tv_fuli2;
        TextView tv_jobJY;
        TextView tv_jobMoney;
        TextView tv_jobName;
        TextView tv_jobTime;
        TextView tv_jobXL;

        ImageView companyImg;
        ImageView iv_post_chiose;
        LinearLayout ll_pay_change;


        PositionSearchListBean.ListBean postSearchBean;

        /**
         * Row-local copy of the item's pick state. The toggle flips it and mirrors it back into
         * the bean.
         */
        private boolean isflag;

        public void initData(String id, String name, String herUserId, OnRecyclerViewItemClickListener onItemClickListener,
                             boolean isFlag, int type, RecommendingResumeCompanySearchActivity context, PositionSearchListBean.ListBean information) {
            isflag = isFlag;
            postSearchBean = information;

            // Opening the details also counts the job as picked. It is added to both sets before
            // their size is passed along, and the screen is started with request code 2.
            ll_pay_change.setOnClickListener(v -> {
                jobId.add(id);
                jobName.add(name);
                Intent intent = new Intent();
                intent.putExtra("ecd200", id);
                intent.putExtra("herUserId", herUserId);
                intent.putExtra("type", type);
                intent.putExtra("size", jobId.size());
                intent.putExtra("positionName", name);
                intent.setClass(itemView.getContext(), PositionChangeInfoActivity.class);
                context.startActivityForResult(intent, 2);
            });
            iv_post_chiose.setOnClickListener(v -> {
                // Example: tapping an unpicked row once adds its id, shows the picked icon and
                // sets isFlag to true. A second tap removes the id and reverts the icon and flag.
                if (isflag) {
                    jobId.remove(id);
                    jobName.remove(name);
                    iv_post_chiose.setImageResource(R.drawable.jigou_nochiose);
                } else {
                    jobId.add(id);
                    jobName.add(name);
                    iv_post_chiose.setImageResource(R.drawable.jigou_chiose);
                }
                isflag = !isflag;
                postSearchBean.isFlag = isflag;

                // The listener gets the live static sets, not copies, plus their current size.
                if (onItemClickListener != null) {
                    onItemClickListener.onOnClick(jobId.size(), jobId, jobName);
                }
            });

            //职位地址
            if (TextUtils.isEmpty(postSearchBean.cityid)) {
                tv_jobAddress.setVisibility(View.GONE);
            } else {
                tv_jobAddress.setText(postSearchBean.cityid);
                tv_jobAddress.setVisibility(View.VISIBLE);
            }
            //工作经验
            if (TextUtils.isEmpty(postSearchBean.exp_id)) {
                tv_jobJY.setVisibility(View.GONE);
            } else {
                tv_jobJY.setText(postSearchBean.exp_id);
                tv_jobJY.setVisibility(View.VISIBLE);
            }
            //工作薪酬
            if (TextUtils.isEmpty(postSearchBean.salary)) {
                tv_jobMoney.setVisibility(View.GONE);
            } else {
                tv_jobMoney.setText(postSearchBean.salary);
                tv_jobMoney.setVisibility(View.VISIBLE);
            }
            //工作学历
            if (TextUtils.isEmpty(postSearchBean.edu)) {
                tv_jobXL.setVisibility(View.GONE);
            } else {
                tv_jobXL.setText(postSearchBean.edu);
                tv_jobXL.setVisibility(View.VISIBLE);
            }
            //工作名称
            tv_jobName.setText(postSearchBean.name);
            //公司名称
            tv_companyName.setText(postSearchBean.com_name);
            //福利待遇
            if (postSearchBean.lables.size() >= 1) {
                tv_fuli1.setText(postSearchBean.lables.get(0));
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.GONE);
            } else {
                tv_fuli1.setVisibility(View.GONE);
                tv_fuli2.setVisibility(View.GONE);
            }
            if (postSearchBean.lables.size() >= 2) {
                tv_fuli1.setText(postSearchBean.lables.get(0));
                tv_fuli2.setText(postSearchBean.lables.get(1));
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.VISIBLE);
            }
            //公司LOGO
            String check3 = postSearchBean.check1;
            // Clearing the image when the logo is empty keeps a recycled row from showing the
            // previous company's logo.
            if (!TextUtils.isEmpty(check3)) {
                x.image().bind(companyImg, check3, BitmapUtils.redOptions);
            } else {
                companyImg.setImageDrawable(null);
            }
            //职位更新时间
            TimeCompare(postSearchBean.lastupdate, tv_jobTime);

            // Runs after the listeners are set, so the shared sets match the bean on every bind. A
            // row scrolled back into view re-adds or removes its id according to isFlag.
            if (postSearchBean.isFlag) {
                jobId.add(id);
                jobName.add(name);
                iv_post_chiose.setImageResource(R.drawable.jigou_chiose);
            } else {
                jobId.remove(id);
                jobName.remove(name);
                iv_post_chiose.setImageResource(R.drawable.jigou_nochiose);
            }
            // Binding therefore also notifies the listener, once per bound row.
            if (onItemClickListener != null) {
                onItemClickListener.onOnClick(jobId.size(), jobId, jobName);
            }

        }

        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = (TextView) itemView.findViewById(R.id.tv_companyName);
            tv_jobAddress = (TextView) itemView.findViewById(R.id.tv_job_address);
            tv_fuli1 = (TextView) itemView.findViewById(R.id.tv_fuli1);
            tv_fuli2 = (TextView) itemView.findViewById(R.id.tv_fuli2);
            tv_jobJY = (TextView) itemView.findViewById(R.id.tv_job_yeas);
            tv_jobMoney = (TextView) itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = (TextView) itemView.findViewById(R.id.tv_jobName);
            tv_jobTime = (TextView) itemView.findViewById(R.id.tv_job_Time);
            tv_jobXL = (TextView) itemView.findViewById(R.id.tv_job_edus);

            companyImg = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            iv_post_chiose = (ImageView) itemView.findViewById(R.id.iv_post_chiose);
            ll_pay_change = (LinearLayout) itemView.findViewById(R.id.ll_pay_change);
        }
    }

    /**
     * Shows "最新" when time is at most one calendar day before today, otherwise the raw string. A
     * date one day back gives 1 and shows "最新"; two days back gives 2 and shows the date. A future
     * date gives a negative value and also shows "最新". If parsing fails, the raw string is
     * shown.
     */
    public static void TimeCompare(String time, TextView tv_jobTime) {
        //更新不超过一天显示“最新”，否则显示日期
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date javatime = simpleFormat.parse(time);
            // Formatting today and parsing it back drops the time of day, so both dates fall at
            // midnight and their difference is in whole days.
            Date systime = simpleFormat.parse(simpleFormat.format(new Date().getTime()));
            // 1000 * 3600 * 24 is 86,400,000 ms, which fits in an int. Integer division drops any
            // remainder.
            long i1 = (systime.getTime() - javatime.getTime()) / (1000 * 3600 * 24);
            if (i1 <= 1) {
                tv_jobTime.setText("最新");
            } else {
                tv_jobTime.setText(time);
            }

        } catch (ParseException e) {
            e.printStackTrace();
            tv_jobTime.setText(time);
        }
    }

    //接口回调
    public interface OnRecyclerViewItemClickListener {
        void onOnClick(int size, Set<String> id, Set<String> names);
    }
}
