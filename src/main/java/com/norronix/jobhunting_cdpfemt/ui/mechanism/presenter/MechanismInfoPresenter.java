package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import b.a.i.a_2;

import com.b.a.f;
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

/**
 * Fetches one member's profile and passes the parsed "obj" to the view.
 */
public class MechanismInfoPresenter extends BasePresenter<MechanismInfoPresenter.View>{

    public MechanismInfoPresenter(View view) {
        super(view);
    }
    @SuppressLint("CheckResult")
    public void load(String memberId) {
        // showProgress is never called by this load, so no progress state changes.
        RequestBody requestBody = initNet(memberId);
        MechanismHttpApi.main()
                .test(requestBody)
                .a(getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(response -> {
                      String data = RSAUtil.decryptByAesAndRsaPublickey(response.Dk(), HttpUtils.PUBLIC_KEY_STR);
                      // The whole decrypted response is written to the error log under the tag
                      // "httpdbsx".
                      Log.e("httpdbsx",data);
                      JSONObject jsonObject = new JSONObject(data);
                      ResponseChange responseChange = new f().f(jsonObject.toString(), ResponseChange.class);
                      // When isSuccess is false the view gets no callback. Only an error in the
                      // chain reaches onError.
                      if(responseChange.isSuccess()){
                          JSONObject object = jsonObject.getJSONObject("obj");
                          MechanismUserInfoBean mechanismUserInfoBean = new f().f(object.toString(),MechanismUserInfoBean.class);
                          getView().onLoadResult(mechanismUserInfoBean);
                      }
                    },
                    throwable -> getView().onError(throwable.getMessage()));
    }
    private RequestBody initNet(String code){
        Map<String,String> data = new HashMap<>();
        data.put("member_id",code);
        String json = HttpApi.gson.aR(data);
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
    /**
     * Both onLoadResult overloads are declared, but this presenter only calls the bean one.
     */
    public interface View extends IBaseView{
        void onLoadResult(me.a.a.d_2 items);
        void onLoadResult(MechanismUserInfoBean bean);
        void onError(String message);
    }
}
