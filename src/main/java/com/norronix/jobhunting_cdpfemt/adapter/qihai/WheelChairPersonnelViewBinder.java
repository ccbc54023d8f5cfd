/*
 * Binds wheelchair-dispensing beans into swipe-to-reveal rows of a multitype RecyclerView list.
 * The binder holds a status string and one SlideManager, and gives the manager to every holder it
 * creates. A bind shows the recipient's name, gender, id number, date and count, and restores the
 * row's open state from the bean. The delete button posts the bean on RxBus. A tap on a closed row
 * starts WheelChairPersonnelInfoActivity with the whole bean and the status string.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelListBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairPersonnelInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

public class WheelChairPersonnelViewBinder extends ItemViewBinder<WheelChairPersonnelListBean.ListBean, WheelChairPersonnelViewBinder.ViewHolder> {
    /**
     * Fixed at construction and forwarded on every bind as the "status" extra of the detail
     * screen.
     */
    String statusStr;
    /**
     * Shared by every holder from this binder so that all their slide changes reach one manager.
     */
    private final SlideManager manager = new SlideManager();

    public WheelChairPersonnelViewBinder(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_wheelchair_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // Must be set before setData, because the state listener installed there calls the
        // manager.
        holder.manager = manager;
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, WheelChairPersonnelListBean.ListBean train) {
        holder.setData(train, statusStr);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SlideLayout slSlide;
        TextView deleteTv;
        TextView chairNameTv;
        TextView chairSexTv;
        TextView chairIdCardTv;
        TextView sqTimeTv;
        TextView chairNum;

        WheelChairPersonnelListBean.ListBean train;
        SlideManager manager;

        public ViewHolder(View itemView) {
            super(itemView);
            chairNameTv = (TextView) itemView.findViewById(R.id.chairNameTv);
            chairSexTv = (TextView) itemView.findViewById(R.id.chairSexTv);
            chairIdCardTv = (TextView) itemView.findViewById(R.id.chairIdCardTv);
            sqTimeTv = itemView.findViewById(R.id.sqTimeTv);
            chairNum = itemView.findViewById(R.id.chairNum);
            deleteTv = (TextView) itemView.findViewById(R.id.deletetv);
            slSlide = itemView.findViewById(R.id.sl_slide);
        }

        void setData(WheelChairPersonnelListBean.ListBean item, String statusStr) {
            train = item;
            chairNameTv.setText(train.dispense_name);


            chairSexTv.setText(train.gender);
            chairIdCardTv.setText(train.dispense_disableid);

            sqTimeTv.setText("领取日期：" + train.dispense_time);
            // Concatenating with "" turns the value into text; if the field is numeric, passing it
            // directly would pick the setText overload that takes a resource id.
            chairNum.setText(train.dispense_number + "");

            // Reapplies the open flag kept on the bean, because the recycled view may still carry
            // the previous bean's state.
            slSlide.setOpen(item.isOpen, false);
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean open) {
                    // Saves the state on the bean for later rebinds, then informs the shared
                    // manager.
                    item.isOpen = open;
                    manager.onChange(layout, open);
                }

                @Override
                public boolean closeAll(SlideLayout layout) {
                    return manager.closeAll(layout);
                }
            });


            deleteTv.setOnClickListener(view -> {
                // The row is closed before the bean is posted; RxBus subscribers receive the bean
                // itself.
                slSlide.close();
                RxBus.singleton().post(train);
            });

            slSlide.setOnClickListener(view -> {
                // An open row only closes on a tap; the detail screen opens only from a closed
                // row.
                if (slSlide.isOpen()) {
                    slSlide.close();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), WheelChairPersonnelInfoActivity.class);
                    // The whole bean is passed, so its type must be Serializable or Parcelable for
                    // putExtra to accept it.
                    intent.putExtra("listBean", train);
                    intent.putExtra("status", statusStr);
                    itemView.getContext().startActivity(intent);
                }

            });
        }
    }
}
