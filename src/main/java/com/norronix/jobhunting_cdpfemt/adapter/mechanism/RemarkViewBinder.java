/*
 * Shows a titled, optionally editable remark in a list row and keeps the Remark item in step with
 * what is typed. The constructor subscribes once to the edit box's text changes. setData swaps in
 * the item to update and loads its key, editability and value into the views.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.Remark;

public class RemarkViewBinder extends me.drakeet.multitype.ItemViewBinder<Remark, RemarkViewBinder.ViewHolder>{

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_remark,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Remark item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        EditText editText;
        Remark remark;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            editText = (EditText) itemView.findViewById(R.id.editText);

            // Copy the edited text into the bound remark at each change, on the UI thread
            com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editText).skipInitialValue()
                    .subscribe(event -> {
                        // Fires for each change after subscription. skipInitialValue drops the
                        // emission made at subscribe time, while remark is still null.
                        remark.value=editText.getText().toString();
                    });
        }

        void setData(Remark remark){
            // Assigned before setText, so the change event that setText fires writes the new value
            // into this remark rather than the one bound before.
            this.remark=remark;
            titleTv.setText(remark.key);
            editText.setEnabled(remark.editAble);
            editText.setText(remark.value);
        }
    }
}
