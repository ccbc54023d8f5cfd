/*
 * Shows a titled remark in a list row with an edit box and a live character counter, and writes
 * edits back into the Remark item. setData binds the item and copies its key, editability and
 * value into the views. Two listeners set up once in the constructor then react to typing: a
 * TextWatcher updates the counter, and an RxBinding subscription copies the text into the bound
 * remark.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.Remark;

public class RemarkCountViewBinder extends me.drakeet.multitype.ItemViewBinder<Remark, RemarkCountViewBinder.ViewHolder>{

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root=inflater.inflate(R.layout.item_remark_count,parent,false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Remark item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv,tv_words_num;
        EditText editText;
        /**
         * The item currently bound. Edits are written into it, so the list's Remark objects hold
         * what the user typed.
         */
        Remark remark;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            tv_words_num = (TextView) itemView.findViewById(R.id.tv_words_num);
            editText = (EditText) itemView.findViewById(R.id.et_posts_content);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts the trimmed text, so leading and trailing spaces are not counted: "
                    // abc " shows "3/500".
                    int length=editText.getText().toString().trim().length();
                    // Above 500 the counter is clamped, so 612 characters still show "500/500".
                    if(length>500){
                        tv_words_num.setText("500/500");
                    }else {
                        tv_words_num.setText(length+"/500");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Copy the edited text into the bound remark at each change, on the UI thread
            com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editText).skipInitialValue()
                    .subscribe(event -> {
                        // Runs for every change after subscription. skipInitialValue drops the
                        // emission RxBinding makes at subscribe time, when remark is still null.
                        remark.value=editText.getText().toString();
                    });
        }

        void setData(Remark remark){
            // The remark must be assigned before the setText below. setText fires both listeners,
            // and without this order the copy step would write this row's text into the previously
            // bound remark. The same setText also refreshes the counter for the new value.
            this.remark=remark;
            titleTv.setText(remark.key);
            editText.setEnabled(remark.editAble);
            editText.setText(remark.value);
        }
    }
}
