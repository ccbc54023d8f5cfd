/*
 * Loads one visit record by id and turns it into a fixed list of display rows for a View. load
 * shows progress, and initNet builds a body holding only the id. The reply is decrypted on the
 * main thread, and its "obj" payload is parsed into a VisitRecordBean and mapped to KeyValue,
 * Blank and Remark items in a set order. A server-reported failure or a failed call goes to
 * onErrorResult.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.VisitRecordBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class VisitRecordDetailPresenter extends BasePresenter<VisitRecordDetailPresenter.View>{
    public VisitRecordDetailPresenter(View view) {
        super(view);
    }

    public void load(String id){
        getView().showProgress(true);
        RequestBody requestBody=initNet(id);
        MechanismHttpApi.main()
                .getVisitById(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(()->{
                    // Hides progress on success, error or disposal through the lifecycle binding.
                    getView().showProgress(false);
                })
                .subscribe(resp ->{
                            String json=resp.body();
                            String getString= RSAUtil.decryptByAesAndRsaPublickey(json,HttpUtils.PUBLIC_KEY_STR);
                            JSONObject jsonObject=new JSONObject(getString);
                            // The reply is parsed into ResponseChange for status and message,
                            // while the JSONObject is kept for the "obj" payload.
                            ResponseChange responseChange=new Gson().fromJson(jsonObject.toString(),ResponseChange.class);
                            if (responseChange.isSuccess()){
                                JSONObject jsonObject2=jsonObject.getJSONObject("obj");
                                VisitRecordBean visitRecordBean=new Gson().fromJson(jsonObject2.toString(),VisitRecordBean.class);
                                // The rows show in the order they are added: eight labelled
                                // KeyValue pairs, a Blank, then a Remark. Moving a line here moves
                                // that row on screen.
                                Items list=new Items();
                                list.add(new KeyValue("姓名", visitRecordBean.name));
                                list.add(new KeyValue("性别", visitRecordBean.sex));
                                list.add(new KeyValue("残疾证号", visitRecordBean.dcNumber));
                                list.add(new KeyValue("残疾类别", visitRecordBean.disabledType));
                                list.add(new KeyValue("联系手机", visitRecordBean.phone));
                                list.add(new KeyValue("联系地址", visitRecordBean.address));
                                list.add(new KeyValue("拜访人", visitRecordBean.visit_person));
                                list.add(new KeyValue("拜访时间", visitRecordBean.visitTime));
                                list.add(new Blank());
                                // The visit text is carried under the key "visit_info" with its
                                // label, after the Blank.
                                list.add(new Remark("visit_info","拜访记录",visitRecordBean.visitInfo,"",false));
                                getView().onLoadResult(list);
                            }else {
                                getView().onErrorResult(responseChange.message);
                            }
                        },
                        th ->getView().onErrorResult(th.getMessage()));
    }

    /**
     * Only the id is serialized. getNetHead encodes that JSON before it is replaced by its MD5
     * digest, and if either step throws, a null digest is sent.
     */
    private RequestBody initNet(String id){
        String json =null;
        String encodingJson =null;
        Map<String,Object> map =new HashMap<>();
        map.put("id",id);
        json= HttpApi.gson.toJson(map);
        try {
            encodingJson= RSAUtil.getNetHead(json);
            json= MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
            json=null;
        }
        return HttpUtils.getRequestBody(json,encodingJson);
    }
    public interface View extends IBaseView {
        void onLoadResult(Items list);
        void onErrorResult(String error);
    }
}
