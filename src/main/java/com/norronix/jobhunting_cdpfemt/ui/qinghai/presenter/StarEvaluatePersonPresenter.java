/*
 * Manages the people attached to one assessment: a paged list, deletion of one entry, and saving
 * or updating an entry. load(assessId) resets to page 1 and loadMore(assessId) fetches the next
 * page. Both send assess_id and curpage and return the decoded obj.list with its isLastPage flag.
 * loadDel and loadSave post single-record requests and forward the envelope message. Every call
 * sets the shared loading flag and shows progress, and its doFinally clears both. Call load before
 * loadMore, since loadMore advances from whatever page the previous call left in pageIndex.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.PersonnelNameBean;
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

public class StarEvaluatePersonPresenter extends BasePresenter<StarEvaluatePersonPresenter.View> {

    /**
     * Page currently shown. initNet reads it as curpage, so it must be set before a request is
     * built.
     */
    int pageIndex = 1;

    /**
     * Shared by every request type, so a delete or save in progress also makes isLoading() true.
     * Whichever call terminates first sets it back to false.
     */
    boolean loading;



    public StarEvaluatePersonPresenter(StarEvaluatePersonPresenter.View view) {
        super(view);
    }


    /**
     * Starts a fresh listing. pageIndex is set to 1 before initNet runs, so the request carries
     * "curpage":"1".
     */
    @SuppressLint("CheckResult")
    public void load(String assessId) {
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(assessId);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .selectAssessPersonList(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(m -> {
                    String result = m.body();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    Log.e("http123", data);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                        PersonnelNameBean obj  = gson.fromJson(jsonObject1.toString(), PersonnelNameBean.class);
                        // A null obj.list leaves the Items empty, so the view always receives a
                        // non-null list. isLastPage is passed through so the view can stop asking
                        // for more pages.
                        Items list = new Items();
                        if (obj.list != null) list.addAll(obj.list);
                        getView().onLoadResult(list, obj.isLastPage);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }


                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Fetches the next page of the same assessment and reports it through onLoadMoreResult, so the
     * view can append rather than replace.
     */
    @SuppressLint("CheckResult")
    public void loadMore(String assessId) {
        loading = true;
        // The increment happens before initNet, so the request carries the new page. For example,
        // after load() leaves pageIndex at 1, this call sends "curpage":"2".
        pageIndex++;
        RequestBody requestBody = initNet(assessId);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .selectAssessPersonList(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(m -> {
                    String result = m.body();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if(responseChange.isSuccess()){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                        PersonnelNameBean obj  = gson.fromJson(jsonObject1.toString(), PersonnelNameBean.class);
                        Items list = new Items();
                        if (obj.list != null) list.addAll(obj.list);
                        getView().onLoadMoreResult(list, obj.isLastPage);
                    }else{
                        // The page counter is rolled back when the server reports failure. For
                        // example, a failed request for page 2 returns pageIndex to 1, so the next
                        // loadMore asks for page 2 again instead of skipping it.
                        pageIndex--;
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    // The same rollback applies to transport or parsing errors, so every failed
                    // loadMore leaves pageIndex where it was before the call.
                    pageIndex--;
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Deletes one assessment person by id. pageIndex is left untouched, so the view must reload
     * with load() if it wants a refreshed list. On success the server's message goes to onLoadDel.
     */
    @SuppressLint("CheckResult")
    public void loadDel(String assessPersonId) {
        loading = true;
        RequestBody requestBody = initNetDel(assessPersonId);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .deleteAssessPerson(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(m -> {
                    String result = m.body();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if(responseChange.isSuccess()){
                        getView().onLoadDel(responseChange.message);
                    }else{
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Saves or updates one person. The ten arguments go straight into initNetSave, and on success
     * the envelope message is passed to onLoadSave. Server failures go to onErrorResult and
     * exceptions go to onError.
     */
    @SuppressLint("CheckResult")
    public void loadSave(String applyId, String id, String name, String disableNum, String phone, String personType,
                         String disablePic, String idCardPic, String massageCertificate, String eduPic) {
        loading = true;
        RequestBody requestBody = initNetSave( applyId, id, name, disableNum, phone, personType,
                 disablePic, idCardPic, massageCertificate,  eduPic);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .saveOrUpdateAssessPerson(requestBody)
                .compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(m -> {
                    String result = m.body();
                    String data = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);

                    Gson gson = new Gson();
                    ResponseChange responseChange = gson.fromJson(jsonObject.toString(), ResponseChange.class);
                    if(responseChange.isSuccess()){
                        getView().onLoadSave(responseChange.message);
                    }else{
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    getView().onError(e.getMessage());
                });
    }

    /**
     * Builds {"assess_id": assessId, "curpage": pageIndex} with both values as strings. For
     * example, assessId "7" on the second page gives curpage "2". The header and MD5 body are
     * computed from that JSON. An exception is printed, and the request is built anyway.
     */
    private RequestBody initNet(String assessId) {
        Map<String, String> map = new HashMap<>();
        map.put("assess_id", assessId);
        map.put("curpage", pageIndex +"");
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);

    }

    /**
     * Builds a request carrying only {"id": id}, with the header and body derived the same way as
     * for the list request.
     */
    private RequestBody initNetInfo(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);

    }

    /**
     * Sends the person's id under the key assess_person_id. The header and body are derived from
     * that single-field JSON.
     */
    private RequestBody initNetDel(String assessPersonId) {
        Map<String, String> map = new HashMap<>();
        map.put("assess_person_id", assessPersonId);
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);

    }

    /**
     * Maps each argument to its server key, for example disableNum to disablenum and personType to
     * person_type. The whole map is serialized with HttpApi.gson, and the header and MD5 body are
     * derived from that one JSON string.
     */
    private RequestBody initNetSave(String applyId, String id, String name, String disableNum, String phone, String personType,
                                    String disablePic, String idCardPic, String massageCertificate, String eduPic) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("apply_id", applyId);
        map.put("name", name);
        map.put("phone", phone);
        map.put("disablenum", disableNum);
        map.put("person_type", personType);
        map.put("disable_pic", disablePic);
        map.put("id_card_pic", idCardPic);
        map.put("massage_certificate", massageCertificate);
        map.put("edu_pic", eduPic);
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);

    }

    /**
     * Reflects the shared flag, so it reports true while any of load, loadMore, loadDel or
     * loadSave is in flight.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * onError receives exception messages from the stream. onErrorResult receives the message from
     * a reply whose envelope reports failure. The remaining callbacks carry successful results for
     * each request type.
     */
    public interface View extends IBaseView {

        void onLoadResult(Items list, boolean isLast);

        void onLoadMoreResult(Items list, boolean isLast);

        void onError(String message);

        void onErrorResult(String message);

        void onLoadInfo(EquipmentInfoBean equipmentInfoBean);

        void onLoadDel(String message);

        void onLoadSave(String message);
    }

}
