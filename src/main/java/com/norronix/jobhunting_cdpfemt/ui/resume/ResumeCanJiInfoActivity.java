/*
 * Edits one disability slot (1, 2 or 3, chosen by the "type" extra) of a CanjiListBean passed in
 * the intent: its type, level and chosen detail code. Depending on isMoreDisable, the detail list
 * is either fetched from the server (message 153 into initShow) or built locally from the bean in
 * initLayout. The rows live in itemBaens, which the adapter shows. A row choice arrives as an
 * RxBus event, and TrainPost marks the matching row and stores its code in the slot's detail
 * field. onSave sends only the fields of the edited slot.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.ResumeCJLevelBinder;
import com.norronix.jobhunting_cdpfemt.bean.CanjiListBean;
import com.norronix.jobhunting_cdpfemt.bean.ResumeCJInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 简历残疾信息
 */
@ContentView(R.layout.activity_resume_udp_canji_dep)
public class ResumeCanJiInfoActivity extends BaseActivity {

    @ViewInject(R.id.lv_canjiList)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    @ViewInject(R.id.et_resume_canjiType)
    TextView et_resume_canjiType;
    @ViewInject(R.id.et_resume_canjiLevel)
    TextView et_resume_canjiLevel;
    /**
     * Compared with "0" in initNet to choose between the server list and the local one.
     */
    private String isMoreDisable;
    private JSONObject obj = null;
    private String userId = null;
    private CanjiListBean bean = null;
    /**
     * Used only by initLayout, which builds a one-row list from the bean.
     */
    private List<ResumeCJInfoBean.DisableDetialListBean> rcbList = null;
    private ResumeCJInfoBean.DisableDetialListBean rcb = null;
    /**
     * Slot being edited; the default 0 matches no slot branch in initData, initLayout or onSave.
     */
    private int type = 0;
    /**
     * List that TrainPost walks to mark the selection; it holds the same row objects as itemBaens.
     */
    private List<ResumeCJInfoBean.DisableDetialListBean> disableDetialListBean;
    /**
     * Per-slot values copied from the bean in initData; TrainPost changes only the edited slot's
     * detail, and onSave sends only the edited slot's three values.
     */
    private String disabled_type1 = "";
    private String disabled_type2 = "";
    private String disabled_type3 = "";
    private String disabled_level1 = "";
    private String disabled_level2 = "";
    private String disabled_level3 = "";
    private String disabled_detail1 = "";
    private String disabled_detail2 = "";
    private String disabled_detail3 = "";
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private ResumeCJLevelBinder binder;
    /**
     * The edited slot's detail code before any change, handed to the binder in initAdapter.
     */
    private String typeValue;
    /**
     * Kept so onDestroy can unregister it from RxBus.
     */
    private Observable<ResumeCJInfoBean.DisableDetialListBean> observable = null;
    private ResumeCJInfoBean resumeCJInfoBean;
    /**
     * The same Items instance is given to the adapter, so clearing or refilling it and then
     * calling notifyDataSetChanged refreshes the list.
     */
    Items itemBaens = new Items();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initAdapter, because the binder is built from the typeValue
        // computed there.
        initData();
        initNet();
        initAdapter();
    }

    private void initData() {
        disableDetialListBean = new ArrayList<>();
        //0:有多种残疾1:只有一种残疾
        isMoreDisable = getIntent().getStringExtra("isMoreDisable");
        bean = (CanjiListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        // Each value becomes a String through concatenation with "", the form onSave passes on.
        disabled_type1 = bean.disabled_type1 + "";
        disabled_level1 = bean.disabled_level1 + "";
        disabled_detail1 = bean.disabled_detail1 + "";
        disabled_type2 = bean.disabled_type2 + "";
        disabled_level2 = bean.disabled_level2 + "";
        disabled_detail2 = bean.disabled_detail2 + "";
        disabled_type3 = bean.disabled_type3 + "";
        disabled_level3 = bean.disabled_level3 + "";
        disabled_detail3 = bean.disabled_detail3 + "";
        // typeValue is the stored detail code of the edited slot; type 2, for example, takes
        // disabled_detail2.
        if (type == 1) {
            typeValue = disabled_detail1;
        } else if (type == 2) {
            typeValue = disabled_detail2;
        } else if (type == 3) {
            typeValue = disabled_detail3;
        }
    }

    private void initNet() {
        // Read here because both the fetch and onSave send it.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        // Any value other than "0", including a missing extra, builds the list from the bean
        // without a request.
        if ("0".equals(isMoreDisable)) {
            HttpApi.getResumeDistypeInfo(this, userId, handler);
        } else {
            initLayout();
        }
    }

    /**
     * Fills the labels from the bean slot chosen by type, and the list with that slot's detail, with
     * no request.
     */
    private void initLayout() {
        rcbList = new ArrayList<>();
        rcb = new ResumeCJInfoBean.DisableDetialListBean();
        if (type == 1) {
            et_resume_canjiType.setText(bean.disabled_type1Name);
            et_resume_canjiLevel.setText(bean.disabled_level1Name);
            rcb.code_name = bean.disabled_detail1Name;
            rcb.code_value = bean.disabled_detail1;
            rcbList.add(rcb);
        } else if (type == 2) {
            et_resume_canjiType.setText(bean.disabled_type2Name);
            et_resume_canjiLevel.setText(bean.disabled_level2Name);
            rcb.code_name = bean.disabled_detail2Name;
            rcb.code_value = bean.disabled_detail2;
            rcbList.add(rcb);
        } else if (type == 3) {
            et_resume_canjiType.setText(bean.disabled_type3Name);
            et_resume_canjiLevel.setText(bean.disabled_level3Name);
            rcb.code_name = bean.disabled_detail3Name;
            rcb.code_value = bean.disabled_detail3;
            rcbList.add(rcb);
        }
        // The single row sits in both itemBaens and disableDetialListBean, so a flag set by
        // TrainPost shows up in the list.
        disableDetialListBean = rcbList;
        itemBaens.addAll(rcbList);
    }

    /**
     * Message 153 carries the fetched JSON and 154 a text to show; 181 and 182 answer a save.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 153:
                    // A null payload leaves the list and labels unchanged.
                    obj = (JSONObject) msg.obj;
                    if (obj == null) {
                        return;
                    }
                    initShow();
                    break;
                case 154:
                    ToastUtils.getInstans(ResumeCanJiInfoActivity.this).show(msg.obj.toString());
                    break;
                case 181:
                    // Re-enables save after the reply; this reply also closes the screen, while
                    // 182 only shows the text.
                    tv_save.setEnabled(true);
                    ToastUtils.getInstans(ResumeCanJiInfoActivity.this).show(msg.obj.toString());
                    finish();
                    break;
                case 182:
                    tv_save.setEnabled(true);
                    ToastUtils.getInstans(ResumeCanJiInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The type and level labels come from the server's slot-1 names for type 1, and from the
     * passed bean's names for the edited slot otherwise.
     */
    private void initShow() {
        resumeCJInfoBean = new com.google.gson.Gson().fromJson(obj.toString(), ResumeCJInfoBean.class);
        ResumeCJInfoBean.ResumeBean resumeBean = resumeCJInfoBean.resume;
        // Replaces the local list with the server rows, which are then copied into itemBaens
        // below, so TrainPost and the adapter work on the same objects.
        disableDetialListBean = resumeCJInfoBean.disableDetialList;
        if (resumeBean != null) {
            if (type == 2) {
                et_resume_canjiType.setText(bean.disabled_type2Name);
                et_resume_canjiLevel.setText(bean.disabled_level2Name);
            } else if (type == 3) {
                et_resume_canjiType.setText(bean.disabled_type3Name);
                et_resume_canjiLevel.setText(bean.disabled_level3Name);
            } else {
                et_resume_canjiType.setText(resumeBean.disabled_type1Name);
                et_resume_canjiLevel.setText(resumeBean.disabled_level1Name);
            }
        }
        if (disableDetialListBean != null) {
            itemBaens.clear();
            itemBaens.addAll(disableDetialListBean);
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        // The binder receives the slot's starting detail code.
        binder = new ResumeCJLevelBinder(typeValue);
        adapter.register(ResumeCJInfoBean.DisableDetialListBean.class, binder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this, LinearLayoutManager.VERTICAL));
        // Subscribes to row choices only after the adapter exists, since each event calls
        // notifyDataSetChanged.
        TrainPost();
    }

    @SuppressLint("CheckResult")
    private void TrainPost() {
        // Registers for DisableDetialListBean events on the RxBus singleton; they are observed on
        // the main thread so the list can be updated.
        observable = RxBus.singleton().register(ResumeCJInfoBean.DisableDetialListBean.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Single choice: the row whose code matches a flagged event is marked and
                    // every other row is cleared. With rows A and B and a flagged event for B, A
                    // ends false, B ends true and, for type 2, disabled_detail2 takes B's code. An
                    // unflagged event clears every row and keeps the detail value.
                    for (ResumeCJInfoBean.DisableDetialListBean beans : disableDetialListBean) {
                        if (beans.code_value.equals(bean.code_value) && bean.isflag) {
                            beans.isflag = true;
                            if (type == 2) {
                                disabled_detail2 = bean.code_value;
                            } else if (type == 3) {
                                disabled_detail3 = bean.code_value;
                            } else {
                                disabled_detail1 = bean.code_value;
                            }
                        } else {
                            beans.isflag = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                });
    }

    @Event(value = {R.id.iv_back, R.id.tv_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                onSave();
                break;
        }
    }

    private void onSave() {
        // After the type come the type, level and detail of slot 1, then slot 2, then slot 3; only
        // the edited slot's three values are filled and the rest are "".
        if (type == 1) {
            HttpApi.saveResumeDistypeInfo(this, userId, type + "", disabled_type1,
                    disabled_level1, disabled_detail1, "",
                    "", "", "", "", "", handler);
        } else if (type == 2) {
            HttpApi.saveResumeDistypeInfo(this, userId, type + "", "",
                    "", "", disabled_type2,
                    disabled_level2, disabled_detail2, "", "", "", handler);
        } else if (type == 3) {
            HttpApi.saveResumeDistypeInfo(this, userId, type + "", "",
                    "", "", "",
                    "", "", disabled_type3,
                    disabled_level3, disabled_detail3, handler);
        }
        // Stays disabled until handler message 181 or 182 arrives.
        tv_save.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate did not reach TrainPost; unregistering stops events from reaching
        // this closed screen.
        if (observable != null) {
            RxBus.singleton().unregister(ResumeCJInfoBean.DisableDetialListBean.class, observable);
        }
        super.onDestroy();
    }
}
