/*
 * Sends a member's new contact phone number with its verification code to the company API and
 * reports the outcome to a view. load builds the request body through initNet. initNet serializes
 * the three values to JSON and derives a header string and a body string from that JSON. The reply
 * is decrypted with the shared public key and parsed into a ResponseChange. Its success flag picks
 * onLoadResult or onLoadError, while transport or parsing failures reach onError.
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

public class SaveCompanyMobilePresenter extends BasePresenter<SaveCompanyMobilePresenter.View> {

    public SaveCompanyMobilePresenter(View view) {
        super(view);
    }


    public void load(String member_id, String linkphone, String vercode) {

        RequestBody requestBody = initNet(member_id, linkphone, vercode);
        // The call runs on the io scheduler and the callbacks run on the main thread. The stream
        // is bound to the view's lifecycle through the transformer the view supplies. doFinally
        // hides the progress indicator after success, error or disposal, but load itself never
        // shows it.
        MechanismHttpApi.company().saveCompanyMobile(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // If decryption, JSON parsing or the Gson mapping throws inside this consumer,
                    // RxJava routes the exception to the error consumer. A malformed reply
                    // therefore ends in onError rather than in either branch.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        getView().onLoadResult(change.message);

                    } else {
                        getView().onLoadError(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    private RequestBody initNet(String member_id, String linkphone, String vercode) {

        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("linkphone", linkphone);
        params.put("vercode", vercode);
        String reqHeader = null;
        String reqBody = null;
        String data = HttpApi.gson.toJson(params);
        try {
            // If either step throws, the exception is only printed, and the value still null is
            // passed to getRequestBody.
            reqHeader = RSAUtil.getNetHead(data);
            reqBody = MD5Util.MD5Encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(reqBody, reqHeader);
    }


    public interface View extends IBaseView {


        public void onLoadResult(String message);


        public void onLoadError(String message);

        public void onError(String message);


    }
}
