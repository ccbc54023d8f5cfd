/*
 * Sends one request that saves a batch of recommended resumes for the given oid, member ids and
 * ids, then reports the outcome to its View. load builds the encoded body in initNet, calls the
 * API on the io scheduler, and decrypts the reply on the main thread. It passes the success flag
 * and the message on; a failure goes to onError instead.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class DeliveryResumePresenter extends BasePresenter<DeliveryResumePresenter.View> {

    public DeliveryResumePresenter(View view) {
        super(view);
    }

    /**
     * The three arguments are sent unchanged as string values under oid, member_ids and ids.
     */
    public void load(String oid, String member_ids, String ids) {
        RequestBody requestBody = initNet(oid, member_ids, ids);
        MechanismHttpApi.main()
                .saveMoreRecommendResume(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(
                        (Response<String> response) -> {
                            // Exceptions from decryption or JSON parsing are routed to the error
                            // callback and so reach onError.
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject = new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

                            // The first argument is the boolean success flag turned into the text
                            // "true" or "false" and the second is the server message, whatever the
                            // View's parameter names say.
                            getView().onLoadResult(responseChange.success + "", responseChange.message);

                        },
                        e -> getView().onError(e.getMessage())
                );

    }

    /**
     * Puts the three values into a map and serializes it with the shared Gson. A header string and
     * an MD5 digest are then computed from that JSON text for getRequestBody.
     */
    private RequestBody initNet(String oid, String memberIds, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("oid", oid);
        params.put("member_ids", memberIds);
        params.put("ids", ids);
        String jsonStr = HttpApi.gson.toJson(params);
        String netHead = null;
        String md5 = null;
        try {
            netHead = RSAUtil.getNetHead(jsonStr);
            md5 = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(md5, netHead);
        return requestBody;
    }

    public interface View extends IBaseView {

        void onLoadResult(String message, String obj);

        void onError(String message);
    }
}
