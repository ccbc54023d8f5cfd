/*
 * Fetches the resumes shown on a company's main screen for one member id and hands them to the
 * View as MainResumeBean objects. The reply is decrypted, its status is checked through
 * ResponseChange, and the "obj" array is mapped with Gson. Server refusals go to onErrorResult and
 * thrown errors go to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.MainResumeBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainResumePresenter extends BasePresenter<MainResumePresenter.View> {
    public MainResumePresenter(View view) {
        super(view);
    }

    public void load(String id) {
        // observeOn comes before subscribeOn here, yet results still arrive on the main thread,
        // because subscribeOn only picks where the request starts. doFinally hides the progress
        // indicator when the stream ends.
        MechanismHttpApi.company().getIndexResume(initNet(id)).compose(this.getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doFinally(() -> {
                    getView().showProgress(false);
                }).subscribe(response -> {
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // Here "obj" is an array. getJSONArray throws if it is absent or not an
                        // array, and that exception ends up in onError.
                        JSONArray array = rootObj.getJSONArray("obj");
                        // A TypeToken subclass keeps the List element type, which erasure would
                        // otherwise lose, so Gson builds MainResumeBean items rather than maps.
                        Type type = new com.google.gson.reflect.TypeToken<List<MainResumeBean>>() {}.getType();
                        List<MainResumeBean> resumes = HttpApi.gson.fromJson(array.toString(), type);
                        getView().onLoadResult(resumes);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Encodes member_id as JSON, then derives the header from it and the body from its MD5 digest;
     * an exception is printed and not rethrown.
     */
    private RequestBody initNet(String id) {
        Map data = new HashMap();
        data.put("member_id", id);
        String json = HttpApi.gson.toJson(data);
        String body = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return HttpUtils.getRequestBody(body, head);
    }

    public interface View extends IBaseView {
        void onError(String error);

        void onErrorResult(String error);

        void onLoadResult(List<MainResumeBean> results);
    }
}
