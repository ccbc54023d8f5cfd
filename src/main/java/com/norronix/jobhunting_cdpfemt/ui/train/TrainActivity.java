/*
 * Shows a paged list of training projects for the stored city, with keyword search,
 * pull-to-refresh and loading more rows on scroll. Every request goes through
 * HttpApi.getTrainProjectList with handler. Message 183 runs initShow, which reads pageNum and
 * pages from the reply and either rebuilds the adapter (page 1) or appends the rows, and 184
 * toasts. pageNum, pages, loadingMore and keyword are shared by the search, refresh, scroll and
 * handler paths. onCreate must run initView, which sets the layout manager and city values, before
 * the listeners and the first request. Tapping a row opens TrainInfoActivity for that project.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.TrainAdapter;
import com.norronix.jobhunting_cdpfemt.bean.TrainListBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train)
public class TrainActivity extends BaseActivity implements TrainAdapter.OnRecyclerViewItemClickListener {

	
	@ViewInject(R.id.et_seach)
	private EditText et_seach;
	
	/**
	 * Shown in place of the list whenever a reply's list is empty.
	 */
	@ViewInject(R.id.ll_notListId)
	LinearLayout ll_notListId;
	
	private JSONObject json=null;
	/**
	 * Page of the last reply, or the next page asked for on scroll; initShow overwrites it from
	 * the reply.
	 */
	private int pageNum=1;
	/**
	 * Total page count from the last reply; scroll loading stops past it.
	 */
	private int pages=1;
	/**
	 * Set while a scroll request is pending so that idle events don't send a second one; both
	 * handler branches clear it.
	 */
	private boolean loadingMore=false;
	private List<TrainListBean> pdrList=null;
	private String userId;
	private String cityName;
	private String cityValue="";
	/**
	 * Last searched text, "" at first; refresh and scroll loads send it again.
	 */
	private String keyword="";
	
   //srl_postslist
	@ViewInject(R.id.srl_postslist)
	private SwipeRefreshLayout swipeRefreshLayout;
	//trainListView
	@ViewInject(R.id.trainistView)
	private RecyclerView lv_records_1;
	
	private TrainAdapter rdrAdapter;
	/**
	 * Updated in onScrolled and compared with the item count when scrolling stops.
	 */
	private int lastVisibleItem;

	
	private LinearLayoutManager mLayoutManager;  //线性布局管理者
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//培训专业列表
			
			case 183:
				// Both branches also stop the refresh spinner, so a failed page neither leaves it
				// spinning nor blocks later loads.
				loadingMore=false;
				showProgress(false);
				swipeRefreshLayout.setRefreshing(false);
				json=(JSONObject) msg.obj;
				if(json==null)
					return;
				initShow();
				break;
				
			//请求出错
			case 184:
				loadingMore=false;
				showProgress(false);
				swipeRefreshLayout.setRefreshing(false);
				ToastUtils.getInstans(TrainActivity.this).show(msg.obj.toString());
				break;
			}

		}
	};
	
	/**
	 *   生命周期方法开始
	 */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
		 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		 initView();
		 initLayout();
		 setListener();
		 initNet();
	 }
	
	 
	 /**
	   * 类描述：初始化数据
	   */
	 
	 private void initView(){
		userId=sp.getString(getString(R.string.sp_save_userId),"");
		cityName = sp.getString(getString(R.string.current_location),"");
		// cityName and cityValue read here go with every list request.
		cityValue=sp.getString(getString(R.string.sp_save_cityCode),"");
		//下拉刷新时出现小圆圈图标下压处理
		swipeRefreshLayout.setProgressViewOffset(
				false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		//Recylerview线性显示
		mLayoutManager = new LinearLayoutManager(this);
		lv_records_1.setLayoutManager(mLayoutManager);
	 }
	  
	 /**
	   * 类描述：控件变化监听
	   */
	 @SuppressLint("NewApi")
	private void initLayout() {
		 et_seach.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					
					// 隐藏键盘
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String project_name = et_seach.getText().toString().trim();
					// pageNum is not reset here; initShow takes it from the reply, so a page-1
					// reply rebuilds the adapter.
					keyword = project_name;
					
					showProgress(true);
					// A search starts at page 1; refresh and later pages send its keyword too.
					HttpApi.getTrainProjectList(TrainActivity.this, project_name,  cityValue,cityName,"", "1",handler);
					return true;
				}
				return false;
			}
		});
	 }
 
    
	 /**
	   * 类描述：Http访问
	   */
	private void initNet() {
		showProgress(true);
		// First load: empty keyword and pageNum 1.
		HttpApi.getTrainProjectList(this, "", cityValue,cityName,"", ""+pageNum,handler);
	}
    

	@Event(value={R.id.ll_city_name_choise},type=View.OnClickListener.class)
	private void onClick(View view){
		switch (view.getId()) {
		//城市列表事件
		case R.id.ll_city_name_choise:
			finish();
			break;

		default:
			break;
		}
	}
	 /**
	   * 类描述：初始化展示界面
	   */
	
	private void initShow(){
		showProgress(false);
	
		JSONArray jsonArray=null;
		try {
			jsonArray = json.getJSONArray("list");
			// An empty list on any page swaps the whole list for the empty view and returns before
			// pageNum and pages change.
			if(jsonArray.length()==0||jsonArray==null){
				ll_notListId.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setVisibility(View.GONE);
				return;
			}else{
				ll_notListId.setVisibility(View.GONE);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
			}
			// Both counts arrive as strings; pageNum "2" and pages "5" give an append, and
			// scrolling may go on to page 5.
			pageNum=Integer.valueOf(json.getString("pageNum"));
			pages=Integer.valueOf(json.getString("pages"));
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing "list" stops here; a missing count leaves the old values and the rows are
			// still parsed.
			if(jsonArray==null)
				return;
		}
		
		Type targetClassType = new com.google.gson.reflect.TypeToken<List<TrainListBean>>(){}.getType();
		List<TrainListBean> items = HttpApi.gson.fromJson(jsonArray.toString(), targetClassType);
		// A later page is added to the rows shown; page 1 builds a new adapter.
		if (pageNum > 1) {
			pdrList.addAll(items);
			rdrAdapter.notifyDataSetChanged();
			return;
		}
		pdrList = items;
		// Each page-1 reply builds a new adapter, and its row clicks come back to this activity's
		// onItemClick.
		rdrAdapter = new TrainAdapter(pdrList,this);
		lv_records_1.setAdapter(rdrAdapter);
		
		rdrAdapter.setOnItemClickListener(this);
		
	}
	
	  /**
	    * 类描述：给控件设置监听
	    */
	private void setListener() {
		// 下拉刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Refresh restarts at page 1.
					pageNum=1;
					
					// The refresh spinner stands in for the progress dialog, so showProgress is
					// not called.
					HttpApi.getTrainProjectList(TrainActivity.this, keyword, cityValue,cityName,"", ""+pageNum,handler);
				}
			});
		//滑动监听
		lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {

			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// With 20 items, a last visible position of 18 or 19 triggers a load, since 18 + 2
				// = 20.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore
						&& lastVisibleItem+2 >= mLayoutManager.getItemCount()) {
					// pageNum goes up before the check; with pages 3 and pageNum 3 it becomes 4
					// and no request is sent.
					pageNum++;
					if(pages<pageNum)
						return;
					loadingMore=true;
					HttpApi.getTrainProjectList(TrainActivity.this, keyword, cityValue,cityName,"", ""+pageNum,handler);
				}
			}

			/**
			 * view - RecyclerView dx - 各个方向滑动的距离 dy - 上下方向的滑动距离 下划为负数，上滑
			 * 正数
			 */
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// In a vertical list dx is 0, so this branch runs when dy is 0 too and resets the
				// position to 0.
				if (dx == dy) {
					lastVisibleItem = 0;
				}else{
					lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
				}
			}
		});
	}
	
		@Override
		public void onItemClick(View view) {
			
			// The clicked row's adapter position indexes pdrList.
			int position=lv_records_1.getChildAdapterPosition(view);
			Intent it=new Intent();
			it.setClass(this, TrainInfoActivity.class);
			it.putExtra("project_id", pdrList.get(position).project_id);
            startActivity(it);
		}


	/**
	 * Long clicks do nothing; the listener interface requires the method.
	 */
	@Override
	public void onItemLongClick(View arg0) {
		
	}
      
}
