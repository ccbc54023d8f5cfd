/*
 * Shows home-visit records, one per row, with name, phone, address, disabledType and visit time,
 * and opens the record's detail screen on tap. setData stores the record and copies the five
 * fields into text views. The click listener, added in the constructor, reads the stored record
 * when tapped and passes its id under "id" to VisitRecordDetailActivity.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.VisitRecord;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.VisitRecordDetailActivity;

public class VisitRecoredViewBinder extends me.drakeet.multitype.ItemViewBinder<VisitRecord.ListBean,VisitRecoredViewBinder.ViewHolder>{

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_visit_record,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, VisitRecord.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        VisitRecord.ListBean visitRecord;
        TextView nameTv;
        TextView phoneTv;
        TextView addressTv;
        TextView disableTypeTv;
        TextView dateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // The listener is set before the views are looked up. This order works because it only
            // reads visitRecord, which setData assigns, at click time.
            itemView.setOnClickListener(view -> {
                Intent intent=new Intent(view.getContext(), VisitRecordDetailActivity.class);
                intent.putExtra("id",visitRecord.id);
                view.getContext().startActivity(intent);
            });
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            phoneTv = (TextView) itemView.findViewById(R.id.phoneTv);
            addressTv = (TextView) itemView.findViewById(R.id.addressTv);
            disableTypeTv = (TextView) itemView.findViewById(R.id.disableTypeTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
        }

        void setData(VisitRecord.ListBean bean){
            // Kept so the click listener opens the record now shown, since holders are reused
            // across rows.
            visitRecord=bean;
            nameTv.setText(bean.name);
            phoneTv.setText(bean.phone);
            addressTv.setText(bean.address);
            disableTypeTv.setText(bean.disabledType);
            dateTv.setText(bean.visitTime);
        }
    }
}
