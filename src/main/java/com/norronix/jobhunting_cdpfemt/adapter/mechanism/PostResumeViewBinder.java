/*
 * Lists candidate resumes so that one or more people can be picked, keeping the picks in two
 * static sets shared by every binder and row. A full bind (empty payloads) passes the item to
 * ViewHolder.initData. initData fills the text and photo, wires a link to the web resume and a
 * throttled pick toggle, then syncs the sets with the item's isFlag and reports their size to the
 * listener. The toggle writes isFlag back to the item, so a later rebind keeps the pick.
 * TimeCompare shows the resume's update date as "最新" or the raw date.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.PostInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.WebResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class PostResumeViewBinder extends ItemViewBinder<PostInfoBean.ListBean, PostResumeViewBinder.ViewHolder> {

    /**
     * These static sets are shared across binders. Ids and names are added and removed together,
     * yet two people with the same name collapse into one name entry.
     */
    public static Set<String> herUserId = new HashSet<>();
    public static Set<String> herUserName = new HashSet<>();
    /**
     * Rewritten on each bind. initData takes these values as parameters, so each row's lambdas
     * keep their own member id and name.
     */
    private String userId = null, userName = null;
    private int type = 0;//入口标识
    /**
     * Passed unchanged to the resume screen under "jobIds", together with the entry type.
     */
    private String jobId = null;
    private RecommendingResumeCompanyActivity context = null;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;//复选回调监听

    public PostResumeViewBinder(RecommendingResumeCompanyActivity context, String jobId, int type) {
        this.type = type;
        this.jobId = jobId;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected PostResumeViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_jigou_search_people_info_list, parent, false);
        return new PostResumeViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PostInfoBean.ListBean item) {

    }

    /**
     * Only binds with no payload rebuild the row. Payload binds leave the view, its listeners and
     * the static sets untouched, and the two-argument overload above is empty.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, PostInfoBean.ListBean item, List<Object> payloads) {
        if (payloads.isEmpty()) {
            userId = item.member_id;
            userName = item.name;
            holder.initData(userId, userName, item.isFlag, mOnItemClickListener, type, jobId, context, item);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_jobJY;
        TextView tv_jobMoney;
        TextView tv_jobName;
        TextView tv_job_salary;
        TextView tv_jobXL;
        TextView tv_workName;

        ImageView iv_ss_head;
        ImageView iv_person_chiose;
        LinearLayout ll_post_chois;

        PostInfoBean.ListBean postInfoBean;


        /**
         * Row-local pick state, seeded from the item and flipped by the toggle, which copies it
         * back to the bean.
         */
        public boolean isflag;

        public void initData(String userId, String userName, boolean isFlag, OnRecyclerViewItemClickListener onItemClickListener,
                             int type, String jobId, RecommendingResumeCompanyActivity context, PostInfoBean.ListBean information) {
            isflag = isFlag;
            postInfoBean = information;

            // Viewing a resume also marks the person as picked before the count is read. The web
            // view is started with request code 1 so that the activity gets the result.
            ll_post_chois.setOnClickListener(v -> {
                herUserId.add(userId);
                herUserName.add(userName);
                Intent it = new Intent();
                // The base address comes from the imgUrl string resource, and the member id is
                // appended as the member_id query parameter.
                String url = context.getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + userId;
                it.setClass(itemView.getContext(), WebResumeActivity.class);
                it.putExtra("url", url);
                it.putExtra("herUserId", userId);
                it.putExtra("herUserName", userName);
                it.putExtra("jobIds", jobId);
                it.putExtra("type", type);
                it.putExtra("size", herUserId.size());
                context.startActivityForResult(it, 1);
            });

            // throttleFirst drops further taps within 200 ms of the first, so a quick double tap
            // flips the pick once instead of twice.
            RxView.clicks(iv_person_chiose).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                if (isflag) {
                    herUserId.remove(userId);
                    herUserName.remove(userName);
                    iv_person_chiose.setImageResource(R.drawable.jigou_nochiose);
                } else {
                    herUserId.add(userId);
                    herUserName.add(userName);
                    iv_person_chiose.setImageResource(R.drawable.jigou_chiose);
                }
                isflag = !isflag;
                postInfoBean.isFlag = isflag;
                Log.e("postInfoBean.isFlag", "" + postInfoBean.isFlag);
                // The listener is handed the live static sets and their size, not copies.
                if (onItemClickListener != null) {
                    onItemClickListener.onOnClick(herUserId.size(), herUserId, herUserName);
                }
            });

            //工作经验
            if (TextUtils.isEmpty(postInfoBean.exp)) {
                tv_jobJY.setVisibility(View.GONE);
            } else {
                tv_jobJY.setVisibility(View.VISIBLE);
                tv_jobJY.setText(postInfoBean.exp);
            }
            //工作薪酬
            if (TextUtils.isEmpty(postInfoBean.salary)) {
                tv_job_salary.setVisibility(View.GONE);
            } else {
                tv_job_salary.setVisibility(View.VISIBLE);
                tv_job_salary.setText(postInfoBean.salary);
            }
            //工作学历
            if (TextUtils.isEmpty(postInfoBean.edu)) {
                tv_jobXL.setVisibility(View.GONE);
            } else {
                tv_jobXL.setVisibility(View.VISIBLE);
                tv_jobXL.setText(postInfoBean.edu);
            }
            //工作名称
            tv_jobName.setText(postInfoBean.name);
            //工作职位
            tv_workName.setText(postInfoBean.job_name);
            //个人头像
            String photo = postInfoBean.photo;
            // An empty photo clears the image, so a recycled row does not keep another person's
            // head shot.
            if (!TextUtils.isEmpty(photo)) {
                x.image().bind(iv_ss_head, photo, BitmapUtils.headResume);
            } else {
                iv_ss_head.setImageDrawable(null);
            }
            //获取简历更新时间
            TimeCompare(postInfoBean.lastupdate, tv_jobMoney);

            // Runs on every bind after the listeners are wired. Scrolling a row back into view
            // re-adds or removes its id from the shared sets according to isFlag and reports the
            // count again.
            if (isflag) {
                herUserId.add(userId);
                herUserName.add(userName);
                iv_person_chiose.setImageResource(R.drawable.jigou_chiose);
            } else {
                herUserId.remove(userId);
                herUserName.remove(userName);
                iv_person_chiose.setImageResource(R.drawable.jigou_nochiose);
            }
            if (onItemClickListener != null) {
                onItemClickListener.onOnClick(herUserId.size(), herUserId, herUserName);
            }
        }

        public ViewHolder(View itemView) {
            super(itemView);

            tv_jobJY = (TextView) itemView.findViewById(R.id.tv_job_exp);
            tv_jobMoney = (TextView) itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = (TextView) itemView.findViewById(R.id.tv_jobName);
            tv_job_salary = (TextView) itemView.findViewById(R.id.tv_job_salary);
            tv_jobXL = (TextView) itemView.findViewById(R.id.tv_job_edu);
            tv_workName = (TextView) itemView.findViewById(R.id.tv_workName);

            iv_ss_head = (ImageView) itemView.findViewById(R.id.iv_ss_head);
            iv_person_chiose = (ImageView) itemView.findViewById(R.id.iv_person_chiose);
            ll_post_chois = (LinearLayout) itemView.findViewById(R.id.ll_post_chois);
        }
    }

    //格式化日期
    public static void TimeCompare(String time, TextView tv_jobTime) {
        //更新不超过一天显示“最新”，否则显示日期
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date javatime = simpleFormat.parse(time);
            // Round-tripping today through the yyyy-MM-dd format drops the time of day, so both
            // values sit at midnight and subtract to whole days.
            Date systime = simpleFormat.parse(simpleFormat.format(new Date().getTime()));
            // 86,400,000 ms per day fits in an int. Integer division drops any remainder.
            long i1 = (systime.getTime() - javatime.getTime()) / (1000 * 3600 * 24);
            // Today gives 0 and yesterday gives 1, and both show "最新". Two days back gives 2 and
            // shows the date. A future date gives a negative value and also shows "最新".
            if (i1 <= 1) {
                tv_jobTime.setText("最新");
            } else {
                tv_jobTime.setText(time);
            }

        } catch (ParseException e) {
            // A date that cannot be parsed falls back to showing the string as received.
            e.printStackTrace();
            tv_jobTime.setText(time);
        }
    }

    //接口回调
    public interface OnRecyclerViewItemClickListener {
        void onOnClick(int size, Set<String> id, Set<String> names);
    }
}
