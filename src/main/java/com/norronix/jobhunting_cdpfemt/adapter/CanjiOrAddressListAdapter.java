package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;

import java.util.List;

/**
 * Lists code names with selection highlight, like JiGouCanjiOrAddressListAdapter but for any
 * Context.
 */
public class CanjiOrAddressListAdapter extends BaseAdapter {

    private int type = 0;//0 用 item_canji_change 布局（残疾类别）   其他用 item_position_city 布局（城市）
    private Context context;
    private final List<CodeNameAndCodeValueBean> list;

    public CanjiOrAddressListAdapter(Context context, List<CodeNameAndCodeValueBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.item_canji_change, null);
            } else {
                convertView = View.inflate(context, R.layout.item_position_city, null);
            }
            // Both layouts hold tv_canji, so one holder type serves either.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_canji.setText(list.get(position).code_name);
        holder.tv_canji.setSelected(list.get(position).isChecked());
        return convertView;
    }

    public class ViewHolder {
        public View rootView;
        public TextView tv_canji;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_canji = (TextView) rootView.findViewById(R.id.tv_canji);
        }
    }
}
