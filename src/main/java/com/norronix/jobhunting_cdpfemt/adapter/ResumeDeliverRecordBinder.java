/*
 * Shows one delivery-record entry as a row in a MultiType list and opens DeliverFeedBackActivity
 * when the row is tapped. onCreateViewHolder inflates the row, and the ViewHolder constructor
 * looks up its views and subscribes a throttled click handler once. onBindViewHolder passes each
 * new ListBean to setData, which stores it in the listBean field. The click handler reads that
 * field when the tap happens, so a tap on a recycled row uses the record bound to it most
 * recently.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.PositionDeliveryRecordBean;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverFeedBackActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class ResumeDeliverRecordBinder extends ItemViewBinder<PositionDeliveryRecordBean.ListBean, ResumeDeliverRecordBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the XML layout params are applied.
        View root = inflater.inflate(R.layout.item_delivery_records, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PositionDeliveryRecordBean.ListBean listBean) {
        holder.setData(listBean);
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_recordsCompanyName, tv_recordsAddress, tv_recore_change, tv_records_time, tv_recordsMoney, tv_recordsName, tv_recordsedu;
        private ImageView recordsImg;
        private LinearLayout ll_records_miasnhi;
        /**
         * Set by setData and read by the click handler; it stays null until the first bind.
         */
        PositionDeliveryRecordBean.ListBean listBean;

        public ViewHolder(View root) {
            super(root);
            tv_recordsCompanyName = (TextView) root.findViewById(R.id.tv_recordsCompanyName);
            tv_recordsAddress = (TextView) root.findViewById(R.id.tv_recordsAddress);
            tv_recore_change = (TextView) root.findViewById(R.id.tv_recore_change);
            tv_records_time = (TextView) root.findViewById(R.id.tv_records_time);
            tv_recordsMoney = (TextView) root.findViewById(R.id.tv_recordsMoney);
            tv_recordsName = (TextView) root.findViewById(R.id.tv_recordsName);
            tv_recordsedu = (TextView) root.findViewById(R.id.tv_recordsedu);
            recordsImg = (ImageView) root.findViewById(R.id.recordsImg);
            ll_records_miasnhi = (LinearLayout) root.findViewById(R.id.ll_records_miasnhi);
            // throttleFirst lets the first click through and drops later clicks for 200 ms, so a
            // quick double tap starts the activity only once. The subscription is made once per
            // holder, not on each bind.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(o -> {
                Intent intent=new Intent();
                intent.setClass(root.getContext(),DeliverFeedBackActivity.class);
                // The record's useridjob_id goes under the extra key "useridjob_id", which the
                // receiving activity has to read with the same key.
                intent.putExtra("useridjob_id",listBean.useridjob_id);
                root.getContext().startActivity(intent);
            });
        }

        /**
         * Fills every view except ll_records_miasnhi from the record and picks the status label by
         * precedence.
         */
        void setData(PositionDeliveryRecordBean.ListBean listBean) {
            this.listBean = listBean;
            String is_rich=this.listBean.is_browse;
            // is_feedback "1" shows 邀面试 whatever is_browse holds. Otherwise is_browse "1" shows
            // 被查看, and any other value, including null, shows 已投递. For example, is_feedback "0"
            // with is_browse "1" gives 被查看. Calling "1".equals keeps null fields from throwing.
            if ("1".equals(this.listBean.is_feedback)){
                tv_recore_change.setText("邀面试");
            }else {
                if ("1".equals(is_rich)){
                    tv_recore_change.setText("被查看");
                }else {
                    tv_recore_change.setText("已投递");
                }
            }
            tv_recordsCompanyName.setText(this.listBean.com_name);
            tv_recordsAddress.setText(this.listBean.cityname);
            tv_recordsMoney.setText(this.listBean.salary);
            tv_recordsName.setText(this.listBean.name);
            tv_recordsedu.setText(this.listBean.edu);
            tv_records_time.setText(this.listBean.datetime);
            String img_url=this.listBean.check1;
            // When check1 is null or empty, recordsImg is cleared so it shows no image.
            if (!TextUtils.isEmpty(this.listBean.check1)){
                // Loads the image through the xUtils image loader using BitmapUtils.redOptions.
                x.image().bind(recordsImg,img_url,BitmapUtils.redOptions);
            }else {
                recordsImg.setImageDrawable(null);
            }
        }
    }
}
