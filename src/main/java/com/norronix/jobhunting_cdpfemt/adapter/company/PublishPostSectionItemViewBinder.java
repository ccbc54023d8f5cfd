/*
 * Renders plain String items in rows of item_publish_post_section, whose root view is itself the
 * TextView. Binding simply sets that view's text to the string.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;

import me.drakeet.multitype.ItemViewBinder;

public class PublishPostSectionItemViewBinder extends ItemViewBinder<String, PublishPostSectionItemViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_publish_post_section, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, String item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of item_publish_post_section must be a TextView, or this cast fails when
            // the holder is created.
            textView = (TextView) itemView;
        }

        void setData(String s) {
            textView.setText(s);
        }
    }
}
