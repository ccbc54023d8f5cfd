/*
 * Sends an encrypted request for one member to saveCompanyCert and reports the server's message
 * back to the view. load builds the body through initNet and posts it on an IO thread. On the main
 * thread it decrypts the reply with the public key and parses it into ResponseChange. It passes
 * the message to onLoadError on both the success and the failure branch, while request or parse
 * failures go to onError. doFinally hides the progress indicator after either outcome, and
 * bindToLifecycle ties the call to the view's lifecycle.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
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

public class CompanyCertPresenter extends BasePresenter<CompanyCertPresenter.View> {

    public CompanyCertPresenter(View view) {
        super(view);
    }

    /**
     * load never shows progress itself; it only hides it when the call ends.
     */
    public void load(String member_id) {
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.company().saveCompanyCert(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(d -> {
                    String publicKeyresult = d.body();
                    // A decryption or JSON parse failure inside this lambda is passed to the error
                    // consumer below, so it reaches onError.
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyresult, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject js = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(js.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadError(responseChange.message);

                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * 构建加密的请求体
     */
    private RequestBody initNet(String member_id) {
        // Serialises the map to JSON, derives the RSA header and the MD5 digest from that same
        // string, and wraps both in the request body. For example, member_id "abc" gives
        // {"member_id":"abc"}. If either step throws, the trace is printed and null goes on to
        // getRequestBody.
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", member_id);

        String dest = HttpApi.gson.toJson(map);
        String netHeader = null;
        String encodeStr = null;
        try {
            netHeader = RSAUtil.getNetHead(dest);
            encodeStr = MD5Util.MD5Encode(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(encodeStr, netHeader);
    }

    /**
     * Callbacks that CompanyCertPresenter drives; showProgress and bindToLifecycle come from
     * IBaseView.
     */
    public interface View extends IBaseView {
        public void onLoadError(String error);

        public void onError(String error);
    }
}
