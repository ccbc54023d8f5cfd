/*
 * Loads the list of code name/value pairs for a given code type and reports it to a View.
 * load(codeType) sets the loading flag, builds a request carrying code_type and shows progress.
 * doFinally clears both progress and the flag when the call ends. The decoded reply is checked
 * through a ResponseChange envelope. The obj array is then handed over both as typed
 * CodeNameAndCodeValueBean items and as the raw JSONArray. Callers can poll isLoading() to avoid
 * starting a second request while one is active.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitCodeValueListPresenter extends BasePresenter<InitCodeValueListPresenter.View> {

    int pageIndex = 1;

    boolean loading;



    public InitCodeValueListPresenter(InitCodeValueListPresenter.View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    public void load(String codeType) {
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(codeType);
        getView().showProgress(true);
        // Because loading is reset to false in doFinally, it is cleared after success, a
        // server-reported failure, an exception or disposal alike.
        MechanismHttpApi.qinghai()
                .getInitCodeValueList(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(m -> {
                    String result = m.body();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpcodeValue", data);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // Unlike the city lists, obj here is itself the array, so
                        // getJSONArray("obj") throws if the server returns an object instead.
                        // Under RxJava 2, that exception is routed to the error lambda.
                        JSONArray jsonArray = jsonObject.getJSONArray("obj");
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<CodeNameAndCodeValueBean>>() {
                        }.getType();
                        List<CodeNameAndCodeValueBean> obj = HttpApi.gson.fromJson(jsonArray.toString(), type);

                        // codeType is echoed back so a view that requests several code types can
                        // tell which request this list answers. The raw jsonArray is passed
                        // alongside the parsed list.
                        getView().onLoadResult(obj, codeType, jsonArray);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }


                }, e -> {
                    // Transport and parsing failures go to onError. A reply whose envelope reports
                    // failure goes to onErrorResult instead, letting the view treat the two cases
                    // differently.
                    getView().onError(e.getMessage());
                });
    }




    /**
     * Builds {"code_type": codeType} with HttpApi.gson. The header and the MD5 body are both
     * computed from that JSON. A thrown exception is printed, and the request is still created
     * from the values set so far.
     */
    private RequestBody initNet(String codeType) {
        Map<String, String> map = new HashMap<>();
        map.put("code_type", codeType);
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);

    }

    /**
     * True from the start of load() until its stream terminates. setLoading lets a caller force
     * the flag either way.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {

        void onLoadResult(List<CodeNameAndCodeValueBean> list, String codeType, JSONArray jsonArray);

        void onError(String message);

        void onErrorResult(String message);
    }

}
