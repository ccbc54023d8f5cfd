/*
 * Loads a paged list of people linked to a dispense record and saves one person's dispense
 * details, using the same encrypted request and decrypted reply steps as the other qinghai
 * presenters. load and loadMore send the id and pageIndex through initNet and map obj directly to
 * WheelChairPersonnelListBean. Besides the page items, they pass the view a running comma list of
 * person_id values kept in personIds. loadSave posts the record through initNetSave and reports
 * only the server message. The pageIndex, personIds and loading fields are shared by these calls,
 * so load must run before loadMore.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelListBean;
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

public class WheelChairPersonPresenter extends BasePresenter<WheelChairPersonPresenter.View> {

    public WheelChairPersonPresenter(WheelChairPersonPresenter.View view) {
        super(view);
    }

    public interface View extends IBaseView {
        /**
         * personIds here is the joined list for every page read since the last load, not just the
         * current page.
         */
        void onLoadResult(Items items, boolean isLastPage ,String personIds );

        void onLoadMoreResult(Items items, boolean isLastPage ,String personIds);

        void onLoadSave(String msg);

        void onError(String error);

        void onErrorResult(String error);

    }

    /**
     * This is the page sent as curpage. loadMore raises it before the request and lowers it again
     * on failure.
     */
    int pageIndex = 1;
    /**
     * Comma-joined person_id values built up from the replies. load() clears it, so each later page
     * appends to what the earlier pages of the same reading produced.
     */
    String personIds;
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(String userId) {
        pageIndex = 1;
        // Cleared before the request so the ids from a previous reading are not carried into the
        // new list.
        personIds = null;
        loading = true;
        RequestBody requestBody = initNet(userId);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .selectDispensePersonList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String o = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    Log.e("http123", o);

                    JSONObject jsonObject = new JSONObject(o);
                    ResponseChange responseTest = new Gson().fromJson(jsonObject.toString(),
                            ResponseChange.class);
                    if (responseTest.isSuccess()) {
                        // Unlike the training list, the page fields sit directly in obj rather
                        // than under pageinfo.
                        JSONObject objDTO = jsonObject.getJSONObject("obj");
                        WheelChairPersonnelListBean list = new Gson().fromJson(objDTO.toString(),
                                WheelChairPersonnelListBean.class);
                        Items list1 = new Items();
                        if (list.list != null) list1.addAll(list.list);

                        // join the person ids with commas
                        if (list.list!=null) {
                            for (WheelChairPersonnelListBean.ListBean bean : list.list) {
                                // TextUtils.isEmpty treats null and "" alike, so the first id
                                // starts the string and later ones are appended after a comma.
                                // With ids 7 and 9 the result is "7,9".
                                if (TextUtils.isEmpty(personIds)) {
                                    personIds = bean.person_id;
                                } else {
                                    personIds = personIds + "," + bean.person_id;
                                }
                            }
                        }

                        // This is called even when list.list is null; personIds then keeps
                        // whatever it held, which is null right after a fresh load.
                        getView().onLoadResult(list1, list.isLastPage,personIds);
                    } else {
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());

                })
        ;
    }

    @SuppressLint("CheckResult")
    public void loadMore(String userId) {
        loading = true;
        // The increment comes before initNet so the request carries the next page number.
        pageIndex++;
        RequestBody requestBody = initNet(userId);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .selectDispensePersonList(requestBody)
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
                        JSONObject objDTO = jsonObject.getJSONObject("obj");
                        WheelChairPersonnelListBean list = new Gson().fromJson(objDTO.toString(),
                                WheelChairPersonnelListBean.class);
                        Items list1 = new Items();
                        if (list.list != null) list1.addAll(list.list);
                        // Appends this page's ids to those from earlier pages. If pages 1 and 2
                        // gave "7,9" and page 3 has id 12, the view receives "7,9,12".
                        if (list.list!=null) {
                            for (WheelChairPersonnelListBean.ListBean bean : list.list) {
                                if (TextUtils.isEmpty(personIds)) {
                                    personIds = bean.person_id;
                                } else {
                                    personIds = personIds + "," + bean.person_id;
                                }
                            }
                        }
                        getView().onLoadMoreResult(list1, list.isLastPage,personIds);
                    } else {
                        // Rolls back so a retry requests the same page. personIds is left
                        // untouched because ids are only appended on success.
                        pageIndex--;
                        getView().onErrorResult(responseTest.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });

    }
    @SuppressLint("CheckResult")
    public void loadSave(String dispense_id, String person_id, String dispense_name, String dispense_number, String dispense_disableid, String dispense_time, String person_disable_photo, String person_idcard_photo) {
        // Sets pageIndex back to 1, so a loadMore issued after a save asks for page 2.
        pageIndex = 1;
        loading = true;
        // Arguments follow the order of initNetSave's parameters, and each one lands under the
        // JSON key of the same name.
        RequestBody requestBody = initNetSave(dispense_id,person_id,dispense_name, dispense_number, dispense_disableid, dispense_time, person_disable_photo, person_idcard_photo);
        getView().showProgress(true);
        MechanismHttpApi.qinghai()
                .saveOrUpdateDispensePerson(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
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
     * The value is sent as dispense_id, although load and loadMore pass a value they call userId.
     * pageIndex is read at call time and sent as a string, e.g. "2".
     */
    private RequestBody initNet(String dispense_id) {
        Map<String, Object> parentObject = new HashMap<>();
        parentObject.put("dispense_id", dispense_id);
        parentObject.put("curpage", pageIndex + "");
        String message = HttpApi.gson.toJson(parentObject);
        String encryptContent = null;
        String encryptKey = null;
        // On an exception the stack trace is printed and the null values are still passed to
        // HttpUtils.getRequestBody.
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
     * Puts each argument under the key of its own name and serializes the map with the shared
     * Gson. It then derives the key part with RSAUtil.getNetHead and the content part with
     * MD5Util.MD5Encode.
     */
    private RequestBody initNetSave(String dispense_id, String person_id, String dispense_name, String dispense_number, String dispense_disableid, String dispense_time, String person_disable_photo, String person_idcard_photo) {
        Map<String, Object> parentObject = new HashMap<>();
        parentObject.put("person_id", person_id);
        parentObject.put("dispense_id", dispense_id);
        parentObject.put("dispense_name", dispense_name);
        parentObject.put("dispense_number", dispense_number);
        parentObject.put("dispense_disableid", dispense_disableid);
        parentObject.put("dispense_time", dispense_time);
        parentObject.put("person_disable_photo", person_disable_photo);
        parentObject.put("person_idcard_photo", person_idcard_photo);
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
     * Exposes loading so the view can hold back another request while one is running.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
