package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import b.a.d.d_2;
import b.a.i.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.InformationCityBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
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
 * Presenter that requests the city list with code_level "2" and hands the parsed cities, or an
 * error message, to its View.
 */
public class InitCityListByCodeLevelPresenter extends BasePresenter<InitCityListByCodeLevelPresenter.View> {

    public InitCityListByCodeLevelPresenter(InitCityListByCodeLevelPresenter.View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    public void load() {
        getView().showProgress(true);
        RequestBody requestBody = initNet();
        MechanismHttpApi.qinghai()
                .getInitCityListByCodeLevel(requestBody)
                .a(this.getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(() -> getView().showProgress(false))
                .a((d_2<m>) m -> {
                    String result = (String) m.Dk();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpcity", data);
                    JSONObject jsonObject = new JSONObject(data);

                    f gson = new f();
                    ResponseChange responseChange = gson.f(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // Successful responses carry the list under obj.cities. getJSONObject and
                        // getJSONArray throw JSONException when either key is absent.
                        JSONArray jsonObject1 = jsonObject.getJSONObject("obj").getJSONArray("cities");
                        java.lang.reflect.Type type = new com.b.a.c.a_2<List<InformationCityBean.CitiesBean>>() {
                        }.getType();
                        List<InformationCityBean.CitiesBean> obj = HttpUtils.gson.a(jsonObject1.toString(), type);

                        getView().onLoadResult(obj);
                    } else {
                        getView().onError(responseChange.message);
                    }


                }, (d_2<Throwable>) e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Head and body both come from the same JSON string. The head is computed first, so if it
     * throws, the MD5 step is skipped and both reach getRequestBody as null.
     */
    private RequestBody initNet() {
        Map<String, String> map = new HashMap<>();
        map.put("code_level", "2");
        String json = HttpUtils.gson.aR(map);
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


    public interface View extends IBaseView {

        void onLoadResult(List<InformationCityBean.CitiesBean> list);

        /**
         * Gets either the server's message or a Throwable's getMessage(), which may be null.
         */
        void onError(String message);
    }

}
