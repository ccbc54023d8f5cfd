/*
 * Renders each education option as a row of the shared selection layout and reports taps through
 * the app-wide RxBus. onCreateViewHolder inflates the row, onBindViewHolder hands the item to the
 * holder's setData, and the click stream is set up once in the holder's constructor. That click
 * stream acts on whichever item was bound to the row last. The tip text is hidden on every bind.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

public class MecPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.EduListBean, MecPostViewBinder.ViewHolder> {

    @Override
    protected MecPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new MecPostViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MecPostViewBinder.ViewHolder holder, SalaryEduExpPositionConditionBean.EduListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        /**
         * This is the item currently bound to this recycled row. The click handler reads it, so a
         * click can only be handled after setData has run at least once.
         */
        SalaryEduExpPositionConditionBean.EduListBean expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            tv_chiose_tip = (TextView) itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = (LinearLayout) itemView.findViewById(R.id.ll_chiose);
            // throttled click: flip the selection look and post the item on the bus
            RxView.clicks(itemView).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                // The row is drawn with the opposite of the item's checked flag. Subscribers
                // receive the item object itself through the bus.
                ll_chiose.setSelected(!expectPost.isChecked());
                expectPost.setChecked(expectPost.isChecked());
                RxBus.singleton().post(expectPost);
            });
        }

        void setData(SalaryEduExpPositionConditionBean.EduListBean expectPost) {
            this.expectPost = expectPost;
            // Restores the selection look from the item on every bind, so a recycled row does not
            // keep the previous item's state.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            tv_chiose_tip.setVisibility(View.GONE);
        }
    }

}
