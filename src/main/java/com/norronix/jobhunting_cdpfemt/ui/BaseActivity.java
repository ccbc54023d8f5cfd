package com.norronix.jobhunting_cdpfemt.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Activity基类
 *
 * The title bar is the support ActionBar with base_title_bar as its custom view: a back image and
 * a back text on the left, the title in the middle, an image and a text on the right. Every item
 * is shown by default and the left ones finish the screen; screens set their own text, visibility
 * and clicks. A screen whose theme has no ActionBar has no title bar, and its title fields stay
 * null.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * The app's one preferences file (the default one), shared by every screen and fragment.
     */
    public SharedPreferences sp;

    public TextView titleLefttv;
    public TextView titleCentertv;
    public TextView titleRighttv;
    public View title_left_img;
    public View titleRightivCommunity;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Every screen goes on the stack, so exitAllActivity and exitActivity reach it.
        MyActivityManager.getMyActivityManager().addActivity(this);
        initActionBar();
        // Sets the @ContentView layout and fills the @ViewInject fields and @Event methods.
        x.view().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyActivityManager.getMyActivityManager().removeActivity(this);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // The bar's own theme gives its back arrow the bar's light colour.
        View bar = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.base_title_bar, null);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        title_left_img = bar.findViewById(R.id.base_title_left_img);
        titleLefttv = (TextView) bar.findViewById(R.id.base_title_left_tv);
        titleCentertv = (TextView) bar.findViewById(R.id.base_title_center_tv);
        titleRighttv = (TextView) bar.findViewById(R.id.base_title_right_tv);
        titleRightivCommunity = bar.findViewById(R.id.base_title_right_img);
        title_left_img.setOnClickListener(v -> finish());
        titleLefttv.setOnClickListener(v -> finish());
    }

    /**
     * 隐藏标题栏
     */
    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    /**
     * 隐藏标题栏的图片按钮
     */
    public void hideImageViewActionBar() {
        title_left_img.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * 隐藏标题栏的文字按钮，标题不隐藏
     */
    public void hideTextViewActionBar() {
        titleLefttv.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
    }

    public void showProgress(boolean show) {
        showProgress(show, "请稍候...");
    }

    /**
     * Shows the one progress dialog of this screen with the given text, or dismisses it.
     */
    public void showProgress(boolean show, String progressContent) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(progressContent);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 定位当前城市
     *
     * Locates the device once. A fix stores the city in current_location, the province in
     * current_product and the coordinates in "Latitude" and "Longitude". Without a fix nothing is
     * stored.
     */
    public void initMap() {
        final AMapLocationClient locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(location -> {
            if (location != null && location.getErrorCode() == 0) {
                sp.edit().putString(getString(R.string.current_location), location.getCity())
                        .putString(getString(R.string.current_product), location.getProvince())
                        .putString("Latitude", String.valueOf(location.getLatitude()))
                        .putString("Longitude", String.valueOf(location.getLongitude()))
                        .apply();
            }
            locationClient.onDestroy();
        });
        locationClient.startLocation();
    }

    /**
     * 清除缓存
     *
     * Removes the session's keys (what HttpUtils.saveLogin and the login screen write, and the
     * company's status); the saved city and the update-check time stay. The login screen calls
     * it first, which is how logging out works.
     */
    public void cleanCache() {
        SharedPreferences.Editor editor = sp.edit();
        for (int key : new int[]{R.string.sp_save_userId, R.string.sp_save_usertype, R.string.sp_save_token,
                R.string.sp_save_login, R.string.sp_save_iphone, R.string.sp_save_nickname, R.string.sp_save_userphone,
                R.string.sp_save_password, R.string.sp_save_islogin, R.string.sp_save_status}) {
            editor.remove(getString(key));
        }
        editor.apply();
    }

    /**
     * 判断网络是否可用
     *
     * @return true when a network is connected
     */
    public boolean notNetShowing() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
