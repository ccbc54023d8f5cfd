/*
 * Shows one salary option with its job count in a MultiType list. Tapping the row toggles its
 * selected look and posts the option on the RxBus singleton. setData stores the bean and sets the
 * row's selected state from the bean's checked flag. The click handler is subscribed once in the
 * constructor and reads whichever bean setData stored last.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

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

public class SalaryPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.SalaryListBean, SalaryPostViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View root = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SalaryEduExpPositionConditionBean.SalaryListBean expectPost) {
        holder.setData(expectPost);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;
        SalaryEduExpPositionConditionBean.SalaryListBean expectPost;

        public ViewHolder(View root) {
            super(root);
            textView = (TextView) root.findViewById(R.id.textView);
            tv_chiose_tip = (TextView) root.findViewById(R.id.tv_chiose_tip);
            ll_chiose = (LinearLayout) root.findViewById(R.id.ll_chiose);
            // Clicks within 200 ms of an accepted click are dropped. The row's selected state is
            // set to the opposite of the bean's checked flag, then the bound bean object itself is
            // posted to subscribers.
            RxView.clicks(root).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(o -> {
                ll_chiose.setSelected(!expectPost.isChecked());
                expectPost.setChecked(expectPost.isChecked());
                RxBus.singleton().post(expectPost);
            });
        }

        void setData(SalaryEduExpPositionConditionBean.SalaryListBean expectPost) {
            this.expectPost = expectPost;
            // The selected state is restored from the bean on every bind, so a recycled row does
            // not keep the previous item's highlight.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            // For example, count 8 shows "8个岗位", without the parentheses that
            // SalaryEduExpListAdapter adds.
            tv_chiose_tip.setText(expectPost.count+"个岗位");
        }
    }
}
