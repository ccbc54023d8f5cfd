/*
 * Shows hot cities through an ArrayAdapter, putting each city's code_name into the
 * tv_chiose_context view of a row inflated from the layout given at construction. Recycled rows
 * are kept as they are and only their text is replaced.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.HotCityBean;

import java.util.List;

public class HotCityAdapter extends ArrayAdapter<HotCityBean.HotCitiesBean>{
	private int resource;
	public HotCityAdapter(Context context, int resource, List<HotCityBean.HotCitiesBean> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view;
		if (convertView == null) {
			// Inflated without a parent, so layout params from the XML root are not applied. The
			// cast requires the layout's root to be a LinearLayout.
			view = (LinearLayout) LayoutInflater.from(getContext()).inflate(resource, null);
		}else {
			view = (LinearLayout) convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_chiose_context);
		
		tv.setText(getItem(position).code_name);
		
		return view;
	}
}
