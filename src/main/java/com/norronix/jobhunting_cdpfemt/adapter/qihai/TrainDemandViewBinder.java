/*
 * Binds training-demand beans into swipe-to-reveal rows of a multitype RecyclerView list that
 * belongs to TrainDemandActivity. All holders share the binder's SlideManager, and each bean
 * records whether its row is open so the state survives recycling. A bind fills the organisation
 * name, training category, status and date, and guards the nullable fields. The delete button
 * posts the bean on RxBus. A tap on a closed row opens TrainDemandMessageActivity with the
 * demand's status and id.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandMessageActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

public class TrainDemandViewBinder extends ItemViewBinder<TrainDemandBean.ListBean, TrainDemandViewBinder.ViewHolder> {
    /**
     * Typed as the hosting activity, not a plain Context; every bind receives it and passes it to
     * the bean's status-colour method.
     */
    public TrainDemandActivity mContext;
    /**
     * One manager shared by all rows of this binder.
     */
    private final SlideManager manager = new SlideManager();

    public TrainDemandViewBinder(TrainDemandActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_train_demand, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // Set before any bind, because the listener installed in setData calls the manager.
        holder.manager = manager;
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TrainDemandBean.ListBean train) {
        holder.setData(train, mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SlideLayout slSlide;
        TextView deleteTv;
        TextView jigouNameTv;
        TextView trainTypeTv;
        TextView typeTv;
        TextView dateTv;

        TrainDemandBean.ListBean train;
        SlideManager manager;

        public ViewHolder(View itemView) {
            super(itemView);

            jigouNameTv = itemView.findViewById(R.id.jigouNameTv);
            trainTypeTv = itemView.findViewById(R.id.trainTypeTv);
            typeTv = itemView.findViewById(R.id.typeTv);
            dateTv = itemView.findViewById(R.id.dateTv);

            // The delete view's id in this layout is delete_Tv.
            deleteTv = itemView.findViewById(R.id.delete_Tv);
            slSlide = itemView.findViewById(R.id.sl_slide);

        }

        void setData(TrainDemandBean.ListBean item, TrainDemandActivity context) {
            train = item;

            jigouNameTv.setText(train.jj_fwjg_name);

            String expectProjectStr = train.expectProject;
            // A null category becomes "", so only the label is shown instead of the text null.
            if(expectProjectStr==null){
                expectProjectStr="";
            }
            trainTypeTv.setText("培训类别：" +expectProjectStr);

            typeTv.setText(train.status_name);
            typeTv.setTextColor(train.statusColor(context));

            String cTime = train.createDate;

            // When createDate is null only the label is shown; otherwise the date follows it.
            dateTv.setText("申请时间：" + (cTime == null ? "" : train.createDate));

            // The recycled layout may still show another item's state, so the bean's stored flag
            // is applied again.
            slSlide.setOpen(item.isOpen, false);
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean open) {
                    // Records the new state on the bean, then notifies the shared manager.
                    item.isOpen = open;
                    manager.onChange(layout, open);
                }

                @Override
                public boolean closeAll(SlideLayout layout) {
                    return manager.closeAll(layout);
                }
            });


            deleteTv.setOnClickListener(view -> {
                // The row closes first, then the bean is posted for RxBus subscribers to act on.
                slSlide.close();
                RxBus.singleton().post(train);
            });

            slSlide.setOnClickListener(view -> {
                // Tapping an open row only closes it; navigation requires a closed row.
                if (slSlide.isOpen()) {
                    slSlide.close();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), TrainDemandMessageActivity.class);
                    intent.putExtra("status", item.status);
                    intent.putExtra("id", item.id);
                    itemView.getContext().startActivity(intent);
                }


            });
        }
    }
}
