/*
 * Builds a visit-record form from a record fetched by dcNumber, then posts the filled form back.
 * load and submit each turn their input into a JSON string, pass it through initNet or
 * initSubmitNet to get an encoded RequestBody, and call the mechanism API on the io scheduler. The
 * reply is decrypted with the shared public key and reported to the View on the main thread. The
 * option lists for the sex and disabled_type rows are stored by codeValueList and
 * codeValueListShow and read only when load's reply is handled, so they must be set before that
 * reply arrives. Each request shows progress first and hides it in doFinally, on success or on
 * error.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.VisitRecordBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.DateInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.InputInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Presenter whose View receives the form rows, the submit outcome and load errors through three
 * callbacks.
 */
public class AddVisitRecordPresenter extends BasePresenter<AddVisitRecordPresenter.View> {



    private Context context;

    /**
     * Options for the disabled_type choice row; set by codeValueListShow and null until then.
     */
    List<CodeNameAndCodeValueBean> result;
    /**
     * Options for the sex choice row; set by codeValueList and null until then.
     */
    List<CodeNameAndCodeValueBean> sexCode;
    public AddVisitRecordPresenter(View view,Context context) {
        super(view);
        this.context=context;
    }

    public void codeValueListShow( List<CodeNameAndCodeValueBean> result){
        this.result=result;
    }


    public void codeValueList( List<CodeNameAndCodeValueBean> sexCode){
        this.sexCode=sexCode;
    }

    @SuppressLint("CheckResult")
    public void load(String dcNumber) {


        // A null or blank number is replaced by the literal "empty", so the request always carries
        // a non-empty dcnumber value.
        if (TextUtils.isEmpty(dcNumber)) {
            dcNumber = "empty";
        }
        getView().showProgress(true);
        RequestBody requestBody = initNet(dcNumber);
        // The request runs on the io scheduler and the subscriber on the main thread, and the
        // stream is composed with the View's bindToLifecycle transformer.
        MechanismHttpApi.main()
                .getVisitByDcNumber(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(
                        (Response<String> response) -> {
                            // The body is decrypted before parsing. An exception here or in the
                            // JSON parsing reaches the error callback, which passes its message to
                            // onErrorResult.
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject=new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                            VisitRecordBean visitRecordBean;
                            // If there is no record for this number, an empty bean is used so
                            // every row is still built, with null starting values.
                            if (responseChange.obj==null){
                                visitRecordBean=new VisitRecordBean();
                            }else {
                                jsonObject=jsonObject.getJSONObject("obj");
                                visitRecordBean=new Gson().fromJson(jsonObject.toString(), VisitRecordBean.class);
                            }

                            // Rows are added in display order: text inputs, the two choice rows,
                            // the visit time picker, a Blank spacer, then the remark box. Each row
                            // gets a key string, a label, a starting value and a prompt.
                            Items itemList = new Items();

                            itemList.add(new InputInfo(
                                    "dcnumber",
                                    "残疾证号",
                                    visitRecordBean.dcNumber,
                                    "请输入残疾证号"
                            ));

                            itemList.add(new InputInfo(
                                    "name",
                                    "姓名",
                                    visitRecordBean.name,
                                    "请输入姓名"
                            ));

                            // sexCode is read when the reply arrives, not when load was called, so
                            // a later codeValueList call still takes effect if it comes first.
                            itemList.add(new CommonChooseInfo(
                                    "sex",
                                    "性别",
                                    visitRecordBean.sex,
                                    "请选择性别",
                                    sexCode
                            ));

                            itemList.add(new CommonChooseInfo(
                                    "disabled_type",
                                    "残疾类别",
                                    visitRecordBean.disabledType,
                                    "请选择残疾类别",
                                    result
                            ));

                            itemList.add(new InputInfo(
                                    "phone",
                                    "联系手机",
                                    visitRecordBean.phone,
                                    "请输入联系方式"
                            ));

                            itemList.add(new InputInfo(
                                    "address",
                                    "联系地址",
                                    visitRecordBean.address,
                                    "请输入联系地址"
                            ));

                            itemList.add(new InputInfo(
                                    "visit_person",
                                    "拜访人",
                                    visitRecordBean.visit_person,
                                    "请输入拜访人"
                            ));

                            // Visit time and the remark always start as empty strings, whatever
                            // the fetched record holds.
                            itemList.add(new DateInfo(
                                    "visit_time",
                                    "拜访时间",
                                    "",
                                    "请输入拜访时间"
                            ));

                            itemList.add(new Blank());

                            itemList.add(new Remark(
                                    "visit_info",
                                    "拜访记录",
                                    "",
                                    "请输入您的拜访记录",
                                    true
                            ));

                            getView().onLoadResult(itemList);

                        },
                        e -> getView().onErrorResult(e.getMessage()));
    }

    /**
     * Sends the given field map as one request. A server reply and a transport or decryption
     * failure both end in onSubmitResult; for a failure it gets false and the exception message.
     */
    @SuppressLint("CheckResult")
    public void submit(Map<String, String> params) {
        getView().showProgress(true);
        RequestBody requestBody = initSubmitNet(params);
        MechanismHttpApi.main()
                .addVisitRecord(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(
                        (Response<String> response) -> {
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject=new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            // Only the success flag and message of the decrypted envelope are
                            // used; obj is ignored here.
                            getView().onSubmitResult(responseChange.isSuccess(), responseChange.message);
                        },
                        e -> getView().onSubmitResult(false, e.getMessage()));
    }

    /**
     * Wraps the number in a one-entry map keyed "dcnumber" and serializes it with the shared Gson.
     * A header string and an MD5 digest are then derived from that same JSON text, and
     * getRequestBody combines the two.
     */
    private RequestBody initNet(String dcNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("dcnumber", dcNumber);
        String jsonStr = HttpApi.gson.toJson(params);
        String netHead = null;
        String md5 = null;
        try {
            netHead = RSAUtil.getNetHead(jsonStr);
            md5 = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(md5, netHead);
        return requestBody;
    }

    /**
     * Same encoding as initNet, but the caller's map is serialized as is, so its keys become the
     * JSON field names.
     */
    private RequestBody initSubmitNet(Map<String, String> params) {
        String jsonStr = HttpApi.gson.toJson(params);
        String netHead = null;
        String md5 = null;
        try {
            netHead = RSAUtil.getNetHead(jsonStr);
            md5 = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(md5, netHead);
        return requestBody;
    }

    /**
     * Implemented by the screen; showProgress and bindToLifecycle, used above, come from
     * IBaseView.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items itemList);

        void onSubmitResult(boolean b, String message);

        void onErrorResult(String message);
    }
}
