/*
 * Fetches one enterprise's details by id and turns them into read-only rows. load encodes the id
 * in initNet, calls the API on the io scheduler, and decrypts and parses the reply on the main
 * thread. It builds five label-value rows, a Blank spacer and an AuditResult row. The checkId and
 * legal_person_photo values are not shown as rows; they are passed beside the list in
 * onLoadResult.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.EnterpriseInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class EnterpriseAuthPresenter extends BasePresenter<EnterpriseAuthPresenter.View> {

    public EnterpriseAuthPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load(String id) {
        // Hidden again in doFinally after a success, a server-side failure or an error.
        getView().showProgress(true);
        RequestBody requestBody = initNet(id);
        MechanismHttpApi.main()
                .getEnterpriseDetailById(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(
                        (Response<String> response) -> {
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            Log.e("httpj009p", json);
                            JSONObject jsonObject = new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            // Only a successful envelope is read further; otherwise the server
                            // message goes to onErrorResult and no rows are built.
                            if (responseChange.isSuccess()) {
                                jsonObject = jsonObject.getJSONObject("obj");
                                EnterpriseInfoBean enterpriseInfoBean = new Gson().fromJson(jsonObject.toString(), EnterpriseInfoBean.class);

                                Items itemList = new Items();
                                // Each value is taken straight from the parsed bean and is null if
                                // the reply omits that field.
                                itemList.add(new KeyValue("企业名称", enterpriseInfoBean.comName));
                                itemList.add(new KeyValue("联系人", enterpriseInfoBean.linkMan));
                                itemList.add(new KeyValue("联系手机", enterpriseInfoBean.linkPhone));
                                itemList.add(new KeyValue("企业座机", enterpriseInfoBean.linkTel));
                                itemList.add(new KeyValue("企业地址", enterpriseInfoBean.address));

                                itemList.add(new Blank());

                                // AuditResult is added with no data of its own.
                                itemList.add(new AuditResult());

                                getView().onLoadResult(itemList, enterpriseInfoBean.checkId, enterpriseInfoBean.legal_person_photo);
                            } else {
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        e -> getView().onErrorResult(e.getMessage())
                );
    }

    /**
     * Serializes a one-entry map keyed "id" with the shared Gson. A header string and an MD5
     * digest are then derived from that JSON for getRequestBody.
     */
    private RequestBody initNet(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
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
        void onLoadResult(Items itemList, String check_id, String legal_person_photo);

        void onErrorResult(String message);
    }
}
