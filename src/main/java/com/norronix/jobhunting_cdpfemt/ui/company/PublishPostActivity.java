/*
 * Builds the form for publishing a new job post or editing an existing one, shown as a list of
 * typed rows. onCreate only starts nine lookups: seven code dictionaries, the job class tree and
 * the area list. Each lookup callback hands its data to PublishPostPresenter and then calls
 * showInit, which runs initView once every lookup has answered. initView wires up the list, asks
 * the presenter for the form rows (onLoadResult with Items fills them and reveals the submit
 * button) and binds a throttled submit click. A click runs canSubmit, which checks the rows and
 * copies their values into params; presenter.submit then sends params, and onSubmitResult closes
 * the screen on success.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.AreaInfoViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.CommonChooseViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.DateChooseViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.DisableTypeViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.EditTextRemarkViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.InputInfoEditTextViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.JobTypeViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.PublishPostSectionItemViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.DisableType;
import com.norronix.jobhunting_cdpfemt.bean.IndustryBean;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.company.AreaInfo;
import com.norronix.jobhunting_cdpfemt.bean.company.JobType;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.DateInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.PublishPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.AreaListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.ChildrenByParentIdPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.NoScrollRecyclerView;
import com.norronix.jobhunting_cdpfemt.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements four presenter views. Several of their callbacks share the name onLoadResult and are
 * told apart only by their parameter types.
 */
@ContentView(R.layout.activity_publish_post)
public class PublishPostActivity extends BaseActivity implements PublishPostPresenter.View, AreaListPresenter.View, ChildrenByParentIdPresenter.View, InitCodeValueListPresenter.View {

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.contentView)
    NoScrollRecyclerView recyclerView;

    @ViewInject(R.id.submitTv)
    TextView submitTv;

    MultiTypeAdapter adapter;
    /**
     * Rows backing the adapter. initView hands this same list to the adapter, so onLoadResult
     * refills it in place instead of replacing it, and canSubmit reads rows from it by position.
     */
    Items items = new Items();

    PublishPostPresenter presenter;

    /**
     * Request parameters for submit. They are created in initView and seeded with id (edit mode
     * only) and eid, then filled by each canSubmit call, so repeated clicks overwrite the same
     * keys rather than start from an empty map.
     */
    Map<String, String> params;
    AreaListPresenter areaListPresenter;
    /**
     * Counts dictionary callbacks that carried non-null data; showInit needs it to reach exactly
     * 7.
     */
    private int isEndNum = 0;
    /**
     * Set once the job class list has arrived.
     */
    boolean isFlag = false;
    /**
     * Set once the area list has arrived.
     */
    boolean isCity = false;
    /**
     * Post id from the launching intent. Empty means a new post; otherwise the form edits that
     * post.
     */
    String jobId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the lookups start here. The list and the submit button are set up later in
        // initView, once every lookup has answered.
        initNet();
    }

    ChildrenByParentIdPresenter childPresenter;
    InitCodeValueListPresenter initPresenter;

    @SuppressLint("CheckResult")
    private void initView() {
        params = new HashMap<>();

        // A non-empty id switches to edit mode: the title changes and the id goes into the
        // submitted params.
        jobId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(jobId)) {
            titleBar.setTitle("修改职位");
            params.put("id", jobId);
        }
        // Each row class gets its own binder, so every item the presenter puts into the list must
        // be one of these eight types. String items are section headers.
        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new PublishPostSectionItemViewBinder());
        adapter.register(InputInfo.class, new InputInfoEditTextViewBinder());
        adapter.register(DateInfo.class, new DateChooseViewBinder());
        adapter.register(CommonChooseInfo.class, new CommonChooseViewBinder());
        adapter.register(AreaInfo.class, new AreaInfoViewBinder());
        adapter.register(JobType.class, new JobTypeViewBinder());
        adapter.register(DisableType.class, new DisableTypeViewBinder());
        adapter.register(Remark.class, new EditTextRemarkViewBinder());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(PublishPostActivity.this));
        recyclerView.setAdapter(adapter);
        //获取数据
        presenter.load(jobId);
        // The logged-in user id saved in shared preferences, or an empty string if none, is sent
        // as eid.
        String uID = sp.getString(getString(R.string.sp_save_userId), "");
        params.put("eid", uID);
        // 提交按钮点击防抖，200 毫秒内只响应一次
        com.jakewharton.rxbinding2.view.RxView.clicks(submitTv)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // canSubmit both checks the rows and fills params, so it has to run before
                    // submit reads them.
                    if (PublishPostActivity.this.canSubmit())
                        presenter.submit(params);
                });
    }


    private void initNet() {
        areaListPresenter = new AreaListPresenter(this);
        presenter = new PublishPostPresenter(this, this);
        childPresenter = new ChildrenByParentIdPresenter(this);
        initPresenter = new InitCodeValueListPresenter(this);
        // Each dictionary answers through onLoadResult with this same key as fromDict, and that
        // key is how the answer is routed.
        initPresenter.load("DISABLE_TYPE");
        initPresenter.load("job_type");
        initPresenter.load("job_number");
        initPresenter.load("user_salary");
        initPresenter.load("IS_NOT");
        initPresenter.load("user_edu");
        initPresenter.load("user_word");
        // The job class tree answers through onLoadResult with a ProfessionBean list, and the area
        // list answers through onLoadResultCity. showInit waits for both.
        childPresenter.load("JOB_CLASS");
        areaListPresenter.loadzhi();
    }


    private boolean canSubmit() {
        // Rows 9 and 11 are cast by fixed index, so this check relies on the presenter's row
        // order. A value at 9 of "1" or "是", paired with an education value at 11 from the listed
        // texts or codes, blocks submission.
        ApplyInfo info = (ApplyInfo) items.get(9);
        ApplyInfo info2 = (ApplyInfo) items.get(11);


        // Example: value 9 is "是" and value 11 is "初中", so the toast is shown and nothing is
        // submitted.
        if (("1".equals(info.value) || "是".equals(info.value)) &&
                ("无要求".equals(info2.value) ||
                        "小学".equals(info2.value) ||
                        "初中".equals(info2.value) ||
                        "高中/中专".equals(info2.value) ||
                        "其他".equals(info2.value) ||
                        "191".equals(info2.value) ||
                        "192".equals(info2.value) ||
                        "650".equals(info2.value) ||
                        "12".equals(info2.value)  ||
                        "193".equals(info2.value)
                )) {
            ToastUtils.getInstans(PublishPostActivity.this)
                    .show("招聘残疾人大学生学历必须大专及以上");
            return false;
        }

        //表单齐全
        for (int i = 0; i < items.size(); i++) {
            // String items are section headers with no value, so they are skipped. Every other row
            // is cast to ApplyInfo.
            if (!(items.get(i) instanceof String)) {
                ApplyInfo item = (ApplyInfo) items.get(i);
                // The first empty row other than the disability category stops the check: the list
                // scrolls to that row and the toast names its key. The disability category row may
                // stay empty and is still written to params.
                if (TextUtils.isEmpty(item.getSubmitValue())) {
                    if (!"适合的残疾类别".equals(item.key)) {
                        recyclerView.smoothScrollToPosition(i);
                        ToastUtils.getInstans(PublishPostActivity.this).show(getResources().getString(R.string.format_complete_info, item.key));
                        return false;
                    }
                    // Area, job type and disability rows can supply several keys at once through
                    // getSubmitMap. Other rows supply one submitId-to-value pair.
                    if ((item instanceof AreaInfo) || (item instanceof JobType) || (item instanceof DisableType)) {
                        params.putAll(item.getSubmitMap());
                    } else {
                        params.put(item.submitId, item.getSubmitValue());
                    }
                } else {
                    if ((item instanceof AreaInfo) || (item instanceof JobType) || (item instanceof DisableType)) {
                        params.putAll(item.getSubmitMap());
                    } else {
                        params.put(item.submitId, item.getSubmitValue());
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(PublishPostActivity.this).show(msg);
    }

    @Override
    public void onLoadResult(Items items) {
        // The submit button stays hidden until the form rows exist, because canSubmit indexes into
        // them.
        submitTv.setVisibility(View.VISIBLE);
        PublishPostActivity.this.items.clear();
        PublishPostActivity.this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitResult(boolean success, String msg) {
        if (success) {
            ToastUtils.getInstans(PublishPostActivity.this).show("发布成功");
            // When editing, the post's detail screen is closed as well, before this screen
            // finishes.
            if (!TextUtils.isEmpty(jobId)) {
                MyActivityManager.getMyActivityManager().exitActivity(CompanyPositionInfoActivity.class);
            }


            finish();
        } else {
            ToastUtils.getInstans(PublishPostActivity.this).show(msg);
        }
    }

    @Override
    public void onLoadResult(ArrayList<ProvinceAndCityBean> arrayList) {

    }

    @Override
    public void onLoadZY(ArrayList<IndustryBean> arrayList) {

    }

    @Override
    public void onErrorResult(String s) {
        ToastUtils.getInstans(PublishPostActivity.this).show(s);
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> data, String fromDict, JSONArray jsonArray) {

        // A null answer returns before it is counted. That dictionary then never adds to isEndNum,
        // and showInit will not open the form.
        if (data == null) {
            return;
        }
        if ("DISABLE_TYPE".equals(fromDict)) {
            // Only the disability type list is handed over as raw JSON. The other dictionaries go
            // over as parsed code name/value pairs.
            presenter.codeValueList(jsonArray);
        } else if ("job_type".equals(fromDict)) {
            presenter.codeValueJobType(data);
        } else if ("job_number".equals(fromDict)) {
            presenter.codeValuePersonNum(data);
        } else if ("user_salary".equals(fromDict)) {
            presenter.codeValueSalary(data);
        } else if ("IS_NOT".equals(fromDict)) {
            presenter.codeValueIsNot(data);
        } else if ("user_edu".equals(fromDict)) {
            presenter.codeValueEdu(data);
        } else if ("user_word".equals(fromDict)) {
            presenter.codeValueJobYears(data);
        }
        // Counted even when fromDict matches no branch above.
        isEndNum++;

        showInit();

    }

    @Override
    public void onLoadResult(List<ProfessionBean> data) {
        presenter.codeValueJob(data);
        isFlag = true;

        showInit();
    }

    // 七个字典、职位类别和地区都加载完成后再初始化界面
    private void showInit() {
        // The count must equal 7 exactly, matching the seven dictionary loads in initNet.
        if (isEndNum == 7) {
            if (isFlag && isCity)
                initView();
        }
    }

    @Override
    public void onLoadResultCity(List<CodeNameAndCodeValueBean> data) {
        // The area list is fed to the presenter as the address options.
        presenter.codeValueAddr(data);
        isCity = true;

        showInit();
    }
}
