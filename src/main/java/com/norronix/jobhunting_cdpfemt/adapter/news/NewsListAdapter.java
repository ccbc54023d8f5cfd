/*
 * Shows NewsInfoBean news rows from item_new_img_list, where each row holds a single-image block
 * and a three-image block. Binding decides which block is visible from the size of the item's
 * imgurls list. Pictures are loaded through the xUtils image loader. The adapter registers itself
 * as each row's click and long-click handler and forwards events to one
 * OnRecyclerViewItemClickListener, which receives only the row view.
 */
package com.norronix.jobhunting_cdpfemt.adapter.news;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.news.NewsInfoActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.xutils.x;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> implements View.OnClickListener, View
        .OnLongClickListener {
    private List<NewsInfoBean> list;
    /**
     * Used as the inflation context in onCreateViewHolder, so it must be non-null.
     */
    private NewsInfoActivity act;

    public NewsListAdapter(List<NewsInfoBean> list, NewsInfoActivity act) {
        this.list = list;
        this.act = act;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Null until setOnItemClickListener is called; until then clicks are dropped.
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
    public NewsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //这里将布局转换为view
        View itemLayoutView = LayoutInflater.from(act).inflate(R.layout.item_new_img_list, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        //将创建的View注册点击事件
        itemLayoutView.setOnClickListener(this);
        itemLayoutView.setOnLongClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(NewsListAdapter.ViewHolder holder, int position) {
        String picUrl = list.get(position).picUrl;
        // picUrl is loaded first and is replaced below by the first entry of imgurls when that
        // list is not empty.
        x.image().bind(holder.companyImg, picUrl);
        // 对文字进行相应的赋值
        holder.tv_content.setText(list.get(position).title);
        holder.tv_time_list.setText(list.get(position).createDate);
        holder.tv_contentCount.setText(list.get(position).comeFrom);
        // imgurls must be non-null. When it is empty, only the single-image block is shown.
        List imgurls = list.get(position).imgurls;
        // All three blocks are reset because holders are recycled; without this a row could keep
        // the three-image block of an earlier item.
        holder.ll_new1.setVisibility(View.VISIBLE);
        holder.ll_new2.setVisibility(View.GONE);
        holder.ll_new3.setVisibility(View.GONE);
        // 对图片进行赋值
        for (int j = 0; j < imgurls.size(); j++) {
            // Only indices 0 and 2 act. With size 1 or 2, the single block shows imgurls[0]. With
            // size 3 or more, e.g. 5, the loop passes j=0 and then j=2, which switches to the
            // three-image block, and j=3 and j=4 change nothing.
            if (j == 0) {
                x.image().bind(holder.companyImg, (String) imgurls.get(0));
                holder.ll_new1.setVisibility(View.VISIBLE);
                holder.ll_new2.setVisibility(View.GONE);
                holder.ll_new3.setVisibility(View.GONE);
            } else if (j == 2) {
                // Appending an empty string turns each raw element into a String. The title, date
                // and source are copied into the three-image block's own text views.
                x.image().bind(holder.companyImg1, imgurls.get(0) + "");
                x.image().bind(holder.companyImg2, imgurls.get(1) + "");
                x.image().bind(holder.companyImg3, imgurls.get(2) + "");
                holder.tv_content1.setText(list.get(position).title);
                holder.tv_time_list1.setText(list.get(position).createDate);
                holder.tv_contentCount1.setText(list.get(position).comeFrom);
                holder.ll_new2.setVisibility(View.VISIBLE);
                holder.ll_new1.setVisibility(View.GONE);
                holder.ll_new3.setVisibility(View.GONE);
            }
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
        // Returning false leaves the long press unconsumed, so a normal click can follow and reach
        // onItemClick too.
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and so shift when items are inserted or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content, tv_content1, tv_content2, tv_contentCount, tv_time_list,
                tv_contentCount1, tv_time_list1,
                tv_contentCount2, tv_time_list2;
        private ImageView companyImg, companyImg1, companyImg2, companyImg3;
        /**
         * ll_new1 holds the single-image layout and ll_new2 the three-image layout; binding always
         * hides ll_new3.
         */
        private LinearLayout ll_new1, ll_new2, ll_new3, ll_img;
        private JCVideoPlayerStandard mJcVideoPlayerStandard;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            // The numbered fields are offset from their ids: tv_content1 reads tv_content2 and
            // tv_content2 reads tv_content3.
            tv_content1 = (TextView) itemView.findViewById(R.id.tv_content2);
            tv_content2 = (TextView) itemView.findViewById(R.id.tv_content3);
            tv_contentCount = (TextView) itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = (TextView) itemView.findViewById(R.id.tv_time_list);
            tv_contentCount1 = (TextView) itemView.findViewById(R.id.tv_contentCount1);
            tv_time_list1 = (TextView) itemView.findViewById(R.id.tv_time_list1);
            tv_contentCount2 = (TextView) itemView.findViewById(R.id.tv_contentCount2);
            tv_time_list2 = (TextView) itemView.findViewById(R.id.tv_time_list2);
            tv_contentCount = (TextView) itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = (TextView) itemView.findViewById(R.id.tv_time_list);
            companyImg = (ImageView) itemView.findViewById(R.id.companyImg);
            companyImg1 = (ImageView) itemView.findViewById(R.id.companyImg1);
            companyImg2 = (ImageView) itemView.findViewById(R.id.companyImg2);
            companyImg3 = (ImageView) itemView.findViewById(R.id.companyImg3);

            ll_new1 = (LinearLayout) itemView.findViewById(R.id.ll_new1);
            ll_new2 = (LinearLayout) itemView.findViewById(R.id.ll_new2);
            ll_new3 = (LinearLayout) itemView.findViewById(R.id.ll_new3);
            ll_img = (LinearLayout) itemView.findViewById(R.id.ll_img);

            mJcVideoPlayerStandard = (JCVideoPlayerStandard) itemView.findViewById(R.id.jc_video);

        }


    }
}
