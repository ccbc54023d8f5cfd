/*
 * Binds InputInfo items to rows built from item_publish_post, whose root view is a SimpleTextView
 * that shows the key as its text and the value through setPureText. Tapping a row opens a
 * text-entry dialog. Confirming the dialog writes the typed text back into the bound InputInfo's
 * value and refreshes the row, so the edited value is kept on the item itself.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import me.drakeet.multitype.ItemViewBinder;

public class InputInfoViewBinder extends ItemViewBinder<InputInfo, InputInfoViewBinder.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_post, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, InputInfo item) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder {

        SimpleTextView simpleTextView;
        EditText editText;
        InputInfo inputInfo;
        /**
         * Built on the first tap and reused on later taps. editText is created at the same moment
         * and belongs to this dialog.
         */
        android.support.v7.app.AlertDialog inputDialog;

        public Holder(View itemView) {
            super(itemView);
            simpleTextView = (SimpleTextView) itemView;
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_editor, 0);
            // The listener reads the inputInfo field at tap time, so after a recycled holder is
            // rebound the dialog edits the newly bound item.
            itemView.setOnClickListener(v -> showDialog());
        }

        void setData(InputInfo inputInfo) {
            this.inputInfo = inputInfo;
            simpleTextView.setText(inputInfo.key);
            simpleTextView.setPureText(inputInfo.value);
            // A zero backgroundRes leaves the background unchanged, so a recycled row may keep the
            // previous item's background resource.
            if (inputInfo.backgroundRes != 0) {
                simpleTextView.setBackgroundResource(inputInfo.backgroundRes);
            }
        }

        private void showDialog() {
            if (inputDialog == null) {
                editText = new EditText(itemView.getContext());
                editText.setBackgroundColor(0xffffffff);
                int padding = PxUtils.dip2px(itemView.getContext(), 14);
                editText.setPadding(padding, padding, padding, padding);
                editText.setText(inputInfo.value);
                editText.setTextColor(itemView.getResources().getColor(R.color.hui));
                inputDialog = new android.support.v7.app.AlertDialog.Builder(itemView.getContext())
                        .setTitle("请输入").setView(editText)
                        .setPositiveButton(R.string.sure, (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                            // This reads the holder's current inputInfo, so the value lands in
                            // whichever item was bound when the dialog was confirmed.
                            inputInfo.value = editText.getText().toString();
                            simpleTextView.setPureText(inputInfo.value);
                        }).create();
            }
            // The text is reset on every show because the dialog is reused, and the holder may now
            // be bound to another item or the last edit may have been cancelled.
            editText.setText(inputInfo.value);
            inputDialog.show();
        }
    }
}
