/*
 * Shows shop applications awaiting audit, one per row, and opens the audit screen for the tapped
 * row. setData stores the application and picks the displayed name by applicant type. The
 * constructor's click listener starts ShopApplyAuditActivity for a result and uses the row's
 * adapter position as the request code, so the hosting activity can tell which row the result
 * belongs to.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ShopInfo;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ShopApplyAuditActivity;

public class ShopAuditViewBinder extends me.drakeet.multitype.ItemViewBinder<ShopInfo.ListBean, ShopAuditViewBinder.ViewHolder>{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_shop_audit,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ShopInfo.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Application from the latest setData call. The click listener reads its id and applyType.
         */
        ShopInfo.ListBean shopInfo;
        TextView nameTv;
        TextView phoneTv;
        TextView dateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            phoneTv = (TextView) itemView.findViewById(R.id.phoneTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);

            itemView.setOnClickListener(view -> {
                // The audit screen receives the application id, its applyType and tab 2. The
                // launch casts the view's context to Activity, so the row must live in an
                // Activity. The result returns to that activity with requestCode equal to the
                // row's position at click time.
                Intent intent=new Intent(view.getContext(), ShopApplyAuditActivity.class);
                intent.putExtra("id",shopInfo.id);
                intent.putExtra("applyType",shopInfo.applyType);
                intent.putExtra("tab",2);
                ((Activity)view.getContext()).startActivityForResult(intent,getAdapterPosition());
            });
        }

        void setData(ShopInfo.ListBean bean){
            this.shopInfo=bean;
            // applyType "1" shows the person's name and "2" shows the company name. Any other
            // value leaves nameTv unchanged.
            if("1".equals(bean.applyType)){//1个人2公司
                nameTv.setText(bean.name);
            }else if("2".equals(bean.applyType)){
                nameTv.setText(bean.companyName);
            }
            // format_contact is filled with the mobile number.
            phoneTv.setText(itemView.getResources().getString(R.string.format_contact,bean.mobilePhone));
            dateTv.setText(bean.applyDate);
        }
    }
}
