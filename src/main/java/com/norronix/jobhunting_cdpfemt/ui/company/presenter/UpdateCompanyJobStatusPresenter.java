/*
 * Changes the status of the company job posting identified by id to the given status value and
 * passes the server message back to the view. load shows progress and builds the encoded body
 * through initNet. It subscribes with the network work on io and the callbacks on the main thread.
 * Success and failure replies both reach onLoadResult, so the view receives only the message text,
 * while thrown errors reach onError.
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

public class UpdateCompanyJobStatusPresenter extends BasePresenter<UpdateCompanyJobStatusPresenter.View> {

    public UpdateCompanyJobStatusPresenter(View view) {
        super(view);
    }


    public void load(String id, String status_id) {
        getView().showProgress(true);
        RequestBody requestBody = initNet(id, status_id);
        // The stream is bound to the view's lifecycle. doFinally hides progress after success,
        // error or disposal.
        MechanismHttpApi.company().updateCompanyjobStatus(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // A failure to decrypt or parse here is routed by RxJava to the error
                    // consumer, so it ends in onError.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    // Both branches call onLoadResult with the server message. The success flag
                    // never changes which callback runs.
                    if (change.isSuccess()) {
                        getView().onLoadResult(change.message);

                    } else {
                        getView().onLoadResult(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    /**
     * Only id and status_id are sent. The JSON of this map is the single source for both the
     * header and the body. A failure in either derivation is printed, and null is passed in its
     * place.
     */
    private RequestBody initNet(String id, String status_id) {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status_id", status_id);

        String reqHeader = null;
        String reqBody = null;
        String data = HttpApi.gson.toJson(params);
        try {
            reqHeader = RSAUtil.getNetHead(data);
            reqBody = MD5Util.MD5Encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(reqBody, reqHeader);
    }

    public interface View extends IBaseView {

        public void onLoadResult(String message);

        public void onError(String message);


    }
}
