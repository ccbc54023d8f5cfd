/*
 * Shows a store's products in a grid and lets the user search them and switch between two tabs.
 * The "store_id" extra goes with every list request, which first runs with an empty keyword and
 * later with the trimmed text when Enter is pressed. Message 235 stores the reply and runs
 * initShow, which sets the store name, parses "pageinfo.list" into pib and binds the grid, and 236
 * only toasts. The flag field is shared between the tab clicks and the adapter: true caps the grid
 * at six items, false shows all. Tapping an item opens ProductInfoActivity for that product.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.ProductInfoBean;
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
import org.xutils.x;

@ContentView(R.layout.activity_product)
public class StoreInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_productName)
	TextView tv_productName;  //店铺名
	@ViewInject(R.id.et_seach_shop)
	EditText et_seach_shop;  //输入搜索关键字
	@ViewInject(R.id.gridViewNew)
	GridView gridViewNew;
	
	@ViewInject(R.id.tv_product_all)
	TextView tv_product_all;  //全部商品
	@ViewInject(R.id.tv_product_xinpin)
	TextView tv_product_xinpin;  //新品
	@ViewInject(R.id.view_product_all)
	View view_product_all;  //全部商品
	@ViewInject(R.id.view_product_xinpin)
	View view_product_xinpin;  //新品
	
	/**
	 * Last reply from a 235 message; initShow reads "store_name" and "pageinfo.list" from it.
	 */
	private JSONObject json=null;
	
	/**
	 * Products behind the grid; each reply that parses replaces the whole list, and the adapter
	 * and item click both index into it.
	 */
	private List<ProductInfoBean> pib=null;
	
	/**
	 * True is the "new" tab (at most six items), false the "all" tab; it starts true.
	 */
	private boolean flag=true;
	
	/**
	 * Holds the "store_id" extra; initLayout sets it before initNet sends it.
	 */
	private String productId;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 235:
				showProgress(false);
				json = (JSONObject) msg.obj;
				if (json == null)
					return;
				initShow();
				break;
			case 236:
				showProgress(false);
				ToastUtils.getInstans(StoreInfoActivity.this).show(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};


	/* **********生命周期方法******/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		hideImageViewActionBar();
		initLayout();
		initNet();
	}
	
	
	@SuppressLint("NewApi") @SuppressWarnings("unused")
	private void initLayout() {
		productId=getIntent().getStringExtra("store_id");
		

		//设置搜索监听
		et_seach_shop.setOnKeyListener((v,keyCode, event)->{
				// Only the Enter key-down is handled; other keys and the key-up return false and
				// get default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					
					// 隐藏键盘
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String product_name = et_seach_shop.getText().toString().trim();
					showProgress(true);
					// Inside the lambda, this is still the activity.
					HttpApi.getJjProductsListByStore(this,productId,  product_name, handler);
					return true;
				}
				return false;
		});
		
	}
	
	private void initNet() {
		showProgress(true);
		// An empty keyword asks for the store's list without a search filter.
		HttpApi.getJjProductsListByStore(this,productId, "", handler);
	}
	
	
	@Event(value={R.id.tv_city_name_choise,R.id.tv_product_all,R.id.tv_product_xinpin,},type=View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		// This view only closes the screen.
		case R.id.tv_city_name_choise:
			finish();
			
			break;
			
		case R.id.tv_product_all:
			// Switching tabs changes flag and the indicators, and rebinds the grid.
			flag=false;
			view_product_all.setVisibility(View.VISIBLE);
			view_product_xinpin.setVisibility(View.GONE);
			
			tv_product_all.setTextColor(getResources().getColor(R.color.blue_shen));
			tv_product_xinpin.setTextColor(getResources().getColor(R.color.hui));
			// The grid asks getCount again, and that reads the new flag.
			baseAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_product_xinpin:
			flag=true;
			view_product_all.setVisibility(View.GONE);
			view_product_xinpin.setVisibility(View.VISIBLE);
			
			tv_product_xinpin.setTextColor(getResources().getColor(R.color.blue_shen));
			tv_product_all.setTextColor(getResources().getColor(R.color.hui));
			baseAdapter.notifyDataSetChanged();
			break;
			default:
				break;
		}
	}
	
	/**
	 * If a key is missing, the method returns after logging, so the name, the list and the grid
	 * keep their last values.
	 */
	private void initShow(){
		
		JSONArray jsonArray=null;
		try {
			tv_productName.setText(json.getString("store_name"));
			jsonArray = json.getJSONObject("pageinfo").getJSONArray("list");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// A TypeToken carries the generic List<ProductInfoBean> type to Gson, which a plain class
		// literal cannot.
		Type targetClassType = new com.google.gson.reflect.TypeToken<List<ProductInfoBean>>(){}.getType();
		pib = HttpApi.gson.fromJson(jsonArray.toString(), targetClassType);
		if(pib==null) return;
		// Each reply sets the adapter again and replaces the item listener.
		gridViewNew.setAdapter(baseAdapter);
		gridViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				Intent intent=new Intent();
				intent.setClass(StoreInfoActivity.this, ProductInfoActivity.class);
				// The product's product_id goes under the extra key "project_id"; positions match
				// pib because getCount never exceeds its size.
				intent.putExtra("project_id", pib.get(position).product_id);
				startActivity(intent);
			}
			
		});
		
	}
		
		
	private BaseAdapter baseAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// With ten products the new tab shows 6 and the all tab 10; with four, both show 4.
			return flag ? Math.min(pib.size(), 6) : pib.size();
		}

		@Override
		public Object getItem(int position) {
			return pib.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click listener works from position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and keep their ViewHolder as the tag, and recycled rows
			// reuse it.
			if (convertView == null) {
				convertView = View.inflate(StoreInfoActivity.this, R.layout.item_product_shop_show, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The "new" tab counts and binds only the first six.
			if(flag == true && position > 5){
				
			}else{
				// The price gets a "￥ " prefix, so a promotion of 9.9 shows "￥ 9.9".
				holder.tv_product_shop_price.setText("￥ " + pib.get(position).promotion);
				holder.tv_product_shop_name.setText(pib.get(position).productName);
				String imageUrl = pib.get(position).imageUrl;
				x.image().bind(holder.iv_product_logo, imageUrl);	
			}
			
			return convertView;
		}
	};
	
	/**
	 * Caches the price, name and image views of one grid row, so getView looks them up only when a
	 * row is first inflated.
	 */
	public static class ViewHolder {

		public View rootView;
		public TextView tv_product_shop_price;
		public TextView tv_product_shop_name;
		public ImageView iv_product_logo;

		public ViewHolder(View rootView) {
			this.rootView = rootView;

			this.tv_product_shop_price = (TextView) rootView.findViewById(R.id.tv_product_shop_price);
			this.tv_product_shop_name = (TextView) rootView.findViewById(R.id.tv_product_shop_name);
			this.iv_product_logo = (ImageView) rootView.findViewById(R.id.iv_product_logo);
		}

	}


}
