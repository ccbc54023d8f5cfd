/*
 * Shows a KeyValue pair as one row. The inflated item_key_value root is itself a SimpleTextView:
 * it receives the key through setText and the value through setPureText.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import me.drakeet.multitype.ItemViewBinder;

public class KeyValueViewBinder extends ItemViewBinder<KeyValue, KeyValueViewBinder.ViewHolder> {

    @Override
    protected KeyValueViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_key_value, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(KeyValueViewBinder.ViewHolder holder, KeyValue item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleTextView simpleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the layout's root view to be a SimpleTextView. Any other root
            // throws ClassCastException when the holder is created.
            simpleTextView = (SimpleTextView) itemView;
        }

        void setData(KeyValue item) {
            simpleTextView.setText(item.key);
            // Key and value go to two different setters on the same view.
            simpleTextView.setPureText(item.value);
        }

    }
}
