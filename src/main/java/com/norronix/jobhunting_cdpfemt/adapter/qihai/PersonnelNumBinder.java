/*
 * Inflates item_personnel_num rows for personnel list beans in a multitype RecyclerView list. A
 * bind only records the bean on the holder, and the two text views are looked up once when the
 * holder is created.
 */
package com.norronix.jobhunting_cdpfemt.adapter.qihai;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.PersonnelNameBean;

import me.drakeet.multitype.ItemViewBinder;

public class PersonnelNumBinder extends ItemViewBinder<PersonnelNameBean.ListBean, PersonnelNumBinder.ViewHolder> {
    /**
     * Context passed in at construction and handed to every bind.
     */
    public Context mContext;

    public PersonnelNumBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_personnel_num, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PersonnelNameBean.ListBean train) {
        holder.setData(train, mContext);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView pContextTv;
        TextView pNumTv;


        /**
         * Bean of the most recent bind, replaced each time the holder is reused.
         */
        PersonnelNameBean.ListBean train;

        public ViewHolder(View itemView) {
            super(itemView);
            pContextTv = (TextView) itemView.findViewById(R.id.pContextTv);
            pNumTv = (TextView) itemView.findViewById(R.id.pNumTv);
        }

        /**
         * Only stores the bean; none of the looked-up views are written here.
         */
        void setData(PersonnelNameBean.ListBean item, Context context) {
            train = item;
        }
    }
}
