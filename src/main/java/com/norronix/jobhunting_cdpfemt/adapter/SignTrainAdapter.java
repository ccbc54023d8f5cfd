/*
 * Lists SignTrainListBean entries in a RecyclerView, showing project name, status and apply time,
 * and gives the status badge a background that depends on the status text. In onCreateViewHolder
 * the adapter sets itself as click and long-click listener on each row view it creates. It passes
 * both events on to the one OnRecyclerViewItemClickListener set through setOnItemClickListener.
 * Only the tapped view is passed, so the listener has to work out the item from that view.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.SignTrainListBean;
import com.norronix.jobhunting_cdpfemt.ui.train.SignTrainActivity;

import java.util.List;

public class SignTrainAdapter extends RecyclerView.Adapter<SignTrainAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<SignTrainListBean> json;
    /**
     * Optional; while it is null, clicks and long clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private SignTrainActivity act;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
        void onItemLongClick(View view);
    }
    public SignTrainAdapter(List<SignTrainListBean> json, SignTrainActivity act) {
        this.json = json;
        this.act = act;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_train_title;
        private TextView tv_shenhe_type;
        private TextView tv_train_time;
        private ImageView iv_logo;

        public ViewHolder(View view) {
            super(view);

            tv_train_title = (TextView) view.findViewById(R.id.tv_train_title);
            tv_shenhe_type = (TextView) view.findViewById(R.id.tv_shenhe_type);
            tv_train_time = (TextView) view.findViewById(R.id.tv_train_time);
            iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with the host activity as context. The listeners are attached here
        // once per row view rather than on each bind, because the same view is rebound to other
        // items.
        View view = LayoutInflater.from(act).inflate(R.layout.item_train_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        // Reads status_name once so the badge color below follows the same text that is displayed.
        String status=json.get(i).status_name;
        viewholder.tv_train_title.setText(json.get(i).project_name);
        viewholder.tv_shenhe_type.setText(json.get(i).status_name);
        viewholder.tv_train_time.setText(json.get(i).apply_time);
        // Badge background: 审核失败 red, 审核通过 orange, 待审核 shape_train_btn. For any other status the
        // background is left as it was.
        if ("审核失败".equals(status)){
            viewholder.tv_shenhe_type.setBackgroundResource(R.drawable.shape_red_bg);
        }else if ("审核通过".equals(status)){
            viewholder.tv_shenhe_type.setBackgroundResource(R.drawable.shape_orange_bg);
        }else if ("待审核".equals(status)){
            viewholder.tv_shenhe_type.setBackgroundResource(R.drawable.shape_train_btn);
        }
    }

    @Override
    public int getItemCount() {
        // json must be non-null, because its size is read directly.
        return json.size();
    }

    @Override
    public void onClick(View v) {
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
        // Returning false leaves the long click unconsumed, so when the finger lifts the view also
        // performs a normal click, and onItemClick follows onItemLongClick.
        return false;
    }
}
