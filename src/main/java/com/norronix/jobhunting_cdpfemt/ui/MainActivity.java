/*
 * Hosts the app's four-tab main screen, swapping fragments and bottom-bar highlights as tabs are
 * picked, and starts background work on launch. onCreate builds the four tab fragments, wires them
 * into a non-swiping pager, selects tab 0, then reads saved preferences to request the city area
 * code, company status for company users and a version check. Results come back either through the
 * handler, which stores the area code, or through the presenter callbacks, which store company
 * status and may show an update dialog. The handler also clears the double-back exit flag. The
 * fourth tab is reachable only when the saved login flag is true; otherwise the login screen is
 * opened.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronix.jobhunting_cdpfemt.MyApplication;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.MainPagerAdapter;
import com.norronix.jobhunting_cdpfemt.bean.EditionCollectionBean;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.fragments.FuJinFragment;
import com.norronix.jobhunting_cdpfemt.fragments.MainFragment;
import com.norronix.jobhunting_cdpfemt.fragments.MeFragment;
import com.norronix.jobhunting_cdpfemt.fragments.ServiceFragment;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanyInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.EditionContorlPresenter;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.FaceFragment;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.NotScrollViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.layout_content_main)
public class MainActivity extends BaseActivity implements CompanyInfoPresenter.View, EditionContorlPresenter.View {
	@ViewInject(value = R.id.ll_main1)
	LinearLayout ll_main1;
	@ViewInject(value = R.id.ll_main2)
	LinearLayout ll_main2;
	@ViewInject(value = R.id.ll_main3)
	LinearLayout ll_main3;
	@ViewInject(value = R.id.ll_main4)
	LinearLayout ll_main4;
	@ViewInject(value = R.id.iv_main)
	ImageView iv_main;
	@ViewInject(value = R.id.iv_fujin)
	ImageView iv_fujin;
	@ViewInject(value = R.id.iv_serivce)
	ImageView iv_serivce;
	@ViewInject(value = R.id.iv_me)
	ImageView iv_me;

	@ViewInject(value = R.id.mainId)
	TextView mainId;
	@ViewInject(value = R.id.fujinId)
	TextView fujinId;
	@ViewInject(value = R.id.serivceId)
	TextView serivceId;
	@ViewInject(value = R.id.meId)
	TextView meId;

	@ViewInject(value = R.id.vp_content)
	NotScrollViewPager vp_content;
	@ViewInject(value = R.id.fl_navigation)
	FrameLayout tvNavigation;

	/**
	 * Shared static set created in setEvent and set back to null in onDestroy, so other code sees
	 * null before the screen is built and after it is destroyed.
	 */
	public static Set<String> dataHolder;

	private ArrayList<Fragment> fragments;
	private MainFragment main;
	private FuJinFragment fujin;
	private ServiceFragment serive;
	private MeFragment me;

	/**
	 * Index of the tab last shown; levelGrade updates it only after a switch goes through, so a
	 * blocked tab 3 leaves it unchanged.
	 */
	public int currentItem;

	/**
	 * Request code matched in onRequestPermissionsResult to recognise the answer to the camera and
	 * location request.
	 */
	private final int GET_PERMISSION_REQUEST = 567;

	private boolean granted = false;

	/**
	 * Set by the first back press and cleared by handler message 0 one second later; a second
	 * press while it is true exits.
	 */
	public boolean canExit = false;
	private String url = null;
	private EditionCollectionBean bean;
	private Dialog updateDialog;
	private String userId, cityName;
	private JSONObject obj = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTextViewActionBar();
		hideImageViewActionBar();
		hideActionBar();
		getPermissions();
		// Publishes this instance through a static field on the application class.
		MyApplication.main = this;
		// Order matters: initData fills fragments before setEvent hands the list to the pager
		// adapter and selects tab 0, which indexes into that list.
		initData();
		setEvent();
		initNet();
	}
    private CompanyInfoPresenter companyInfoPresenter = null;
    /**
     * Each of the three requests is gated by saved preferences: the area-code lookup needs a
     * non-empty saved city, the company status load needs one of the two company user types, and
     * the version check needs the stored next-check time to have passed.
     */
    private void initNet() {
		userId = sp.getString(getString(R.string.sp_save_userId), "");
		String userType = sp.getString(getString(R.string.sp_save_usertype), "");
		cityName = sp.getString(getString(R.string.current_location), "");
		//  获取当前城市区域码
		if (!TextUtils.isEmpty(cityName)) {
			HttpApi.getAreaCodeByCodeName(MainActivity.this, cityName, handler);
		}
		// 获取企业信息的状态
		if (AppStatusManager.loginCompanyType1.equals(userType) || AppStatusManager.loginCompanyType2.equals(userType)) {
			companyInfoPresenter = new CompanyInfoPresenter(this);
			companyInfoPresenter.load(userId);
		}
		// 检查更新
		long nextTime = sp.getLong(getString(R.string.sp_next_checkupdate_time), 0);
		// With no stored time the default 0 is always reached, so a fresh install checks;
		// checkUpdate moves the time one day ahead only when a newer version is reported, so
		// otherwise the check runs on every launch.
		if (System.currentTimeMillis() >= nextTime) {
			presenter = new EditionContorlPresenter(this);
			presenter.loadInfo("Android", "20190415");
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					canExit = false;
					break;
				// Message 273 must carry a JSONObject or the cast throws; a null object is
				// ignored, and a missing code_value key is only logged, leaving any previously
				// stored code in place.
				case 273:
					obj = (JSONObject) msg.obj;
					if (obj == null) return;
					try {
						//  保存区域编码到本地
						sp.edit().putString(getString(R.string.sp_save_cityCode), obj.getString("code_value")).apply();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	private EditionContorlPresenter presenter;

	@Event(value = {R.id.ll_main1, R.id.ll_main2, R.id.ll_main3, R.id.ll_main4})
	private void onNavigationClick(View v) {
		int i = 0;
		switch (v.getId()) {
			case R.id.ll_main1:
				i = 0;
				iv_main.setEnabled(false);
				iv_fujin.setEnabled(true);
				iv_serivce.setEnabled(true);
				iv_me.setEnabled(true);
				break;
			case R.id.ll_main2:
				i = 1;
				iv_main.setEnabled(true);
				iv_fujin.setEnabled(false);
				iv_serivce.setEnabled(true);
				iv_me.setEnabled(true);
				break;
			case R.id.ll_main3:
				i = 2;
				iv_main.setEnabled(true);
				iv_fujin.setEnabled(true);
				iv_serivce.setEnabled(false);
				iv_me.setEnabled(true);
				break;
			case R.id.ll_main4:
				i = 3;
				if (!sp.getBoolean(getString(R.string.sp_save_islogin), false)) break;
				iv_main.setEnabled(true);
				iv_fujin.setEnabled(true);
				iv_serivce.setEnabled(true);
				iv_me.setEnabled(false);
				break;
		}
		levelGrade(i);
	}

	private Fragment currentFragment = new Fragment();

	/**
	 * Builds but does not commit the transaction; callers commit it. A fragment not yet added
	 * causes the current one to be hidden and FaceFragment.Instance() to be added to the
	 * container; an added one is shown while the current is hidden. The passed fragment becomes
	 * current either way.
	 */
	private FragmentTransaction switchFragment(Fragment fragment) {
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		if (!fragment.isAdded()) {
			if (currentFragment != null) {
				mTransaction.hide(currentFragment);
			}
			mTransaction.add(R.id.container, FaceFragment.Instance());
		} else {
			mTransaction.hide(currentFragment).show(fragment);
		}
		currentFragment = fragment;
		return mTransaction;
	}

	private void setEvent() {
		dataHolder = new HashSet<>();
		vp_content.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
		// A limit of 3 with four pages keeps every tab's fragment alive while moving between them.
		vp_content.setOffscreenPageLimit(3);
		// Selects the first tab at startup through the same path as a tap.
		onNavigationClick(ll_main1);
	}

	/**
	 * 页面跳转
	 *
	 * @param position
	 */
	public void navigateTo(int position) {
		switch (position) {
			case 0:
				onNavigationClick(ll_main1);
				break;
			case 1:
				onNavigationClick(ll_main2);
				break;
			case 2:
				onNavigationClick(ll_main3);
				break;
			case 3:
				onNavigationClick(ll_main4);
				break;
		}
	}

	/**
	 * List order defines the tab index used by the pager, levelGrade and initDrawable: 0 main, 1
	 * fujin, 2 serive, 3 me.
	 */
	private void initData() {
		fragments = new ArrayList<>();
		main = new MainFragment();
		fujin = new FuJinFragment();
		serive = new ServiceFragment();
		me = new MeFragment();
		fragments.add(main);
		fragments.add(fujin);
		fragments.add(serive);
		fragments.add(me);
	}

	/**
	 * Highlights the chosen tab's icon and label in blue_shen, greys the other three, and commits
	 * the fragment switch; any other position changes nothing.
	 */
	private void initDrawable(int position) {
		if (position == 0) {// 首页
			iv_main.setImageResource(R.drawable.main01_page_active);
			iv_fujin.setImageResource(R.drawable.main02_near);
			iv_serivce.setImageResource(R.drawable.main03_news);
			iv_me.setImageResource(R.drawable.main04_me);
			mainId.setTextColor(getResources().getColor(R.color.blue_shen));
			fujinId.setTextColor(Color.parseColor("#7d7d7d"));
			serivceId.setTextColor(Color.parseColor("#7d7d7d"));
			meId.setTextColor(Color.parseColor("#7d7d7d"));
			switchFragment(main).commit();
		} else if (position == 1) {// 附近
			iv_main.setImageResource(R.drawable.main01_page);
			iv_fujin.setImageResource(R.drawable.main02_near_active);
			iv_serivce.setImageResource(R.drawable.main03_news);
			iv_me.setImageResource(R.drawable.main04_me);
			mainId.setTextColor(Color.parseColor("#7d7d7d"));
			fujinId.setTextColor(getResources().getColor(R.color.blue_shen));
			serivceId.setTextColor(Color.parseColor("#7d7d7d"));
			meId.setTextColor(Color.parseColor("#7d7d7d"));
			switchFragment(fujin).commit();
		} else if (position == 2) {// 服务
			iv_main.setImageResource(R.drawable.main01_page);
			iv_fujin.setImageResource(R.drawable.main02_near);
			iv_serivce.setImageResource(R.drawable.main03_news_active);
			iv_me.setImageResource(R.drawable.main04_me);
			mainId.setTextColor(Color.parseColor("#7d7d7d"));
			fujinId.setTextColor(Color.parseColor("#7d7d7d"));
			serivceId.setTextColor(getResources().getColor(R.color.blue_shen));
			meId.setTextColor(Color.parseColor("#7d7d7d"));
			switchFragment(serive).commit();
		} else if (position == 3) {// 我的
			iv_main.setImageResource(R.drawable.main01_page);
			iv_fujin.setImageResource(R.drawable.main02_near);
			iv_serivce.setImageResource(R.drawable.main03_news);
			iv_me.setImageResource(R.drawable.main04_me_active);
			mainId.setTextColor(Color.parseColor("#7d7d7d"));
			fujinId.setTextColor(Color.parseColor("#7d7d7d"));
			serivceId.setTextColor(Color.parseColor("#7d7d7d"));
			meId.setTextColor(getResources().getColor(R.color.blue_shen));
			switchFragment(me).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dataHolder = null;
	}

	@Override
	public void onBackPressed() {
		// Example: a press at t=0 sets canExit and queues message 0 for t=1000 ms; a second press
		// before then exits every activity through the activity manager, while a later one finds
		// the flag cleared and restarts the toast cycle.
		if (canExit) {
			MyActivityManager.getMyActivityManager().exitAllActivity();
		} else {
			canExit = true;
			ToastUtils.getInstans(this).show(getString(R.string.again_click_exit));
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 切换Tab页界面
	 *
	 * @param currentItem
	 */
	private void levelGrade(int currentItem) {
		// Tab 3 without a saved login opens LoginActivity with isChangePage=1 and returns before
		// any view, pager or currentItem change.
		if (currentItem == 3 && !sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, LoginActivity.class);
			intent.putExtra("isChangePage", 1);
			startActivity(intent);
			return;
		}
		initDrawable(currentItem);
		vp_content.setCurrentItem(currentItem, false);
		((BaseFragment) fragments.get(currentItem)).currentShowing();
		this.currentItem = currentItem;
	}

	/**
	 * 获取权限
	 */
	private void getPermissions() {
		// Runtime checks exist from API 23; on older versions nothing is requested and granted
		// keeps its initial false.
		if (Build.VERSION.SDK_INT >= 23) {
			int locationGet = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION);
			int cameraGet = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (locationGet == PackageManager.PERMISSION_GRANTED
					&& cameraGet == PackageManager.PERMISSION_GRANTED) {
				granted = true;
			} else {
				// This order fixes the result order read in onRequestPermissionsResult: index 0 is
				// camera, index 1 is location.
				String[] perms = {Manifest.permission.CAMERA,
						Manifest.permission.ACCESS_FINE_LOCATION};
				ActivityCompat.requestPermissions(this, perms, GET_PERMISSION_REQUEST);
				granted = false;
			}
		}
	}

	@TargetApi(23)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case GET_PERMISSION_REQUEST:
				// Fewer than two results, for example an empty array, are ignored without closing
				// the screen.
				if (grantResults.length >= 2) {
					int writeResult = grantResults[0];
					// 相机权限
					boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
					int writeResult2 = grantResults[1];
					// 定位权限
					boolean writeGranted2 = writeResult2 == PackageManager.PERMISSION_GRANTED;
					// compare counts denials: a denied location adds 1 and a denied camera adds 1
					// more, so both granted gives 0, while camera granted with location denied
					// gives 1, which shows the toast and finishes the activity.
					int compare = writeGranted2 ? 0 : 1;
					compare = writeGranted ? compare : compare + 1;
					if (compare == 0)
						// 相机和定位权限均已开启
						granted = true;
					else {
						// 有权限被拒绝
						Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				break;
		}
	}

	private void checkUpdate() {
		// Relies on bean having been set by onLoadResult and on bean.version being present.
		String updateInfo = bean.version.content;
		String newVerUUid = bean.version.bus_uuid;
		// 86400 seconds is one day and times 1000 gives milliseconds, so with now at 1,000,000 ms
		// the stored next-check time is 87,400,000 ms.
		long expiresIn = Long.parseLong("86400");
		sp.edit().putLong(getString(R.string.sp_next_checkupdate_time), System.currentTimeMillis() + expiresIn * 1000).apply();
		updateDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		View view = View.inflate(this, R.layout.dialog_nows_app, null);
		updateDialog.setContentView(view);
		// Not cancelable, so back presses and outside taps do not close it; only the cancel button
		// dismisses it.
		updateDialog.setCancelable(false);
		TextView tv_versionContent = (TextView) view.findViewById(R.id.tv_versionContent);
		Button cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button ok = (Button) view.findViewById(R.id.bt_sumbit);
		// Opens the download address built from the url string resource in whatever app handles
		// ACTION_VIEW; the dialog stays open behind it.
		ok.setOnClickListener(v -> {
			url = getString(R.string.url) + "common/download";
			Uri uri = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		});

		cancel.setOnClickListener(v -> updateDialog.dismiss());
		tv_versionContent.setText(updateInfo);
		updateDialog.show();
	}

    /*
      获取企业审核状态
     */

	@Override
	public void onLoadResult(MeCompanyInfoBean bean) {
		// commit writes synchronously, unlike the apply calls used elsewhere in this class.
		sp.edit().putString(getString(R.string.sp_save_status), bean.status).commit();
	}

	@Override
	public void onLoadResult(EditionCollectionBean bean) {
		// Stored for checkUpdate, which reads the version text and id from it; no dialog is shown
		// unless hasNew is true.
		this.bean = bean;
		if (this.bean.hasNew)
			checkUpdate();
	}

	/**
	 * Failures from the presenters are ignored with no message to the user; a failed update check
	 * writes no next-check time, so it runs again on the next launch.
	 */
	@Override
	public void onLoadError(String message) {

	}

	@Override
	public void onError(String message) {

	}
}
