/*
 * Lists the people who signed up for a training, one raised card per row, and opens the enrolment
 * audit screen for the tapped person. setData stores the record and shows the name and sign-up
 * time. The constructor sets the elevation and a click listener that starts
 * TrainEnrollAuditActivity for a result with the application id, using the row's adapter position
 * as the request code.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfo;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TrainEnrollAuditActivity;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;

public class TrainSignedPersonViewBinder extends me.drakeet.multitype.ItemViewBinder<TrainInfo.ListBean, TrainSignedPersonViewBinder.ViewHolder>{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_signed_person,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TrainInfo.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainInfo.ListBean trainInfo;
        TextView nameTv;
        TextView signDateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            signDateTv = (TextView) itemView.findViewById(R.id.signDateTv);
            // An elevation of 4 passed through PxUtils.dip2px. It is set once per holder because
            // it does not depend on the item.
            ViewCompat.setElevation(itemView,PxUtils.dip2px(itemView.getContext(),4));
            itemView.setOnClickListener(view -> {
                // Needs an Activity context. The request code is the row's position, which lets
                // the caller match the returned result to this row.
                Intent intent=new Intent(view.getContext(), TrainEnrollAuditActivity.class);
                intent.putExtra("id",trainInfo.applyId);
                intent.putExtra("tab",1);
                ((Activity)view.getContext()).startActivityForResult(intent,getAdapterPosition());
            });
        }

        void setData(TrainInfo.ListBean bean){
            this.trainInfo=bean;
            nameTv.setText(bean.name);
            // format_sign_date is filled with applyTime.
            signDateTv.setText(itemView.getResources().getString(R.string.format_sign_date,bean.applyTime));
        }
    }
}
