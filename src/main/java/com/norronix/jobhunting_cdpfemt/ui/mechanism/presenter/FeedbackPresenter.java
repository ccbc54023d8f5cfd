/*
 * Submits a user's feedback to the server and reports the outcome to a View. load builds a signed
 * request body through initNet and sends it on the io scheduler, bound to the view's lifecycle
 * through bindToLifecycle. On the main thread it decrypts the reply and passes the reply's success
 * flag and message to onLoadResult. The progress indicator is shown before the call and hidden by
 * doFinally after either outcome.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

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

public class FeedbackPresenter extends BasePresenter<FeedbackPresenter.View>{
    public FeedbackPresenter(View view) {
        super(view);
    }
    public void load(String feedbackType,String feedbackContent,String member_id){
        getView().showProgress(true);
        RequestBody requestBody = initNet(feedbackType,feedbackContent,member_id);
        MechanismHttpApi.main()
                .submitFeedback(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    // The reply is decrypted with the shared public key and mapped to
                    // ResponseChange, and the server's flag is forwarded unchanged. A failure
                    // anywhere in the chain goes to the error handler, which reports false with
                    // the exception message.
                    String data= RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    getView().onLoadResult(responseChange.isSuccess(),responseChange.message);
                },throwable -> getView().onLoadResult(false,throwable.getMessage()));
    }

    private RequestBody initNet(String feedbackType,String feedbackContent,String member_id){
        Map<String,String> data = new HashMap<>();
        data.put("feedback_type",feedbackType);
        data.put("feedback_content",feedbackContent);
        data.put("member_id",member_id);
        // "way" is always sent as "1", whatever the arguments are.
        data.put("way","1");
        // The map is serialized with the shared Gson instance, then signed and hashed. An
        // exception in either step is only printed, so getRequestBody may receive null values.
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
        void onLoadResult(boolean isSuccess,String message);
    }
}
