/*
 * Renders each salary option in the same row layout used for education options and posts tapped
 * items on the app-wide RxBus. Binding passes the item to the holder's setData, and the click
 * stream built in the holder's constructor acts on the item bound most recently. Only the code
 * name is displayed, and the tip text is hidden on every bind.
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

public class MecSalaryPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.SalaryListBean, MecSalaryPostViewBinder.ViewHolder> {
    @Override
    protected MecSalaryPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new MecSalaryPostViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(MecSalaryPostViewBinder.ViewHolder holder, SalaryEduExpPositionConditionBean.SalaryListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        /**
         * This is the last bound salary item. setData must set it before the first click, because
         * the click handler dereferences it.
         */
        SalaryEduExpPositionConditionBean.SalaryListBean expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            tv_chiose_tip = (TextView) itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = (LinearLayout) itemView.findViewById(R.id.ll_chiose);
            // throttled click: flip the selection look and post the item on the bus
            RxView.clicks(itemView).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(aVoid -> {
                ll_chiose.setSelected(!expectPost.isChecked());
                expectPost.setChecked(expectPost.isChecked());
                RxBus.singleton().post(expectPost);
            });
        }

        void setData(SalaryEduExpPositionConditionBean.SalaryListBean expectPost) {
            this.expectPost = expectPost;
            // The selection look is taken from the item each time the row is bound, which resets
            // recycled rows.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            tv_chiose_tip.setVisibility(View.GONE);
        }
    }

}
