/*
 * Sends a password change for a member and reports the server's answer to a View. load builds the
 * request body through initUpdateNet, sends it on the IO scheduler and decrypts the reply on the
 * main thread. It passes the server message to onLoadResult when the reply reports success and to
 * onError otherwise. A failure of the call itself reaches onError with the exception's message.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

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

public class UpdPwdPresenter extends BasePresenter<UpdPwdPresenter.View> {
    public UpdPwdPresenter(View view) {
        super(view);
    }

    public void load(String member_id, String password, String new_password, String anew_password) {
        RequestBody body = initUpdateNet(member_id, password, new_password, anew_password);
        // subscribeOn acts on the upstream call wherever it sits in the chain, so the request
        // still runs on IO even though observeOn comes first.
        MechanismHttpApi.main()
                .updateInstructorPass(body)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs however the stream ends, including disposal through the lifecycle
                    // binding.
                    getView().showProgress(false);
                })
                .subscribe(resp -> {
                    String json = resp.body();
                    // The body must be decrypted with the public key string before it can be
                    // parsed as JSON.
                    String getString = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(getString);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadResult(responseChange.message);
                    } else {
                        getView().onError(responseChange.message);
                    }
                }, th -> getView().onError(th.getMessage()));
    }

    /**
     * The four values are serialized under the keys the request uses. getNetHead encodes that JSON
     * before the JSON is replaced by its MD5 digest.
     */
    private RequestBody initUpdateNet(String member_id, String password, String new_password, String anew_password) {
        String json = null;
        String encodingJson = null;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("member_id", member_id);
        map.put("password", password);
        map.put("new_password", new_password);
        map.put("anew_password", anew_password);
        json = HttpApi.gson.toJson(map);
        try {
            encodingJson = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding or hashing throws, a null digest is passed on; encodingJson is still
            // null only when getNetHead itself threw.
            json = null;
        }
        return HttpUtils.getRequestBody(json, encodingJson);
    }

    public interface View extends IBaseView {
        void onLoadResult(String msg);
        void onError(String error);
    }
}
