/*
 * Lists TrainListBean entries in a RecyclerView with project_name, jjfwjgName and publishtime. Row
 * clicks and long clicks go to one optional listener. In onCreateViewHolder the adapter sets
 * itself as listener on each new row view, and onBindViewHolder only fills in text. Each event
 * passes just the row view, so the listener has to map it back to an item.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.TrainListBean;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainActivity;

import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter<TrainAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<TrainListBean> json;
    /**
     * Null until setOnItemClickListener is called; until then row events are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Used here only as the context for inflating rows.
     */
    private TrainActivity act;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }
    public TrainAdapter(List<TrainListBean> json, TrainActivity act) {
        this.json = json;
        this.act = act;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_train_main_name;
        private TextView tv_train_main_company;
        private TextView tv_train_main_time;
        private ImageView iv_logo;

        public ViewHolder(View view) {
            super(view);

            tv_train_main_name = (TextView) view.findViewById(R.id.tv_train_main_name);
            tv_train_main_company = (TextView) view.findViewById(R.id.tv_train_main_company);
            tv_train_main_time = (TextView) view.findViewById(R.id.tv_train_main_time);
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Listeners are attached once per created view, and rebinding leaves them in place.
        View view = LayoutInflater.from(act).inflate(R.layout.item_train_main, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        // Each field is read from the entry at adapter position i; json has to hold at least
        // getItemCount entries.
        viewholder.tv_train_main_name.setText(json.get(i).project_name);
        viewholder.tv_train_main_company.setText(json.get(i).jjfwjgName);
        viewholder.tv_train_main_time.setText(json.get(i).publishtime);
    }

    @Override
    public int getItemCount() {
        return json.size();
    }

    @Override
    public void onClick(View v) {
        // The adapter acts only as a forwarder; with no listener set, a tap does nothing.
        if (mOnItemClickListener != null) {

            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public long getItemId(int position) { return position; }


    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {

            mOnItemClickListener.onItemLongClick(v);
        }
        // false lets the view also perform a normal click when the finger lifts, so a long press
        // reaches both onItemLongClick and onItemClick.
        return false;
    }
}
