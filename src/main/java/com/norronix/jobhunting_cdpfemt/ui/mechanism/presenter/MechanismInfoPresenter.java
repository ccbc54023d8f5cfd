/*
 * Fetches a member's profile and hands it to the View. load sends member_id in a signed body on
 * the io scheduler and decrypts the reply on the main thread. On success it maps the reply's "obj"
 * object to MechanismUserInfoBean and passes it to onLoadResult. Unlike the other presenters in
 * this package, it neither shows nor hides a progress indicator.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.MechanismUserInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class MechanismInfoPresenter extends BasePresenter<MechanismInfoPresenter.View>{

    public MechanismInfoPresenter(View view) {
        super(view);
    }
    @SuppressLint("CheckResult")
    public void load(String memberId) {
        RequestBody requestBody = initNet(memberId);
        MechanismHttpApi.main()
                .test(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                      String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                      // Only a short note, without the response content, is written to the error
                      // log under the tag "httpdbsx".
                      Log.e("httpdbsx", "profile response received");
                      JSONObject jsonObject = new JSONObject(data);
                      ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                      // When isSuccess is false the view gets onError with the reply's message.
                      // An error in the chain also reaches onError.
                      if(responseChange.isSuccess()){
                          // Only the "obj" object is mapped to the bean. The flag and message come
                          // from the top level through ResponseChange.
                          JSONObject object = jsonObject.getJSONObject("obj");
                          MechanismUserInfoBean mechanismUserInfoBean = new Gson().fromJson(object.toString(),MechanismUserInfoBean.class);
                          getView().onLoadResult(mechanismUserInfoBean);
                      } else {
                          getView().onError(responseChange.message);
                      }
                    },
                    throwable -> getView().onError(throwable.getMessage()));
    }
    /**
     * The parameter is sent as "member_id". A signing or hashing failure is only printed, and the
     * possibly null values still go to getRequestBody.
     */
    private RequestBody initNet(String code){
        Map<String,String> data = new HashMap<>();
        data.put("member_id",code);
        String json = HttpApi.gson.toJson(data);
        String head = null;
        String Md5= null;
        try {
            head = RSAUtil.getNetHead(json);
            Md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(Md5,head);
    }
    public interface View extends IBaseView{
        /**
         * This presenter only calls the MechanismUserInfoBean overload, but any view must still
         * implement the Items overload.
         */
        void onLoadResult(me.drakeet.multitype.Items items);
        void onLoadResult(MechanismUserInfoBean bean);
        void onError(String message);
    }
}
