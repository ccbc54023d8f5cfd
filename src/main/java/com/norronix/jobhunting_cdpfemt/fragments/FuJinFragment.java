/*
 * Shows a map of nearby organisations and companies around the device's position, with three
 * filter panels whose choices go out with the nearby-info request. currentShowing sets up the map
 * and starts continuous location. It then calls initNet, which sends the saved coordinates and the
 * filter ids (salaryId, exp_id, edu, hangyeId, canjiaId) to HttpApi.getNearInfo along with
 * handler. handler gets the JSON back, initLayout parses it into instructorList and companyList,
 * and markers are drawn from those lists. Filter choices arrive through RxBus subscriptions and
 * presenter callbacks, and take effect only on the next initNet call.
 */
package com.norronix.jobhunting_cdpfemt.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.EduPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.ExpPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.SalaryPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.IndustryPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.FuJinMapBean;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.MechanismActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IndustryPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyMapInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DistypeScreenPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionSalaryAndEduExpPresenter;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 附近
 */
@ContentView(R.layout.fragment_fujin)
public class FuJinFragment extends BaseFragment implements
        AMapLocationListener, LocationSource, IndustryPostPresenter.View ,DistypeScreenPresenter.View, PositionSalaryAndEduExpPresenter.View {

    /**
     * Obtained lazily from mapView in initView. The handler redraw and onLocationChanged both rely
     * on initView having run first in currentShowing.
     */
    private AMap aMap;
    /**
     * Rebuilt on every initLoc call; the previous client is destroyed first, so only one client
     * reports fixes at a time.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Set by the map in activate and cleared in deactivate; the first successful fix is passed to
     * it so the map draws its own location dot.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Stays true until the first successful fix and is never set back. After that, handler redraws
     * markers itself on each response instead of waiting for a fix.
     */
    private boolean isFirstLoc = true;
    /**
     * Host activity, cast to MainActivity. Its sp store supplies coordinates, user id and city,
     * and it is the context for intents and inflation.
     */
    private MainActivity act;

    private String lat;
    private String lon;
    /**
     * Number of tabs above the panels; tab and indicator widths are the screen width divided by
     * it.
     */
    private int tabCount = 3;
    private int indicatorWidth;
    private int initPosition;
    private int tabWidth;
    /**
     * Index of the tab the indicator sits under, -1 before any tab click. translateIndicator
     * animates from 0 in that case.
     */
    private int currentIndex = -1;
    /**
     * Panel code that switchLoginView maps to a panel: 400 industry, 401 position filters, 403
     * type list.
     */
    private int mapType = 400;
    /**
     * Last nearby-info response received by handler; initLayout parses it.
     */
    private JSONObject json = null;
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;

    private String userId;
    private String cityName;
    /**
     * Industry filter code sent by initNet; empty means no industry chosen. acceptExpectPost sets
     * it.
     */
    private String hangyeId = "";
    /**
     * Type filter code from the list in onLoadDistypeResult; empty when nothing is selected.
     */
    private String canjiaId = "";

    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    @ViewInject(R.id.gv_edu)
    RecyclerView gv_edu;
    @ViewInject(R.id.gv_exp)
    RecyclerView gv_exp;
    @ViewInject(R.id.gv_salary)
    RecyclerView gv_salary;

    @ViewInject(R.id.tv_city_map_choise)
    TextView tv_city_map_choise;

    @ViewInject(R.id.map)
    MapView mapView;

    /**
     * Loads the salary, education and experience lists; the result arrives in onLoadResult.
     */
    private PositionSalaryAndEduExpPresenter presenter;

    /**
     * Backing list for the industry adapter. onExpectPostResult refills this same instance, so an
     * adapter rebuilt in getHangYeTitle still shows current data.
     */
    private me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();
    private MultiTypeAdapter adapter;
    private MultiTypeAdapter salaryAdapter;
    private MultiTypeAdapter eduAdapter;
    private MultiTypeAdapter expAdapter;
    private DistypeScreenPresenter disPresenter;

    /**
     * The MapView lifecycle must be forwarded from here before initView calls getMap; the other
     * map callbacks follow in onResume, onPause, onSaveInstanceState and onDestroy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView.onCreate(savedInstanceState);

    }

    /**
     * Request code 20 must match the check in onActivityResult, which refreshes the city label
     * when the picker returns.
     */
    @Event(R.id.tv_city_map_choise)
    private void chioseCity(View view){
        if(view.getId() == R.id.tv_city_map_choise){
            Intent intent = new Intent();
            intent.setClass(act, ChangeHotCityActivity.class);
            startActivityForResult(intent,20);
        }
    }


    /**
     * The presenters and the three RxBus subscriptions for the salary, education and experience
     * grids are started once per fragment instance here. The map and the network request wait for
     * currentShowing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (MainActivity) getActivity();
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initChioseShow();
        salaryPost();
        eduPost();
        expPost();
    }

    /**
     * Starts both filter-data loads; results arrive in onLoadResult and onLoadDistypeResult.
     */
    public void initChioseShow(){

        presenter = new PositionSalaryAndEduExpPresenter(this);
        presenter.load();

        disPresenter = new DistypeScreenPresenter(this);
        disPresenter.load();
    }



    /**
     * Companies from the latest response; null until the first 151 message is parsed.
     */
    private List<FuJinMapBean.CompanyListBean> companyList;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 151 carries the nearby-info JSONObject, which replaces json and is parsed into the
            // two lists; once the first fix has drawn the markers, they are drawn again from
            // them. 152 carries a text message shown as a toast. Any other code is ignored.
            switch (msg.what){
                case 151:
                    // If initLayout throws, the trace is printed and both lists keep their
                    // previous contents, so the redraw below shows the old markers again.
                    json = (JSONObject) msg.obj;
                    try {
                        initLayout();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!isFirstLoc) {
                        // Removes what was drawn for the previous response before the new lists
                        // are drawn.
                        aMap.clear();
                        if (instructorList != null) {
                            aMap.addMarkers(LocatiopnInstructor(null), true);
                        }
                        if (companyList != null) {
                            LocatiopnCompany();
                        }
                    }
                    break;
                case 152:
                    ToastUtils.getInstans(act).show(msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * 中介机构定位信息封装
     */
    private ArrayList<MarkerOptions> LocatiopnInstructor(AMapLocation aMapLocation){
        // Builds one option per organisation from its string coordinates. Callers check
        // instructorList for null first, and a coordinate that is not a number throws
        // NumberFormatException and stops the whole batch.
        ArrayList<MarkerOptions> option = new ArrayList<>();
        for (int i = 0; i < instructorList.size(); i++) {
            LatLng latLng = new LatLng(Double.valueOf(instructorList.get(i).lat),Double.valueOf(instructorList.get(i).lon));
            MarkerOptions mar  = new MarkerOptions();
            mar.position(latLng);
            mar.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_jigou));
            mar.draggable(true);
            mar.setFlat(false);
            option.add(mar);
        }
        return option;
    }

    /**
     * Each company becomes a badge view rendered to a bitmap and added as a marker. A count of 10
     * or more shows as three dots, so a count of 3 shows "3" and a count of 12 shows "...".
     */
    private void LocatiopnCompany(){
        for (int i = 0; i < companyList.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.dialog_map_title, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            if (Integer.valueOf(companyList.get(i).count) >= 10){
                tv_title.setText("...");
            }else {
                tv_title.setText(companyList.get(i).count);
            }
            // The inflated badge is turned into a bitmap so it can serve as the marker icon.
            Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
            drawMarkerOnMap(new LatLng(Double.parseDouble(companyList.get(i).lat), Double.parseDouble(companyList.get(i).lon)),bitmap,companyList.get(i).unitName);
        }
    }


    /**
     * The anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate. Without a map or
     * position no marker is added and null is returned.
     */
    private Marker drawMarkerOnMap(LatLng latLng,Bitmap bitmap,String title) {
        return this.aMap != null && latLng != null?this.aMap.addMarker((new MarkerOptions()).anchor(0.5F, 1.0F).position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap))):null;
    }

    /**
     * 机构和公司标记点击事件响应
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Intent intent = new Intent();
            double la = marker.getPosition().latitude;
            double lo = marker.getPosition().longitude;
            int instructorIndex = -1;
            int companyIndex = -1;
            for (int i = 0; i <instructorList.size(); i++) {
                if (Double.parseDouble(instructorList.get(i).lat) == la && Double.parseDouble(instructorList.get(i).lon) == lo){
                    instructorIndex = i;
                }
            }
            for (int i = 0; i < companyList.size(); i++) {
                if (Double.parseDouble(companyList.get(i).lat) == la && Double.parseDouble(companyList.get(i).lon) == lo){
                    companyIndex = i;
                }
            }
            if (instructorIndex >= 0){
                intent.putExtra("mechanismId",instructorList.get(instructorIndex).id);
                intent.setClass(act, MechanismActivity.class);
                startActivity(intent);
            }
            else if (companyIndex >= 0){
                intent.putExtra("companyId",companyList.get(companyIndex).id);
                intent.putExtra("com_name",companyList.get(companyIndex).unitName);
                intent.setClass(act,CompanyMapInfoActivity.class);
                startActivity(intent);
            }
            return false;
        }
    };

    /**
     * Organisations from the latest response; null until the first 151 message is parsed.
     */
    private List<FuJinMapBean.InstructorListBean> instructorList;
    /**
     * The Observables returned by RxBus.register are kept so the same instances can be passed to
     * unregister in acceptExpectPost and onDestroy.
     */
    private Observable<IndustyPost> observablePost = null;
    private Observable<SalaryEduExpPositionConditionBean.SalaryListBean> salarysObservable = null;
    private Observable<SalaryEduExpPositionConditionBean.EduListBean> edusObservable = null;
    private Observable<SalaryEduExpPositionConditionBean.ExperienceListBean> expsObservable = null;
    /**
     * Filter codes set by the toggle subscribers in expPost, eduPost and salaryPost; an empty
     * string means no choice in that group.
     */
    private String exp_id = "";
    private String edu = "";
    private String salaryId = "";


    /**
     * An empty saved city leaves the label as it is.
     */
    private void showCity(){
        cityName = act.sp.getString(getString(R.string.current_location),"");
        if(!TextUtils.isEmpty(cityName)){
            tv_city_map_choise.setText(cityName);
        }

    }

    /**
     * 初始化AMap对象
     */
    private void initView() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.getUiSettings().setZoomControlsEnabled(false);//true为显示，false为不显示
        aMap.getUiSettings().setLogoBottomMargin(-50); //去掉高德地图的logo
        aMap.getUiSettings().setZoomPosition(5000);
        MyLocationStyle locationStyle = new MyLocationStyle();
        //自定义定位蓝点图标
        locationStyle.radiusFillColor(getResources().getColor(R.color.blue));
        locationStyle.strokeColor(getResources().getColor(R.color.blue));
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_tip));

        locationStyle.interval(3000); //设置连续定位模式下的定位间隔，单位为毫秒。
        locationStyle.myLocationType(6);
        locationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        aMap.setLocationSource(this);// 设置定位监听
    }


    /**
     * 初始化定位
     */
    private void initLoc() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // 初始化定位
        mLocationClient = new AMapLocationClient(act.getApplicationContext());
        // 设置定位回调监听
        mLocationClient.setLocationListener(this);
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        mLocationOption.setNeedAddress(true); // 是否返回地址信息
        mLocationOption.setOnceLocation(false); // 设置是否只定位一次
        mLocationOption.setWifiActiveScan(true); // 设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false); // 设置是否允许模拟位置
        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();//启动定位
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                // Markers, the click listener and the camera move happen only on the first
                // successful fix. Later fixes from the continuous client are ignored here. A list
                // not yet filled by a 151 message is drawn when that message arrives.
                if (isFirstLoc) {
                    //设置缩放级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    if (instructorList != null) {
                        aMap.addMarkers(LocatiopnInstructor(amapLocation),true);
                    }
                    aMap.setOnMarkerClickListener(markerClickListener);
                    isFirstLoc = false;
                    if (companyList != null) {
                        LocatiopnCompany();
                    }
                    //将地图移动到定位点
                    if (TextUtils.isEmpty(String.valueOf(amapLocation.getLatitude()))){
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(36.623269, 101.784590)));
                    }else {
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    }
                    // 显示系统小蓝点
                    mListener.onLocationChanged(amapLocation);
                }
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }


    @Override
    public void currentShowing() {
        if (act == null){
            act = (MainActivity) getActivity();
        }else {
            initView();
            initLoc();
            initNet();
            showCity();
            getHangYeTitle();
            acceptExpectPost();
        }

    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // Forwarding to mapView keeps the map's rendering in step with the fragment.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Releases the map and the location client, then unregisters each RxBus subscription using
        // the Observable that register returned. The null checks cover registrations that never
        // happened, such as acceptExpectPost when currentShowing never completed setup.
        super.onDestroy();
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        if (observablePost != null){
            RxBus.singleton().unregister(IndustyPost.class,observablePost);
        }
        if (edusObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.EduListBean.class, edusObservable);
        }
        if (expsObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.ExperienceListBean.class, expsObservable);
        }
        if (salarysObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.SalaryListBean.class, salarysObservable);
        }
    }


    @ViewInject(R.id.indicator)
    View indicator;
    @ViewInject(R.id.fl_zhezhao)
    FrameLayout zhezhao;


    /*
    * 初始化游标
    * */
    private void initIndicator() {
        indicatorWidth = ScreenUtils.getScreenWidth(act) / tabCount;
        tabWidth = ScreenUtils.getScreenWidth(act) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = indicatorWidth;
        lp.leftMargin = initPosition;
        indicator.setLayoutParams(lp);
    }

    //进行动画展示
    private void translateIndicator(int index) {
        if(currentIndex == index){
            return;
        }

        indicator.clearAnimation();

        int startPosition = currentIndex  >= 0 ? (currentIndex * tabWidth) : 0;
        int endPosition = index *tabWidth;
        TranslateAnimation ta = new TranslateAnimation(startPosition,endPosition, 0, 0);
        ta.setFillAfter(true);
        ta.setDuration(200);
        indicator.setAnimation(ta);
        currentIndex = index;
    }


    /**
     * 点击Tab时间
     */
    @Event(value = {R.id.tv_map_change_1, R.id.tv_map_change_2, R.id.tv_map_change_3})
    private void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.tv_map_change_1:
                mapType = 400;
                switchLoginView(mapType, 0);
                break;
            case R.id.tv_map_change_2:
                mapType = 401;
                switchLoginView(mapType, 1);
                break;
            case R.id.tv_map_change_3:
                mapType = 403;
                switchLoginView(mapType, 2);
                break;
        }

    }
    @ViewInject(R.id.map_hangye)
    View inc_hangye;
    @ViewInject(R.id.map_zhiwei)
    View inc_zhiwei;
    @ViewInject(R.id.map_type)
    View inc_type;
    @ViewInject(R.id.lv_ListView)
    private ListView lv_ListView;
    /**
     * Row holder for the type list; stored as the row view's tag so getView can reuse inflated
     * rows.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_canji;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_canji = (TextView) rootView.findViewById(R.id.tv_canji);
        }
    }
    /**
     * 改变界面显示
     */
    private void switchLoginView(int type, int index) {
        initIndicator();
        translateIndicator(index);
        if (400 == type) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.VISIBLE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        }else if(401 == type){
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.VISIBLE);
            inc_type.setVisibility(View.GONE);
        }else if(403 == type){
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.VISIBLE);
        }
    }

    @Event(R.id.fl_zhezhao)
    private void onClick(View view){
        if(view.getId() == R.id.fl_zhezhao){
            zhezhao.setVisibility(View.GONE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        }
    }

    /**
     * 按当前坐标和筛选条件请求附近信息，无坐标时使用默认坐标
     */
    public void initNet(){

        lat = act.sp.getString("Latitude","");
        lon = act.sp.getString("Longitude","");
        Log.e("http123",lat + "==" + lon);
        userId = act.sp.getString(getString(R.string.sp_save_userId),"");
        if (!TextUtils.isEmpty(lat)){

        }else {
            lat = "36.623269";
            lon = "101.78459";
        }
        HttpApi.getNearInfo(act, userId, lat, lon,salaryId,exp_id,edu, hangyeId,canjiaId, handler);

    }

    /**
     * A null or empty response leaves both lists unchanged. Both arrays are read before either
     * list is assigned, so a missing key throws JSONException and neither list changes. The
     * TypeTokens give Gson the element type for each list.
     */
    private void initLayout() throws JSONException {
        if (json == null){
            return;
        }
        if (json.length() == 0){
            return;
        }else {
            JSONArray companyListS = json.getJSONArray("companyList");
            JSONArray instructorListS = json.getJSONArray("instructorList");

            Type type1 = new TypeToken<List<FuJinMapBean.CompanyListBean>>() {
            }.getType();
            companyList = HttpApi.gson.fromJson(companyListS.toString(),type1);
            Type type2 = new TypeToken<List<FuJinMapBean.InstructorListBean>>() {
            }.getType();
            instructorList = HttpApi.gson.fromJson(instructorListS.toString(),type2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == 20){
            showCity();
        }
    }

    @ViewInject(R.id.hangye_recyclerView)
    private RecyclerView mLinearListView;
    /**
     * Builds a fresh adapter over the shared items on each currentShowing and asks for the
     * top-level industry list with code "0". The result comes back through onExpectPostResult.
     */
    private void getHangYeTitle() {
        mLinearListView.setLayoutManager(new LinearLayoutManager(act));
        adapter = new MultiTypeAdapter();
        adapter.register(IndustyPost.class, new IndustryPostTopSectionViewBinder());
        adapter.setItems(items);
        mLinearListView.setAdapter(adapter);
        new IndustryPostPresenter(act, this).showDate("0", true);

    }

    @ViewInject(R.id.tv_hangye_title)
    private TextView tv_hangye_title;

    /**
     * Unregistering before registering keeps repeated currentShowing calls from stacking
     * subscribers. A post with selected true sets the title to "不限" and clears hangyeId. Otherwise
     * the title and hangyeId take the post's name and code. The industry list is then reloaded for
     * that code.
     */
    private void acceptExpectPost() {
        if (observablePost != null){
            RxBus.singleton().unregister(IndustyPost.class,observablePost);
        }
        observablePost = RxBus.singleton().register(IndustyPost.class);
        observablePost.observeOn(AndroidSchedulers.mainThread()).subscribe(post -> {
            if (post.selected) {
                tv_hangye_title.setText("不限");
                hangyeId = "";
            } else {
                tv_hangye_title.setText(post.codeName);
                hangyeId = post.codeValue;
            }
            new IndustryPostPresenter(act, this).showDate(post.codeValue, post.selected);

        });
    }

    /**
     * The adapter shares the salaryList instance, so the checked flags changed in salaryPost show
     * after notifyDataSetChanged. In the four-column grid each salary entry takes one column, and
     * anything else takes a full row.
     */
    private void getSalaryShow() {
        salaryAdapter = new MultiTypeAdapter();
        salaryAdapter.register(SalaryEduExpPositionConditionBean.SalaryListBean.class, new SalaryPostViewBinder());
        salaryAdapter.setItems(salaryList);
        GridLayoutManager manager = new GridLayoutManager(act, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return salaryList.get(i) instanceof SalaryEduExpPositionConditionBean.SalaryListBean ? 1 : 4;
            }
        });
        gv_salary.setLayoutManager(manager);
        gv_salary.setAdapter(salaryAdapter);


    }

    /**
     * Keeps at most one salary choice. For a post with code "3" that is not checked, the matching
     * entry is checked and salaryId becomes "3". A post for the same code that is checked unchecks
     * it and clears salaryId. Every other entry is unchecked either way.
     */
    private void salaryPost() {
        salarysObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.SalaryListBean.class);
        salarysObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(post -> {
            for (int i = 0; i < salaryList.size(); i++) {
                if (salaryList.get(i).code_value.equals(post.code_value)){
                    if (!post.isChecked()) {
                        salaryList.get(i).setChecked(true);
                        salaryId = salaryList.get(i).code_value;
                    }else {
                        salaryList.get(i).setChecked(false);
                        salaryId = "";
                    }
                }else {
                    salaryList.get(i).setChecked(false);
                }
            }
            salaryAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Built like getSalaryShow, over the shared eduList.
     */
    private void getEduShow() {
        eduAdapter = new MultiTypeAdapter();
        eduAdapter.register(SalaryEduExpPositionConditionBean.EduListBean.class, new EduPostViewBinder());
        eduAdapter.setItems(eduList);
        GridLayoutManager manager = new GridLayoutManager(act, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return eduList.get(i) instanceof SalaryEduExpPositionConditionBean.EduListBean ? 1 : 4;
            }
        });
        gv_edu.setLayoutManager(manager);
        gv_edu.setAdapter(eduAdapter);
    }

    /**
     * Same single-choice toggle as salaryPost, keeping the chosen code in edu.
     */
    private void eduPost() {
        edusObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.EduListBean.class);
        edusObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(post -> {
            for (int i = 0; i < eduList.size(); i++) {
                if (eduList.get(i).code_value.equals(post.code_value)){
                    if (!post.isChecked()) {
                        eduList.get(i).setChecked(true);
                        edu = eduList.get(i).code_value;
                    }else {
                        eduList.get(i).setChecked(false);
                        edu = "";
                    }
                }else {
                    eduList.get(i).setChecked(false);
                }
            }
            eduAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Built like getSalaryShow, over the shared experienceList.
     */
    private void getExpShow() {
        expAdapter = new MultiTypeAdapter();
        expAdapter.register(SalaryEduExpPositionConditionBean.ExperienceListBean.class, new ExpPostViewBinder());
        expAdapter.setItems(experienceList);
        GridLayoutManager manager = new GridLayoutManager(act, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return experienceList.get(i) instanceof SalaryEduExpPositionConditionBean.ExperienceListBean ? 1 : 4;
            }
        });
        gv_exp.setLayoutManager(manager);
        gv_exp.setAdapter(expAdapter);
    }

    /**
     * Same single-choice toggle as salaryPost, keeping the chosen code in exp_id.
     */
    private void expPost() {
        expsObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.ExperienceListBean.class);
        expsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(post -> {
            for (int i = 0; i < experienceList.size(); i++) {
                if (experienceList.get(i).code_value.equals(post.code_value)){
                    if (!post.isChecked()) {
                        experienceList.get(i).setChecked(true);
                        exp_id = experienceList.get(i).code_value;
                    }else {
                        experienceList.get(i).setChecked(false);
                        exp_id = "";
                    }
                }else {
                    experienceList.get(i).setChecked(false);
                }
            }
            expAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Row index of the selected type in the list, -1 when nothing is selected; the click handler
     * in onLoadDistypeResult compares taps against it.
     */
    private int currentNum = -1;
    /**
     * Reads cncv, which onLoadDistypeResult assigns before attaching this adapter to the list.
     */
    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return cncv.size();
        }

        @Override
        public Object getItem(int i) {
            return cncv.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = View.inflate(act, R.layout.item_canji_change, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The selected state is what marks the chosen row in the list.
            if(cncv.get(i).isChecked()){
                viewHolder.tv_canji.setSelected(true);
            }else {
                viewHolder.tv_canji.setSelected(false);
            }
            viewHolder.tv_canji.setText(cncv.get(i).code_name);
            return view;
        }
    };

    /**
     * 提交筛选条件并重新请求
     */
    @Event(type = View.OnClickListener.class,value = {R.id.bt_dialog_sumbit_position, R.id.bt_dialog_sumbit_hangye, R.id.bt_dialog_sumbit_canji})
    private void canjiNet(View view){
        switch (view.getId()){
            case R.id.bt_dialog_sumbit_position:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);

                initNet();
                break;

            case R.id.bt_dialog_sumbit_hangye:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);

                initNet();
                break;

            case R.id.bt_dialog_sumbit_canji:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);

                initNet();
                break;
        }
    }

    private List<CodeNameAndCodeValueBean> cncv;
    @Override
    public void onLoadDistypeResult(List<CodeNameAndCodeValueBean> cncv) {
        this.cncv = cncv;
        lv_ListView.setAdapter(baseAdapter);
        lv_ListView.setOnItemClickListener((adapterView, view, i, l) -> {

            for (CodeNameAndCodeValueBean bean : cncv){
                bean.setChecked(false);
            }

            //第一次点击   currentNum == -1
            if (currentNum == -1) {
                this.cncv.get(i).setChecked(true);
                currentNum = i;
                canjiaId = cncv.get(i).code_value;
            } else if (currentNum == i) { //表示第二次点击的是同一个，取消选择
                for (CodeNameAndCodeValueBean bean : cncv) {
                    bean.setChecked(false);
                }
                currentNum = -1;
                canjiaId = "";
            } else if (currentNum != i) { //表示第二次点击的是不同一个，改选新的
                for (CodeNameAndCodeValueBean bean : cncv) {
                    bean.setChecked(false);
                }
                this.cncv.get(i).setChecked(true);
                currentNum = i;
                canjiaId = cncv.get(i).code_value;
            }
            baseAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onExpectPostResult(me.drakeet.multitype.Items data) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLoadResult(SalaryEduExpPositionConditionBean salary) {
        eduList = salary.eduList;
        salaryList = salary.salaryList; //薪资要求
        experienceList = salary.experienceList;
        getSalaryShow();
        getEduShow();
        getExpShow();
    }
    @Override
    public void onError(String message) {
    }



}
