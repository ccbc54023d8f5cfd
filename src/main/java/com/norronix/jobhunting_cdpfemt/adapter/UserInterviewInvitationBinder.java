/*
 * Shows interview-invitation entries in the same item_delivery_records row used for delivery
 * records, with the status label fixed to 邀面试. Tapping a row opens DeliverInterViewActivity for
 * that entry. The ViewHolder constructor finds the views and subscribes one throttled click
 * handler. initData runs on every bind and stores the current bean, which the handler reads when a
 * tap happens. Unlike ResumeDeliverRecordBinder, the status does not depend on the bean, and the
 * image loads without custom options.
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
import com.norronix.jobhunting_cdpfemt.bean.UserInterviewInvitationInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverInterViewActivity;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class UserInterviewInvitationBinder extends ItemViewBinder<UserInterviewInvitationInfoBean.ListBean, UserInterviewInvitationBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses the delivery-record layout, so the view ids looked up below must exist in
        // item_delivery_records.
        final View root = inflater.inflate(R.layout.item_delivery_records, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInterviewInvitationInfoBean.ListBean listBean) {
        holder.initData(listBean);
    }

     static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_recordsCompanyName, tv_recordsAddress, tv_recore_change, tv_records_time, tv_recordsMoney, tv_recordsName, tv_recordsedu;
        private ImageView recordsImg;
        private LinearLayout ll_records_miasnhi;
        /**
         * The bean of the current bind; the click handler reads it at tap time, so a tap on a
         * recycled row uses its latest entry.
         */
        private UserInterviewInvitationInfoBean.ListBean postSearchBean;

        public void initData(UserInterviewInvitationInfoBean.ListBean postSearchBean) {
         this.postSearchBean=postSearchBean;
            // The label is a constant and does not depend on the bean's fields; ll_records_miasnhi
            // is left as inflated.
            tv_recore_change.setText("邀面试");
            tv_recordsCompanyName.setText(this.postSearchBean.com_name);
            tv_recordsAddress.setText(this.postSearchBean.cityname);
            tv_recordsMoney.setText(this.postSearchBean.salary);
            tv_recordsName.setText(this.postSearchBean.name);
            tv_recordsedu.setText(this.postSearchBean.edu);
            tv_records_time.setText(this.postSearchBean.datetime);
            String img_url=this.postSearchBean.check1;
            // With a null or empty check1, recordsImg is cleared so no previously bound row's image
            // remains. The image is bound without custom options.
            if (!TextUtils.isEmpty(this.postSearchBean.check1)){
              x.image().bind(recordsImg,img_url);
            } else {
              recordsImg.setImageDrawable(null);
            }
        }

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
            // Only one click per 200 ms window is accepted, so a double tap does not start two
            // activities.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(o -> {
                Intent intent=new Intent();
                intent.setClass(root.getContext(),DeliverInterViewActivity.class);
                // Uses the same extra key, "useridjob_id", as the delivery-record row, carrying
                // this invitation's id.
                intent.putExtra("useridjob_id",postSearchBean.useridjob_id);
                root.getContext().startActivity(intent);
            });
        }

    }
}
