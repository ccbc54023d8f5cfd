/*
 * RecyclerView adapter for a product list in ProductActivity. Each row shows cityname followed by
 * three_cityname, the store name, the promotion price behind a currency sign, the product name and
 * an image loaded by xUtils. The adapter itself is the click and long-click listener for every row
 * view it creates. It forwards both events, with the tapped view, to the single
 * OnRecyclerViewItemClickListener set through setOnItemClickListener.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.ProductBean;
import com.norronix.jobhunting_cdpfemt.ui.train.ProductActivity;

import java.util.List;

import org.xutils.x;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * getItemCount calls size() on this list directly, so it must be non-null.
     */
    private List<ProductBean.PageinfoBean.ListBean> json;
    private ProductActivity act;

    public ProductListAdapter(List<ProductBean.PageinfoBean.ListBean> json, ProductActivity act) {
        this.json = json;
        this.act = act;
    }

    /**
     * Stays null until setOnItemClickListener is called, and clicks before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(act).inflate(R.layout.item_product_collection_list, parent,false);
        ViewHolder vh = new ViewHolder(view);
        // Listeners are attached once, when the row view is created, rather than on every bind.
        // The callbacks therefore receive only the row view and must work out the item from it.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The two names are joined with no separator, so "A" and "B" show as "AB".
        holder.tv_productAddress.setText(json.get(position).cityname + json.get(position).three_cityname);
        holder.tv_shopName.setText(json.get(position).store_name);

        // An empty or null promotion shows the currency sign on its own.
        if (TextUtils.isEmpty(json.get(position).promotion)) {
            holder.tv_productMoney.setText("￥ ");
        } else {
            holder.tv_productMoney.setText("￥ " + json.get(position).promotion);
        }
        holder.tv_productName.setText(json.get(position).productName);

        String imageUrl = json.get(position).imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            x.image().bind(holder.iv_product_logo, imageUrl);
        } else {
            holder.iv_product_logo.setImageDrawable(null);
        }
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
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v);
        }
        // Returning false leaves the long press unconsumed, so Android may also run the row's
        // click handling when the finger lifts.
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_productAddress;
        private TextView tv_shopName;
        private TextView tv_productMoney;
        private TextView tv_productName;
        private ImageView iv_product_logo;
        public ViewHolder(View rootView) {
            super(rootView);
            tv_productAddress = (TextView) rootView.findViewById(R.id.tv_productAddress);
            tv_shopName = (TextView) rootView.findViewById(R.id.tv_shopName);
            tv_productMoney = (TextView) rootView.findViewById(R.id.tv_productMoney);
            tv_productName = (TextView) rootView.findViewById(R.id.tv_productName);
            iv_product_logo = (ImageView) rootView.findViewById(R.id.iv_product_logo);

        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id. RecyclerView consults getItemId only when stable ids are
        // enabled.
        return position;
    }

    /**
     * Both callbacks get the row view rather than a position or an item.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);

        void onItemLongClick(View view);
    }
}
