/*
 * Resolves a city code to its parent-city record for the view. load builds an encrypted request
 * body, calls getParentByChildrenId on the IO scheduler and handles the reply on the main thread.
 * The reply is decrypted and checked for success, and then the view gets onLoadResult with a
 * CityInfoBean, onLoadError with the server message, or onError with an exception message.
 */
package com.norronix.jobhunting_cdpfemt.ui.news.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.news.CityInfoBean;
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

public class CitytoProductIdPresenter extends BasePresenter<CitytoProductIdPresenter.View> {
    public CitytoProductIdPresenter(CitytoProductIdPresenter.View view) {
        super(view);
    }

    /**
     * 根据城市code获取上级城市信息
     * @param cityCode
     */
    public void load(String cityCode) {
        // The body is built on the calling thread before the call is subscribed.
        RequestBody requestBody = initNet(cityCode);

        MechanismHttpApi.main()
                .getParentByChildrenId(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    // The body is decrypted with the shared public key, read once for the success
                    // flag through ResponseChange, and on success its obj member is mapped to
                    // CityInfoBean.
                    String resultp = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonResponse = new JSONObject(resultp);
                    ResponseChange responseData = new Gson().fromJson(jsonResponse.toString(), ResponseChange.class);
                    if (responseData.isSuccess()) {
                        JSONObject jsonObject = jsonResponse.getJSONObject("obj");
                        CityInfoBean obj = new Gson().fromJson(jsonObject.toString(), CityInfoBean.class);
                        getView().onLoadResult(obj);
                    } else {
                        getView().onLoadError(responseData.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * requestbody初始
     * @param cityCode
     * @return
     */
    private RequestBody initNet(String cityCode) {
        Map<String, String> params = new HashMap<>();
        // The request carries a single field, code_value, serialized with the shared Gson
        // instance.
        params.put("code_value", cityCode);

        String jsonStr = HttpApi.gson.toJson(params);
        String sKey = null;
        String md5Str;
        try {
            // If either step throws, md5Str becomes null, while sKey keeps whatever was set before
            // the failure, possibly null, and both are still passed to getRequestBody.
            sKey = RSAUtil.getNetHead(jsonStr);
            md5Str = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
            md5Str = null;
        }

        RequestBody requestBody = HttpUtils.getRequestBody(md5Str,sKey);

        return requestBody;
    }

    //视图接口
    public interface View extends IBaseView {

        //加载结果
        void onLoadResult(CityInfoBean data);

        //加载失败
        void onLoadError(String msg);

        //错误
        void onError(String message);
    }
}
