/*
 * Shows a disability-type row whose value is chosen in a bottom dialog. setData puts the key and
 * current value on the SimpleTextView. A tap runs showDialog, which builds or reuses a
 * DisableTypeBottomDialog with the holder as its result listener. disableResult then writes the
 * chosen text to the view and to the bound DisableType, along with the code map.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.DisableType;
import com.norronix.jobhunting_cdpfemt.view.DisableTypeBottomDialog;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;

public class DisableTypeViewBinder extends ItemViewBinder<DisableType, DisableTypeViewBinder.Holder> {


    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_post, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, DisableType disableType) {
        holder.setData(disableType);
    }


    static class Holder extends RecyclerView.ViewHolder implements DisableTypeBottomDialog.OnDisableChooseResultListener {
        SimpleTextView simpleTextView;
        DisableType disableType;
        DisableTypeBottomDialog dialog;

        public Holder(View itemView) {
            super(itemView);

            simpleTextView = (SimpleTextView) itemView;
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_back_blue, 0);
            itemView.setOnClickListener(v -> {
                showDialog();
            });
        }


        void setData(DisableType disableType) {
            // Binding a different DisableType drops the cached dialog, so the next tap builds one
            // from the new item's data instead of showing the old one.
            if (this.disableType!=disableType) {
                dialog=null;
            }
            this.disableType=disableType;
            simpleTextView.setText(disableType.key);
            simpleTextView.setPureText(disableType.value);
        }


        private void showDialog() {
            // The dialog is built once per bound item, using the disableType.data bound at the first
            // tap. Later taps reuse that dialog until the holder is bound to another item.
            if (dialog==null) {
                dialog = new DisableTypeBottomDialog(itemView.getContext(), disableType.data, this);
            }
            dialog.show();
        }

        @Override
        public void disableResult(String str, Map<String,String> map) {
            // The string goes to both the view and disableType.value, so a later rebind of this
            // item shows the same text. codes takes the map the dialog returned, replacing any
            // earlier one.
            simpleTextView.setPureText(str);
            disableType.value=str;
            disableType.codes=map;
        }
    }
}
