/*
 * Requests a verification code tied to a code token and returns both the code and a new token to
 * the view. load raises the loading flag and progress, sends the current codeToken, and on the
 * main thread decrypts the reply, checks the ResponseChange envelope and reads codeToken and
 * vercode from its "obj" member. The presenter does not store the returned token, so the caller
 * must supply the token it wants on each call. Server refusals and stream errors both reach
 * onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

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

public class UserLoginYzmPresenter extends BasePresenter<UserLoginYzmPresenter.View>{
    public interface View extends IBaseView {
        void onLoadResult(String vercode,String codeToken);

        void onError(String error);
    }

    ;

    /**
     * True from load or setLoading(true) until the request stream ends in doFinally.
     */
    boolean loading = false;

    public UserLoginYzmPresenter(View view) {
        super(view);
    }

    /**
     * Each call starts a new request; the result is passed to the view, not kept here.
     */
    @SuppressLint("CheckResult")
    public void load(String codeToken) {
        loading = true;
        // The token passed in is the only request field, for example {"codeToken":"abc"}.
        RequestBody requestBody = initNet(codeToken);
        getView().showProgress(true);
        MechanismHttpApi.users().getCreateValid(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    // The body is decrypted with the shared public key before it is parsed as a
                    // JSON object.
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        // getString requires both keys to be present in "obj"; the token read here
                        // is the one the server just issued, not the one sent.
                        String codeToken_new = obj.getString("codeToken");
                        String vercode = obj.getString("vercode");
                        // The order is vercode first, then the new token, the reverse of the order
                        // they are read above.
                        getView().onLoadResult(vercode,codeToken_new);
                    } else {
                        getView().onError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));

    }

    /**
     * If getNetHead or MD5Encode throws, the exception is printed and the request is built with
     * any unset value left null.
     */
    private RequestBody initNet(String codeToken) {
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        map.put("codeToken", codeToken);
        String jsonStr = HttpApi.gson.toJson(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Reports whether a code request is in progress.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
