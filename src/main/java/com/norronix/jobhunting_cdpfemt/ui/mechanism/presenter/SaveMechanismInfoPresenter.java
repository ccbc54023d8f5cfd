/*
 * Sends eight field values for the record given by id to saveInstructorInfo and hands the server's
 * message to the View. load passes its arguments to initNet, which maps them to request keys,
 * serializes them to JSON, and builds the head and MD5 body from that one string. The response is
 * decrypted and parsed into ResponseChange, as in the other save presenters.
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

public class SaveMechanismInfoPresenter extends BasePresenter<SaveMechanismInfoPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(String msg);

        void onError(String msg);
    }

    public SaveMechanismInfoPresenter(View view) {
        super(view);
    }

    public void load(String address,String jgjs,String id,String dwmc,String ygzs,String phone,String linkName,String imageUrl) {
        // Arguments go by position into a differently ordered signature. For example, address, the
        // first parameter of load, becomes initNet's sixth and is sent as "dwdz". Swapping two of
        // these Strings would compile and silently move values between keys.
        RequestBody requestBody = initNet(id,dwmc,ygzs,phone,linkName,address,jgjs,imageUrl);

        MechanismHttpApi.main().saveInstructorInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // The progress indicator is hidden on completion, error or disposal. load
                    // never shows it.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String json = response.body();
                    // The response body is encrypted and has to be decrypted with the public key
                    String result = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    ResponseChange info = gson.fromJson(jsonObject.toString(), ResponseChange.class);

                    // Only the message is forwarded, so success and a server-reported failure
                    // reach the View through the same callback. Only thrown exceptions go to
                    // onError.
                    getView().onLoadResult(info.message);
                }, e -> getView().onError(e.getMessage()));

    }


    // Builds the request body from the signed head and the MD5 digest of the JSON parameters
    private RequestBody initNet(String id,String dwmc,String ygzs,String phone,String linkName,String address,String jgjs,String imageUrl) {
        // Several keys differ from the parameter names: ygzs is sent as "clsj", phone as "dwdh",
        // linkName as "dwlxr", address as "dwdz", jgjs as "dwjs" and imageUrl as "imageurl". Only
        // id and dwmc keep their names.
        Map<String, String> data = new HashMap();
        data.put("id", id);
        data.put("dwmc", dwmc);
        data.put("clsj", ygzs);
        data.put("dwdh", phone);
        data.put("dwlxr", linkName);
        data.put("dwdz", address);
        data.put("dwjs", jgjs);
        data.put("imageurl", imageUrl);

        String groupId = HttpApi.gson.toJson(data);

        String head = null;
        String body = null;
        try {
            // If getNetHead throws, head and body both stay null; if MD5Encode throws, only body
            // does. The exception is printed and the body is built anyway.
            head = RSAUtil.getNetHead(groupId);
            body = MD5Util.MD5Encode(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(body, head);
        return requestBody;


    }
}
