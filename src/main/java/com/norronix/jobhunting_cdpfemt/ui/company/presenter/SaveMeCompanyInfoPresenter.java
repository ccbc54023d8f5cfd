/*
 * Submits an edited company profile for a member and reports whether the server accepted it. load
 * shows progress and hands the fourteen field values to initNet. initNet packs them into a map
 * keyed by the server's field names, serializes it to JSON and derives a header and a body from
 * that string. The reply is decrypted with the shared public key and parsed into a ResponseChange.
 * Its success flag selects onLoadResult or onLoadInfoError, each given the server message, and
 * errors thrown by the call or by parsing go to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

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

/**
 * 修改公司信息
 */
public class SaveMeCompanyInfoPresenter extends BasePresenter<SaveMeCompanyInfoPresenter.View> {

    public SaveMeCompanyInfoPresenter(View view) {
        super(view);
    }


    public void load(String member_id,
                     String name,
                     String provinceid,
                     String cityid,
                     String three_cityid,
                     String hy,
                     String pr,
                     String mun,
                     String linkman,
                     String linktel,
                     String linkphone,
                     String linkmail,
                     String content,
                     String address) {
        // Progress is shown before the request is built. doFinally hides it whether the stream
        // completes, fails or is disposed with the view.
        getView().showProgress(true);
        RequestBody requestBody = initNet(member_id, name, provinceid, cityid, three_cityid, hy, pr, mun, linkman, linktel, linkphone, linkmail, content, address);
        MechanismHttpApi.company().saveCompanyInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(re -> {

                    // An exception here, in the JSON round trip or in the Gson mapping is caught
                    // by RxJava and delivered to the error consumer, so a malformed reply ends in
                    // onError.
                    String st = RSAUtil.decryptByAesAndRsaPublickey(re.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(st);
                    ResponseChange change = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                    if (change.isSuccess()) {
                        getView().onLoadResult(change.message);

                    } else {
                        getView().onLoadInfoError(change.message);
                    }

                }, e -> {

                    getView().onError(e.getMessage());
                });
    }


    /**
     * Every parameter becomes a map entry under the key the server expects. The argument order
     * must match the call in load: all fourteen are Strings, so a swap still compiles and silently
     * sends a value under the wrong key.
     */
    private RequestBody initNet(String member_id,
                                String name,
                                String provinceid,
                                String cityid,
                                String three_cityid,
                                String hy,
                                String pr,
                                String mun,
                                String linkman,
                                String linktel,
                                String linkphone,
                                String linkmail,
                                String content,
                                String address) {

        Map<String, String> params = new HashMap<>();
        params.put("member_id", member_id);
        params.put("name", name);
        params.put("provinceid", provinceid);
        params.put("cityid", cityid);
        params.put("three_cityid", three_cityid);
        params.put("hy", hy);
        params.put("pr", pr);
        params.put("mun", mun);
        params.put("linkman", linkman);
        params.put("linktel", linktel);
        params.put("linkphone", linkphone);
        params.put("linkmail", linkmail);
        params.put("content", content);
        params.put("address", address);

        String reqHeader = null;
        String reqBody = null;
        // Key order in the JSON follows HashMap iteration, not the order of the put calls. If
        // getNetHead or MD5Encode throws, the stack trace is printed and the null value is still
        // passed on to getRequestBody.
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


        public void onLoadInfoError(String message);

        public void onError(String message);


    }
}
