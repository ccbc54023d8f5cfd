package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;

import java.util.List;

/**
 * The work, training or skill rows of a resume, drawn like the rows of ResumeWorkListActivity,
 * ResumeTrainActivity and ResumeJiNengListActivity.
 */
public class WorkAndTrainListAdapter extends BaseAdapter {

    private Context context;
    private final List<WorkEduInfoBean> list;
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
        if (type == 0) {
            ViewHolderWork holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_work_exp, null);
                holder = new ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderWork) convertView.getTag();
            }
            holder.tv_workName.setText("" + bean.name);//公司
            holder.tv_workPosition.setText("/" + bean.job_name);//职位
            holder.tv_work_time.setText(bean.sdate + " - " + (TextUtils.isEmpty(bean.edate) ? "至今" : bean.edate));
            holder.tv_softName.setText("" + bean.content);
        } else if (type == 1) {
            ViewHolderTrain holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_train_exp, null);
                holder = new ViewHolderTrain(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderTrain) convertView.getTag();
            }
            holder.tv_trainName.setText("" + bean.name);
            holder.tv_train_time.setText(bean.sdate + " - " + (TextUtils.isEmpty(bean.edate) ? "至今" : bean.edate));
            holder.tv_trainexp.setText("" + bean.content);
        } else {
            ViewHolderSkill holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_jineng_exp, null);
                holder = new ViewHolderSkill(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderSkill) convertView.getTag();
            }
            holder.tv_jinnengName.setText("技能名称：" + bean.name);
            holder.tv_jinengLevel.setText("掌握程度：" + bean.masteryDegreeName);
        }
        return convertView;
    }

    public static class ViewHolderWork {
        public TextView tv_workName;
        public TextView tv_workPosition;
        public TextView tv_work_time;
        public TextView tv_softName;

        public ViewHolderWork(View rootView) {
            this.tv_workName = (TextView) rootView.findViewById(R.id.tv_workName);
            this.tv_workPosition = (TextView) rootView.findViewById(R.id.tv_workPosition);
            this.tv_work_time = (TextView) rootView.findViewById(R.id.tv_work_time);
            this.tv_softName = (TextView) rootView.findViewById(R.id.tv_softName);
        }
    }

    public static class ViewHolderTrain {
        public TextView tv_trainName;
        public TextView tv_train_time;
        public TextView tv_trainexp;

        public ViewHolderTrain(View rootView) {
            this.tv_trainName = (TextView) rootView.findViewById(R.id.tv_trainName);
            this.tv_train_time = (TextView) rootView.findViewById(R.id.tv_train_time);
            this.tv_trainexp = (TextView) rootView.findViewById(R.id.tv_trainexp);
        }
    }

    public static class ViewHolderSkill {
        public TextView tv_jinnengName;
        public TextView tv_jinengLevel;

        public ViewHolderSkill(View rootView) {
            this.tv_jinnengName = (TextView) rootView.findViewById(R.id.tv_jinnengName);
            this.tv_jinengLevel = (TextView) rootView.findViewById(R.id.tv_jinengLevel);
        }
    }
}
