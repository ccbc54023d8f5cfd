/*
 * Binds wheelchair application entries into swipeable rows showing the reason, the status with its
 * colour, the application and approval times, and the requested and approved quantities. One
 * SlideManager per binder is shared by every holder it creates, so rows coordinate their open
 * slides through it. Each entry's open state is stored on its bean, so a recycled view restores
 * the right state. Tapping delete posts the bean on RxBus, and tapping a closed row opens
 * WheelChairInfoActivity for that entry.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Describe (列表)设备binder
 */

public class ChairListViewBinder extends ItemViewBinder<WheelChairPersonnelBean.ListBean, ChairListViewBinder.ViewHolder> {

    public Context mContext;
    /**
     * One instance per binder; onCreateViewHolder hands it to each holder before any bind, so
     * setData can use it.
     */
    private final SlideManager manager = new SlideManager();

    public ChairListViewBinder(Context context) {
        mContext = context;
    }

    @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_equipment_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.manager = manager;
        return holder;
    }

    @Override protected void onBindViewHolder(ViewHolder holder, WheelChairPersonnelBean.ListBean list) {
        holder.setData(list, mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView equNameTv, equStatusTv, deleteTv, sqTimeTv, spTimeTv, sqNumTv, spNumTv;

        SlideLayout slSlide;

        WheelChairPersonnelBean.ListBean train;

        int changeType = 0;
        //侧滑状态管理者
        SlideManager manager;


        public ViewHolder(View itemview) {
            super(itemview);
            equNameTv = (TextView) itemview.findViewById(R.id.equNameTv);//类型
            equStatusTv = (TextView) itemview.findViewById(R.id.equStatusTv);//状态
            deleteTv = (TextView) itemview.findViewById(R.id.deletetv);
            sqTimeTv = (TextView) itemview.findViewById(R.id.sqTimeTv);//申请时间
            spTimeTv = (TextView) itemview.findViewById(R.id.spTimeTv);//审批时间
            sqNumTv = (TextView) itemview.findViewById(R.id.sqNumTv);//申请数量
            spNumTv = (TextView) itemview.findViewById(R.id.spNumTv);//审批数量
            slSlide = (SlideLayout) itemview.findViewById(R.id.sl_slide);

        }

        void setData(WheelChairPersonnelBean.ListBean train, Context mcontext) {
            this.train = train;

            equNameTv.setText("申领原因：" + this.train.dispense_reason_value);
            equStatusTv.setText(this.train.assess_status_value);
            equStatusTv.setTextColor(this.train.statusColor(mcontext));
            sqTimeTv.setText("申请时间：" + this.train.dispense_time);


            // The approval time prefers assess_time2, falls back to assess_time1, and shows only
            // the label when both are empty. For example, with time1 set and time2 empty, the row
            // shows time1.
            if (TextUtils.isEmpty(this.train.assess_time2)) {
                if (TextUtils.isEmpty(this.train.assess_time1)) {
                    spTimeTv.setText("审批时间：");
                } else {
                    spTimeTv.setText("审批时间：" + this.train.assess_time1);
                }
            } else {
                spTimeTv.setText("审批时间：" + this.train.assess_time2);
            }

            // The number goes through String.valueOf before the empty check, so the fixed "0" text
            // appears only when that string is empty.
            String sqnum = String.valueOf(this.train.dispense_number);
            if (TextUtils.isEmpty(sqnum)) {
                sqNumTv.setText("申请数量：0");
            } else {
                sqNumTv.setText("申请数量：" + sqnum);
            }

            String spnum = String.valueOf(this.train.assess_number);
            if (TextUtils.isEmpty(spnum)) {
                spNumTv.setText("审批数量：0");
            } else {
                spNumTv.setText("审批数量：" + spnum);
            }
            /**
             *   设置侧滑是否打开
             */
            slSlide.setOpen(this.train.isOpen, false);
            /**
             * 设置item监听
             */
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout slideLayout, boolean open) {
                    // Writing the state back to the bean keeps it with the data rather than the
                    // recycled view, and the shared manager is told which slide changed.
                    train.isOpen = open;
                    manager.onChange(slideLayout, open);
                }

                @Override
                public boolean closeAll(SlideLayout currentSlide) {
                    // Delegates to the shared manager, which sees the slides of all rows from this
                    // binder.
                    return manager.closeAll(currentSlide);
                }

            });

            deleteTv.setOnClickListener(view -> {
                // The slide is closed before the bean itself is posted as the event, so
                // subscribers recognise it by its type.
                slSlide.close();
                RxBus.singleton().post(this.train);
            });

            slSlide.setOnClickListener(v -> {
                // A tap on an open row only closes it; the detail screen opens only from a closed
                // row.
                if (slSlide.isOpen()) {
                    slSlide.close();
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), WheelChairInfoActivity.class);
                    intent.putExtra("status", train.assess_status);
                    // The same activity gets the key "dispenseId" here, while EquipmentViewBinder
                    // sends it "id".
                    intent.putExtra("dispenseId", train.dispense_id);
                    itemView.getContext().startActivity(intent);
                }
            });

        }

    }
}
