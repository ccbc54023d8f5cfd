/*
 * Binds personnel list entries into swipe-to-reveal rows of a multitype RecyclerView list. The
 * binder creates one SlideManager and gives it to every holder it makes, so all rows from this
 * binder report their open and close changes to the same object. Each bind fills the text fields
 * from the bean and restores the row's slide state from the bean's isOpen flag. It also installs
 * two listeners: the delete button posts the bean on RxBus, and a tap either closes an open row or
 * starts PersonnelNameInfoActivity with the bean and the binder's status string.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.PersonnelNameBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.PersonnelNameInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideLayout;
import com.norronix.jobhunting_cdpfemt.utils.slidelayout.SlideManager;

import me.drakeet.multitype.ItemViewBinder;

public class PersonnelNameListBinder extends ItemViewBinder<PersonnelNameBean.ListBean, PersonnelNameListBinder.ViewHolder> {
    /**
     * Set once in the constructor and passed unchanged to every bind, where it ends up as the
     * "status" extra of the detail screen.
     */
    String status;
    /**
     * Shared by every holder this binder instance creates; rows built by another binder instance
     * get their own manager.
     */
    private final SlideManager manager = new SlideManager();

    public PersonnelNameListBinder(String status){
        this.status=status;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personnel_list, parent, false);
        ViewHolder holder = new ViewHolder(root);
        // The holder's listeners call the manager during setData, so it must be attached before
        // the first bind.
        holder.manager = manager;
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PersonnelNameBean.ListBean train) {
        // A holder is reused for other beans as the list scrolls, so setData rewrites every field
        // and listener on each call.
        holder.setData(train,status);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SlideLayout slSlide;
        TextView deleteTv;
        TextView nameTv;
        TextView idCardTv;
        TextView jobNameTv;
        TextView moblieTv;
        TextView sexTv;
        TextView dataTv;
        TextView isCJTv;

        /**
         * Bean of the most recent bind; the click lambdas read this field when clicked, so they
         * act on the current bean after a rebind.
         */
        PersonnelNameBean.ListBean train;
        SlideManager manager;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            idCardTv = (TextView) itemView.findViewById(R.id.idCardTv);
            deleteTv = (TextView) itemView.findViewById(R.id.deletetv);
            jobNameTv=itemView.findViewById(R.id.jobNameTv);
            moblieTv=itemView.findViewById(R.id.moblieTv);
            sexTv=itemView.findViewById(R.id.sexTv);
            dataTv=itemView.findViewById(R.id.dataTv);
            isCJTv=itemView.findViewById(R.id.isCJTv);
            slSlide = itemView.findViewById(R.id.sl_slide);
        }

        void setData(PersonnelNameBean.ListBean item, String status) {
            train = item;
            nameTv.setText(train.name);

            idCardTv.setText(train.disablenum);
            jobNameTv.setText(train.jobName);
            moblieTv.setText("联系方式："+train.phone);
            sexTv.setText("性别："+train.sex_value);
            dataTv.setText(train.create_date);
            isCJTv.setText("是否盲人："+train.blind);


            // The recycled layout may still show the previous bean's state, so the open flag
            // stored on the bean is applied again here.
            slSlide.setOpen(item.isOpen, false);
            slSlide.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onChange(SlideLayout layout, boolean open) {
                    // Writing the state back to the bean lets it survive recycling; the shared
                    // manager is then told about the change.
                    item.isOpen = open;
                    manager.onChange(layout, open);
                }

                @Override
                public boolean closeAll(SlideLayout layout) {
                    // Whether other rows close is left entirely to the shared manager.
                    return manager.closeAll(layout);
                }
            });


            // The row is closed before the bean is posted; RxBus subscribers receive the bean
            // object itself and decide what to do with it.
            deleteTv.setOnClickListener(view -> {
                slSlide.close();
                RxBus.singleton().post(train);
            });

            slSlide.setOnClickListener(view -> {
                // A tap on an open row only closes it; navigation happens only when the row is
                // already closed.
                if (slSlide.isOpen()) {
                    slSlide.close();
                } else {
                    Intent intent=new Intent();
                    intent.setClass(itemView.getContext(), PersonnelNameInfoActivity.class);
                    // The whole bean goes into the intent, so its type must be one putExtra
                    // accepts (Serializable or Parcelable).
                    intent.putExtra("listBean",train);
                    intent.putExtra("status",status);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
