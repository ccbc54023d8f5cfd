/*
 * Handles a paged list of training-demand messages, plus fetching, deleting and saving a single
 * message, by sending encrypted requests to the qinghai API. Each public call builds a JSON map
 * and turns it into a request body with RSAUtil.getNetHead and MD5Util.MD5Encode. It runs the call
 * on the io scheduler, decrypts the reply with RSAUtil and the shared public key, and checks it
 * through ResponseChange. The result then goes to one of the View callbacks on the main thread.
 * All calls share the pageIndex and loading fields, so load must run before loadMore for paging to
 * start at 1.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class TrainDemandPresenter extends BasePresenter<TrainDemandPresenter.View> {

    public TrainDemandPresenter(TrainDemandPresenter.View view) {
        super(view);
    }

    /**
     * These callbacks run on the main thread. onErrorResult carries the server's own message when
     * the reply reports failure. onError carries the message of an exception thrown by the
     * network, decryption or parsing steps.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onError(String error);

        void onErrorResult(String error);

        void onLoadInfo(TrainDemandInfoBean trainDemandInfoBean);

        void onLoadDel(String msg);

        void onLoadSave(String msg);

    }

    /**
     * This is the page number sent as curpage. load resets it to 1, and loadMore raises it before
     * building the body, so with pages 1 and 2 already shown the next loadMore asks for curpage
     * "3".
     */
    int pageIndex = 1;
    /**
     * This is true from the start of a request until its doFinally runs, which happens on success,
     * error or disposal. Every request method sets it, so it reflects whichever request started or
     * finished last.
     */
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(String userId, String type) {
        // The reset must come before initNet reads pageIndex, so a fresh load always requests the
        // first page.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(userId, type);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .getLeavemessageList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    // The body is decrypted with the shared public key before any parsing. RxJava
                    // routes an exception thrown here or in the JSON steps below to the error
                    // lambda, which reports it through onError.
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    Log.e("http123", o);

                    JSONObject jsonObject = new JSONObject(o);
                    // ResponseChange is parsed from the whole reply only to read the success flag
                    // and message. The page data is read separately from the raw JSON.
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    if (responseTest.isSuccess()) {
                        // The page sits at obj.pageinfo. If either key is missing, getJSONObject
                        // throws and the error lambda handles it.
                        JSONObject objDTO = jsonObject.getJSONObject("obj");
                        JSONObject pageinfo = objDTO.getJSONObject("pageinfo");
                        TrainDemandBean list = new Gson().fromJson(pageinfo.toString(),
                                TrainDemandBean.class);
                        Items list1 = new Items();
                        // A null list becomes an empty Items, so the view still receives a result
                        // together with the isLastPage flag.
                        if (list.list != null) list1.addAll(list.list);
                        getView().onLoadResult(list1, list.isLastPage);
                    } else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());

                })
        ;
    }

    @SuppressLint("CheckResult")
    public void loadMore(String userId, String type) {
        loading = true;
        // The increment comes before initNet because initNet copies pageIndex into curpage. For
        // example, right after load the first loadMore sends curpage "2".
        pageIndex++;
        RequestBody requestBody = initNet(userId, type);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .getLeavemessageList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    JSONObject objDTO = jsonObject.optJSONObject("obj");
                    if (responseTest.isSuccess()) {
                        JSONObject pageinfo = objDTO.getJSONObject("pageinfo");
                        TrainDemandBean list = new Gson().fromJson(pageinfo.toString(),
                                TrainDemandBean.class);
                        Items list1 = new Items();
                        if (list.list != null) list1.addAll(list.list);
                        getView().onLoadMoreResult(list1, list.isLastPage);
                    } else {
                        // Undoes the increment so a retry asks for the same page: if page 3
                        // failed, pageIndex drops back to 2 and the next loadMore requests 3
                        // again.
                        pageIndex--;
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    // Applies the same rollback when the request or parsing throws.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });

    }

    @SuppressLint("CheckResult")
    public void loadInfo(String message_id) {
        loading = true;
        // Only the message id is sent, under the key id.
        RequestBody requestBody = initNetInfo(message_id);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .getLeavemessageInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpjiemi", o);

                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    JSONObject objDTO = jsonObject.optJSONObject("obj");
                    if (responseTest.isSuccess()) {
                        // On success the whole obj object is mapped to TrainDemandInfoBean, not a
                        // nested pageinfo as in the list calls.
                        TrainDemandInfoBean trainDemandInfoBean = new Gson().fromJson(objDTO.toString(),
                                TrainDemandInfoBean.class);
                        getView().onLoadInfo(trainDemandInfoBean);
                    }else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadDel(String message_id) {
        loading = true;
        // Uses the same single-id body as loadInfo but posts it to the delete endpoint.
        RequestBody requestBody = initNetInfo(message_id);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .delLeavemessageInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    if (responseTest.isSuccess()) {
                        // On success the view receives only the server's message text, not any
                        // data.
                        getView().onLoadDel(responseTest.message);
                    }else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadSave(String leavemessageId, String memberId, String content, String phone, String location, String expectProject, String areaType, String status) {
        loading = true;
        // Arguments are passed by position, so their order must match initNetSave. For example,
        // leavemessageId is sent as id, memberId as member_id and areaType as area_type.
        RequestBody requestBody = initNetSave(leavemessageId, memberId, content, phone, location, expectProject, areaType, status);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .saveLeavemessageInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    if (responseTest.isSuccess()) {
                        getView().onLoadSave(responseTest.message);
                    }else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }



    /**
     * Builds the body for a single-id request. The map is serialized with the shared Gson, then
     * RSAUtil.getNetHead produces the key part and MD5Util.MD5Encode the content part.
     */
    private RequestBody initNetInfo(String id) {
        Map<String, Object> parentObject = new HashMap<>();
        parentObject.put("id", id);
        String message = HttpApi.gson.toJson(parentObject);
        String encryptContent = null;
        String encryptKey = null;
        // If either step throws, the stack trace is printed and both values stay null, and
        // HttpUtils.getRequestBody is still called with them.
        try {
            encryptKey = RSAUtil.getNetHead(message);
            encryptContent = MD5Util.MD5Encode(message);//参数MD5加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(encryptContent, encryptKey);
        return requestBody;
    }

    /**
     * Builds the list request from eid, keyword and the current pageIndex as a string. Because
     * pageIndex is read at call time, load and loadMore must set it first.
     */
    private RequestBody initNet(String userId, String type) {
        Map<String, Object> parentObject = new HashMap<>();
        parentObject.put("eid", userId);
        parentObject.put("keyword", type);
        parentObject.put("curpage", pageIndex + "");
        String message = HttpApi.gson.toJson(parentObject);
        String encryptContent = null;
        String encryptKey = null;
        try {
            encryptKey = RSAUtil.getNetHead(message);
            encryptContent = MD5Util.MD5Encode(message);//参数MD5加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(encryptContent, encryptKey);
        return requestBody;
    }

    /**
     * Maps the eight save arguments onto the server's keys. Parameter names differ from the keys
     * they fill: enterprise_id goes under member_id, moblie under phone and address_value under
     * expectProject.
     */
    private RequestBody initNetSave(String leavemessage_id, String enterprise_id, String message, String moblie, String address, String address_value, String district, String type) {
        Map<String, Object> parentObject = new HashMap<>();
        parentObject.put("id", leavemessage_id);
        parentObject.put("member_id", enterprise_id);
        parentObject.put("content", message);
        parentObject.put("phone", moblie);
        parentObject.put("location", address);
        parentObject.put("expectProject", address_value);
        parentObject.put("area_type", district);
        parentObject.put("status", type);
        String message1 = HttpApi.gson.toJson(parentObject);
        String encryptContent = null;
        String encryptKey = null;
        try {
            encryptKey = RSAUtil.getNetHead(message1);
            encryptContent = MD5Util.MD5Encode(message1);//参数MD5加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(encryptContent, encryptKey);
        return requestBody;
    }

    /**
     * Exposes the loading flag so callers can test it before starting another request.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets the view override the flag; the next doFinally sets it back to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
