/*
 * Lists the user's job applications under three tabs (all, viewed, feedback), with pull-to-refresh
 * and paged loading. A tab click sets the islook/isshow filter pair and asks
 * DeliverRecordActivityPresenter to refresh. The presenter answers through onRefreshResult and
 * onLoadMoreResult, which copy each page into the single itemBaens list behind one
 * MultiTypeAdapter. Scrolling to the end triggers loadMore through a LoadMoreDelegate, which first
 * appends a Footer row as a loading marker; that row is removed when the page arrives or
 * onErrorResult reports a failure. isEnd blocks further paging once the presenter reports the last
 * page. A bar under the tabs slides to the selected one.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.ResumeDeliverRecordBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.PositionDeliveryRecordBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DeliverRecordActivityPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 投递记录
 */

@ContentView(R.layout.activity_delivery_records)
public class DeliverRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,DeliverRecordActivityPresenter.View{

    /**
     * Tab kinds; they are only used to pick the filter values and title colours in
     * switchLoginView.
     */
    public static final int ALL_INFO = 700;
    public static final int RECORD_INFO = 701;
    public static final int FEEDBACK_INFO = 702;

    @ViewInject(R.id.tv_activity_notice)
    TextView tv_activity_notice;
    @ViewInject(R.id.tv_activity_crowd_bag)
    TextView tv_activity_crowd_bag;
    @ViewInject(R.id.tv_activity_crowd_funding)
    TextView tv_activity_crowd_funding;
    @ViewInject(R.id.view_indicator)
    View indicator;
    @ViewInject(R.id.lv_records_1)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_records)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;   //列表没有数据

    private int indicatorWidth;
    private int initPosition;
    private int tabWidth;
    private int tabCount = 3;
    /**
     * -1 means no tab has been animated yet, so the first slide starts from x = 0.
     */
    private int currentIndex = -1;
    private int recordType = ALL_INFO;
    private String userId;  //用户的Id
    private int lastVisibleItem;
    private int pageNum = 1;
    private int pages = 1;
    private JSONObject json = null;

    private List<PositionDeliveryRecordBean> pdrList = null;
    private MultiTypeAdapter adapter;
    private ResumeDeliverRecordBinder binder;
    private LinearLayoutManager mLayoutManager;
    /**
     * Filter pair for the current tab: both empty for all, islook "1" for the viewed tab, isshow
     * "1" for the feedback tab. It is kept so that pull-to-refresh and load-more reuse the current
     * tab's filter.
     */
    private String islook = "";
    private String isshow = "";
    private DeliverRecordActivityPresenter presenter;
    /**
     * Set from every page result; while true, onLoadMore does nothing.
     */
    boolean isEnd = false;
    /**
     * One shared instance, so remove(footer) finds exactly the row that onLoadMore added.
     */
    Footer footer;
    /**
     * Backing list of the adapter; results are copied into it instead of replacing it, so the
     * adapter keeps seeing the same list.
     */
    Items itemBaens = new Items();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        initNet();
        initIndicator();

    }

    /**
     * 网络请求
     */
    private void initNet() {

        adapter = new MultiTypeAdapter();
        //SwipeRefreshLayout的下拉刷新距离
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        //adapter.register 加载更多布局
        footer = new Footer(getResources().getString(R.string.load_more));
        // The footer shares the list with the records, so both item types need a registered
        // binder.
        adapter.register(Footer.class, new FooterViewBinder());
        //adapter.register Item Info
        binder = new ResumeDeliverRecordBinder();
        adapter.register(PositionDeliveryRecordBean.ListBean.class, binder);
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(DeliverRecordActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        presenter = new DeliverRecordActivityPresenter(this);
        // The first load uses the empty filters of the all tab. currentIndex stays -1, so the bar
        // is not animated here.
        presenter.refresh(userId, islook, isshow);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Both checks keep repeated scroll callbacks from starting a second request or
                // adding a second footer. setLoading(true) is set before the footer goes in.
                if (!presenter.isLoading() && !isEnd){
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // Only the new last position is announced; for example, with 10 records
                        // the footer lands at index 10 and size - 1 = 10.
                        adapter.notifyItemInserted(itemBaens.size() - 1); //item changed, Please do not use adapter.notifyDataSetChanged()
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolling to the last index brings the footer into view.
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    // Loads the next page with the same filter as the current tab.
                    presenter.loadMore(userId, islook, isshow);
                }
            }
        }).attach(recyclerView);
    }


    /**
     * 初始标题指示器
     */
    private void initIndicator() {
        // Both widths are a third of the screen, so initPosition is always 0; on a 1080 px screen
        // they are 360 each and the bar is 180 wide.
        indicatorWidth = ScreenUtils.getScreenWidth(DeliverRecordActivity.this) / tabCount;
        tabWidth = ScreenUtils.getScreenWidth(DeliverRecordActivity.this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 3;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.width = indicatorWidth / 2;
        layoutParams.leftMargin = initPosition;
        // setMargins replaces the leftMargin set on the line before, so the bar starts 90 px from
        // the left, which centres a 180 px bar in a 360 px tab.
        layoutParams.setMargins(90, 0, 0, 0);
        indicator.setLayoutParams(layoutParams);
    }


    /**
     * 平移指示器,实现Tab切换效果
     * @param index 第几项,从0开始
     */
    private void translateIndicator(int index) {
        // Tapping the tab already selected leaves the bar where it is.
        if (currentIndex == index)
            return;
        indicator.clearAnimation();
        // A TranslateAnimation moves the bar relative to its laid-out position, so offsets are
        // counted from tab 0; moving from tab 0 to tab 2 on 360 px tabs goes from 0 to 720.
        // setFillAfter keeps the bar at the end position, because its layout never moves.
        int start = currentIndex >= 0 ? currentIndex * tabWidth : 0;
        int end = index * tabWidth;
        Animation animation = new TranslateAnimation(start,end, 0,0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.setAnimation(animation);
        currentIndex = index;
    }

    @Event(value = {R.id.tv_activity_notice,R.id.tv_activity_crowd_bag,R.id.tv_activity_crowd_funding,R.id.iv_back},
            type = View.OnClickListener.class)
    private void onClickTab(View view) {
        int tabIndex = 0;
        switch (view.getId()) {
            case R.id.tv_activity_notice:
                tabIndex = 0;
                recordType = ALL_INFO;
                break;
            case R.id.tv_activity_crowd_bag:
                tabIndex = 1;
                recordType = RECORD_INFO;
                break;
            case R.id.tv_activity_crowd_funding:
                tabIndex = 2;
                recordType = FEEDBACK_INFO;
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

        switchLoginView(recordType, tabIndex);
    }

    /**
     * 标题切换
     * 控制标题颜色
     * recordType 700 全部投递记录
     * recordType 701 查看投递记录
     * recordType 702 面试反馈信息
     */
    private void switchLoginView(int recordType, int tabIndex){
        translateIndicator(tabIndex);
        // Resets the page counter for the new tab; the refresh below replaces the list in
        // onRefreshResult.
        pageNum = 1;

        if (ALL_INFO == recordType) {
            islook = "";
            isshow = "";
            tv_activity_notice.setTextColor(getResources().getColor(R.color.blue_shen));
            tv_activity_crowd_bag.setTextColor(getResources().getColor(R.color.hui));
            tv_activity_crowd_funding.setTextColor(getResources().getColor(R.color.hui));

            presenter.refresh(userId, islook, isshow);

        } else if(RECORD_INFO == recordType){
            islook = "1";
            isshow = "";
            tv_activity_notice.setTextColor(getResources().getColor(R.color.hui));
            tv_activity_crowd_bag.setTextColor(getResources().getColor(R.color.blue_shen));
            tv_activity_crowd_funding.setTextColor(getResources().getColor(R.color.hui));

            presenter.refresh(userId, islook, isshow);

        }else if(FEEDBACK_INFO == recordType)
        {
            islook = "";
            isshow = "1";
            tv_activity_notice.setTextColor(getResources().getColor(R.color.hui));
            tv_activity_crowd_bag.setTextColor(getResources().getColor(R.color.hui));
            tv_activity_crowd_funding.setTextColor(getResources().getColor(R.color.blue_shen));

            presenter.refresh(userId, islook, isshow);

        }
        if (pdrList != null)
        pdrList.clear();
    }


    @Override
    public void onLoadMoreResult(Items itemBaens, boolean isEnd) {

        // The footer was added before the request, so it is dropped once the new rows are in, and
        // the whole list is redrawn.
        this.itemBaens.addAll(itemBaens);
        this.itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;

        if (isEnd){
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }


    @Override
    public void onRefreshResult(Items itemBaens, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // On an empty result, the placeholder is shown and the list is hidden; itemBaens and isEnd
        // keep their earlier values.
        if (itemBaens == null || itemBaens.size() == 0){
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

            return;
        }
        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Clears and refills the same list object the adapter holds, then redraws it.
        this.itemBaens.clear();
        this.itemBaens.addAll(itemBaens);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;

    }


    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when a load-more was pending, so the list is redrawn only when
        // the footer was really there.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);

    }


    @Override
    public void onLoadError(String msg) {
        // Stops the spinner and shows the message.
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(msg);

    }

    @Override
    public void onError(String msg) {
        // Only stops the spinner; no message is shown.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once and the refresh reuses the current tab's filter, so no
        // spinner shows during the request.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(userId, islook, isshow);
    }
}
