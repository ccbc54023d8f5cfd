/*
 * Binds ResumeCJInfoBean.DisableDetialListBean items as rows, each with a name and a RadioButton
 * toggle. The code value given to the constructor marks the item that starts checked. On that
 * item's first bind its isflag is set and enableStr is cleared, so the preset applies once. A tap
 * on the toggle flips the bound item's isflag and posts the item on the RxBus singleton. The
 * checked state shown comes from isflag each time setData runs.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.ResumeCJInfoBean;
import com.norronix.jobhunting_cdpfemt.utils.RadioButton;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

public class ResumeCJLevelBinder extends ItemViewBinder<ResumeCJInfoBean.DisableDetialListBean, ResumeCJLevelBinder.ViewHolder> {

    /**
     * Code value of the item to preselect, compared against each bound item's code_value.
     */
    String disabled_detail1;

    public ResumeCJLevelBinder(String disabled_detail1) {
        this.disabled_detail1 = disabled_detail1;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_canji_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ResumeCJInfoBean.DisableDetialListBean disableDetialListBean) {
        holder.setData(disableDetialListBean, disabled_detail1);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_canji_content;
        public RadioButton iv_switch;
        public LinearLayout ll_canji_change;
        ResumeCJInfoBean.DisableDetialListBean resume;


        @SuppressLint("CheckResult")
        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_canji_content = (TextView) rootView.findViewById(R.id.tv_canji_content);
            this.iv_switch = (RadioButton) rootView.findViewById(R.id.iv_switch);
            this.ll_canji_change = (LinearLayout) rootView.findViewById(R.id.ll_canji_change);
            // Debounced clicks toggle the item's state and broadcast it
            RxView.clicks(iv_switch)
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe(value -> {
                        // Clicks within 200 ms of an accepted one are ignored, so a quick double
                        // tap flips the state only once. The shared bean itself is changed, so the
                        // new state outlives recycling and setData reads it back on the next bind.
                        resume.isflag = !resume.isflag;
                        RxBus.singleton().post(resume);
                    });
        }


        void setData(ResumeCJInfoBean.DisableDetialListBean jsonsBean, String disabled_detail1) {
            this.resume = jsonsBean;
            // enableStr works as a one-shot guard. Once it is cleared, later binds of the same
            // bean keep the isflag the user chose instead of forcing it back to true. equals is
            // called on code_value, so it must be non-null.
            if (resume.code_value.equals(disabled_detail1) && resume.enableStr) {
                resume.enableStr = false;
                resume.isflag = true;
            }

            this.tv_canji_content.setText(resume.code_name);
            // Both states are written, so a recycled holder never keeps the previous item's check.
            if (this.resume.isflag) {
                this.iv_switch.setChecked(true);
            } else {
                this.iv_switch.setChecked(false);
            }


        }
    }
}
