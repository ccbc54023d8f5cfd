/*
 * Shows NewsInfoBean rows in item_jigouall_main layouts for five screens. The mode is picked by
 * the first non-null activity reference, in the order act, zcfg, bszn, notice, infor.
 * onCreateViewHolder and onBindViewHolder follow that same order, so the activity used to inflate
 * rows also decides the icon and which bean fields fill the name, company and time texts. In infor
 * mode the type string further splits the layout. Row clicks and long clicks pass through the
 * adapter to one OnRecyclerViewItemClickListener, which gets only the row view.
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
import com.norronix.jobhunting_cdpfemt.ui.news.BSZNInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.InformationInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.JiGouInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NoticeInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.ZCFGInfoActivity;

import java.util.List;

public class JIGouAllAdapter extends RecyclerView.Adapter<JIGouAllAdapter.ViewHolder> implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Backing list; getItemCount returns its size and bind positions index into it.
     */
    private List<NewsInfoBean> json;
    private JiGouInfoActivity act;
    private ZCFGInfoActivity zcfg;
    private BSZNInfoActivity bszn;
    private NoticeInfoActivity notice;
    private InformationInfoActivity infor;
    /**
     * Only read in infor mode, where "1" selects the first layout and any other value, null
     * included, selects the second.
     */
    private String type;

    public JIGouAllAdapter(List<NewsInfoBean> json, JiGouInfoActivity act, ZCFGInfoActivity zcfg, BSZNInfoActivity bszn,
                           NoticeInfoActivity notice, InformationInfoActivity infor, String type) {
        this.json = json;
        this.act = act;
        this.zcfg = zcfg;
        this.bszn = bszn;
        this.notice = notice;
        this.infor = infor;
        this.type = type;
    }

    /**
     * Null until setOnItemClickListener is called; until then clicks do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public JIGouAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里将布局转换为view
        View itemLayoutView = null;
        // One activity must be non-null; if all five are null, itemLayoutView stays null and the
        // row cannot be built.
        if (act != null) {
            itemLayoutView = LayoutInflater.from(act).inflate(R.layout.item_jigouall_main, parent, false);
        } else if (zcfg != null) {
            itemLayoutView = LayoutInflater.from(zcfg).inflate(R.layout.item_jigouall_main, parent, false);
        } else if (bszn != null) {
            itemLayoutView = LayoutInflater.from(bszn).inflate(R.layout.item_jigouall_main, parent, false);
        } else if (notice != null) {
            itemLayoutView = LayoutInflater.from(notice).inflate(R.layout.item_jigouall_main, parent, false);
        } else if (infor != null) {
            itemLayoutView = LayoutInflater.from(infor).inflate(R.layout.item_jigouall_main, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        //将创建的View注册点击事件
        itemLayoutView.setOnClickListener(this);
        itemLayoutView.setOnLongClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(JIGouAllAdapter.ViewHolder holder, int position) {
        if (act != null) {
            holder.tv_train_main_name.setText(json.get(position).dwmc);
            // The creation date is cleared when empty so that a recycled row does not keep earlier
            // text. The time field is hidden in this mode.
            if (!TextUtils.isEmpty(json.get(position).clsj))
                holder.tv_train_main_company.setText("创立时间：" + json.get(position).clsj);
            else
                holder.tv_train_main_company.setText("");
            // Icons are set as backgrounds, not as image sources, in every mode.
            holder.iv_logo.setBackgroundResource(R.drawable.news_jigou);
            holder.tv_train_main_time.setVisibility(View.GONE);
        } else if (zcfg != null) {
            holder.iv_logo.setBackgroundResource(R.drawable.news_zcfg);
            holder.tv_train_main_name.setText(json.get(position).title);
            // Here source fills the company line and publishtime the time line, with no prefix.
            holder.tv_train_main_company.setText(json.get(position).source);
            holder.tv_train_main_time.setText(json.get(position).publishtime);
        } else if (bszn != null) {
            holder.iv_logo.setBackgroundResource(R.drawable.news_bszn);
            holder.tv_train_main_name.setText(json.get(position).title);
            holder.tv_train_main_company.setText(json.get(position).comeFrom);
            holder.tv_train_main_time.setText(json.get(position).createDate);
        } else if (notice != null) {
            holder.iv_logo.setBackgroundResource(R.drawable.news_notice);
            // Notices use name and department in place of title and a source field.
            holder.tv_train_main_name.setText(json.get(position).name);
            holder.tv_train_main_company.setText(json.get(position).department);
            holder.tv_train_main_time.setText(json.get(position).publishtime);
        } else if (infor != null) {
            // "1".equals is null-safe: when type is null or "2", the else branch runs, which shows
            // createDate in the company line and hides the time line.
            if ("1".equals(type)) {
                holder.iv_logo.setBackgroundResource(R.drawable.news_jiuye);
                holder.tv_train_main_name.setText(json.get(position).title);
                holder.tv_train_main_company.setText(json.get(position).comeFrom);
                holder.tv_train_main_time.setText(json.get(position).createDate);
            } else {
                holder.iv_logo.setBackgroundResource(R.drawable.news_chuan);
                holder.tv_train_main_name.setText(json.get(position).title);
                holder.tv_train_main_company.setText(json.get(position).createDate);
                holder.tv_train_main_time.setVisibility(View.GONE);
            }
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    @Override
    public int getItemCount() {
        return json.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions and therefore change when items move.
        return position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so the view may still go on to deliver
        // an ordinary click.
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_train_main_name, tv_train_main_company, tv_train_main_time;
        private ImageView iv_logo;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_train_main_name = (TextView) itemView.findViewById(R.id.tv_train_main_name);
            tv_train_main_company = (TextView) itemView.findViewById(R.id.tv_train_main_company);
            tv_train_main_time = (TextView) itemView.findViewById(R.id.tv_train_main_time);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        }


    }
}
