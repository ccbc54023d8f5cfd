/*
 * Draws one item_position_city row per child city, showing its code_name. A row is marked selected
 * when its code_value equals cityId. cityId is fixed at construction and nothing here changes it,
 * so showing another choice takes a new adapter.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.InformationCityBean;

import java.util.List;

/**
 * The cities of one province in the news region picker. The row whose code is cityId, the one
 * chosen before, is shown selected.
 */
public class InformationCityListAdapter extends BaseAdapter {

    private Context context;
    private final List<InformationCityBean.CitiesBean.ChildrenBean> list;
    private String cityId;

    public InformationCityListAdapter(Context context, List<InformationCityBean.CitiesBean.ChildrenBean> list, String cityId) {
        this.context = context;
        this.list = list;
        this.cityId = cityId;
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
        // A fresh row gets a ViewHolder stored in its tag. A recycled row reads it back, so
        // findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_position_city, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_canji.setText(list.get(position).code_name);
        // equals is called on the row's code_value, so every row needs a non-null one. A null
        // cityId simply leaves every row unselected.
        holder.tv_canji.setSelected(list.get(position).code_value.equals(cityId));
        return convertView;
    }

    /**
     * Holds the one text view of a row, which carries both the city name and the selected state.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_canji;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_canji = (TextView) rootView.findViewById(R.id.tv_canji);
        }
    }
}
