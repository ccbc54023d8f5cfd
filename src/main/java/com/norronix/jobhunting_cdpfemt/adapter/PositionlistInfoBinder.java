/*
 * Binds InterViewInfoBean.DateTimeListBean items into a RecyclerView through the MultiType
 * ItemViewBinder. onCreateViewHolder inflates position_list_info_item. onBindViewHolder passes
 * each bean to its holder, which writes the bean's TYPE and TIME strings into two text views.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.InterViewInfoBean;

import me.drakeet.multitype.ItemViewBinder;

public class PositionlistInfoBinder extends ItemViewBinder<InterViewInfoBean.DateTimeListBean, PositionlistInfoBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.position_list_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, InterViewInfoBean.DateTimeListBean dateTimeListBean) {
        holder.setData(dateTimeListBean);
    }

    /**
     * Holds the two text views found once per inflated row, plus the bean that the holder is
     * currently showing.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_workName;
        TextView tv_positionName;
        InterViewInfoBean.DateTimeListBean postInfoBean;

        public ViewHolder(View view) {
            super(view);
            tv_workName = (TextView) view.findViewById(R.id.tv_yaoqing);
            tv_positionName = (TextView) view.findViewById(R.id.tv_feedback_time1);
        }

        /**
         * Each bind replaces the stored bean and overwrites both texts, so a recycled holder keeps
         * no values from its previous item.
         */
        void setData(InterViewInfoBean.DateTimeListBean  postInfoBean) {
            this.postInfoBean = postInfoBean;
            this.tv_workName.setText(this.postInfoBean.TYPE);
            this.tv_positionName.setText(this.postInfoBean.TIME);
        }
    }
}
