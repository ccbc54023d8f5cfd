/*
 * Binds a titled remark field and keeps the bound Remark's value in step with what the user types.
 * The holder subscribes once to the EditText's text changes. Each change is written into whichever
 * Remark setData bound last.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.Remark;

import me.drakeet.multitype.ItemViewBinder;

public class EditTextRemarkViewBinder extends ItemViewBinder<Remark, EditTextRemarkViewBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ed_remark, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, Remark remark) {
        viewHolder.setData(remark);
    }




    static class ViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        TextView titleTv;
        Remark remark;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            editText = (EditText) itemView.findViewById(R.id.editText);

            // skipInitialValue drops the event emitted on subscription, when remark is still null.
            com.jakewharton.rxbinding2.widget.RxTextView
                    .textChangeEvents(editText)
                    .skipInitialValue()
                    .subscribe(textViewTextChangeEvent -> {
                        remark.value =editText.getText().toString();
                    });
        }


        void setData(Remark remark) {
            // remark must be assigned before setText, because setText fires a change event that
            // writes into remark.value. In the other order, a recycled holder would copy the new
            // text into the previous item.
            this.remark = remark;
            titleTv.setText(remark.key);
            editText.setEnabled(remark.editAble);
            editText.setText(remark.value);
        }
    }
}
