/*
 * Fetches a second city list from the qinghai service for a View, in the same shape as the
 * code_level 2 request but with code_level 3. load() builds the request and runs it on the io
 * scheduler, shows progress until the stream ends and delivers on the main thread. It reads the
 * decoded reply as a ResponseChange envelope. On success, obj.cities is parsed into
 * HotCityBean.CitiesBean items for onLoadResult; otherwise the envelope message goes to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.HotCityBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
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

public class InitCodeValueListByCodeLevelPresenter extends BasePresenter<InitCodeValueListByCodeLevelPresenter.View> {

    public InitCodeValueListByCodeLevelPresenter(InitCodeValueListByCodeLevelPresenter.View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load() {
        getView().showProgress(true);
        RequestBody requestBody = initNet();
        // doFinally clears the progress indicator on completion, error or disposal, so every call
        // balances the showProgress(true) made before it.
        MechanismHttpApi.qinghai()
                .getInitCodeValueListByCodeLevel(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(m -> {
                    String result = m.body();
                    // JSON errors thrown inside this consumer, for example a missing obj or cities
                    // key, are passed by RxJava 2 to the error lambda and reach the view via
                    // onError.
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONArray jsonObject1 = jsonObject.getJSONObject("obj").getJSONArray("cities");
                        // A TypeToken subclass is needed so Gson sees List<HotCityBean.CitiesBean>
                        // rather than a raw List.
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<HotCityBean.CitiesBean>>() {
                        }.getType();
                        List<HotCityBean.CitiesBean> obj = HttpUtils.gson.fromJson(jsonObject1.toString(), type);

                        getView().onLoadResult(obj);
                    } else {
                        getView().onError(responseChange.message);
                    }


                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * The request carries only {"code_level":"3"}. Its header and MD5 body are both derived from
     * that one JSON string. Any exception from either helper is printed, and the request is still
     * built with whatever values were set.
     */
    private RequestBody initNet() {
        Map<String, String> map = new HashMap<>();
        map.put("code_level", "3");
        String json = HttpUtils.gson.toJson(map);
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

        void onLoadResult(List<HotCityBean.CitiesBean> list);

        void onError(String message);
    }

}
