/*
 * Requests code values of a given type from the qinghai API and delivers them to a view as
 * ProfessionBean or IndustryBean lists. load and loadZY send the same body built by initNet and
 * share one pipeline: show progress, call getMulticodeValuebyType on the io scheduler, handle the
 * reply on the main thread, and hide progress in doFinally. The decrypted reply is checked through
 * ResponseChange, and on success its "obj" array is decoded. load decodes it in one Gson call with
 * the ChildrenByParentIdPresenter$1 token, while loadZY goes element by element through parseData.
 * Every failure reaches View.onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

import com.norronix.jobhunting_cdpfemt.bean.IndustryBean;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildrenByParentIdPresenter extends BasePresenter<ChildrenByParentIdPresenter.View> {

    public ChildrenByParentIdPresenter(View baseView) {
        super(baseView);
    }
    @SuppressLint("CheckResult")
    public void load(String type) {
        getView().showProgress(true);
        RequestBody body = initNet(type);
        MechanismHttpApi.qinghai().getMulticodeValuebyType(body)
                .compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doFinally(
                () ->
                        getView().showProgress(false)
        ).subscribe(
                rsbase -> {
                    String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
                            rsbase.body(),
                            HttpUtils.PUBLIC_KEY_STR);
                    // A parse error here, or a missing "obj" array, throws inside the consumer.
                    // RxJava routes that to the error consumer, so the view gets onError with the
                    // exception message.
                    JSONObject jsonObject = new JSONObject(http_msg);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ResponseChange bean = gson.fromJson(
                            jsonObject.toString(),
                            ResponseChange.class);
                    if (bean.isSuccess()) {
                        JSONArray data = jsonObject.getJSONArray("obj");
                        // The token subclass keeps List<ProfessionBean> at runtime, so Gson builds
                        // ProfessionBean elements rather than maps.
                        Type listType = new ChildrenByParentIdPresenter$1(this).getType();
                        List<ProfessionBean> all_d = HttpUtils.gson.fromJson(
                                data.toString(),
                                listType
                        );
                        getView().onLoadResult(all_d);
                    } else
                        getView().onError(bean.message);
                }, e -> getView().onError(e.getMessage()));

    }
    @SuppressLint("CheckResult")
    public void loadZY(String type) {
        getView().showProgress(true);
        RequestBody body = initNet(type);
        MechanismHttpApi.qinghai().getMulticodeValuebyType(body)
                .compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doFinally(
                () ->
                        getView().showProgress(false)
        ).subscribe(
                rsbase -> {
                    String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
                            rsbase.body(),
                            HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(http_msg);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ResponseChange bean = gson.fromJson(
                            jsonObject.toString(),
                            ResponseChange.class);
                    if (bean.isSuccess()) {
                        // This is the same "obj" array as in load, here mapped to IndustryBean
                        // objects one at a time.
                        JSONArray data = jsonObject.getJSONArray("obj");
                        ArrayList<IndustryBean> list = parseData(data);
                        getView().onLoadZY(list);
                    } else
                        getView().onError(bean.message);
                }, e -> getView().onError(e.getMessage()));

    }
    /**
     * Wraps the code type in a one-key map and serializes it with HttpUtils.gson; for example,
     * type "abc" gives {"code_type":"abc"}. The header and the MD5 are both computed from that
     * same JSON string and passed together to HttpUtils.getRequestBody.
     */
    private RequestBody initNet(String type ) {
        Map<String, String> params = new HashMap<>();
        params.put("code_type", type);

        String json_request_body = HttpUtils.gson.toJson(params);

        String md5 = null;

        String com_head_base_64 = null;
        // The header is computed before the MD5. If getNetHead throws, both values stay null; if
        // only MD5Encode throws, the header is kept and md5 stays null. The exception is printed
        // and not rethrown, so a body is still built.
        try {
            com_head_base_64 = RSAUtil.getNetHead(
                    json_request_body);
            md5 = MD5Util.MD5Encode(
                    json_request_body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(md5, com_head_base_64);

    }
    /**
     * Walks the array by index and decodes each element with a fresh Gson, keeping the order; an
     * empty array gives an empty list. Each element must be a JSON object: otherwise optJSONObject
     * returns null and the toString call throws, which in loadZY ends in View.onError.
     */
    public ArrayList<IndustryBean> parseData(JSONArray jsonArray) {
        ArrayList<IndustryBean> datas = new ArrayList<>();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            IndustryBean lbean = gson.fromJson(jsonArray
                            .optJSONObject(i).toString(),
                    IndustryBean.class);
            datas.add(lbean);
        }
        return datas;
    }

    /**
     * onLoadResult answers load and onLoadZY answers loadZY. Every failure of either method goes
     * to onError.
     */
    public interface View extends IBaseView {
        void onLoadResult(List<ProfessionBean> list);
        void onLoadZY(ArrayList<IndustryBean> list);
        void onError(String message);
    }

}
