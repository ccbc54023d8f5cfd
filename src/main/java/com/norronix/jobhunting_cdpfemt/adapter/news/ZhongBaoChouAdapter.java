/*
 * A RecyclerView adapter that shows a list of NewsInfoBean items, each in one inflated row layout.
 * For each row it loads an image through xUtils and fills a title and a time line, and which bean
 * fields supply that text depends on the list type given at construction. Every row view is
 * created with the adapter itself as its click and long-click listener. Taps on a row are
 * forwarded to the OnRecyclerViewItemClickListener set with setOnItemClickListener, or ignored
 * while none is set.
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
import com.norronix.jobhunting_cdpfemt.ui.news.LoveInfoActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.xutils.x;

public class ZhongBaoChouAdapter extends RecyclerView.Adapter<ZhongBaoChouAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<NewsInfoBean> list;
    private LoveInfoActivity act;
    /**
     * Chooses which bean fields fill a row: 300 uses title and parttime, while 301 and 302 use
     * name and publishtime. Any other value leaves the text views as the layout, or an earlier
     * binding of a recycled holder, left them.
     */
    private int type = 0;//List页面类型


    public ZhongBaoChouAdapter(List<NewsInfoBean> list, LoveInfoActivity activity, int type) {
        this.list = list;
        this.act = activity;
        this.type = type;
    }

    /**
     * 自定义点击方法  define interface
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked row's root view, not its adapter position, so the listener must
         * work out the item from the view.
         */
        void onItemClick(View view);

        void onItemLongClick(View view);
    }

    /**
     * Stays null until setOnItemClickListener is called; onClick and onLongClick both check for
     * null before forwarding.
     */
    private ZhongBaoChouAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * set item listen
     */
    public void setOnItemClickListener(ZhongBaoChouAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ZhongBaoChouAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, because RecyclerView attaches row
        // views itself.
        View view = LayoutInflater.from(act).inflate(R.layout.item_new_img_list, parent, false);
        ZhongBaoChouAdapter.ViewHolder holder = new ZhongBaoChouAdapter.ViewHolder(view);
        // The adapter is the listener on every row root, so one object serves all rows and only
        // the view tells them apart.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ZhongBaoChouAdapter.ViewHolder holder, int position) {
        //加载新分享图
        String url = list.get(position).picUrl;
        // The first image bind reads the bean's picUrl field.
        x.image().bind(holder.companyImg, url);

        // In all three known types the count view is hidden, so only the content and time lines
        // show.
        if (300 == type) {
            holder.tv_content.setText(list.get(position).title);
            holder.tv_time_list.setText(list.get(position).parttime);
            holder.tv_contentCount.setVisibility(View.GONE);
        } else if (301 == type) {
            holder.tv_content.setText(list.get(position).name);
            holder.tv_time_list.setText(list.get(position).publishtime);
            holder.tv_contentCount.setVisibility(View.GONE);
        } else if (302 == type) {
            holder.tv_content.setText(list.get(position).name);
            holder.tv_time_list.setText(list.get(position).publishtime);
            holder.tv_contentCount.setVisibility(View.GONE);
        }

        x.image().bind(holder.companyImg, list.get(position).imgurl);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(view);
        }
        // Returning false leaves the long press unconsumed, so on release the view still performs
        // its normal click and onItemClick follows onItemLongClick.
        return false;
    }

    /**
     * onBindViewHolder reads only tv_content, tv_time_list, tv_contentCount and companyImg.
     * findViewById returns null for any id absent from the inflated layout, so the other fields
     * may be null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content, tv_time_list, tv_contentCount; //内容，时间，次数-营销总版
        private TextView tv_content1, tv_time_list1, tv_contentCount1;
        private TextView tv_content2, tv_time_list2, tv_contentCount2;
        private ImageView companyImg;
        private ImageView companyImg1, companyImg2, companyImg3;
        private LinearLayout ll_img;
        private LinearLayout ll_new1, ll_new2, ll_new3; //营销总版


        private JCVideoPlayerStandard mJcVideoPlayerStandard;

        public ViewHolder(View view) {
            super(view);
            tv_content = (TextView) view.findViewById(R.id.tv_content); //单文本内容
            // tv_content1 and tv_content2 are looked up by the ids tv_content2 and tv_content3,
            // one step off from their field names.
            tv_content1 = (TextView) view.findViewById(R.id.tv_content2);
            tv_content2 = (TextView) view.findViewById(R.id.tv_content3);
            tv_contentCount = (TextView) view.findViewById(R.id.tv_contentCount);
            tv_time_list = (TextView) view.findViewById(R.id.tv_time_list);

            tv_contentCount1 = (TextView) view.findViewById(R.id.tv_contentCount1);
            tv_time_list1 = (TextView) view.findViewById(R.id.tv_time_list1);

            tv_contentCount2 = (TextView) view.findViewById(R.id.tv_contentCount2);
            tv_time_list2 = (TextView) view.findViewById(R.id.tv_time_list2);

            tv_contentCount = (TextView) view.findViewById(R.id.tv_contentCount);
            tv_time_list = (TextView) view.findViewById(R.id.tv_time_list);


            companyImg = (ImageView) view.findViewById(R.id.companyImg);
            companyImg1 = (ImageView) view.findViewById(R.id.companyImg1);
            companyImg2 = (ImageView) view.findViewById(R.id.companyImg2);
            companyImg3 = (ImageView) view.findViewById(R.id.companyImg3);


            ll_new1 = (LinearLayout) view.findViewById(R.id.ll_new1);
            ll_new2 = (LinearLayout) view.findViewById(R.id.ll_new2);
            ll_new3 = (LinearLayout) view.findViewById(R.id.ll_new3);

            ll_img = (LinearLayout) view.findViewById(R.id.ll_img);

            mJcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.jc_video);
        }
    }
}
