/*
 * Sends a status change for one enterprise certification record and reports the result to a View
 * through a single callback. update shows progress, builds the request through initUpdateNet and
 * runs the call on the IO scheduler. It then decrypts the reply and passes the success flag with
 * the server message. A failed call is reported the same way with false and the exception's
 * message, so the View handles one path for both outcomes.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class UpdateEnterpriseAuthPresenter extends BasePresenter<UpdateEnterpriseAuthPresenter.View> {
    public UpdateEnterpriseAuthPresenter(View view) {
        super(view);
    }

    /**
     * The Disposable returned by subscribe is not kept, because the lifecycle binding ends the
     * stream, so the unused-result lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    public void update(String id, String status, String statusbody, String ismassage) {
        getView().showProgress(true);
        RequestBody requestBody = initUpdateNet(id, status, statusbody, ismassage);
        MechanismHttpApi.main()
                .updateEnterpriseCer(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Clears the progress that update showed, on success, error or disposal alike.
                    getView().showProgress(false);
                })
                .subscribe(resp -> {
                            String json = resp.body();
                            String getString = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(getString);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            // The flag and message are forwarded whether or not the server reports
                            // success.
                            getView().onLoadResult(responseChange.isSuccess(), responseChange.message);
                        },
                        th -> getView().onLoadResult(false, th.getMessage()));
    }

    /**
     * id, status, ismassage and statusbody are serialized together. The JSON is logged and encoded
     * by getNetHead, then replaced by its MD5 digest for getRequestBody.
     */
    private RequestBody initUpdateNet(String id, String status, String statusbody, String ismassage) {
        String json = null;
        String encodingJson = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("status", status);
        map.put("ismassage", ismassage);
        map.put("statusbody", statusbody);
        json = HttpApi.gson.toJson(map);
        Log.e("httpjsonString", json);
        try {
            encodingJson = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            // When an exception is caught, a null digest goes to getRequestBody.
            json = null;
        }
        return HttpUtils.getRequestBody(json, encodingJson);
    }

    public interface View extends IBaseView {
        void onLoadResult(boolean isSuccess, String msg);
    }
}
