/*
 * Fills a list with one company's job postings and inflates each row from whichever of the two
 * host screens was passed in. getView reuses rows through a ViewHolder kept in the view's tag. It
 * copies the name, salary, city, experience and education strings from the bean as they are. It
 * passes the update date to TimeCompare, which may replace it with "最新". The job-type icon is
 * hidden on every row.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyMapInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompanyJobListAdapter extends BaseAdapter{
	
	/**
	 * getView inflates with this screen when it is non-null and falls back to map otherwise.
	 */
	private CompanyInfoActivity context;
	private CompanyMapInfoActivity map;
	/**
	 * The constructor keeps the caller's list reference. A null list counts as empty in getCount.
	 */
	private final List<CompanyInfoBean.CjobListBean> list;

	public CompanyJobListAdapter(CompanyInfoActivity context, CompanyMapInfoActivity map, List<CompanyInfoBean.CjobListBean> list) {
		this.context = context;
		this.list = list;
		this.map = map;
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
		// Every row reports the same id, 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// A new row gets a ViewHolder stored as its tag. A recycled row takes its holder back from
		// the tag, so the child lookups run once per row view.
		if (convertView == null) {
			if (context != null) {
				convertView = View.inflate(context,R.layout.item_company_all_job_info_list, null);
			} else {
				convertView = View.inflate(map,R.layout.item_company_all_job_info_list, null);
			}
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_jobName.setText(list.get(position).name);//职位名称
		holder.tv_jobMoney.setText(list.get(position).salary);//职位月收入
		holder.tv_job_address.setText(list.get(position).cityid);//工作地点
		holder.tv_job_yeas.setText(list.get(position).exp_id);//工作经验要求
		holder.tv_job_edus.setText(list.get(position).edu);//工作学历要求（不限 则是 默认）
		
		String time = list.get(position).lastupdate;//更新时间
		TimeCompare(time,holder.tv_job_Time);
		
		// Set on every bind, including recycled rows, so this list never shows the job-type icon.
		holder.iv_job_type.setVisibility(View.GONE);
		
		return convertView;
	}
	
	
	/**
	 * Caches the child views of one row, looked up by id once when the row is inflated.
	 */
	public static class ViewHolder{
	    public View rootView;
	    public TextView tv_jobName;//职位名称
	    public TextView tv_jobMoney;//职位月薪
	    public TextView tv_job_address;//工作地点
	    public TextView tv_job_yeas;//工作经验要求
	    public TextView tv_job_edus;//工作学历要求（不限 则是 默认）
	    public TextView tv_job_Time;//最新更新时间
	    
	    public ImageView iv_job_type;
	    
	    public LinearLayout ll_pay_change;
	    public ViewHolder(View rootView) {
	        this.rootView = rootView;
	        this.tv_jobName = (TextView) rootView.findViewById(R.id.tv_jobName);
	        this.tv_jobMoney = (TextView) rootView.findViewById(R.id.tv_jobMoney);
	        this.tv_job_address = (TextView) rootView.findViewById(R.id.tv_jobAddress);
	        this.tv_job_yeas = (TextView) rootView.findViewById(R.id.tv_jobJY);
	        this.tv_job_edus = (TextView) rootView.findViewById(R.id.tv_jobXL);
	        this.tv_job_Time = (TextView) rootView.findViewById(R.id.tv_jobTime);
	        
	        this.iv_job_type = (ImageView) rootView.findViewById(R.id.iv_job_type);
	        
	        this.ll_pay_change = (LinearLayout) rootView.findViewById(R.id.ll_pay_change);
	    }
	}
	
	/**
	 * Shows "最新" when the date is at most one day before today, otherwise the date string as
	 * given. A date one day back gives day 1 and shows "最新", three days back gives 3 and shows the
	 * string, and a future date gives a negative day and also shows "最新". An unparseable string
	 * is shown as given.
	 */
	private void TimeCompare(String str,TextView tv_airlines_more){
		
		// A new formatter per call. Parsing reads only the leading year-month-day part, so any
		// text after the day is ignored.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			Date now = format.parse(str);
			
			// Today is formatted and parsed back so that it drops to midnight like the parsed
			// date. The difference below then divides into whole days.
			String str_Date = format.format(new Date().getTime());
			Date lastD = format.parse(str_Date);
			
			long NowTimes = now.getTime();
			long LastTimes = lastD.getTime();
			
			long day = (LastTimes - NowTimes) / (24 * 60 * 60 * 1000);
			if (day <= 1) {
				tv_airlines_more.setText("最新");
			}else {
				tv_airlines_more.setText(str);
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
			tv_airlines_more.setText(str);
		}
		
	}
}
