package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import b.a.d.d_2;
import b.a.i.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import d.m;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the code values of one code_type. Unlike the city presenters, obj here is itself the array
 * rather than an object holding one.
 */
public class InitCodeValueListPresenter extends BasePresenter<InitCodeValueListPresenter.View> {

    int pageIndex = 1;

    boolean loading;



    public InitCodeValueListPresenter(InitCodeValueListPresenter.View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    public void load(String codeType) {
        pageIndex = 1;
        // loading stays true from here until the lambda that hides the progress indicator resets
        // it.
        loading = true;
        RequestBody requestBody = initNet(codeType);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .getInitCodeValueList(requestBody)
                .a(this.getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .a((d_2<m>) m -> {
                    String result = (String) m.Dk();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpcodeValue", data);
                    JSONObject jsonObject = new JSONObject(data);

                    f gson = new f();
                    ResponseChange responseChange = gson.f(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONArray jsonArray = jsonObject.getJSONArray("obj");
                        java.lang.reflect.Type type = new com.b.a.c.a_2<List<CodeNameAndCodeValueBean>>() {
                        }.getType();
                        List<CodeNameAndCodeValueBean> obj = HttpApi.gson.a(jsonArray.toString(), type);

                        // codeType is passed back with the result, so a view that starts loads for
                        // several types can tell which list belongs to which. The raw array is
                        // passed alongside the parsed list.
                        getView().onLoadResult(obj, codeType, jsonArray);
                    } else {
                        // Failures reported by the server go to onErrorResult. Request or parsing
                        // exceptions go to onError.
                        getView().onErrorResult(responseChange.message);
                    }


                }, (d_2<Throwable>) e -> {
                    getView().onError(e.getMessage());
                });
    }




    private RequestBody initNet(String codeType) {
        Map<String, String> map = new HashMap<>();
        // The whole request payload is this single code_type field.
        map.put("code_type", codeType);
        String json = HttpApi.gson.aR(map);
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
