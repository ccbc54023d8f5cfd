/*
 * Asks the server for app version information for a given app type and version and returns it to a
 * View. loadInfo() builds an encoded body through initNet, runs getAppVersion on the io scheduler
 * bound to the view's lifecycle, and handles the reply on the main thread. A decrypted reply
 * flagged successful has its "obj" parsed into EditionCollectionBean for onLoadResult. A reply
 * flagged unsuccessful goes to onLoadError with the server message, while exceptions go to
 * onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.EditionCollectionBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class EditionContorlPresenter extends BasePresenter<EditionContorlPresenter.View> {
    public EditionContorlPresenter(View baseView) {
        super(baseView);
    }

    @SuppressLint("CheckResult")
    public void loadInfo(String appType, String version) {
        // There is no loading flag here; only the progress indicator, turned off in doFinally,
        // marks the request.
        getView().showProgress(true);
        RequestBody body = initNet(appType, version);
        MechanismHttpApi.users().getAppVersion(body)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String result = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    //底层判断
                    ResponseChange safe = new Gson().fromJson(json.toString(), ResponseChange.class);
                    if (safe.isSuccess()) {
                        JSONObject msObj = json.getJSONObject("obj");
                        EditionCollectionBean bean = new Gson().fromJson(msObj.toString(), EditionCollectionBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onLoadError(safe.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * Puts app_type and version into a JSON map, derives the request header from that JSON, and
     * then sends its MD5 digest as the body. If an exception is thrown, the digest is set to null
     * and the header keeps whatever was computed.
     */
    private RequestBody initNet(String appType, String version){
        String mergerJson = null;
        String heard = null;
        Map<String, String> params = new HashMap<>();
        params.put("app_type", appType);
        params.put("version", version);
        mergerJson = HttpApi.gson.toJson(params);
        try {
            heard = RSAUtil.getNetHead(mergerJson);
            mergerJson = MD5Util.MD5Encode(mergerJson);
        } catch (Exception e) {
            e.printStackTrace();
            mergerJson = null;
        }
        return HttpUtils.getRequestBody(mergerJson,heard);
    }
    public interface View extends IBaseView {
        void onLoadResult(EditionCollectionBean bean);
        void onError(String msg);
        void onLoadError(String msg);
    }

}
