/*
 * Builds a visit-record form as a list of typed rows and submits it. onCreate first requests two
 * code-value lists. Once both have come back through onLoadResult(List, String, JSONArray), the
 * presenter loads the form rows, which arrive in onLoadResult(Items) and fill the adapter. The
 * submit button takes at most one click per 200 ms. It checks that each ApplyInfo row has a value,
 * copies the values into params next to member_id and hands them to the presenter. A successful
 * reply ends the activity with RESULT_OK.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.BlankViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.CommonChooseViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.DateChooseViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.RemarkCountViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.apply.InputInfoViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.DateInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.AddVisitRecordPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;

public class AddVisitRecordActivity extends BaseActivity implements InputInfoViewBinder.OnEditFinishListener, AddVisitRecordPresenter.View, InitCodeValueListPresenter.View {

    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;

    /**
     * Each row class has its own view binder; InputInfoViewBinder also reports finished edits to
     * onEditFinish.
     */
    MultiTypeAdapter adapter;
    Items items = new Items();

    AddVisitRecordPresenter presenter;
    InitCodeValueListPresenter codePresenter;

    /**
     * Created in initView holding member_id, then filled by canSubmit; the same map is reused
     * across submit attempts, so keys put by an earlier attempt stay in it.
     */
    Map<String,String> params;

    /**
     * Both lists start null, and the form is requested only after both have been set.
     */
    List<CodeNameAndCodeValueBean> sexResult;
    List<CodeNameAndCodeValueBean> cjTypeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visit_record);
        // initNet must run first because it creates the presenter that initView's submit uses.
        initNet();
        initView();
    }

    /**
     * Passed to presenter.load for the form and compared in onEditFinish; this class never
     * reassigns it.
     */
    String dcNumber = "";

    private void initView() {
        multipleStatusView = findViewById(R.id.multipleStatusView);
        recyclerView = findViewById(R.id.contentView);
        TextView submitTv = findViewById(R.id.submitTv);

        adapter = new MultiTypeAdapter();
        adapter.register(InputInfo.class, new InputInfoViewBinder(this));
        adapter.register(DateInfo.class, new DateChooseViewBinder());
        adapter.register(CommonChooseInfo.class, new CommonChooseViewBinder());
        adapter.register(Blank.class, new BlankViewBinder());
        adapter.register(Remark.class,new RemarkCountViewBinder());


        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        String member_id = sp.getString(getString(R.string.sp_save_userId),"");
        params = new HashMap<>();
        params.put("member_id",member_id);

        // throttleFirst keeps the first click and drops further clicks within 200 ms, so a quick
        // double tap sends one request.
        com.jakewharton.rxbinding2.view.RxView.clicks(submitTv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe((d) ->{
            if(canSubmit()){
                presenter.submit(params);
            }
        });

    }

    private void initNet() {
        presenter = new AddVisitRecordPresenter(this,this);
        codePresenter = new InitCodeValueListPresenter(this);
        codePresenter.load("DISABLE_TYPE");
        codePresenter.load("user_sex");
    }

    @Override
    public void onLoadResult(Items result) {
        // The form rows from the presenter replace whatever the list held.
        items.clear();
        items.addAll(result);
        adapter.notifyDataSetChanged();
    }

    //检查是否可以提交
    private boolean canSubmit(){
        // Walks the rows in display order and skips rows of other types. The first ApplyInfo
        // without a submit value shows its hint as a toast and stops the walk, so each tap reports
        // only one missing field.
        for(Object o : items){
            if(o instanceof ApplyInfo){
                ApplyInfo applyInfo = (ApplyInfo) o;
                if(TextUtils.isEmpty(applyInfo.getSubmitValue())){
                    ToastUtils.getInstans(this).show(applyInfo.hint);
                    return false;
                }else {
                    // Keyed by the row's submitId, so when two rows share an id the later row's
                    // value stays.
                    params.put(applyInfo.submitId,applyInfo.getSubmitValue());
                }
            }
        }
        return true;

    }

    @Override
    public void onSubmitResult(boolean success, String message) {
        // The server message is shown either way; only success returns RESULT_OK to the caller and
        // closes the screen.
        ToastUtils.getInstans(this).show(message);
        if(success){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onEditFinish(String content) {

        // Empty text and text equal to dcNumber return early; nothing further happens for any
        // other text.
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(content.equals(dcNumber)){
            return;
        }

    }




    @Override
    public void onError(String message) {

    }

    @Override
    public void onErrorResult(String message) {
        // Request errors are logged under the "http09" tag and shown as a toast.
        Log.e("http09",message);
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> result, String key, JSONArray temp) {
        // The two code lists arrive separately, matched by key, in either order. Each is passed to
        // the presenter as soon as it arrives; the form is loaded once both are there, because its
        // choose rows take the lists when the form arrives.
        if("user_sex".equals(key)){
            sexResult = result;
            presenter.codeValueList(sexResult);
        }else if("DISABLE_TYPE".equals(key)){
            cjTypeList = result;
            presenter.codeValueListShow(cjTypeList);
        }
        if (sexResult != null && cjTypeList != null) {
            presenter.load(dcNumber);
        }
    }
}
