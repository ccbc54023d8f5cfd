/*
 * Edits the job expectation on a user's resume: region, work type, salary, job status and
 * position. On creation it starts two loads. A presenter fetches region data into
 * CityChangeThreeData for the city picker, and HttpApi fetches the saved expectation, which
 * initShow copies into views and id fields. Clicking a row either opens a region picker, requests
 * a code list that the handler turns into a single-column picker, or starts ExpectPostActivity
 * under request 16. Each pick updates both the text view and its id field. onSave checks the ids,
 * sends them, and disables save until the handler reports a result.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ExpectInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ExpectPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.AreaListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.CityChangeThreeData;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_job_want)
public class ResumeEcpectActivity extends BaseActivity implements AreaListPresenter.View {
    @ViewInject(R.id.et_job_wanted_city)
    TextView job_wanted_city;
    @ViewInject(R.id.et_job_wanted_gz)
    TextView job_wanted_gz;
    @ViewInject(R.id.et_job_wanted_salary)
    TextView job_wanted_salary;
    @ViewInject(R.id.et_job_wanted_status)
    TextView job_wanted_status;
    @ViewInject(R.id.et_job_wanted_position)
    TextView job_wanted_position;

    @ViewInject(R.id.tv_save)
    TextView tv_save;

    /**
     * Delivers region data through onLoadResult, or a failure message through onError.
     */
    private AreaListPresenter presenter;

    /**
     * Latest expectation response and its parsed bean. initShow only reads them to fill the views
     * and id fields.
     */
    private JSONObject obj = null;
    private String userId = null;
    private ExpectInfoBean eib = null;
    /**
     * Most recent code lists delivered by the handler. A new picker is built from each list as it
     * arrives.
     */
    private List<CodeNameAndCodeValueBean> salary = null;
    private List<CodeNameAndCodeValueBean> status = null;
    private List<CodeNameAndCodeValueBean> jobtype = null;

    //求职状态
    private String statusId;
    //职位id
    private String positionId;
    //职位名字
    private String positionName;
    //期望工作性质id
    private String workStr;
    //期望薪资id
    private String salaryId;
    //一级行政区划
    private String provinceid;
    //二级行政区划
    private String cityid;
    //三级行政区划
    private String three_cityid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideImageViewActionBar();
        hideActionBar();
        initNet();
    }

    private void initNet() {
        // The region load runs independently of the expectation request below. Both report back
        // through callbacks: onLoadResult for regions, the handler for the expectation.
        presenter = new AreaListPresenter(this);
        presenter.load();

        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeExpectInfo(this, userId, handler);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 171 carries the saved expectation; a null payload is ignored before initShow
                // runs.
                case 171:
                    obj = (JSONObject) msg.obj;
                    if (obj == null)
                        return;
                    initShow();
                    break;
                case 172:
                    ToastUtils.getInstans(ResumeEcpectActivity.this).show(msg.obj.toString());
                    break;
                // 177, 175 and 179 each carry a code list and open a picker. The last argument
                // decides which id field a pick writes: 0 writes salaryId, 1 writes workStr, 2
                // writes statusId.
                case 177:
                    salary = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(salary, job_wanted_salary, 0);
                    break;
                case 175:
                    status = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(status, job_wanted_status, 2);
                    break;
                case 179:
                    jobtype = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(jobtype, job_wanted_gz, 1);
                    break;
                // 173 shows its message and closes the screen. 174 shows its message and
                // re-enables the save button that onSave disabled.
                case 173:
                    ToastUtils.getInstans(ResumeEcpectActivity.this).show(msg.obj.toString());
                    finish();
                    break;
                case 174:
                    tv_save.setEnabled(true);
                    ToastUtils.getInstans(ResumeEcpectActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void initShow() {
        try {
            // getJSONObject throws when "resumeExpect" is missing or is not an object. The catch
            // then leaves every view and id field unchanged.
            JSONObject jsonObject = obj.getJSONObject("resumeExpect");
            eib = HttpApi.gson.fromJson(jsonObject.toString(), ExpectInfoBean.class);

            // Nulls become empty strings because Java string concatenation would print "null". For
            // example, province "A", city null and third level "C" display as "AC".
            String provname = eib.provincename == null ? "" : eib.provincename;
            String cityname = eib.cityname == null ? "" : eib.cityname;
            String three_cityname = eib.three_cityname == null ? "" : eib.three_cityname;
            job_wanted_city.setText(provname + cityname + three_cityname);

            job_wanted_gz.setText(eib.job_propertyName);
            job_wanted_salary.setText(eib.salaryName);
            job_wanted_status.setText(eib.statusName);
            job_wanted_position.setText(eib.job_name);

            // Copying the loaded ids into the fields lets onSave resend them when the user changes
            // nothing.
            workStr = eib.job_property;
            provinceid = eib.provinceid;
            cityid = eib.cityid;
            three_cityid = eib.three_cityid;
            salaryId = eib.salary;
            statusId = eib.status;
            positionId = eib.expectJobIds;
            positionName = eib.job_name;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.iv_back, R.id.tv_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save://保存
                onSave();
                break;
        }
    }

    //选择弹框
    private void showPickerView(final List<CodeNameAndCodeValueBean> data, final TextView view, final int type) {
        // Builds a one-wheel picker over data. On confirm, options1 indexes data: the code_name
        // goes to the given view and the code_value goes to the field chosen by type. Any other
        // type value changes only the text.
        com.bigkoo.pickerview.view.OptionsPickerView pvCustomTime = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    String names = data.get(options1).code_name;
                    String ids = data.get(options1).code_value;

                    view.setText(names);
                    switch (type) {
                        case 0://薪资

                            salaryId = ids;

                            break;
                        case 1://工作性质

                            workStr = ids;

                            break;
                        case 2://求职状态

                            statusId = ids;

                            break;
                    }
                })

                .setSubmitText("")
                .setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))

                .setContentTextSize(20)

                .setLinkage(false)
                .build();

        // A single list gives one wheel. A new picker is built and shown for every list message,
        // even when the same list was fetched before.
        pvCustomTime.setPicker(data);
        pvCustomTime.show();
    }

    private void onSave() {
        // The name is re-read from the view, so the check below tests the displayed text rather
        // than the loaded value.
        positionName = job_wanted_position.getText().toString();

        // A non-empty value in CityChangeThreeData's static fields replaces the matching loaded
        // region id. An empty value keeps what the server returned.
        if (!TextUtils.isEmpty(CityChangeThreeData.productId)) {
            provinceid = CityChangeThreeData.productId;
        }
        if (!TextUtils.isEmpty(CityChangeThreeData.cityId)) {
            cityid = CityChangeThreeData.cityId;
        }
        if (!TextUtils.isEmpty(CityChangeThreeData.cityStr)) {
            three_cityid = CityChangeThreeData.cityStr;
        }

        // The checks run in this order and stop at the first empty value, each with its own toast.
        // positionId, cityid and three_cityid are not checked.
        if (TextUtils.isEmpty(workStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.toast_self_xz));
            return;
        }

        if (TextUtils.isEmpty(provinceid)) {
            ToastUtils.getInstans(this).show(getString(R.string.toast_self_dz));
            return;
        }

        if (TextUtils.isEmpty(positionName)) {
            ToastUtils.getInstans(this).show(getString(R.string.toast_self_hy));
            return;
        }

        if (TextUtils.isEmpty(salaryId)) {
            ToastUtils.getInstans(this).show(getString(R.string.toast_self_qwxz));
            return;
        }

        if (TextUtils.isEmpty(statusId)) {
            ToastUtils.getInstans(this).show(getString(R.string.toast_self_gz));
            return;
        }

        HttpApi.saveResumeExpectInfo(this, userId, statusId, workStr, positionId, provinceid, cityid, three_cityid, salaryId, handler);
        // Disabled once the request is sent to block repeat saves. Only message 174 enables it
        // again; 173 finishes the activity instead.
        tv_save.setEnabled(false);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_want_city, R.id.ll_want_gz, R.id.ll_want_status, R.id.ll_want_position, R.id.ll_want_salary})
    private void onClickChiose(View view) {
        // Only the position branch uses this intent. The three code-list branches only start a
        // request, and their picker opens later from the handler.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_want_city://地址
                // The picker gets the city text view to write into. The chosen ids are read back
                // from CityChangeThreeData when saving.
                CityChangeThreeData.getInstance().showPickerCityView(this, job_wanted_city);
                break;
            case R.id.ll_want_gz://工作性质
                HttpApi.getInitCodeValueList(this, "job_type", handler);
                break;
            case R.id.ll_want_status://求职状态
                HttpApi.getInitCodeValueList(this, "JOB_STATUS", handler);
                break;
            case R.id.ll_want_position://期望职位
                intent.setClass(this, ExpectPostActivity.class);
                // The current names and ids go along as the starting selection. The reply comes
                // back in onActivityResult under request 16.
                intent.putExtra("names", positionName);
                intent.putExtra("ids", positionId);
                startActivityForResult(intent, 16);
                break;
            case R.id.ll_want_salary://期望薪资
                HttpApi.getInitCodeValueList(this, "user_salary", handler);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data returns here, so the current position name and id stay as they
        // were.
        if (data == null)
            return;
        if (requestCode == 16) {
            // The name and id replace both fields together, and the view shows the new name that
            // onSave will re-read.
            positionName = data.getStringExtra("names");
            positionId = data.getStringExtra("ids");
            job_wanted_position.setText(positionName);
        }
    }

    @Override
    public void onLoadResult(ArrayList<ProvinceAndCityBean> citys) {
        // A null list is skipped, so the city picker keeps any data it already holds.
        if (citys != null) {
            CityChangeThreeData.getInstance().initJsonData(citys);
        }
    }

    @Override
    public void onLoadResultCity(List<CodeNameAndCodeValueBean> areas1) {

    }

    @Override
    public void onError(String msg) {
        // Presenter failures are both logged and shown to the user.
        Log.e("httpmsg", msg);
        ToastUtils.getInstans(this).show(msg);
    }
}
