/*
 * Binds a key label and an input field to an InputInfo and copies each edit back into its value.
 * The binder hands the same optional listener to every holder at bind time, and the no-argument
 * constructor leaves it null. Each holder subscribes to text changes once, and every change is
 * written into the InputInfo most recently bound by setData.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;

import me.drakeet.multitype.ItemViewBinder;

public class InputInfoEditTextViewBinder extends ItemViewBinder<InputInfo, InputInfoEditTextViewBinder.ViewHolder> {

    public InputInfoEditTextViewBinder() {
    }


    public InputInfoEditTextViewBinder(OnEditFinishListener listener) {
        this.listener = listener;
    }

    private OnEditFinishListener listener;

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_input_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, InputInfo inputInfo) {
        viewHolder.setData(inputInfo,listener);
    }


    public interface OnEditFinishListener{
        public void onEditFinish(String text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        EditText editText;
        InputInfo inputInfo;
        private  OnEditFinishListener listener;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.keyTv);
            editText = (EditText) itemView.findViewById(R.id.editText);
            // skipInitialValue skips the event sent on subscribing, before any inputInfo is bound.
            com.jakewharton.rxbinding2.widget.RxTextView
                    .textChangeEvents(editText)
                    .skipInitialValue()
                    .subscribe(textViewTextChangeEvent -> {
                        inputInfo.value=editText.getText().toString();
                    });
        }


        void setData(InputInfo inputInfo,OnEditFinishListener listener){
            this.listener=listener;
            // inputInfo is set before setText because setText triggers the subscription above,
            // which writes into inputInfo.value. With the order reversed, the new row's text would
            // land in the previously bound item.
            this.inputInfo=inputInfo;
            textView.setText(inputInfo.key);
            editText.setText(inputInfo.value);
            editText.setHint(inputInfo.hint);


        }
    }
}
