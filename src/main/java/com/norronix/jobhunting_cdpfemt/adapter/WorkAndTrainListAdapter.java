/*
 * The type given at construction picks one row layout and holder class for the whole adapter.
 * Every getView goes down the same branch: it inflates or reuses a row, then fills its text views
 * from the bean at that position. Work rows show company, position, dates and content; training
 * rows show name, dates and content; skill rows show only labelled name and mastery.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeJiNengListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeWorkListActivity;

import java.util.List;

/**
 * The work, training or skill rows of a resume, drawn with the row holders of
 * ResumeWorkListActivity, ResumeTrainActivity and ResumeJiNengListActivity.
 */
public class WorkAndTrainListAdapter extends BaseAdapter {

    private Context context;
    private final List<WorkEduInfoBean> list;
    /**
     * Any value other than 0 or 1 falls through to the skill rows.
     */
    private int type;//0 工作经历  1 培训经历  2 专业技能

    public WorkAndTrainListAdapter(Context context, List<WorkEduInfoBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkEduInfoBean bean = list.get(position);
        // type never changes after construction, so a recycled convertView always carries the
        // holder class this branch casts its tag to.
        if (type == 0) {
            ResumeWorkListActivity.ViewHolderWork holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_work_exp, null);
                holder = new ResumeWorkListActivity.ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResumeWorkListActivity.ViewHolderWork) convertView.getTag();
            }
            holder.tv_workName.setText("" + bean.name);//公司
            // The slash prefix makes the position read as a suffix to the company, e.g. "/工程师"
            // beside the company name.
            holder.tv_workPosition.setText("/" + bean.job_name);//职位
            // Start and end are joined with " - ", and an empty end date means ongoing: sdate
            // "2018-03" with an empty edate shows "2018-03 - 至今".
            holder.tv_edu_time.setText(bean.sdate + " - " + (TextUtils.isEmpty(bean.edate) ? "至今" : bean.edate));
            holder.tv_softName.setText("" + bean.content);
        } else if (type == 1) {
            ResumeTrainActivity.ViewHolderWork holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_train_exp, null);
                holder = new ResumeTrainActivity.ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResumeTrainActivity.ViewHolderWork) convertView.getTag();
            }
            holder.tv_trainName.setText("" + bean.name);
            holder.tv_train_time.setText(bean.sdate + " - " + (TextUtils.isEmpty(bean.edate) ? "至今" : bean.edate));
            holder.tv_trainexp.setText("" + bean.content);
        } else {
            ResumeJiNengListActivity.ViewHolderWork holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_jineng_exp, null);
                holder = new ResumeJiNengListActivity.ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ResumeJiNengListActivity.ViewHolderWork) convertView.getTag();
            }
            // Skill rows carry fixed labels and no dates, e.g. "技能名称：" followed by the skill name,
            // then "掌握程度：" followed by masteryDegreeName.
            holder.tv_jinnengName.setText("技能名称：" + bean.name);
            holder.tv_jinengLevel.setText("掌握程度：" + bean.masteryDegreeName);
        }
        return convertView;
    }
}
