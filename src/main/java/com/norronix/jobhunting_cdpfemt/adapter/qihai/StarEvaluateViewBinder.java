/*
 * Binds star-evaluation application beans into swipe-to-reveal rows of a multitype RecyclerView
 * list. All holders share the binder's SlideManager, and each row keeps its open state on its bean
 * across recycling. A bind writes the labelled text fields and chooses the approval time shown. It
 * takes the status colour and the star display from methods on the bean. Delete posts the bean on
 * RxBus, and a tap on a closed row opens StarEvauateInfoActivity with the assessment status and
 * id.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvauateInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

public class StarEvaluateViewBinder extends ItemViewBinder<StarEvaluateBean.ListBean, StarEvaluateViewBinder.ViewHolder> {
    public Context mContext;
    /**
     * One manager for all rows of this binder, so their slide changes are reported to the same
     * object.
     */
    private final SlideManager manager = new SlideManager();

    public StarEvaluateViewBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_star_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // Must be set before setData, because the state listener installed there calls the
        // manager.
        holder.manager = manager;
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, StarEvaluateBean.ListBean train) {
        holder.setData(train, mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SlideLayout slSlide;
        TextView deleteTv;
        LinearLayout starLl;
        TextView starUserNameTv;
        TextView modelTv;
        TextView sqTimeTv;
        TextView spTimeTv;
        TextView statusTv;

        ImageView starIv1;
        ImageView starIv2;
        ImageView starIv3;
        ImageView starIv4;
        ImageView starIv5;

        StarEvaluateBean.ListBean train;
        /**
         * Injected by the binder right after construction; it is null inside the constructor.
         */
        SlideManager manager;

        public ViewHolder(View itemView) {
            super(itemView);
            modelTv = (TextView) itemView.findViewById(R.id.modelTv);
            starLl = (LinearLayout) itemView.findViewById(R.id.starLl);
            deleteTv = (TextView) itemView.findViewById(R.id.deletetv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);

            spTimeTv = (TextView) itemView.findViewById(R.id.spTimeTv);
            sqTimeTv = itemView.findViewById(R.id.sqTimeTv);
            starUserNameTv = itemView.findViewById(R.id.starUserNameTv);
            slSlide = itemView.findViewById(R.id.sl_slide);

            starIv1 = (ImageView) itemView.findViewById(R.id.starIv1);
            starIv2 = (ImageView) itemView.findViewById(R.id.starIv2);
            starIv3 = (ImageView) itemView.findViewById(R.id.starIv3);
            starIv4 = (ImageView) itemView.findViewById(R.id.starIv4);
            starIv5 = (ImageView) itemView.findViewById(R.id.starIv5);
        }

        void setData(StarEvaluateBean.ListBean item,Context context) {
            train = item;

            modelTv.setText("申报模式：" + train.assess_type_value);
            starUserNameTv.setText("填表人：" + train.assess_name);
            sqTimeTv.setText("申请时间：" + train.apply_time);
            // TextUtils.isEmpty treats null and "" alike. The later time assess_time2 wins when
            // present; for example, with time2 empty and time1 set, time1 is shown, and with both
            // empty only the label appears.
            if (TextUtils.isEmpty(train.assess_time2)) {
                if (TextUtils.isEmpty(train.assess_time1)) {
                    spTimeTv.setText("审批时间：");
                } else {
                    spTimeTv.setText("审批时间：" + train.assess_time1);
                }
            } else {
                spTimeTv.setText("审批时间：" + train.assess_time2);
            }

            statusTv.setText(train.assess_status_value);
            // The colour is computed by the bean from the binder's context rather than fixed in
            // the layout.
            statusTv.setTextColor(train.statusColor(context));

            // The bean renders its own stars into the container and the five image views.
            train.starShow(starLl,starIv1,starIv2,starIv3,starIv4,starIv5);
            // Reapplies the open flag kept on the bean, since the recycled layout may still carry
            // another bean's state.
            slSlide.setOpen(item.isOpen, false);
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean open) {
                    // Stores the state on the bean so it survives recycling, then informs the
                    // shared manager.
                    item.isOpen = open;
                    manager.onChange(layout, open);
                }

                @Override
                public boolean closeAll(SlideLayout layout) {
                    return manager.closeAll(layout);
                }
            });


            deleteTv.setOnClickListener(view -> {
                // The row is closed first, and then the bean itself is posted for RxBus
                // subscribers to handle.
                slSlide.close();
                RxBus.singleton().post(train);
            });

            slSlide.setOnClickListener(view -> {
                // Tapping an open row only closes it; the detail screen opens only from a closed
                // row.
                if (slSlide.isOpen()) {
                    slSlide.close();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), StarEvauateInfoActivity.class);
                    // Only the status and id are passed, so the detail screen works from these two
                    // values rather than from the bean.
                    intent.putExtra("status", item.assess_status);
                    intent.putExtra("assess_id", item.assess_id);
                    itemView.getContext().startActivity(intent);
                }


            });
        }
    }
}
