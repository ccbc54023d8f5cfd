package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import android.annotation.SuppressLint;

import b.a.d.d_2;
import b.a.i.a_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import d.m;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class PositionSalaryAndEduExpPresenter extends BasePresenter<PositionSalaryAndEduExpPresenter.View> {
    public interface View extends IBaseView {
        void onLoadResult(SalaryEduExpPositionConditionBean bean);

        void onError(String error);
    }

    ;

    boolean loading = false;

    public PositionSalaryAndEduExpPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load() {
        RequestBody requestBody = initNet();
        getView().showProgress(true);
        MechanismHttpApi.users().getJobScreen(requestBody)
                .a(getView().bindToLifecycle())
                .b(b.a.a.b.a_2.Bd())
                .c(a_2.BS())
                .a(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .a((d_2<m>) response -> {
                    String s = RSAUtil.decryptByAesAndRsaPublickey((String) response.Dk(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new f().f(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        SalaryEduExpPositionConditionBean bean = HttpApi.gson.f(obj.toString(),
                                SalaryEduExpPositionConditionBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onError(responseChange.message);
                    }
                }, (d_2<Throwable>) e -> getView().onError(e.getMessage()));

    }

    private RequestBody initNet() {
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        map.put("keyword", null);
        String jsonStr = HttpApi.gson.aR(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
