/*
 * Drives a talent-application screen. It pages a personnel list, loads a member's info for a new
 * application, loads one application's details, saves one and deletes one, and reports each
 * outcome through the View callbacks. Each request builds a string map, serializes it to JSON and
 * signs it into a RequestBody in one of the init helpers, then sends it through
 * MechanismHttpApi.qinghai() on the io scheduler. On the main thread the reply is decrypted with
 * RSAUtil, checked with ResponseChange.isSuccess(), and routed to a success callback,
 * onErrorResult or onError. pageIndex and loading are shared: load resets the page, loadMore
 * advances it before building the body and rolls it back on failure, and every request sets
 * loading until doFinally clears it.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentInfoBean;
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

/**
 * 人才队伍
 */
public class TalentApplicationPresenter extends BasePresenter<TalentApplicationPresenter.View> {


    /**
     * Page number that initNet sends as curpage. load resets it to 1, loadMore raises it, and a
     * failed loadMore lowers it again.
     */
    int pageIndex = 1;

    public TalentApplicationPresenter(View view) {
        super(view);
    }

    /**
     * Set by each of the six request methods and cleared in their doFinally, so isLoading reports
     * any pending request, not only paging.
     */
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(String member_id,String eid) {
        // Reset before initNet reads it, so a refresh always asks for page 1.
        pageIndex = 1;
        loading = true;
        // initNet puts the first argument under eid and the second one, named eid here, under
        // keyword.
        RequestBody requestBody = initNet(member_id,eid);
        getView().showProgress(true);
        // doFinally hides the spinner and clears loading after success, error or disposal.
        // subscribeOn still moves the call onto the io scheduler although it comes after
        // observeOn.
        MechanismHttpApi.qinghai().getPersonnelList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            // RxJava hands any exception thrown in this consumer (cast, decryption, JSON parsing)
            // to the error consumer, so the view gets onError.
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);

            if (responseChange.isSuccess()) {
                // The list sits one level deeper than in the detail replies, under obj.pageinfo.
                // Either getJSONObject throws if its key is missing, and that exception ends in
                // onError.
                JSONObject pageInfo = jsonObject.getJSONObject("obj").getJSONObject("pageinfo");
                TalentApplicationBean bean = new Gson().fromJson(pageInfo.toString(), TalentApplicationBean.class);
                Items mechanismItems = new Items();
                // A null list gives an empty Items, and the view still learns isLastPage.
                if (bean.list != null) mechanismItems.addAll(bean.list);
                getView().onLoadResult(mechanismItems, bean.isLastPage);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }

    @SuppressLint("CheckResult")
    public void loadMore(String member_id,String keyword) {
        loading = true;
        // Raised first because initNet reads it: after load, the first loadMore sends curpage 2.
        pageIndex++;
        RequestBody requestBody = initNet(member_id,keyword);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getPersonnelList(requestBody)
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
                // Same obj.pageinfo path as load. An exception here, including one from obj being
                // null, goes to the error consumer, which also rolls pageIndex back.
                JSONObject pageinfo = obj.getJSONObject("pageinfo");
                TalentApplicationBean bean = new Gson().fromJson(pageinfo.toString(), TalentApplicationBean.class);
                Items mechanismItems = new Items();
                if (bean.list != null) mechanismItems.addAll(bean.list);
                getView().onLoadMoreResult(mechanismItems, bean.isLastPage);
            } else {//提示错误信息
                // Rollback so a retry requests the same page. Failing on page 3 leaves pageIndex
                // at 2, and the next loadMore sends 3 again.
                pageIndex--;
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> {
            // Same rollback for transport errors and for exceptions thrown in the consumer.
            pageIndex--;
            getView().onError(e.getMessage());
        });


    }


    @SuppressLint("CheckResult")
    public void loadAddInfo(String flag) {
        loading = true;
        // initAddInfo sends the flag argument as member_id. The reply's obj is mapped to
        // TalentInfoBean for onLoadAddInfo.
        RequestBody requestBody = initAddInfo(flag);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getMemberinfoById(requestBody)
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
                TalentInfoBean bean = new Gson().fromJson(obj.toString(), TalentInfoBean.class);
                getView().onLoadAddInfo(bean);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }
    /**
     * 人才详情
     */
    @SuppressLint("CheckResult")
    public void loadInfo(String flag) {
        loading = true;
        // initNetInfo sends flag as applyId; loadDel builds its body the same way.
        RequestBody requestBody = initNetInfo(flag);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().getPersonnelById(requestBody)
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
            JSONObject obj = jsonObject.optJSONObject("obj");

            if (responseChange.isSuccess()) {
                TalentApplicationInfoBean bean = new Gson().fromJson(obj.toString(), TalentApplicationInfoBean.class);
                getView().onLoadInfo(bean);
            } else {//提示错误信息
                getView().onErrorResult(responseChange.message);
            }
        }, (Throwable e) -> getView().onError(e.getMessage()));


    }

    @SuppressLint("CheckResult")
    public void loadSave(String applyId,String member_id,String name,String apply_type,String phone,String location,
                         String skillname,String ing,String describe,String experience,String status) {
        loading = true;
        // Eleven arguments are matched by position to initNetSave's parameters, so both signatures
        // must change together.
        RequestBody requestBody = initNetSave(applyId,member_id,name,apply_type,phone,location,skillname,ing,describe,experience,status);
        getView().showProgress(true);
        MechanismHttpApi.qinghai().savePersonnel(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe((Response response) -> {
            String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.body(), HttpUtils.PUBLIC_KEY_STR);
            Log.e("httpoo9", json);
            JSONObject jsonObject = new JSONObject(json);
            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);


            if (responseChange.isSuccess()) {

                // No payload is read from a save reply; only the server message is forwarded.
                getView().onLoadSave(responseChange.message);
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
        MechanismHttpApi.qinghai().delPersonnel(requestBody)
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
                getView().onLoadDel(responseChange.message);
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
        // The member_id argument goes under eid and keyword under keyword. curpage is the text of
        // pageIndex, for example "3" after two successful loadMore calls.
        params.put("eid", member_id);
        params.put("keyword", keyword);
        params.put("curpage", pageIndex + "");
        String s = HttpApi.gson.toJson(params);
        String head = null;
        String body = null;

        try {
            // head and body are both derived from the same JSON string s. If either call throws,
            // the trace is printed and any value not yet assigned stays null when passed to
            // HttpUtils.getRequestBody.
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
    private RequestBody initNetInfo(String applyId) {
        Map<String, String> params = new HashMap<>();
        // applyId is the only key, and both loadInfo and loadDel rely on this body.
        params.put("applyId", applyId);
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
    private RequestBody initAddInfo(String flag) {
        Map<String, String> params = new HashMap<>();
        // Sends the flag argument under member_id.
        params.put("member_id", flag);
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
    private RequestBody initNetSave(String applyId,String member_id,String name,String apply_type,String phone,String location,
                                    String skillname,String ing,String describe,String experience,String status) {
        Map<String, String> params = new HashMap<>();
        // Each argument gets its own key, with applyId kept as applyId. Putting apply_type before
        // name has no effect on the JSON, since a HashMap does not keep insertion order.
        params.put("applyId",applyId);
        params.put("member_id", member_id);
        params.put("apply_type", apply_type);
        params.put("name", name);
        params.put("phone", phone);
        params.put("location", location);
        params.put("skillname",skillname);
        params.put("ing",ing);
        params.put("describe",describe);
        params.put("experience",experience);
        params.put("status", status);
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
     * Reflects the flag shared by all six request methods.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Sets the flag directly; the current request's doFinally still resets it to false when it
     * ends.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks called on the main thread. showProgress and bindToLifecycle, used by every
     * request, come through IBaseView.
     */
    public interface View extends IBaseView {

        void onLoadResult(Items items, boolean isLast);

        void onLoadMoreResult(Items items, boolean isLastPage);

        /**
         * Gets the message from a reply that the server marked as unsuccessful.
         */
        void onErrorResult(String message);

        /**
         * Gets Throwable.getMessage() for transport and parsing failures; the text can be null.
         */
        void onError(String e);

        /**
         * Carries the member info loaded by loadAddInfo, mapped from the reply's obj.
         */
        void onLoadAddInfo(TalentInfoBean bean);

        void onLoadInfo(TalentApplicationInfoBean bean);

        void onLoadDel(String message);

        void onLoadSave(String message);
    }


}
