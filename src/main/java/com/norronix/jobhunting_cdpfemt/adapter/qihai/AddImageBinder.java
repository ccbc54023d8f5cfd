/*
 * Binds one String per grid cell of an image picker. The value "noImg" shows an add button, and
 * any other string is loaded with Picasso as an image and gets a delete icon. strValue and
 * statusNum, given at construction, decide whether editing is allowed: "device" or "talent" needs
 * statusNum "3", and every other strValue needs "1". Adding and deleting are both reported to the
 * OnImageViewPostSelectListener, tagged "add" or "del".
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnImageViewPostSelectListener;

import me.drakeet.multitype.ItemViewBinder;

public class AddImageBinder extends ItemViewBinder<String, AddImageBinder.ViewHolder> {
    private Context mContext;
    OnImageViewPostSelectListener listener;
    /**
     * strValue is handed back to the listener with each action; together with statusNum it decides
     * whether add and delete are offered.
     */
    String strValue, statusNum;

    public AddImageBinder(Context act, OnImageViewPostSelectListener listener, String strValue, String statusNum) {
        mContext = act;
        this.listener = listener;
        this.strValue = strValue;
        this.statusNum = statusNum;
    }

    @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_gv_image, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(ViewHolder holder, String list) {
        holder.setData(list, mContext, listener, strValue, statusNum);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image, iv_delete;
        String bean;
        OnImageViewPostSelectListener listener;

        public ViewHolder(View root) {
            super(root);
            iv_image = (ImageView) root.findViewById(R.id.iv_image);
            iv_delete = (ImageView) root.findViewById(R.id.iv_delete);
        }

        void setData(String bean, Context context, OnImageViewPostSelectListener listener, String strValue, String statusNum) {
            this.bean = bean;
            this.listener = listener;
            // "noImg" marks the placeholder cell that starts adding an image, not a real image.
            if ("noImg".equals(bean)) {
                if ("device".equals(strValue) || "talent".equals(strValue)) {
                    if ("3".equals(statusNum)) {
                        iv_image.setImageResource(R.drawable.add_allimg);
                        iv_delete.setVisibility(View.GONE);
                        // The add callback passes strValue first and null for the image.
                        iv_image.setOnClickListener(e -> listener.imageViewPostSelected(strValue, null, iv_image, null, "add"));
                    } else {
                        // When editing is locked the placeholder cell is hidden instead of showing
                        // the add button.
                        iv_image.setVisibility(View.GONE);
                    }
                } else {
                    if ("1".equals(statusNum)) {
                        iv_image.setImageResource(R.drawable.add_allimg);
                        iv_delete.setVisibility(View.GONE);
                        iv_image.setOnClickListener(e -> listener.imageViewPostSelected(strValue, null, iv_image, null, "add"));
                    } else {
                        iv_image.setVisibility(View.GONE);
                    }
                }

            } else {
                // A recycled holder may last have shown the hidden or clickable placeholder, so a
                // real image resets both visibilities and clears the add listener.
                iv_delete.setVisibility(View.VISIBLE);
                iv_image.setVisibility(View.VISIBLE);
                iv_image.setOnClickListener(null);
                Picasso.with(context).load(bean).into(iv_image);
            }
            // This check runs after both branches, so the delete icon is hidden whenever editing
            // is locked, even beside a real image. For example, strValue "talent" with statusNum
            // "1" shows images with no delete icon.
            if ("device".equals(strValue) || "talent".equals(strValue)) {
                if (!"3".equals(statusNum)) {
                    iv_delete.setVisibility(View.GONE);
                }
            } else {
                if (!"1".equals(statusNum)) {
                    iv_delete.setVisibility(View.GONE);
                }
            }

            // Reads this.bean at click time, so the callback reports the image the holder
            // currently shows. For delete, strValue moves to the fourth argument and the image
            // string comes first.
            iv_delete.setOnClickListener(v -> listener.imageViewPostSelected(this.bean, null, iv_image, strValue, "del"));
        }
    }
}
