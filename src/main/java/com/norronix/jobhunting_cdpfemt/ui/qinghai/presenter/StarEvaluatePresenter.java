/*
 * Drives a star-rating assessment screen: it pages through a list of assessment records, fetches
 * one record's details, deletes a record, and saves or updates one. Each outcome goes back through
 * the View callbacks. Every request follows one path: a string map is serialized to JSON, one of
 * the init helpers turns it into a RequestBody, and the body is sent through
 * MechanismHttpApi.qinghai() on the io scheduler. On the main thread the reply is decrypted with
 * RSAUtil, parsed, and checked with ResponseChange.isSuccess(). Two fields are shared across
 * calls: pageIndex, which load resets and loadMore advances before the body is built, and loading,
 * which each request sets and doFinally clears.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateBean;
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class StarEvaluatePresenter extends BasePresenter<StarEvaluatePresenter.View> {


    /**
     * Page number that initNet sends as curpage. Its value at the moment initNet runs decides
     * which page is requested: load sets it to 1, loadMore raises it, and a failed loadMore lowers
     * it again.
     */
    int pageIndex = 1;

    public StarEvaluatePresenter(View view) {
        super(view);
    }

    /**
     * One flag shared by all five requests. It is set before the body is built and cleared in
     * doFinally, so isLoading reports whether any request of this presenter is still pending.
     */
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(String member_id,String keyword) {
        // Must happen before initNet, which reads pageIndex. If earlier loadMore calls left it at
        // 4, a refresh still asks for page 1.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(member_id, keyword);
        getView().showProgress(true);
        // doFinally runs after success, error or disposal, so the spinner is hidden and loading
        // cleared however the stream ends. subscribeOn acts on the subscription wherever it sits,
        // so the call runs on the io scheduler even though it comes after observeOn here.
        MechanismHttpApi.qinghai().selectAssessList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            // The body is cast to String and decrypted with the public key. RxJava passes an
            // exception thrown inside this consumer (cast, decryption, JSON parsing) to the error
            // consumer below, so the view gets onError.
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            Log.e("http0", json);
            JSONObject jsonObject = new JSONObject(json);
            // ResponseChange is used only for the success flag and the message; the payload is
            // read separately from jsonObject.
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
            if (responseChange.isSuccess()) {
                // getJSONObject throws when obj is absent or not an object. That exception reaches
                // the error consumer and ends in onError.
                JSONObject obj = jsonObject.getJSONObject("obj");
                StarEvaluateBean bean = new Gson().fromJson(obj.toString(), StarEvaluateBean.class);
                Items mechanismItems = new Items();
                // A null list still produces an empty Items, so the view gets onLoadResult
                // together with the server's isLastPage.
                if (bean.list != null) mechanismItems.addAll(bean.list);
                getView().onLoadResult(mechanismItems, bean.isLastPage);
            } else {//提示错误信息
                // Failures the server reports go to onErrorResult with its message; thrown
                // failures go to onError instead.
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }

    @SuppressLint("CheckResult")
    public void loadMore(String member_id,String keyword) {
        loading = true;
        // Raised before initNet builds the body so the request carries the next page: after load,
        // 1 becomes 2 here.
        pageIndex++;
        RequestBody requestBody = initNet(member_id,keyword);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().selectAssessList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
            // Read before the success check. A failure reply lacking "obj" yields null here, so
            // onErrorResult is still reached.
            JSONObject obj = jsonObject.optJSONObject("obj");
            if (responseChange.isSuccess()) {
                StarEvaluateBean bean = new Gson().fromJson(obj.toString(), StarEvaluateBean.class);
                Items mechanismItems = new Items();
                if (bean.list != null) mechanismItems.addAll(bean.list);
                getView().onLoadMoreResult(mechanismItems, bean.isLastPage);
            } else {//提示错误信息
                // Rolls the page back so a retry asks for the same page. A failed request for page
                // 2 leaves pageIndex at 1, and the next loadMore sends 2 again.
                pageIndex--;
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> {
            // Same rollback for transport errors and for exceptions thrown while decrypting or
            // parsing in the consumer.
            pageIndex--;
            getView().onError(e.getMessage());
        });


    }

    /**
     * 星级评定详情
     */
    @SuppressLint("CheckResult")
    public void loadInfo(String flag) {
        // loadInfo and loadDel both build their body with initNetInfo, so the flag argument is
        // sent as assess_id.
        loading = true;
        RequestBody requestBody = initNetInfo(flag);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().selectAssess(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            Log.e("http123", json);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
            // Fetched before isSuccess() is checked; a failure reply without "obj" yields null
            // here.
            JSONObject obj = jsonObject.optJSONObject("obj");

            if (responseChange.isSuccess()) {
                StarEvaluateInfoBean bean = new Gson().fromJson(obj.toString(), StarEvaluateInfoBean.class);
                getView().onLoadInfo(bean);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }


    @SuppressLint("CheckResult")
    public void loadDel(String flag) {
        loading = true;
        RequestBody requestBody = initNetInfo(flag);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().deleteAssess(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

            if (responseChange.isSuccess()) {
                // No payload is read from a delete reply; only the server message is forwarded.
                getView().onLoadDel(responseChange.message);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }


    @SuppressLint("CheckResult")
    public void loadSave(String assessId,String member_id,String name,String assess_type,String open_time,String fwjg_address,
                              String phone,String postcode,String legal_person,String position,String job_title,String assess_level,
                              String bed_number,String area,String assess_name,String assess_phone,String assess_status) {
        loading = true;
        // Arguments are matched by position to initNetSave's parameters, so adding or reordering a
        // field means changing both signatures together.
        RequestBody requestBody = initNetSave(assessId,member_id,name,assess_type,open_time,fwjg_address,phone,postcode,
                legal_person,position,job_title,assess_level,bed_number,area,assess_name,assess_phone,assess_status);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().saveOrUpdateAssess(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            Log.e("http123", json);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);


            if (responseChange.isSuccess()) {

                getView().onLoadSave(responseChange.message);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }

    /**
     * 参数
     */
    private RequestBody initNet(String member_id,String keyword) {
        Map<String, String> params = new HashMap<>();

        // member_id, keyword and curpage are the only keys. curpage is the text form of pageIndex,
        // for example "2" on the first loadMore.
        params.put("member_id", member_id);
        params.put("keyword",keyword);
        params.put("curpage", pageIndex + "");
        String s = HttpApi.gson.toJson(params);
        String head = null;
        String body = null;

        try {
            // head comes from RSAUtil.getNetHead and body from MD5Util.MD5Encode, both applied to
            // the same JSON string s. If either call throws, the stack trace is printed and any
            // value not yet assigned stays null when handed to HttpUtils.getRequestBody.
            head = RSAUtil.getNetHead(s);
            body = MD5Util.MD5Encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * 参数详情
     */
    private RequestBody initNetInfo(String assess_id) {
        Map<String, String> params = new HashMap<>();
        // The only key is assess_id. It serves both the detail lookup and the delete.
        params.put("assess_id", assess_id);
        String s = HttpApi.gson.toJson(params);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(s);
            body = MD5Util.MD5Encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * 参数
     */
    private RequestBody initNetSave(String assessId,String member_id,String name,String assess_type,String open_time,String fwjg_address,
                                    String phone,String postcode,String legal_person,String position,String job_title,String assess_level,
                                    String bed_number,String area,String assess_name,String assess_phone,String assess_status) {
        Map<String, String> params = new HashMap<>();
        // Each of the seventeen arguments is put under its own key, with assessId sent as
        // assess_id.
        params.put("assess_id",assessId);
        params.put("member_id", member_id);
        params.put("name", name);
        params.put("assess_type", assess_type);
        params.put("open_time", open_time);
        params.put("fwjg_address", fwjg_address);
        params.put("phone", phone);
        params.put("postcode",postcode);
        params.put("legal_person",legal_person);
        params.put("position",position);
        params.put("job_title",job_title);
        params.put("assess_level",assess_level);
        params.put("bed_number",bed_number);
        params.put("area", area);
        params.put("assess_name", assess_name);
        params.put("assess_phone", assess_phone);
        params.put("assess_status", assess_status);
        String s = HttpApi.gson.toJson(params);
        String head = null;
        String body = null;

        try {
            head = RSAUtil.getNetHead(s);
            body = MD5Util.MD5Encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Covers every request type, not only paging, because all five methods share the one flag.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the flag directly; doFinally still resets it to false when the current request ends.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks the presenter calls on the main thread. showProgress and bindToLifecycle, used by
     * every request, come through IBaseView.
     */
    public interface View extends IBaseView {

        /**
         * Replaces the shown list with page 1; isLast is the server's isLastPage.
         */
        void onLoadResult(Items items, boolean isLast);

        /**
         * Delivers a later page to add after those already shown.
         */
        void onLoadMoreResult(Items items, boolean isLastPage);

        void onErrorResult(String message);

        /**
         * Receives Throwable.getMessage(), which can be null.
         */
        void onError(String e);

        void onLoadInfo(StarEvaluateInfoBean bean);

        void onLoadDel(String message);

        void onLoadSave(String message);
    }


}
