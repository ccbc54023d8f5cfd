/*
 * Shows one company's profile, fetched by id. A request started in onCreate answers through a
 * Handler on the activity's thread, and a success message is parsed with Gson into the company
 * record, its job list and its image carousel. Two tabs switch between a company-info scroll view
 * and a job list, and an indicator bar slides under the chosen tab. When the company has
 * coordinates, an AMap view is centred on them with a titled marker, and tapping the marker sends
 * a geo: view intent to an external map app. The MapView gets each lifecycle call the activity
 * forwards.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.CompanyJobListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.ImageLoopAdapter;
import com.norronix.jobhunting_cdpfemt.bean.CarouselFigureBean;
import com.norronix.jobhunting_cdpfemt.bean.CompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.SuperSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_company_info)
public class CompanyInfoActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnPushLoadingListener, SuperSwipeRefreshLayout.OnPullRefreshListener, AMapLocationListener, LocationSource {

    @ViewInject(R.id.sl_view)
    ScrollView ll_company_info;        //  公司简介
    @ViewInject(R.id.ll_work_info)
    LinearLayout ll_work_info;         //  职位信息
    @ViewInject(R.id.view_indicator)
    View indicator;                    //  顶部切换按钮

    @ViewInject(R.id.rollPagerView)
    RollPagerView mLoopViewPager;        //  图片轮播
    @ViewInject(R.id.lv_company_job_listView)
    ListView lv_company_job_listView;       //  公司关联出职位的列表
    @ViewInject(R.id.companyImg)
    ImageView companyImg;                  //  公司LOG
    @ViewInject(R.id.tv_companyName)
    TextView tv_companyName;               //  公司名称
    @ViewInject(R.id.tv_jobAddress)
    TextView tv_jobAddress;                //  公司地址
    @ViewInject(R.id.tv_jobnum)
    TextView tv_jobnum;                     //  公司人数
    @ViewInject(R.id.tv_jobXZ)
    TextView tv_jobXZ;                     //  公司性质
    @ViewInject(R.id.company_dep)
    TextView company_dep;                  //  公司简介
    @ViewInject(R.id.company_map)
    MapView mapView;                // 地图
    @ViewInject(R.id.tv_map_info)
    TextView tv_map_info;
    /**
     * These are tag values for the two panels. switchLoginView only tests for COMPANY_INFO, so any
     * other value shows the job list.
     */
    private static final int COMPANY_INFO = 600;
    private static final int WORK_INFO = 601;
    private int loginType = COMPANY_INFO;           //切换界面的标志
    private int tabCount = 2;                      //切换模块的数量
    private int indicatorWidth;                    //顶部切换按钮的宽度
    private int tabWidth;                          //每个按钮的平均宽度
    /**
     * -1 means the indicator has not moved yet, so the first slide starts at x=0.
     * translateIndicator then keeps this equal to the last index it slid to.
     */
    private int currentIndex = -1;                 //当前切换的位置
    private int initPosition;                      //初始化时候的底部宽度
    private JSONObject job;
    private CompanyInfoBean cib;
    public List<CompanyInfoBean.CjobListBean> cjobList;
    public CompanyInfoBean.CompanyBean company;
    public List<CompanyInfoBean.CshowListBean> cshowList;

    /**
     * 地图
     */
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象
    /**
     * Both default to 0.0 and are only overwritten in initData, before init() reads them. The
     * company's x is taken as latitude and y as longitude.
     */
    private Double lat = 0.0;    //x
    private Double lon = 0.0;    //y
    private CameraUpdate mUpdata;
    private String companyNme = null;
    private Marker marker;

    /**
     * 轮播图
     */
    private ArrayList<CarouselFigureBean> banner = null;
    private ImageLoopAdapter mLoopAdapter;

    /**
     * 公司职位的列表
     */
    private CompanyJobListAdapter cjla = null;

    /**
     * Created with the activity's thread, so handleMessage runs there and may touch views. Message
     * 102 carries the company JSON as obj. Message 103 carries error text, hides the progress
     * indicator and shows the text as a toast.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 102:
                    // The field is stored before initData because ImageViewPage reads this field
                    // rather than its parameter. A null obj ends handling with nothing shown.
                    job= (JSONObject) msg.obj;
                    if (job==null){
                        return;
                    }
                    initData(job);
                    break;
                case 103:
                    showProgress(false);
                    ToastUtils.getInstans(CompanyInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs its own onCreate with the saved state before any map call. The injected
        // views, mapView included, must already be bound when super.onCreate returns.
        mapView.onCreate(savedInstanceState);
        initIndicator();

        initNet();
    }

    /**
     * The user id comes from shared preferences and is empty if never saved. The company id comes
     * from the companyId extra. The result arrives later as message 102 or 103 on handler.
     */
    private void initNet() {
        String userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getCompanyInfo(this,getIntent().getStringExtra("companyId"),userId,handler);
    }

    private void initIndicator() {
        // Both widths are the screen width divided by tabCount. For a 1080-pixel screen and two
        // tabs each is 540, and initPosition is (540 - 540) / 2 = 0, so the bar sits under the
        // first tab.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = initPosition;
        indicator.setLayoutParams(params);
    }


    /**
     * Slides the indicator from the current tab's left edge to the target tab's; asking for the
     * current index again does nothing. From tab 0 to tab 1 with tabWidth 540, it animates 0 to
     * 540 over 200 ms. setFillAfter keeps the bar drawn at 540 afterwards, because its layout
     * margin itself never changes.
     */
    private void translateIndicator(int index) {
        if (currentIndex == index) {
            return;
        }
        // Cancels a slide still in progress, so the next one starts from the recorded index.
        indicator.clearAnimation();
        //底部按钮开始的位置
        int fromX = currentIndex >= 0 ? currentIndex * tabWidth : 0;
        //底部按钮结束的位置
        int toX = index * tabWidth;
        Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.setAnimation(animation);
        //更改当前模块的位置
        currentIndex = index;
    }

    @Event(value = {R.id.iv_back, R.id.tv_GSJS, R.id.tv_ZPZW}, type = View.OnClickListener.class)
    private void onClickTab(View v) {
        // i is the tab index passed to the indicator. For the back button it stays 0 and loginType
        // keeps its previous value, and switchLoginView still runs after finish() is requested.
        int i = 0;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_GSJS:
                loginType = COMPANY_INFO;
                i = 0;
                break;
            case R.id.tv_ZPZW:
                loginType = WORK_INFO;
                i = 1;
                break;
            default:
                break;

        }
        switchLoginView(loginType, i);
    }

    /**
     * The indicator moves first, and then exactly one of the two panels is left visible.
     */
    private void switchLoginView(int loginType, int i) {
        translateIndicator(i);
        if (COMPANY_INFO == loginType) {
            ll_company_info.setVisibility(View.VISIBLE);
            ll_work_info.setVisibility(View.GONE);
        } else {
            ll_company_info.setVisibility(View.GONE);
            ll_work_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once per successful response. companyNme must be read before init(), because
     * drawMarkers uses it as the marker title and the marker click passes it into the geo link.
     */
    private void initData(JSONObject jbt) {
        Log.e("jbt.toString()",jbt.toString()+"");

        ImageViewPage();
        companyNme=getIntent().getStringExtra("com_name");
        cib=HttpApi.gson.fromJson(jbt.toString(),CompanyInfoBean.class);
        cjobList=cib.cjobList;
        company=cib.company;
        // With no company object, the header and map keep their layout state. An empty x hides the
        // map; otherwise the parsed coordinates feed init().
        if (company!=null){
            if (TextUtils.isEmpty(company.x)){
                mapView.setVisibility(View.GONE);
            }else {
                lat = Double.valueOf(company.x);
                lon = Double.valueOf(company.y);
                init();
            }

            showData();
        }

        // The job list is wired only when it has entries. The click position indexes cjobList
        // directly, and that job's id goes to PositionInfoActivity under the extra key ecd200.
        if (cjobList.size()>0){
            cjla=new CompanyJobListAdapter(this,null,cjobList);
            lv_company_job_listView.setAdapter(cjla);
            lv_company_job_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent=new Intent();
                    intent.putExtra("ecd200",cjobList.get(i).id);
                    intent.setClass(CompanyInfoActivity.this,PositionInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Copies the company fields into the header views and binds the logo URL through the xUtils
     * image loader. tv_jobAddress shows cityid, while the map caption shows the full address.
     */
    private void showData(){
        String logo = company.logo;
        x.image().bind(companyImg,logo);
        tv_companyName.setText(company.name);
        tv_jobAddress.setText(company.cityid);
        tv_jobnum.setText(company.mun);
        tv_jobXZ.setText(company.pr);
        company_dep.setText(company.content);
        tv_map_info.setText(company.address);
    }

    /**
     * 图片轮播图
     */
    private void ImageViewPage() {

        // Reads cshowList from the raw JSON held in the field job, so the handler must have stored
        // job first. A missing or non-array key throws JSONException and, like an empty array,
        // hides the carousel and returns before any adapter is built.
        JSONArray cshowList = null;
        try {
            cshowList = job.getJSONArray("cshowList");
            if (cshowList.length() == 0){
                mLoopViewPager.setVisibility(View.GONE);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mLoopViewPager.setVisibility(View.GONE);
            return;
        }

        // The anonymous TypeToken subclass keeps the generic List<CarouselFigureBean> type for
        // Gson, which type erasure would otherwise drop.
        Type type = new TypeToken<List<CarouselFigureBean>>() {
        }.getType();
        banner = HttpApi.gson.fromJson(cshowList.toString(), type);
        mLoopAdapter = new ImageLoopAdapter(mLoopViewPager, null, this, banner);
        // Slides advance every 3000 ms. Taps on a slide reach an empty listener and change
        // nothing.
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView
                (new IconHintView(this, R.drawable.shape_oval_blue, R.drawable.shape_oval_white));
        mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }
    /**
     * 初始化
     */
    private void init() {
        // The null check makes setup run once per activity, since aMap is only assigned here. Of
        // the three camera moves, the last replaces the first two: it centres on lat, lon at zoom
        // 15 with tilt 0 and bearing 30.
        if (aMap == null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.radiusFillColor(getResources().getColor(R.color.blue));
            myLocationStyle.strokeColor(getResources().getColor(R.color.blue));
            myLocationStyle.myLocationType(7);
            myLocationStyle.showMyLocation(true);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,
                    lon)));
            mUiSettings = aMap.getUiSettings();
            mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    new LatLng(lat,
                            lon), 15, 0, 30));
            aMap.moveCamera(mUpdata);
            drawMarkers();
        }
    }

    /**
     * Adds a draggable marker at the company coordinates, titled with companyNme and using
     * default-marker hue 240, and opens its info window at once. Dragging moves only the marker;
     * lat and lon keep the parsed values that navigation uses.
     */
    public void drawMarkers() {
        marker = aMap
                .addMarker(new MarkerOptions()
                        .position(
                                new LatLng(lat,
                                        lon))
                        .title(companyNme)
                        .icon(BitmapDescriptorFactory
                                .defaultMarker(240.0F))
                        .draggable(true));
        marker.showInfoWindow();
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Fires the geo intent at zoom 18. Returning false leaves AMap's default marker-click handling
     * in place afterwards.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            navigation(lat, lon, 18, companyNme);
            return false;
        }
    };

    /**
     * x is the latitude and y the longitude, the order the geo scheme expects.
     */
    private void navigation(double x, double y, int zoom, String name) {
        // With lat 30.1, lon 120.2 and name "A", this builds "geo:30.1,120.2?z=18&q=A". The name
        // is URI-encoded.
        StringBuffer stringBuffer = new StringBuffer("geo:").append(x).append(",").append(y).append("?")
                .append("z=").append(zoom).append("&").append("q=").append(Uri.encode(name));
        Uri uri = Uri.parse(stringBuffer.toString());

        // ACTION_VIEW on a geo: URI lets any installed map app resolve it. With none installed,
        // the exception is swallowed and the tap has no visible effect.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可处理geo链接的地图客户端
        }
    }

    /**
     * Each lifecycle override forwards to mapView after the superclass call, so the map view
     * follows the activity's state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    /**
     * These refresh-layout, location-source and location-listener callbacks are empty, so pull,
     * push and location events change nothing on this screen.
     */
    @Override
    public void onRefresh() { }

    @Override
    public void onPullDistance(int distance) { }

    @Override
    public void onPullEnable(boolean enable) { }

    @Override
    public void onLoading() { }

    @Override
    public void onPushDistance(int distance) {}

    @Override
    public void onPushEnable(boolean enable) { }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {}

    @Override
    public void deactivate() {  }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) { }
}
