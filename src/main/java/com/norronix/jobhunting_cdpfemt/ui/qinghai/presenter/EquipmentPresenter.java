/*
 * Lists, pages through, fetches, deletes and saves equipment records through the qinghai API.
 * Every call follows one pattern: set loading, build a body with one of three init helpers, show
 * progress, run the request on the io scheduler and handle it on the main thread, then hide
 * progress and clear loading in doFinally. Paging state lives in pageIndex. load resets it to 1
 * and loadMore advances it before the body is built, because initNet copies it into curpage.
 * Replies whose success flag is false go to onErrorResult, and thrown errors go to onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentBean;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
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

public class EquipmentPresenter extends BasePresenter<EquipmentPresenter.View> {

    /**
     * Page number sent as curpage. It starts at 1 and is changed only by load, loadMore and
     * loadMore's failure paths.
     */
    int pageIndex = 1;
    /**
     * One flag is shared by all five request methods. Each sets it at its start and clears it in
     * its doFinally, so the first of several overlapping requests to finish clears it.
     */
    boolean loading = false;

    public EquipmentPresenter(View baseView) {
        super(baseView);
    }
    @SuppressLint("CheckResult")
    public void load(String id, String keyword) {
        // The reset must come before initNet because the body captures curpage when it is built,
        // so a new load always asks for page 1 whatever was loaded before.
        pageIndex = 1;
        loading = true;
        RequestBody body = initNet(id, keyword);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getDisabledEquipmentList(body)
                .compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).doFinally(
                () -> {
                    // This runs after success, after an error and after disposal by the lifecycle
                    // binding, so neither the spinner nor the loading flag stays set.
                    getView().showProgress(false);
                    loading = false;
                }
        ).subscribe(
                rsbase -> {
                    String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
                            rsbase.body(),
                            HttpUtils.PUBLIC_KEY_STR);
                    Log.e("http44", http_msg);
                    // RxJava catches decryption and JSON errors thrown in this consumer and passes
                    // them to the error consumer, so they reach onError rather than onErrorResult.
                    JSONObject jsonObject = new JSONObject(http_msg);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ResponseChange bean = gson.fromJson(
                            jsonObject.toString(),
                            ResponseChange.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        // The page sits at obj.pageinfo, and its list and isLastPage fields are
                        // mapped through EquipmentBean.
                        JSONObject data=obj.getJSONObject("pageinfo");
                        EquipmentBean beanz=new com.google.gson.Gson().fromJson(data
                                        .toString(),
                                EquipmentBean.class);
                        Items temp=new Items();
                        // A missing list yields an empty Items, so the view still receives an
                        // empty page together with isLastPage.
                        if (beanz.list != null) temp.addAll(beanz.list);
                        getView().onLoadResult( temp,beanz.isLastPage);
                    } else
                        getView().onErrorResult(bean.message);
                }, e -> getView().onError(e.getMessage()));

    }
    @SuppressLint("CheckResult")
    public void loadMore(String id ,String keyword) {
        loading = true;
        // The increment comes before initNet so the body asks for the next page: after load,
        // pageIndex 1 becomes 2 and curpage is sent as "2".
        pageIndex++;
        RequestBody body = initNet(id,keyword);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getDisabledEquipmentList(body)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(
                () -> {
                    getView().showProgress(false);
                    loading = false;
                }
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
                    // Read with opt, so a missing obj gives null here instead of throwing; the
                    // value is only used on the success path.
                    JSONObject obj = jsonObject.optJSONObject("obj");
                    if (bean.isSuccess()) {
                        JSONObject data=obj.getJSONObject("pageinfo");
                        EquipmentBean beanz=new com.google.gson.Gson().fromJson(data
                                .toString(),
                                EquipmentBean.class);
                        Items temp=new Items();
                        if (beanz.list != null) temp.addAll(beanz.list);
                        getView().onLoadMoreResult(temp,beanz.isLastPage);

                    } else {
                        // Undoes the increment so that a retry requests the same page: 2 drops
                        // back to 1, and the next loadMore asks for 2 again.
                        pageIndex--;
                        getView().onErrorResult(bean.message);
                    }
                }, e -> {
                    // Applies the same rollback for thrown errors, including decryption or parsing
                    // failures inside the success consumer.
                    pageIndex--;
                    getView().onError(e.getMessage());
                });

    }
    @SuppressLint("CheckResult")
    public void loadInfo(String id) {
        loading = true;
        // Detail, delete and save requests do not touch pageIndex, so paging state survives them.
        RequestBody body = initNetInfo(id);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getDisabledEquimentById(body)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(
                () -> {
                    getView().showProgress(false);
                    loading = false;
                }
        ).subscribe(
                rsbase -> {
                    String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
                            rsbase.body(),
                            HttpUtils.PUBLIC_KEY_STR);
                    Log.e("httpjiemi", http_msg);
                    JSONObject jsonObject = new JSONObject(http_msg);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    ResponseChange bean = gson.fromJson(
                            jsonObject.toString(),
                            ResponseChange.class);
                    // On success the whole obj is decoded as one EquipmentInfoBean, not as a page.
                    JSONObject data = jsonObject.optJSONObject("obj");
                    if (bean.isSuccess()) {
                        EquipmentInfoBean jobInfoBean = new com.google.gson.Gson().fromJson(data.toString(),
                                EquipmentInfoBean.class);
                        getView().onLoadInfo( jobInfoBean);
                    } else
                        getView().onErrorResult(bean.message);
                }, e -> getView().onError(e.getMessage()));

    }
    @SuppressLint("CheckResult")
    public void loadDel(String id) {
        loading = true;
        RequestBody body = initNetInfo(id);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().delDisabledEquimentById(body)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(
                () -> {
                    getView().showProgress(false);
                    loading = false;
                }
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
                        // Only the server's message is passed on; nothing else in the reply is
                        // read for a deletion.
                        getView().onLoadDel(bean.message);
                    } else
                        getView().onErrorResult(bean.message);
                }, e -> getView().onError(e.getMessage()));

    }
    @SuppressLint("CheckResult")
    public void loadSave(String id,String member_id,String name,String sex,String phone,String address,String device_name,String device_num,String apply_describe,String status,String device_brand,
                         String device_spec,String device_describe,String device_firm,String device_price) {
        loading = true;
        // All fifteen arguments are forwarded in order to initNetSave, which sends each one under
        // the key of the same name.
        RequestBody body = initNetSave(id,member_id,name,sex,phone,address,device_name,device_num,apply_describe,status,device_brand,device_spec,device_describe,device_firm,device_price);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().saveDisabledEquiment(body)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(
                () -> {
                    getView().showProgress(false);
                    loading = false;
                }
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
                        // As with deletion, the save reply is reduced to its message.
                        getView().onLoadSave(bean.message);
                    } else
                        getView().onErrorResult(bean.message);
                    }, e -> getView().onError(e.getMessage()));

    }
    /**
     * Builds the list request from eid, keyword and the current pageIndex as a string; for
     * example, pageIndex 3 is sent as "3". The map is serialized with HttpApi.gson, and getNetHead
     * and MD5Encode both work on that same JSON string.
     */
    private RequestBody initNet(String eid,String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("eid", eid);
        params.put("keyword", keyword);
        params.put("curpage", "" + pageIndex);


        String json_request_body = HttpApi.gson.toJson(params);

        String md5 = null;

        String com_head_base_64 = null;
        // The header is computed first. If getNetHead throws, both values stay null; if only
        // MD5Encode throws, md5 alone is null. The exception is printed, not rethrown, and
        // getRequestBody is called either way.
        try {
            com_head_base_64 = RSAUtil.getNetHead(
                    json_request_body);
            md5 = MD5Util.MD5Encode(
                    json_request_body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(
                md5, com_head_base_64);
    }
    /**
     * Builds the one-key body holding only the id, shared by loadInfo and loadDel.
     */
    private RequestBody initNetInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String json_request_body = HttpApi.gson.toJson(params);
        Log.e("httplll", json_request_body);
        String md5 = null;

        String com_head_base_64 = null;
        try {
            com_head_base_64 = RSAUtil.getNetHead(
                    json_request_body);
            md5 = MD5Util.MD5Encode(
                    json_request_body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(
                md5, com_head_base_64);
    }
    /**
     * Each argument goes under its own key. The HashMap's iteration order, not the parameter
     * order, decides the field order in the serialized JSON.
     */
    private RequestBody initNetSave(String id,String member_id,String name,String sex,String phone,String address,String device_name,String device_num,String apply_describe,String status,String device_brand,
                                    String device_spec,String device_describe,String device_firm,String device_price) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("member_id", member_id);
        params.put("name", name);
        params.put("sex", sex);
        params.put("phone", phone);
        params.put("address", address);
        params.put("device_name", device_name);
        params.put("device_num", device_num);
        params.put("apply_describe", apply_describe);
        params.put("status", status);
        params.put("device_brand", device_brand);
        params.put("device_spec", device_spec);
        params.put("device_describe", device_describe);
        params.put("device_firm", device_firm);
        params.put("device_price", device_price);
        String json_request_body = HttpApi.gson.toJson(params);
        String md5 = null;

        String com_head_base_64 = null;
        try {
            com_head_base_64 = RSAUtil.getNetHead(
                    json_request_body);
            md5 = MD5Util.MD5Encode(
                    json_request_body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(
                md5, com_head_base_64);
    }

    /**
     * Returns the shared flag, which is true from the start of any request method until that
     * request's doFinally runs.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets a caller set the flag directly; the next doFinally to run sets it back to false anyway.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Errors arrive on two channels: onErrorResult for replies whose success flag is false, and
     * onError for exceptions. onLoadResult answers load and onLoadMoreResult answers loadMore, and
     * both carry isLastPage.
     */
    public interface View extends IBaseView {
        void onLoadResult( Items list,boolean lastPage);
        void onLoadMoreResult( Items list,boolean lastPage);
        void onLoadInfo( EquipmentInfoBean jobInfoBean);
        void onLoadDel( String result);
        void onLoadSave( String result);

        void onError(String message);

        void onErrorResult(String message);
    }
}
