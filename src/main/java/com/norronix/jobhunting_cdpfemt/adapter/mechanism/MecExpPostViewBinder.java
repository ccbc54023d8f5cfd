/*
 * Renders one experience option from SalaryEduExpPositionConditionBean as a selectable cell and
 * publishes taps on the shared RxBus. setData draws the highlight from the bean's checked flag and
 * hides the count tip, which this cell does not use. A tap sets the container's highlight to the
 * opposite of the bean's checked flag and posts the bean itself on the bus for subscribers to
 * handle.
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

public class MecExpPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.ExperienceListBean, MecExpPostViewBinder.ViewHolder> {

    @Override
    protected MecExpPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(MecExpPostViewBinder.ViewHolder holder, SalaryEduExpPositionConditionBean.ExperienceListBean item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        /**
         * Set in setData. The tap handler reads it, so a tap before the first bind has no bean.
         */
        SalaryEduExpPositionConditionBean.ExperienceListBean expectPost;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            tv_chiose_tip = itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = itemView.findViewById(R.id.ll_chiose);

            // throttleFirst drops taps within 200 ms of an accepted one, so one burst posts a
            // single event.
            RxView.clicks(itemView)
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe(o ->{
                        ll_chiose.setSelected(!expectPost.isChecked());
                        expectPost.setChecked(expectPost.isChecked());
                        // The event is the bean object, so bus subscribers receive this experience
                        // option by type.
                        RxBus.singleton().post(expectPost);
                    });
        }

        void setData(SalaryEduExpPositionConditionBean.ExperienceListBean expectPost) {
            this.expectPost = expectPost;
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            // The tip is hidden on every bind, so a recycled cell never shows it.
            tv_chiose_tip.setVisibility(View.GONE);
        }

    }

}
