/*
 * Asks the server to check a company name for a member, sending member_id and name in an encrypted
 * request and reading the decrypted reply's status through ResponseChange.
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

public class JudgeCompanyNamePresenter extends BasePresenter<JudgeCompanyNamePresenter.View> {
    public JudgeCompanyNamePresenter(JudgeCompanyNamePresenter.View view) {
        super(view);
    }

    public void load(String id, String companyName) {
        // No progress indicator is switched on here, but doFinally still calls showProgress(false)
        // once the stream ends. The work runs on the IO scheduler, and the callbacks run on the
        // main thread.
        MechanismHttpApi.company().judgeCompanyName(initNet(id, companyName)).compose(this.getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    // Exceptions from decryption or JSON parsing here are passed by RxJava to the
                    // error lambda, not to onLoadError.
                    String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new Gson().fromJson(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> {
                    // Only a thrown error reaches onError. A refused name is reported through
                    // onLoadError with its message.
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Builds {"member_id": id, "name": companyName}, then derives the header from that JSON and
     * the body from its MD5 digest; an exception there is printed and not rethrown.
     */
    private RequestBody initNet(String id, String companyName) {
        Map data = new HashMap();
        data.put("member_id", id);
        data.put("name", companyName);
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
        /**
         * Receives the server's message when the reply's status is not success.
         */
        void onLoadError(String error);

        void onError(String error);
    }
}
