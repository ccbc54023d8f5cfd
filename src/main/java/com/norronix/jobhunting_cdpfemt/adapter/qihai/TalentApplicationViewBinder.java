/*
 * Binds talent-pool application beans into swipe-to-reveal rows of a multitype RecyclerView list.
 * All holders share the binder's SlideManager, and each bean keeps its row's open state across
 * recycling. A bind writes labelled fields, and the status text and colour come from the bean's
 * own methods. The delete button posts the bean on RxBus. A tap on a closed row starts
 * TalentApplicationInfoActivity with the application's status and applyId.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

public class TalentApplicationViewBinder extends ItemViewBinder<TalentApplicationBean.ListBean, TalentApplicationViewBinder.ViewHolder> {
    public Context mContext;
    /**
     * Shared by every holder from this binder so that all their slide changes reach one manager.
     */
    private final SlideManager manager = new SlideManager();

    public TalentApplicationViewBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_talent_application, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // Attached before any bind, because setData installs a listener that calls it.
        holder.manager = manager;
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TalentApplicationBean.ListBean train) {
        holder.setData(train, mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SlideLayout slSlide;
        TextView deleteTv;
        TextView talentGradeTv;
        TextView shillNameTv;
        TextView skillLevelTv;
        TextView typeTv;
        TextView dataTv;

        TalentApplicationBean.ListBean train;
        SlideManager manager;

        public ViewHolder(View itemView) {
            super(itemView);
            talentGradeTv = (TextView) itemView.findViewById(R.id.talentGradeTv);
            shillNameTv = (TextView) itemView.findViewById(R.id.shillNameTv);
            typeTv = (TextView) itemView.findViewById(R.id.typeTv);
            dataTv = itemView.findViewById(R.id.dataTv);
            skillLevelTv = itemView.findViewById(R.id.skillLevelTv);
            // This layout names its delete view deleteTv, unlike the deletetv id used by the other
            // list layouts.
            deleteTv = (TextView) itemView.findViewById(R.id.deleteTv);
            slSlide = itemView.findViewById(R.id.sl_slide);


        }

        void setData(TalentApplicationBean.ListBean item, Context context) {
            train = item;

            talentGradeTv.setText("人才库级别：" + train.apply_type_name);
            shillNameTv.setText("技 能 名 称：" + train.skillname);
            skillLevelTv.setText("技 能 等 级：" + train.ing);

            // Both the status text and its colour are derived by the bean; the colour method needs
            // the binder's context.
            typeTv.setText(train.strStatus());
            typeTv.setTextColor(train.statusColor(context));

            String cTime = train.apply_time;
            // A null apply_time is replaced by "", so a missing date leaves only the label; for
            // example, "2020-01-02" is appended as is.
            dataTv.setText("申请时间：" + (cTime == null ? "" : cTime));

            // Restores the open state recorded on the bean, because the recycled view may still
            // show the previous item's state.
            slSlide.setOpen(item.isOpen, false);
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean open) {
                    // Keeps the bean's flag in step with the view, then forwards the change to the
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
                // The row closes before the bean is posted; what happens to the item is up to the
                // RxBus subscribers.
                slSlide.close();
                RxBus.singleton().post(train);
            });

            slSlide.setOnClickListener(view -> {
                // A tap on an open row only closes it; only a closed row navigates.
                if (slSlide.isOpen()) {
                    slSlide.close();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(itemView.getContext(), TalentApplicationInfoActivity.class);
                    intent.putExtra("status", item.status);
                    intent.putExtra("applyId", item.applyId);
                    itemView.getContext().startActivity(intent);
                }


            });
        }
    }
}
