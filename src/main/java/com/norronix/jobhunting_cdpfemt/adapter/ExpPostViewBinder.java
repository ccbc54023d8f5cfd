/*
 * Binds work-experience filter options in a MultiType RecyclerView, with each row showing the
 * option name and its job count followed by "个岗位". The click subscription is made once per holder
 * and reads the holder's current bean. A 200 millisecond throttle lets only the first of rapid
 * taps through before the bean is posted on the RxBus singleton.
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

public class ExpPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.ExperienceListBean,ExpPostViewBinder.ViewHolder>{


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SalaryEduExpPositionConditionBean.ExperienceListBean bean) {
        holder.setData(bean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView,tv_chiose_tip;
        LinearLayout ll_chiose;

        public ViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
            tv_chiose_tip = (TextView) view.findViewById(R.id.tv_chiose_tip);
            ll_chiose = (LinearLayout) view.findViewById(R.id.ll_chiose);

            // 点击防抖 200 毫秒后通过 RxBus 发送当前条目
            RxView.clicks(view).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(o -> {
                // The row's highlight flips relative to the bean's checked flag, and then the bean
                // is handed to RxBus subscribers, which see the same object the list holds.
                ll_chiose.setSelected(!expectPost.isChecked());
                expectPost.setChecked(expectPost.isChecked());
                RxBus.singleton().post(expectPost);
            });
        }

        /**
         * Reassigned by setData each time the holder is bound, so the click handler always sees
         * the row's current option.
         */
        SalaryEduExpPositionConditionBean.ExperienceListBean expectPost;

        void setData(SalaryEduExpPositionConditionBean.ExperienceListBean expectPost){
            this.expectPost = expectPost;
            // Restores the highlight from the bean on every bind, since a reused holder may still
            // show another option's selection.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            tv_chiose_tip.setText(expectPost.count + "个岗位");
        }
    }
}
