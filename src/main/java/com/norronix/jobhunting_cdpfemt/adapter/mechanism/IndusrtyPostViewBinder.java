/*
 * Renders one industry-post cell, showing its name and its count followed by a fixed suffix, and
 * forwards taps to a listener. A tap flips the ll_chiose highlight relative to the bean's selected
 * flag and hands the bean to the listener. The bean's flag is not changed here, so the next
 * setData redraws the cell from whatever the listener's side left in it. In
 * IndustryPostTopSectionViewBinder the listener is the section holder, which posts the bean to
 * RxBus.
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
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnIndusrtyPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

public class IndusrtyPostViewBinder extends ItemViewBinder<IndustyPost, IndusrtyPostViewBinder.ViewHolder> {

    /**
     * Shared by every holder this binder creates, and may be null.
     */
    OnIndusrtyPostSelectListener listener;

    public IndusrtyPostViewBinder(OnIndusrtyPostSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected IndusrtyPostViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_expect_post, parent, false);
        return new IndusrtyPostViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(IndusrtyPostViewBinder.ViewHolder holder, IndustyPost item) {
        holder.setData(item, listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        IndustyPost expectPost;
        OnIndusrtyPostSelectListener listener;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            ll_chiose = itemView.findViewById(R.id.ll_chiose);
            tv_chiose_tip = itemView.findViewById(R.id.tv_chiose_tip);

            RxView.clicks(itemView)
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe(o ->{
                        // The highlight is derived from the bean, not from the view's current
                        // state. For example, with selected false the container becomes selected,
                        // however the view looked before.
                        ll_chiose.setSelected(!expectPost.selected);
                        if (listener != null) {
                            listener.expectPostSelected(expectPost);
                        }
                    });
        }

        void setData(IndustyPost expectPost, OnIndusrtyPostSelectListener listener) {
            this.expectPost = expectPost;
            this.listener = listener;
            // The selection is applied to the container, not the text view, so the whole cell
            // shows the state.
            ll_chiose.setSelected(expectPost.selected);
            textView.setText(expectPost.codeName);
            tv_chiose_tip.setText(expectPost.count + "个岗位");
        }

    }

}
