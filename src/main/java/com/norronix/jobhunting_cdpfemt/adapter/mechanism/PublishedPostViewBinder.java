/*
 * Shows one published post per row in a MultiType list and opens that post's detail screen on tap.
 * onCreateViewHolder inflates item_published_post into a Holder. onBindViewHolder hands the item
 * to Holder.setData, which stores it and fills four text views. The click listener is attached
 * once per holder and reads the stored item only when tapped, so it acts on whichever post the
 * holder shows at that moment.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.PostInfo;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanyPositionInfoActivity;

public class PublishedPostViewBinder extends me.drakeet.multitype.ItemViewBinder<PostInfo.ListBean,PublishedPostViewBinder.Holder>{

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_published_post,parent,false);
        return new Holder(root);
    }

    @Override
    protected void onBindViewHolder(Holder holder, PostInfo.ListBean item) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView infoTv;
        TextView dateTv;
        TextView statusTv;
        /**
         * Item from the last setData call. The click listener reads it, so a recycled holder
         * launches the post it currently displays.
         */
        PostInfo.ListBean postInfo;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            infoTv = (TextView) itemView.findViewById(R.id.infoTv);
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);

            itemView.setOnClickListener(view -> {
                Intent intent=new Intent();
                // The detail activity receives the post id under "ecd200" and its status under
                // "statusId".
                intent.putExtra("ecd200",postInfo.id);
                intent.putExtra("statusId",postInfo.statusId);
                intent.setClass(view.getContext(), CompanyPositionInfoActivity.class);
                view.getContext().startActivity(intent);
            });
        }

        void setData(PostInfo.ListBean bean){
            postInfo=bean;

            nameTv.setText(bean.name);

            String area = "";
            String exp = "";

            // TextUtils.isEmpty is true for null as well as for "", so a missing area or
            // experience becomes "" rather than the text "null" in the concatenation below.
            if (TextUtils.isEmpty(bean.getArea())) {
                area = "";
            } else {
                area = bean.getArea();
            }

            if (TextUtils.isEmpty(bean.exp_id)) {
                exp = "";
            } else {
                exp = bean.exp_id;
            }
            // Fields are joined with four spaces each. For example, area "A", empty exp and edu
            // "B" give "A", eight spaces, then "B", because the empty middle keeps both
            // separators.
            infoTv.setText(area + "    " + exp + "    " + bean.edu);

            dateTv.setText(bean.lastUpdate);

            statusTv.setText(bean.getPostStatus());

            // The value from getPostColor is used as a colour int, so the status text is tinted to
            // match the post's status.
            statusTv.setTextColor(bean.getPostColor());
        }
    }
}
