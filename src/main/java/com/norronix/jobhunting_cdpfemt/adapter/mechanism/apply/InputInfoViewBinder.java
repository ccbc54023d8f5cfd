/*
 * Binds InputInfo items to list rows that show a label and an editable field. The ViewHolder keeps
 * a reference to the InputInfo it is currently showing and copies every user edit straight into
 * that item's value, so the list items hold the latest text. When the field loses focus, the
 * dcnumber and phone items are checked by submitId and a toast is shown on bad input. These checks
 * run only when a listener was passed to the constructor.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism.apply;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 手动输入信息列表
 */
public class InputInfoViewBinder extends ItemViewBinder<InputInfo, InputInfoViewBinder.ViewHolder> {
    /**
     * Null when the no-argument constructor is used, which turns off the focus-loss checks in
     * ViewHolder.
     */
    private OnEditFinishListener listener;

    public InputInfoViewBinder() {
    }

    public InputInfoViewBinder(OnEditFinishListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_input_mes, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, InputInfo item) {
        holder.setData(item,listener);
    }

    public interface OnEditFinishListener{
        void onEditFinish(String tip);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        EditText editText;

        InputInfo inputInfo;
        private OnEditFinishListener listener;

        public ViewHolder(View itemView) {
            super(itemView);
             textView= (TextView) itemView.findViewById(R.id.keyTv);
            editText= (EditText) itemView.findViewById(R.id.editText);
            // skipInitialValue stops the subscription from firing at creation, before setData has
            // assigned inputInfo. Every later change overwrites the bound item's value, including
            // the one caused by setText in setData.
            com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editText)
                    .skipInitialValue()
                    .subscribe(event -> {
                       inputInfo.value=editText.getText().toString();
                    });
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                // 残疾证号

                if (!hasFocus && "dcnumber".equals(inputInfo.submitId) && listener != null) {
                    // Length is checked on the untrimmed text and must be exactly 20 characters,
                    // so both 19 and 21 show the toast.
                    if (!(editText.getText().toString().length()==20)) {
                        ToastUtils.getInstans(itemView.getContext()).show("残疾证号不正确，请重新输入");
                    }
                }

                if (!hasFocus && "phone".equals(inputInfo.submitId) && listener != null) {
                    String mobiles = editText.getText().toString().trim();
                    // Accepts 1 followed by exactly ten digits: "12345678901" passes, while
                    // "1234567890" (ten digits) and "02345678901" fail.
                    Pattern p = Pattern.compile("^1[0-9]{10}$");
                    Matcher m = p.matcher(mobiles);
                    boolean moble = m.matches();
                    if (!moble) {
                        ToastUtils.getInstans(itemView.getContext()).show(itemView.getContext().getString(R.string.userphone_format_error));
                    }
                }

            });

        }
        void setData(InputInfo inputInfo, OnEditFinishListener listener){
            this.listener=listener;
            // inputInfo must be reassigned before setText below, because setText triggers the
            // change subscription; in the other order a recycled holder would write the new text
            // into the previous item.
            this.inputInfo=inputInfo;
            textView.setText(inputInfo.key);
            editText.setText(inputInfo.value);
            editText.setHint(inputInfo.hint);
        }
    }
}
