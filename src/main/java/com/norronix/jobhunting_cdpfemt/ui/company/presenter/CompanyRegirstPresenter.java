/*
 * Sends a mobile number and password to getRegiest and returns the company record the server
 * creates or finds. load builds the encrypted body through initNet, runs the call on an IO thread
 * and handles the reply on the main thread. There it decrypts the reply, checks ResponseChange,
 * and on success maps "obj" to CompanyInfo for onLoadResult. A failure status goes to onLoadError
 * with the server's message, and exceptions go to onError. The progress indicator is hidden after
 * any outcome.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.CompanyInfo;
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

public class CompanyRegirstPresenter extends BasePresenter<CompanyRegirstPresenter.View> {

    public CompanyRegirstPresenter(View view) {
        super(view);
    }

    /**
     * pad is sent under the key "password"; neither argument is checked here.
     */
    public void load(String mobile,String pad) {
        RequestBody requestBody = initNet(mobile,pad);
        MechanismHttpApi.company().getRegiest(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(d -> {
                    String publicKeyresult = d.body();
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyresult, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject js = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(js.toString(), ResponseChange.class);
                    // Only a successful status reads "obj"; a failed reply never touches it, so a
                    // reply without that field still reaches onLoadError.
                    if (responseChange.isSuccess()) {
                        JSONObject bean = js.getJSONObject("obj");
                        CompanyInfo companyInfo = gson.fromJson(bean.toString(), CompanyInfo.class);
                        getView().onLoadResult(companyInfo);

                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * 构建加密的请求体
     */
    private RequestBody initNet(String mobile,String pad) {
        // The JSON holds the keys mobile and password; the header and the MD5 digest are both
        // computed from this serialised string.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", pad);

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
     * onLoadResult gets the parsed CompanyInfo, onLoadError the server's message, and onError an
     * exception message.
     */
    public interface View extends IBaseView {
        public void onLoadResult(CompanyInfo companyInfo);

        public void onLoadError(String error);

        public void onError(String error);
    }
}
