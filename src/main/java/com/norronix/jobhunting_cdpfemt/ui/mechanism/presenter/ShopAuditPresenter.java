/*
 * Loads one shop application by id and application type, turns the decrypted reply into rows for a
 * multi-type list, and sends the audit decision back. load and loadUser hit the same detail
 * endpoint with the same request body and differ only in which ShopInfoBean fields become rows:
 * load shows the company logo and company contact fields, loadUser shows the applicant's name and
 * ID number. Each of the three calls shows progress first, hides it in doFinally and reports to
 * the View only through its callbacks. The two private init methods build each request body from a
 * small string map.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ImageValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ShopInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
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
 * 店铺申请详情与审核
 */
public class ShopAuditPresenter extends BasePresenter<ShopAuditPresenter.View> {

    /**
     * Callbacks arrive on the Android main thread because every chain here observes on
     * AndroidSchedulers.mainThread(). onErrorResult serves both loads, while update reports
     * success and failure through onUpdateResult alone.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items data);
        void onErrorResult(String message);
        void onUpdateResult(boolean success,String message);
    }

    public ShopAuditPresenter(View view) {
        super(view);
    }

    /**
     * Shows the company view of an application. Parsing runs inside the success consumer, so a
     * JSON error, a missing obj key or a failed decryption is thrown there. RxJava 2's lambda
     * subscriber then hands it to the error consumer, which reports the exception message through
     * onErrorResult.
     */
    public void load(String id, String applyType) {
        getView().showProgress(true);
        RequestBody body = initNet(id, applyType);
        MechanismHttpApi.main().getShopApplyDetailById(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(()-> getView().showProgress(false) )
        .subscribe((Response response) -> {
            String json = (String) response.body();
            // The whole response body is decrypted with the public key from HttpUtils before any
            // field is read. The result is parsed twice: once into ResponseChange for the status
            // and message, then again for the obj payload.
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONObject obj = root.getJSONObject("obj");
                ShopInfoBean bean = new Gson().fromJson(obj.toString(), ShopInfoBean.class);

                // Row order is fixed: one image row, five key-value rows, a Blank spacer, then
                // AuditResult last, so the audit entry always ends the list.
                Items list = new Items();
                list.add(new ImageValue("企业logo", bean.logo));
                list.add(new KeyValue("企业名称", bean.companyName));
                list.add(new KeyValue("企业联系人", bean.linkMan));
                list.add(new KeyValue("联系手机", bean.mobilePhone));
                list.add(new KeyValue("固定电话", bean.telphone));
                list.add(new KeyValue("邮箱", bean.email));
                list.add(new Blank());
                list.add(new AuditResult());
                getView().onLoadResult(list);
            }
            else {
                getView().onErrorResult(change.message);
            }
        }, (Throwable e) -> getView().onErrorResult(e.getMessage()));
    }
    /**
     * Uses the same request and decoding as load, but builds the personal applicant rows from
     * name, idCard and the shared contact fields, without the logo image.
     */
    public void loadUser(String id, String applyType) {
        getView().showProgress(true);
        RequestBody body = initNet(id, applyType);
        MechanismHttpApi.main().getShopApplyDetailById(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(()-> getView().showProgress(false) )
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONObject obj = root.getJSONObject("obj");
                ShopInfoBean bean = new Gson().fromJson(obj.toString(), ShopInfoBean.class);

                Items list = new Items();
                list.add(new KeyValue("姓名", bean.name));
                list.add(new KeyValue("身份证号", bean.idCard));
                list.add(new KeyValue("联系手机", bean.mobilePhone));
                list.add(new KeyValue("固定电话", bean.telphone));
                list.add(new KeyValue("邮箱", bean.email));
                list.add(new Blank());
                list.add(new AuditResult());
                getView().onLoadResult(list);
            }
            else {
                getView().onErrorResult(change.message);
            }
        }, (Throwable e) -> getView().onErrorResult(e.getMessage()));
    }
    /**
     * Sends the audit decision for one application. subscribeOn affects the subscription wherever
     * it sits in the chain, so the request still runs on the io scheduler even though observeOn
     * comes first here. Only the success flag and message are read from the reply; no obj payload
     * is parsed.
     */
    public void update(String id, String auditStatus, String statusbody) {
        getView().showProgress(true);
        RequestBody body = initUpdateNet(id, auditStatus, statusbody);
        MechanismHttpApi.main().updateShopApply(body)
        .compose(getView().<Response>bindToLifecycle())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doFinally(() -> getView().showProgress(false))
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            getView().onUpdateResult(change.isSuccess(),change.message);
        }, (Throwable e) -> getView().onUpdateResult(false,e.getMessage()));
    }

    /**
     * Serialises id and apply_type to JSON with HttpApi.gson, then passes MD5Util.MD5Encode's
     * result as the first argument and RSAUtil.getNetHead's result as the second to
     * HttpUtils.getRequestBody. If either call throws, the stack trace is printed and whichever
     * value was not yet set is passed on as null.
     */
    private RequestBody initNet(String id,String applyType) {
        Map<String,String> map = new HashMap<>();
        map.put("id", id);
        map.put("apply_type", applyType);
        String json = HttpApi.gson.toJson(map);
        String signature = null;
        String data = null;
        try {
            signature = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data, signature);
    }
    /**
     * Uses the same signing and null fallback as initNet, over the keys id, audit_status and
     * statusbody that the update call sends.
     */
    private RequestBody initUpdateNet(String id, String auditStatus, String statusbody) {
        Map<String,String> map = new HashMap<>();
        map.put("id", id);
        map.put("audit_status", auditStatus);
        map.put("statusbody", statusbody);
        String json = HttpApi.gson.toJson(map);
        String signature = null;
        String data = null;
        try {
            signature = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data, signature);
    }
}
