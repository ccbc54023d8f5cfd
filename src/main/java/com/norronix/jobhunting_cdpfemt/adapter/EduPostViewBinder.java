/*
 * Binds education filter options in a MultiType RecyclerView, each row showing the option's
 * code_name and its count followed by "个岗位". Each holder keeps the bean it last bound. Its click
 * handler is set up once in the constructor and always acts on that current bean, posting it
 * through the RxBus singleton for subscribers elsewhere.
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

public class EduPostViewBinder extends ItemViewBinder<SalaryEduExpPositionConditionBean.EduListBean,EduPostViewBinder.ViewHolder>{

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, SalaryEduExpPositionConditionBean.EduListBean bean) {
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
                // The highlight is set to the opposite of the bean's checked flag, and then the
                // bean itself goes to RxBus subscribers.
                ll_chiose.setSelected(!expectPost.isChecked());
                expectPost.setChecked(expectPost.isChecked());
                RxBus.singleton().post(expectPost);
            });
        }

        /**
         * Replaced on every bind, so a click on a recycled holder reaches the bean now shown, not
         * an earlier one.
         */
        SalaryEduExpPositionConditionBean.EduListBean expectPost;

        void setData(SalaryEduExpPositionConditionBean.EduListBean expectPost){
            this.expectPost = expectPost;
            // The highlight follows the checked flag on each bind so that a recycled row does not
            // keep the previous option's state.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            tv_chiose_tip.setText(expectPost.count + "个岗位");
        }
    }
}
