/*
 * Fills the main screen's job list. Each row shows the company name, city, salary and job title,
 * loads the company image from check1 through xUtils when it is present, and shows the last update
 * date. TimeCompare may then replace that date with "最新". Rows are reused through a ViewHolder
 * kept in the view's tag, and items are read from the list passed to the constructor.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.JobList;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class MainJobInfoListAdapter extends BaseAdapter{

	private MainActivity act;
	private List<JobList> json=null;
	private PopupWindow popupWindow;
	
	public MainJobInfoListAdapter(List<JobList> list, MainActivity act) {
		this.json = list;
		this.act = act;
	}
	
	@Override
	public int getCount() {
		return json == null ? 0 : json.size();
	}

	@Override
	public Object getItem(int position) {
		// Null only when no list was given. An out-of-range position still goes to List.get.
		return json == null ? null : json.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = View.inflate(act,R.layout.item_job_info_img_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String check1 = json.get(position).check1;
		

		Log.e("url=============1", check1 + "");
		holder.tv_companyName.setText(json.get(position).com_name);
		holder.tv_jobAddress.setText(json.get(position).cityname);
		holder.tv_jobMoney.setText(json.get(position).salary);
		holder.tv_jobName.setText(json.get(position).name);
		// Set first, so the raw date stays visible if TimeCompare cannot parse it.
		holder.tv_jobTime.setText(json.get(position).lastupdate);
		if (!TextUtils.isEmpty(check1)) {
			x.image().bind(holder.companyImg,check1);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous company's
			// image.
			holder.companyImg.setImageDrawable(null);
		}
		
		TimeCompare(json.get(position).lastupdate, holder.tv_jobTime);
		
		return convertView;
	}
	
	private void TimeCompare(String str,TextView tv_airlines_more){
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date now = format.parse(str);
			
			String str_Date = format.format(new Date().getTime());
			Date lastD = format.parse(str_Date);
			
			long NowTimes = now.getTime();
			long LastTimes = lastD.getTime();
			
			// Both times are midnight of their day, so the difference divides into whole days.
			// Today gives 0 and yesterday gives 1, and both show "最新". Five days back gives 5, and
			// the date text is kept. A future date gives a negative count and also shows "最新".
			long day = (LastTimes - NowTimes) / (24 * 60 * 60 * 1000);
			if (day <= 1) {
				tv_airlines_more.setText("最新");
			}else {
				tv_airlines_more.setText(str);
			}
			
		} catch (ParseException e) {
			// The text set earlier in getView stays, so an unparseable date is shown as given.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The fields are private, but the outer adapter reads them directly, which Java allows for
	 * inner classes.
	 */
	public class ViewHolder {
		private TextView tv_companyName;
		private TextView tv_jobAddress;
		private TextView tv_jobMoney;
		private TextView tv_jobName;
		private TextView tv_jobTime;
		private ImageView companyImg;
		public ViewHolder(View view) {
			this.tv_companyName = (TextView) view.findViewById(R.id.tv_companyName);
			this.tv_jobAddress = (TextView) view.findViewById(R.id.tv_jobAddress);
			this.tv_jobMoney = (TextView) view.findViewById(R.id.tv_jobMoney);
			this.tv_jobName = (TextView) view.findViewById(R.id.tv_jobName);
			this.tv_jobTime = (TextView) view.findViewById(R.id.tv_jobTime);
			this.companyImg = (ImageView) view.findViewById(R.id.companyImg);
		}
	}

	
}
