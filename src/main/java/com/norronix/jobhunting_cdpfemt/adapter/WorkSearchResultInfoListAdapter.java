/*
 * Renders each position search result into the item_search_job_info_list row layout for a
 * RecyclerView. onCreateViewHolder inflates a row with the activity as context and registers the
 * adapter itself for clicks and long clicks. Those events are forwarded, with the row view, to the
 * optional listener set by setOnItemClickListener. onBindViewHolder copies the bean's text fields
 * into the cached views and shows at most two labels. It loads the company logo through xUtils,
 * picks a status icon from the collect and deliver flags, and hands the update date to
 * TimeCompare, which shows either a "latest" mark or the raw date.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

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
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

/**
 * 搜索结果:岗位搜索结果
 */

public class WorkSearchResultInfoListAdapter extends RecyclerView.Adapter<WorkSearchResultInfoListAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Only the reference is stored, so getItemCount and onBindViewHolder always read the caller's
     * current list.
     */
    private List<PositionSearchListBean.ListBean> json;
    /**
     * Stays null until setOnItemClickListener is called; both click handlers check it before
     * forwarding.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Used only as the inflater context for new rows.
     */
    private JobSearchResultInfoActivity act;

    public WorkSearchResultInfoListAdapter(List<PositionSearchListBean.ListBean> json, JobSearchResultInfoActivity act) {
        this.json = json;
        this.act = act;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without attaching it, since RecyclerView attaches rows itself.
        View v = LayoutInflater.from(act).inflate(R.layout.item_search_job_info_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // 将创建的View注册点击事件
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_companyName.setText(json.get(position).com_name);
        holder.tv_jobAddress.setText(json.get(position).cityid);
        holder.tv_jobJY.setText(json.get(position).exp_id);
        holder.tv_jobMoney.setText(json.get(position).salary);
        holder.tv_jobName.setText(json.get(position).name);
        holder.tv_jobXL.setText(json.get(position).edu);
        // The two checks overlap on purpose: 0 labels hides both views, 1 shows the first and
        // hides the second, and 2 or more is caught again below to show both. For example,
        // ["a","b","c"] shows a and b and drops c. Both views are set on every path because
        // recycled rows keep their old visibility.
        if (json.get(position).lables.size() >= 1){
            holder.tv_fuli1.setText(json.get(position).lables.get(0));
            holder.tv_fuli1.setVisibility(View.VISIBLE);
            holder.tv_fuli2.setVisibility(View.GONE);
        }else {
            holder.tv_fuli1.setVisibility(View.GONE);
            holder.tv_fuli2.setVisibility(View.GONE);
        }
        if (json.get(position).lables.size() >= 2){
            holder.tv_fuli1.setText(json.get(position).lables.get(0));
            holder.tv_fuli2.setText(json.get(position).lables.get(1));
            holder.tv_fuli1.setVisibility(View.VISIBLE);
            holder.tv_fuli2.setVisibility(View.VISIBLE);
        }
        String url = json.get(position).check1;
        // An empty or null URL clears the image so a recycled row does not keep the previous
        // company's logo.
        if (!TextUtils.isEmpty(url)){
            x.image().bind(holder.companyImg, url, BitmapUtils.redOptions);
        }else {
            holder.companyImg.setImageDrawable(null);
        }

        // The icon is reset to visible first because a recycled row may have been hidden. Whenever
        // is_deliver is "1", goto_img is shown. Collect "1" with deliver "0" shows collection_img,
        // and "0"/"0" hides the icon. Any other pair keeps the view visible with the background it
        // already had.
        holder.iv_job_type.setVisibility(View.VISIBLE);
        if ("1".equals(json.get(position).is_collect) && "1".equals(json.get(position).is_deliver)){
            holder.iv_job_type.setBackgroundResource(R.drawable.goto_img);
        }else if ("1".equals(json.get(position).is_collect) && "0".equals(json.get(position).is_deliver)){
            holder.iv_job_type.setBackgroundResource(R.drawable.collection_img);
        }else if ("0".equals(json.get(position).is_collect) && "1".equals(json.get(position).is_deliver)){
            holder.iv_job_type.setBackgroundResource(R.drawable.goto_img);
        }else if ("0".equals(json.get(position).is_collect) && "0".equals(json.get(position).is_deliver)){
            holder.iv_job_type.setVisibility(View.GONE);
        }

        //最新判断
        TimeCompare(json.get(position).lastupdate,holder.tv_jobTime);
    }

    @Override
    public int getItemCount() {
        return json.size();
    }

    /**
     * RecyclerView的OnClickListener
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v);
        void onItemLongClick(View v);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an id names a slot in the list rather than a
        // particular bean.
        return position;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so the view can still deliver an
        // ordinary click when the finger lifts.
        return false;
    }

    /**
     * Caches the child views once per inflated row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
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
        private LinearLayout ll_pay_change;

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
            iv_job_type = (ImageView) itemView.findViewById(R.id.iv_job_type);
            ll_pay_change = (LinearLayout) itemView.findViewById(R.id.ll_pay_change);

        }
    }

    //判断时间是不是最新的
    private void TimeCompare(String s1,TextView tv){

        // The pattern holds only the date, so any time part in s1 is ignored and "today" is the
        // current local date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = format.parse(s1);
            // Formatting the current time and parsing it back drops the time of day, so both dates
            // sit at local midnight.
            Date d2 = format.parse(format.format(System.currentTimeMillis()));
            long diff = d2.getTime() - d1.getTime();
            // The divisor is milliseconds per day (86,400,000), and integer division truncates. An
            // update one day ago gives 1 and shows "最新", two days ago gives 2 and shows s1, and a
            // future date gives a negative value that also shows "最新".
            long ab = diff / (1000 * 60 * 60 * 24);
            if (ab <= 1){
                tv.setText("最新");
            }else {
                tv.setText(s1);
            }
        } catch (ParseException e) {
            // On a parse failure the text view shows the raw string.
            e.printStackTrace();
            tv.setText(s1);
        }
    }
}
