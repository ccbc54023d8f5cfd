/*
 * Shows NewsInfoBean rows in item_newall_main layouts in one of two display modes, chosen by which
 * activity reference is non-null, with act checked before zcfg. onCreateViewHolder inflates rows
 * with that activity and registers the adapter itself as the click and long-click handler.
 * onBindViewHolder fills the fields according to the same mode. Clicks are forwarded to the single
 * OnRecyclerViewItemClickListener, which receives only the row view, not its position.
 */
package com.norronix.jobhunting_cdpfemt.adapter.news;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.news.JiGouInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.ZCFGInfoActivity;

import java.util.List;

public class InformationAllAdapter extends RecyclerView.Adapter<InformationAllAdapter.ViewHolder> implements View.OnClickListener, View
        .OnLongClickListener {
    /**
     * Backing list; its size is the item count and bind positions index into it directly.
     */
    private List<NewsInfoBean> json;
    /**
     * If both act and zcfg are set, act wins both when creating and when binding rows.
     */
    private JiGouInfoActivity act;
    private ZCFGInfoActivity zcfg;

    public InformationAllAdapter(List<NewsInfoBean> json, JiGouInfoActivity act, ZCFGInfoActivity zcfg) {
        this.json = json;
        this.act = act;
        this.zcfg = zcfg;
    }


    @Override
    public int getItemCount() {
        return json.size();
    }

    /**
     * Stays null until setOnItemClickListener is called; until then clicks are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public InformationAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里将布局转换为view
        View itemLayoutView = null;
        // One of act or zcfg must be non-null, otherwise itemLayoutView stays null and no row can
        // be built from it.
        if (act != null) {
            itemLayoutView = LayoutInflater.from(act).inflate(R.layout.item_newall_main, parent, false);
        } else if (zcfg != null) {
            itemLayoutView = LayoutInflater.from(zcfg).inflate(R.layout.item_newall_main, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        //将创建的View注册点击事件
        itemLayoutView.setOnClickListener(this);
        itemLayoutView.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InformationAllAdapter.ViewHolder holder, int position) {
        if (act != null) {
            holder.tv_newName.setText(json.get(position).dwmc);
            // Empty or null fields are explicitly cleared because holders are recycled; without
            // the else branches a row would keep a previous item's text.
            if (!TextUtils.isEmpty(json.get(position).dwlxr))
                holder.tv_new_person.setText("联系人：" + json.get(position).dwlxr);
            else
                holder.tv_new_person.setText("");
            if (!TextUtils.isEmpty(json.get(position).clsj))
                holder.tv_new_time.setText("成立时间：" + json.get(position).clsj);
            else
                holder.tv_new_time.setText("");
            if (!TextUtils.isEmpty(json.get(position).dwdh))
                holder.tv_new_iphone.setText("联系方式：" + json.get(position).dwdh);
            else
                holder.tv_new_iphone.setText("");
            // INVISIBLE rather than GONE keeps the space of the right-hand text in the layout.
            holder.tv_right_text.setVisibility(View.INVISIBLE);
            holder.iv_logo.setImageResource(R.drawable.news_jigou);
        } else if (zcfg != null) {
            // In this mode publishtime goes into tv_new_person, starttime into the right-hand text
            // and source into the time field, while the phone field is hidden.
            holder.iv_logo.setImageResource(R.drawable.news_zcfg);
            holder.tv_newName.setText(json.get(position).title);
            if (!TextUtils.isEmpty(json.get(position).publishtime))
                holder.tv_new_person.setText("生效时间：" + json.get(position).publishtime);
            else
                holder.tv_new_person.setText("");
            holder.tv_right_text.setText(json.get(position).starttime == null ? "" : json.get(position).starttime);
            holder.tv_new_time.setText(json.get(position).source == null ? "" : json.get(position).source);
            holder.tv_new_iphone.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so the view can still deliver a normal
        // click afterward, which also reaches onItemClick.
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items shift.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_newName, tv_new_time, tv_new_person, tv_new_iphone, tv_right_text;
        private ImageView iv_logo;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_newName = (TextView) itemView.findViewById(R.id.tv_newName);
            tv_new_time = (TextView) itemView.findViewById(R.id.tv_new_time);
            tv_new_person = (TextView) itemView.findViewById(R.id.tv_new_person);
            tv_new_iphone = (TextView) itemView.findViewById(R.id.tv_new_iphone);
            tv_right_text = (TextView) itemView.findViewById(R.id.tv_right_text);
            // iv_logo is bound to the view with id iv_post_chiose in the row layout.
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_post_chiose);
        }


    }
}
