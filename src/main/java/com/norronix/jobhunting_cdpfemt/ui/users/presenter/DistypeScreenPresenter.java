/*
 * Requests a list of code-name and code-value pairs through getDistypeScreen and hands them to a
 * View. load() builds a body with a single "keyword" parameter, runs the call on the io scheduler
 * bound to the view's lifecycle, and handles the reply on the main thread. The decrypted reply is
 * checked through ResponseChange, and its "obj" array is parsed into CodeNameAndCodeValueBean
 * items for onLoadDistypeResult. Unsuccessful replies and thrown exceptions go to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import android.annotation.SuppressLint;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistypeScreenPresenter extends BasePresenter<DistypeScreenPresenter.View> {
    public DistypeScreenPresenter(View baseView) {
        super(baseView);
    }

    /**
     * Set when load() starts and cleared in doFinally, whatever the outcome; read through
     * isLoading.
     */
    boolean loading = false;
    @SuppressLint("CheckResult")
    public void load (){
        loading = true;
        RequestBody body = initNet();
        getView().showProgress(true);
        MechanismHttpApi.users().getDistypeScreen(body).compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String result = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    //底层判断
                    ResponseChange safe = new Gson().fromJson(json.toString(), ResponseChange.class);
                    if (safe.isSuccess()) {
                        JSONArray distypeArray = json.getJSONArray("obj");
                        // The anonymous TypeToken subclass keeps the generic List type, so Gson
                        // builds CodeNameAndCodeValueBean elements.
                        Type type = new com.google.gson.reflect.TypeToken<List<CodeNameAndCodeValueBean>>() {}.getType();
                        List<CodeNameAndCodeValueBean> result1 = HttpApi.gson.fromJson(distypeArray.toString(), type);
                        getView().onLoadDistypeResult(result1);
                    } else {
                        getView().onError(safe.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * Builds the header with RSAUtil.getNetHead over the JSON and sends the MD5 digest of that
     * JSON as the body. If an exception is thrown, the digest becomes null and the header keeps
     * whatever was computed before it.
     */
    private RequestBody initNet (){
        String mergerJson = null;
        String heard = null;
        Map<String, String> params = new HashMap<>();
        // The keyword is always null here, so every call sends the same parameters.
        params.put("keyword", null);
        mergerJson = HttpApi.gson.toJson(params);
        try {
            heard = RSAUtil.getNetHead(mergerJson);
            mergerJson = MD5Util.MD5Encode(mergerJson);
        } catch (Exception e) {
            e.printStackTrace();
            mergerJson = null;
        }
        return HttpUtils.getRequestBody(mergerJson, heard);
    }
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView{
        void onLoadDistypeResult(List<CodeNameAndCodeValueBean> result);
        void onError(String msg);
    }
}
