/*
 * Loads one training enrollment application by apply_id, shows it as a list of fields, expandable
 * text sections and an audit form, and submits the audit result. load and update both post a body
 * from a private init method, decrypt the reply with the public key in HttpUtils and read the
 * status through ResponseChange. Progress is shown before each request and hidden in doFinally.
 * load reports failures through onErrorResult, and update reports them through onUpdateResult with
 * false.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpandableBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfoBean;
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
 * 报名审核
 */
public class TrainEnrollAuditPresenter extends BasePresenter<TrainEnrollAuditPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(Items data);
        void onErrorResult(String message);
        void onUpdateResult(boolean success,String message);
    }

    public TrainEnrollAuditPresenter(View view) {
        super(view);
    }

    /**
     * Any exception in decryption or parsing, such as a missing obj key, is thrown in the success
     * consumer and reaches onErrorResult through RxJava's lambda subscriber.
     */
    public void load(String id) {
        getView().showProgress(true);
        RequestBody body = initNet(id);
        MechanismHttpApi.main().getTrainEnrollDetailById(body)
        .compose(getView().<Response>bindToLifecycle())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(()-> getView().showProgress(false))
        .subscribe((Response response) -> {
            String json = (String) response.body();
            json = RSAUtil.decryptByAesAndRsaPublickey(json, HttpUtils.PUBLIC_KEY_STR);
            JSONObject root = new JSONObject(json);
            ResponseChange change = new Gson().fromJson(root.toString(), ResponseChange.class);
            if (change.isSuccess()) {
                JSONObject obj = root.getJSONObject("obj");
                TrainInfoBean bean = new Gson().fromJson(obj.toString(), TrainInfoBean.class);
                // Row order: five key-value fields, then the work-experience and self-description
                // sections, each as an ExpandableBean. A Blank spacer follows each group, and
                // AuditResult comes last.
                Items list = new Items();
                list.add(new KeyValue("姓名", bean.name));
                list.add(new KeyValue("残疾人证号", bean.disabledCardId));
                list.add(new KeyValue("手机号码", bean.phone));
                list.add(new KeyValue("邮箱号码", bean.email));
                list.add(new KeyValue("是否有求职意向", bean.positionWill));
                list.add(new Blank());
                list.add(new ExpandableBean("工作经历", bean.experience));
                list.add(new Blank());
                list.add(new ExpandableBean("自我描述", bean.describe));
                list.add(new Blank());
                list.add(new AuditResult());
                getView().onLoadResult(list);
            }
            else {
                getView().onErrorResult(change.message);
            }
        },(Throwable e)-> getView().onErrorResult(e.getMessage()));
    }

    /**
     * status and reason go to the server as given. The reply's obj is not read; only its success
     * flag and message reach the View. Placing observeOn before subscribeOn does not change
     * threads: the request still subscribes on io, and results arrive on the main thread.
     */
    public void update(String id, String status, String reason) {
        getView().showProgress(true);
        RequestBody body = initUpdateNet(id, status, reason);
        MechanismHttpApi.main().updateTrainEnroll(body)
        .compose(getView().<Response>bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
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
     * Only apply_id is sent. s holds RSAUtil.getNetHead's result and goes as the second argument
     * to getRequestBody, after the MD5Util.MD5Encode result. An exception in either call is
     * printed and leaves the unset value null.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("apply_id", id);
        String json = HttpApi.gson.toJson(map);
        String s = null;
        String data = null;
        try {
            s = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(data,s);
    }

    /**
     * Uses the same construction as initNet with apply_id, status and reason as keys, so the
     * detail and update requests identify the application by the same apply_id field.
     */
    private RequestBody initUpdateNet(String id, String status, String reason) {
        Map<String,String> map = new HashMap<>();
        map.put("apply_id", id);
        map.put("status",status);
        map.put("reason",reason);
        String json = HttpApi.gson.toJson(map);
        String s = null;
        String data = null;
        try {
            s = RSAUtil.getNetHead(json);
            data = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return HttpUtils.getRequestBody(data,s);
    }
}
