/*
 * Fills job-listing rows from PositionInfoBean.ListBean entries: job name, salary, cityid, exp_id,
 * education, a recency label, up to two tag texts taken from lables, company name and logo. Rows
 * are inflated with the first non-null of three host activities, checked in the order the
 * constructor takes them. Recycled rows reuse the ViewHolder kept in the view's tag. TimeCompare
 * turns lastupdate into either "最新" or the date itself.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.PositionInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanyPositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionChangeInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class PositionJoListAdapter extends BaseAdapter {

    private PositionInfoActivity context;
    private PositionChangeInfoActivity change;
    private CompanyPositionInfoActivity company;

    /**
     * When the list is null, getCount reports zero, so getView and getItem are not called for any
     * position.
     */
    private final List<PositionInfoBean.ListBean> list;

    public PositionJoListAdapter(PositionInfoActivity context, PositionChangeInfoActivity change, CompanyPositionInfoActivity company,List<PositionInfoBean.ListBean> list) {
        this.context = context;
        this.change = change;
        this.company = company;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (context != null) {
                convertView = View.inflate(context, R.layout.item_search_job_info_list, null);
            } else {
                if (change != null) {
                    convertView = View.inflate(change, R.layout.item_search_job_info_list, null);
                } else {
                    if (company != null) {
                        convertView = View.inflate(company, R.layout.item_search_job_info_list, null);
                    }
                }
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_jobName.setText(list.get(position).name);
        holder.tv_jobMoney.setText(list.get(position).salary);
        holder.tv_job_address.setText(list.get(position).cityid);
        holder.tv_job_yeas.setText(list.get(position).exp_id);
        holder.tv_job_edus.setText(list.get(position).edu);
        TimeCompare(list.get(position).lastupdate, holder.tv_job_Time);
        // Zero labels hide both views, and one label shows only the first. Two or more show the
        // first two, with the second block overriding the visibility set by the first. Example:
        // lables ["a","b","c"] shows "a" and "b" and drops "c". size() is called on lables, so it
        // must be non-null.
        if (list.get(position).lables.size() >= 1) {
            holder.tv_fuli1.setText(list.get(position).lables.get(0));
            holder.tv_fuli1.setVisibility(View.VISIBLE);
            holder.tv_fuli2.setVisibility(View.GONE);
        } else {
            holder.tv_fuli1.setVisibility(View.GONE);
            holder.tv_fuli2.setVisibility(View.GONE);
        }
        if (list.get(position).lables.size() >= 2) {
            holder.tv_fuli1.setText(list.get(position).lables.get(0));
            holder.tv_fuli2.setText(list.get(position).lables.get(1));
            holder.tv_fuli1.setVisibility(View.VISIBLE);
            holder.tv_fuli2.setVisibility(View.VISIBLE);
        }

        holder.tv_companyName.setText(list.get(position).com_name);
        String check1 = list.get(position).check1;
        // An empty check1 clears the logo, so a recycled row does not keep the previous company's
        // image. A non-empty check1 is loaded by xUtils with BitmapUtils.redOptions.
        if (!TextUtils.isEmpty(list.get(position).check1)) {
            x.image().bind(holder.iv_company_logo, check1, BitmapUtils.redOptions);
        } else {
            holder.iv_company_logo.setImageDrawable(null);
        }

        // The job-type icon is hidden on every bind, whatever the item.
        holder.iv_job_type.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        return (null != list) ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's views once per inflated row. ll_pay_change is looked up but never written
     * during binding.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView tv_jobName;
        public TextView tv_jobMoney;
        public TextView tv_job_address;
        public TextView tv_job_yeas;
        public TextView tv_job_edus;
        public TextView tv_job_Time;
        public TextView tv_fuli1;
        public TextView tv_fuli2;

        public ImageView iv_company_logo;
        public ImageView iv_job_type;
        public TextView tv_companyName;
        public LinearLayout ll_pay_change;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_jobName = (TextView) rootView.findViewById(R.id.tv_jobName);
            this.tv_jobMoney = (TextView) rootView.findViewById(R.id.tv_jobMoney);
            this.tv_job_address = (TextView) rootView.findViewById(R.id.tv_job_address);
            this.tv_job_yeas = (TextView) rootView.findViewById(R.id.tv_job_yeas);
            this.tv_job_edus = (TextView) rootView.findViewById(R.id.tv_job_edus);
            this.tv_job_Time = (TextView) rootView.findViewById(R.id.tv_job_Time);
            this.tv_fuli1 = (TextView) rootView.findViewById(R.id.tv_fuli1);
            this.tv_fuli2 = (TextView) rootView.findViewById(R.id.tv_fuli2);

            this.iv_company_logo = (ImageView) rootView.findViewById(R.id.iv_company_logo);
            this.iv_job_type = (ImageView) rootView.findViewById(R.id.iv_job_type);
            this.tv_companyName = (TextView) rootView.findViewById(R.id.tv_companyName);
            this.ll_pay_change = (LinearLayout) rootView.findViewById(R.id.ll_pay_change);
        }
    }

    // Shows "最新" when the date is at most one day before today, otherwise the date itself
    private void TimeCompare(String compareTime, TextView textView) {
        // A new formatter is made on each call. Today is formatted and parsed back so that it too
        // falls at midnight in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(compareTime);//传进来的时间
            Date dateNow = sdf.parse(sdf.format(System.currentTimeMillis())); //获取当前时间
            long l = dateNow.getTime() - date.getTime();
            // Yesterday gives 1 and still shows "最新". Two days back gives 2 and shows the date. A
            // future date gives a negative count and shows "最新". Text that does not parse as
            // yyyy-MM-dd is shown as given.
            long day = l / (24 * 60 * 60 * 1000);
            if (day > 1) {
                textView.setText(compareTime);
            } else {
                textView.setText("最新");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            textView.setText(compareTime);
        }

    }


}
