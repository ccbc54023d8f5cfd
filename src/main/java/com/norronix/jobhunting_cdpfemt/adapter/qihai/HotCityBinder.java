/*
 * Shows each CodeNameAndCodeValueBean as one text cell holding its code_name, and posts the bean
 * on RxBus when the cell is tapped, leaving the selection to whatever subscribes to that bus.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;

import me.drakeet.multitype.ItemViewBinder;

public class HotCityBinder extends ItemViewBinder<CodeNameAndCodeValueBean, HotCityBinder.ViewHolder> {

    @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_hotcity_child, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(ViewHolder holder, CodeNameAndCodeValueBean list) {
        holder.setData(list);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView equNameTv;
        
        CodeNameAndCodeValueBean train;
        
        public ViewHolder(View itemview) {
            super(itemview);
            equNameTv = (TextView) itemview.findViewById(R.id.textView);
            // The listener is set once, in the constructor, but reads the train field at click
            // time. After recycling it therefore posts the bean from the latest setData, and
            // before any bind it would post null.
            itemview.setOnClickListener(v -> { RxBus.singleton().post(train); });
        }

        void setData(CodeNameAndCodeValueBean train) {
            this.train = train;
            equNameTv.setText(this.train.code_name);
        }
    }
}
