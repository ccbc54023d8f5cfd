/*
 * Fetches a city list from the qinghai service and hands it to a View. load() builds a fixed
 * request with initNet(), runs the call on the io scheduler and delivers results on the Android
 * main thread, with a progress indicator shown while the call is active. The decoded reply is
 * first read as a ResponseChange envelope. On success, the array at obj.cities becomes the list
 * passed to onLoadResult; otherwise the envelope's message goes to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.InformationCityBean;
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

public class InitCityListByCodeLevelPresenter extends BasePresenter<InitCityListByCodeLevelPresenter.View> {

    public InitCityListByCodeLevelPresenter(InitCityListByCodeLevelPresenter.View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    public void load() {
        getView().showProgress(true);
        RequestBody requestBody = initNet();
        // The call is composed with the view's lifecycle transformer. doFinally hides the progress
        // indicator once the stream completes, fails or is disposed, so the showProgress(true)
        // above is always matched by showProgress(false).
        MechanismHttpApi.qinghai()
                .getInitCityListByCodeLevel(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(m -> {
                    String result = m.body();
                    // An exception thrown in this consumer, such as a JSONException for a reply
                    // without obj.cities, is routed by RxJava 2 to the error handler below. The
                    // view then receives it through onError.
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpcity", data);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONArray jsonObject1 = jsonObject.getJSONObject("obj").getJSONArray("cities");
                        // The anonymous TypeToken subclass keeps the generic List element type
                        // that erasure would otherwise drop, so Gson builds typed CitiesBean
                        // elements.
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<InformationCityBean.CitiesBean>>() {
                        }.getType();
                        List<InformationCityBean.CitiesBean> obj = HttpUtils.gson.fromJson(jsonObject1.toString(), type);

                        getView().onLoadResult(obj);
                    } else {
                        getView().onError(responseChange.message);
                    }


                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Serializes {"code_level":"2"} to JSON. The header comes from RSAUtil.getNetHead and the body
     * from MD5Util.MD5Encode, both applied to that same JSON string, and HttpUtils.getRequestBody
     * wraps the pair. If getNetHead throws, both values stay null; if only MD5Encode throws, only
     * the body is null. The stack trace is printed and the request is built anyway.
     */
    private RequestBody initNet() {
        Map<String, String> map = new HashMap<>();
        map.put("code_level", "2");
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

        void onLoadResult(List<InformationCityBean.CitiesBean> list);

        void onError(String message);
    }

}
