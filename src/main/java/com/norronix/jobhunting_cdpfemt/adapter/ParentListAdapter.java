/*
 * Shows HangYeBean.ChildrenBean entries as selectable rows, each with its code name and, on some
 * host screens, a count of positions. The first non-null of the three activity references, checked
 * in the order MainActivity, JobSearchResultInfoActivity, RecommendingResumeCompanyActivity,
 * supplies the context for inflation. It also decides whether the count line is shown. changeState
 * stores the chosen position and redraws. getView then paints that row in the selected colours and
 * every other row in the plain ones.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.HangYeBean;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;

import java.util.ArrayList;

public class ParentListAdapter extends BaseAdapter {

    private MainActivity context;
    private JobSearchResultInfoActivity jobresult;
    private RecommendingResumeCompanyActivity recommend;

    private final ArrayList<HangYeBean.ChildrenBean> mobileValues;
    /**
     * selectorPosition starts at 0. isflag keeps row 0 from looking selected before changeState
     * has been called.
     */
    private int selectorPosition;
    private boolean isflag = false;

    public ParentListAdapter(MainActivity context, JobSearchResultInfoActivity jobresult,RecommendingResumeCompanyActivity recommend,ArrayList<HangYeBean.ChildrenBean> mobileValues) {
        this.context = context;
        this.jobresult = jobresult;
        this.recommend = recommend;
        this.mobileValues = mobileValues;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated with the first non-null host, tried in the order the constructor
            // takes them.
            if (context!=null){
                convertView = View.inflate(context, R.layout.item_chiose_hangye, null);
            }else{
                if (jobresult!=null){
                    convertView = View.inflate(jobresult, R.layout.item_chiose_hangye, null);
                }else{
                    if (recommend!=null){
                        convertView = View.inflate(recommend, R.layout.item_chiose_hangye, null);
                    }
                }
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_chiose_context.setText(mobileValues.get(position).code_name);

        // The first two hosts show the count followed by a positions suffix. The recommending
        // screen hides the tip view. Since an adapter keeps its hosts for life, its rows only ever
        // take one of these paths.
        if (context!=null){
            holder.tv_chiose_tip.setText(mobileValues.get(position).count + "个岗位");
        }else{
            if (jobresult!=null){
                holder.tv_chiose_tip.setText(mobileValues.get(position).count + "个岗位");
            }else{
                if (recommend!=null){
                    holder.tv_chiose_tip.setVisibility(View.GONE);
                }
            }
        }

        Log.e("selectorPosition",selectorPosition+"=="+position);
        //控制当前item的背景切换以及内容切换
        if (selectorPosition == position && isflag) {
            holder.ll_money_chiose.setBackgroundResource(R.drawable.shape_blue_btn_selected);
            holder.tv_chiose_context.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_chiose_tip.setTextColor(Color.parseColor("#ffffff"));

        } else {
            //背景换成白色
            holder.ll_money_chiose.setBackgroundResource(R.drawable.shape_white_bg);
            //字体颜色变成灰色
            holder.tv_chiose_context.setTextColor(Color.parseColor("#757575"));
            holder.tv_chiose_tip.setTextColor(Color.parseColor("#757575"));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return (null != mobileValues) ? mobileValues.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mobileValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public View rootView;
        public TextView tv_chiose_context;
        public TextView tv_chiose_tip;
        public LinearLayout ll_money_chiose;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_chiose_context = (TextView) rootView.findViewById(R.id.tv_chiose_context);
            this.tv_chiose_tip = (TextView) rootView.findViewById(R.id.tv_chiose_tip);
            this.ll_money_chiose = (LinearLayout) rootView.findViewById(R.id.ll_money_chiose);
        }
    }


    /**
     * Only one position is stored, so each call moves the highlight rather than adding to it.
     * notifyDataSetChanged redraws every visible row with the new state.
     */
    public void changeState(int position) {
        selectorPosition = position;
        isflag = true;
        notifyDataSetChanged();
    }



}
