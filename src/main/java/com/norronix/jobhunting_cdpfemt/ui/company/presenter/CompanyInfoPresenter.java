/*
 * Loads the company profile for a member id and delivers it to the view as a MeCompanyInfoBean.
 * load encrypts a one-field request through initNet and calls getCompanyInfo on an IO thread. On
 * the main thread it decrypts the reply and checks the ResponseChange status. On success it maps
 * the "obj" object to the bean and calls onLoadResult; otherwise it passes the server message to
 * onLoadError. Transport or parsing exceptions go to onError, and the progress indicator is hidden
 * after every outcome.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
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

public class CompanyInfoPresenter extends BasePresenter<CompanyInfoPresenter.View> {

    public CompanyInfoPresenter(CompanyInfoPresenter.View view) {
        super(view);
    }

    /**
     * The Disposable from subscribe is not kept; bindToLifecycle ends the stream together with the
     * view.
     */
    @SuppressLint("CheckResult")
    public void load(String memberId) {
        RequestBody requestBody = initNet(memberId);
        MechanismHttpApi.company().getCompanyInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(resultBody -> {
                    String publicKeyresult = resultBody.body();
                    // The reply is decrypted with HttpUtils.PUBLIC_KEY_STR; a failure here throws
                    // and is routed to onError.
                    String msg = RSAUtil.decryptByAesAndRsaPublickey(publicKeyresult, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject js = new JSONObject(msg);
                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(js.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // getJSONObject throws if "obj" is missing or is not an object; that
                        // exception also ends in onError.
                        JSONObject job = js.getJSONObject("obj");
                        MeCompanyInfoBean companyInfoBean = gson.fromJson(job.toString(), MeCompanyInfoBean.class);
                        getView().onLoadResult(companyInfoBean);

                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));

    }

    /**
     * 构建加密的请求体
     */
    private RequestBody initNet(String memberId) {
        // Builds {"member_id": memberId} as JSON, then derives the RSA header and the MD5 digest
        // from that exact string. If either throws, null is passed on to getRequestBody.
        Map<String, Object> map = new HashMap<>();
        map.put("member_id", memberId);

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
     * onLoadResult receives the parsed profile, onLoadError the server's message, and onError an
     * exception message.
     */
    public interface View extends IBaseView {
        public void onLoadResult(MeCompanyInfoBean MeCompanyInfoBean);

        public void onLoadError(String error);

        public void onError(String error);
    }
}
