/*
 * Binds equipment application entries into the same swipeable row layout used for wheelchairs.
 * Each row shows the device name, status text and colour, creation time, requested and granted
 * counts, and the audit time. One SlideManager per binder is shared by all its holders so rows
 * coordinate their open slides, and each bean keeps its own isOpen flag across recycling. The
 * changes value given at construction picks the detail screen: 0 opens EquipmentInfoActivity and
 * any other value opens WheelChairInfoActivity.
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
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @Describe 和MultiTypeAdapter结合
 * <p>
 * 第一步:实现view binders
 * <p>
 * 自定义 ViewBinder 继承 ItemViewBinder
 * <p>
 * 第二步:定义转换类
 * <p>
 * 第三步:定义ViewHolder
 */

public class EquipmentViewBinder extends ItemViewBinder<EquipmentBean.ListBean, EquipmentViewBinder.ViewHolder> {

    public Context mContext;
    /**
     * 0 means equipment and any other value wheelchair; it is copied into each holder's changeType
     * on every bind.
     */
    private int isChange = 0;
    /**
     * Created once per binder and handed to every holder in onCreateViewHolder, so all rows share
     * one open-state tracker.
     */
    private final SlideManager manager = new SlideManager();

    public EquipmentViewBinder(Context context, int changes) {
        mContext = context;
        isChange = changes;
    }

    @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_equipment_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        holder.manager = manager;
        return holder;
    }

    @Override protected void onBindViewHolder(ViewHolder holder, EquipmentBean.ListBean list) {
        // isChange is passed on every bind, so a recycled holder always carries this binder's
        // value.
        holder.setData(list, mContext, isChange);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        // 1.定义ViewHolder
        TextView equNameTv, equStatusTv, deleteTv, sqTimeTv, spTimeTv, sqNumTv, spNumTv;

        SlideLayout slSlide;

        EquipmentBean.ListBean train;

        int changeType = 0;
        //侧滑状态管理者
        SlideManager manager;


        public ViewHolder(View itemview) {
            super(itemview);
            equNameTv = (TextView) itemview.findViewById(R.id.equNameTv);//设备名称
            equStatusTv = (TextView) itemview.findViewById(R.id.equStatusTv);//状态
            deleteTv = (TextView) itemview.findViewById(R.id.deletetv);
            sqTimeTv = (TextView) itemview.findViewById(R.id.sqTimeTv);//申请时间
            spTimeTv = (TextView) itemview.findViewById(R.id.spTimeTv);//审批时间
            sqNumTv = (TextView) itemview.findViewById(R.id.sqNumTv);//申请数量
            spNumTv = (TextView) itemview.findViewById(R.id.spNumTv);//审批数量
            slSlide = (SlideLayout) itemview.findViewById(R.id.sl_slide);

        }

        void setData(EquipmentBean.ListBean train, Context mcontext, int changeType) {
            this.train = train;
            this.changeType = changeType;
            equNameTv.setText("设备名称：" + this.train.device_name);
            equStatusTv.setText(this.train.strStatus());
            equStatusTv.setTextColor(this.train.statusColor(mcontext));
            sqTimeTv.setText("申请时间：" + this.train.create_time);

            // The counts are strings, and TextUtils.isEmpty treats both null and "" as empty, so
            // either case shows 0.
            if (TextUtils.isEmpty(this.train.device_num)) {
                sqNumTv.setText("申请数量：0");
            } else {
                sqNumTv.setText("申请数量：" + this.train.device_num);
            }

            if (TextUtils.isEmpty(this.train.grant_num)) {
                spNumTv.setText("审批数量：0");
            } else {
                spNumTv.setText("审批数量：" + this.train.grant_num);
            }

            // Only audit_time is used, with no fallback to another field.
            if (TextUtils.isEmpty(this.train.audit_time)) {
                spTimeTv.setText("审批时间：");
            } else {
                spTimeTv.setText("审批时间：" + this.train.audit_time);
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
                    // The state is stored on the bean so it survives recycling, and the shared
                    // manager is told of the change.
                    train.isOpen = open;
                    manager.onChange(slideLayout, open);
                }

                @Override
                public boolean closeAll(SlideLayout currentSlide) {
                    // Delegates to the manager shared by every row of this binder.
                    return manager.closeAll(currentSlide);
                }

            });

            deleteTv.setOnClickListener(view -> {
                // The slide closes first, then the bean itself is posted on RxBus as the delete
                // event.
                slSlide.close();
                RxBus.singleton().post(this.train);
            });

            slSlide.setOnClickListener(v -> {
                // A tap on an open row only closes it, so the detail screen opens only from a
                // closed row.
                if (slSlide.isOpen()) {
                    slSlide.close();
                    return;
                } else {
                    Intent intent = new Intent();
                    // changeType comes from the most recent bind, so the choice follows the
                    // binder's construction value.
                    if (changeType == 0) {//设备
                        intent.setClass(itemView.getContext(), EquipmentInfoActivity.class);
                    } else {//轮椅
                        intent.setClass(itemView.getContext(), WheelChairInfoActivity.class);
                    }
                    // Both extras come straight from the bound bean, under the keys "status" and
                    // "id".
                    intent.putExtra("status", train.status);
                    intent.putExtra("id", train.id);
                    itemView.getContext().startActivity(intent);
                }
            });

        }

    }
}
