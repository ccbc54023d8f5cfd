/*
 * Binds each WorkEduInfoBean of the caller's list to an item_edu_exp row, reusing rows the
 * ListView hands back. School, degree and major show blank when empty, and an empty end date shows
 * 至今, so a start of "2015-09" with no end reads "2015-09 - 至今".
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
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeEduActivity;

import java.util.List;

/**
 * The education rows of a resume, drawn with the row holder of ResumeEduActivity.
 */
public class EditorEduListAdapter extends BaseAdapter {

    private Context context;
    private final List<WorkEduInfoBean> list;

    public EditorEduListAdapter(Context context, List<WorkEduInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing and never asks getItem or
        // getView for a position.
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
        ResumeEduActivity.ViewHolderWork holder;
        // The holder is built once per inflated row and kept in its tag. A recycled row then skips
        // the view lookups, and the cast below holds because every row here carries that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_edu_exp, null);
            holder = new ResumeEduActivity.ViewHolderWork(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ResumeEduActivity.ViewHolderWork) convertView.getTag();
        }
        WorkEduInfoBean bean = list.get(position);
        holder.tv_eduName.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);//学校
        holder.tv_eduXL.setText(TextUtils.isEmpty(bean.eduName) ? "" : bean.eduName);//学历
        holder.tv_eduZY.setText(TextUtils.isEmpty(bean.specialtyName) ? "" : bean.specialtyName);//专业
        // The start date is printed as given; only the end date falls back to 至今 when empty.
        holder.tv_edu_time.setText(bean.sdate + " - " + (TextUtils.isEmpty(bean.edate) ? "至今" : bean.edate));
        return convertView;
    }
}
