/*
 * Shows training projects open for sign-up, one per row, with the sign-up window and how many have
 * applied, and opens the signed-person list for the tapped project. setData stores the project and
 * fills the views. The click listener, set once in the constructor, passes the project's id,
 * title, places left and total to TrainSignedPersonActivity. It starts that activity for a result
 * keyed by the row's adapter position.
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
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfo;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TrainSignedPersonActivity;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;
import com.norronix.jobhunting_cdpfemt.utils.StringUtils;

public class TrainAuditViewBinder extends me.drakeet.multitype.ItemViewBinder<TrainInfo.ListBean, TrainAuditViewBinder.ViewHolder>{
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_train_audit,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TrainInfo.ListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainInfo.ListBean trainInfo;
        TextView nameTv;
        TextView descTv;
        TextView numTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            descTv = (TextView) itemView.findViewById(R.id.descTv);
            numTv = (TextView) itemView.findViewById(R.id.numTv);

            itemView.setOnClickListener(view -> {

                // Requires the view's context to be an Activity. The result returns with
                // requestCode set to this row's position, and the extras carry tab 1.
                Intent intent=new Intent(view.getContext(), TrainSignedPersonActivity.class);
                intent.putExtra("id",trainInfo.project_id);
                intent.putExtra("title",trainInfo.projectName);
                intent.putExtra("left",trainInfo.surplusnum);
                intent.putExtra("total",trainInfo.num);
                intent.putExtra("tab",1);
                ((Activity)view.getContext()).startActivityForResult(intent,getAdapterPosition());
            });
        }

        void setData(TrainInfo.ListBean bean){
            this.trainInfo=bean;
            nameTv.setText(bean.projectName);
            // format_sign_date_frame takes the application start and end times as its two
            // arguments.
            descTv.setText(itemView.getResources().getString(R.string.format_sign_date_frame,bean.apply_start_time,bean.apply_end_time));
            // A template whose {0} slot receives the applied count, with the total already
            // inlined: num 30 gives a template ending in "{0}/30".
            String s="报名人数：{0}/"+bean.num;
            // The count is styled with the accent colour and a size of 16 passed through
            // PxUtils.dip2px.
            numTv.setText(StringUtils.formatTextStyle(itemView.getResources().getColor(R.color.colorAccent),s,PxUtils.dip2px(itemView.getContext(),16), bean.applynum));
        }
    }
}
