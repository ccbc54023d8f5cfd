package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import b.a.a.b.a_2;
import b.a.d.d_2;

import com.b.a.f;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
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

/**
 * Checks a company name for a member and passes the server message back to the view.
 */
public class JudgeCompanyNamePresenter extends BasePresenter<JudgeCompanyNamePresenter.View> {
    public JudgeCompanyNamePresenter(JudgeCompanyNamePresenter.View view) {
        super(view);
    }

    /**
     * No progress is shown when this starts, but the completion callback still hides it.
     */
    public void load(String id, String companyName) {
        MechanismHttpApi.company().judgeCompanyName(initNet(id, companyName)).a(this.getView().bindToLifecycle())
                .c(b.a.i.a_2.BS()).b(a_2.Bd()).a(() -> {
                    getView().showProgress(false);
                })
                .a((d_2<m>) response -> {
                    String json = RSAUtil.decryptByAesAndRsaPublickey((String) response.Dk(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject rootObj = new JSONObject(json);
                    ResponseChange responseChange = new f().f(rootObj.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadError(responseChange.message);
                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, (d_2<Throwable>) e -> {
                    // Only a thrown error reaches onError. Any decrypted server reply is reported
                    // through onLoadError with its message.
                    getView().onError(e.getMessage());
                });
    }

    private RequestBody initNet(String id, String companyName) {
        Map data = new HashMap();
        // The id goes under "member_id" and the name under "name".
        data.put("member_id", id);
        data.put("name", companyName);
        String json = HttpApi.gson.aR(data);
        String body = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return HttpUtils.getRequestBody(body, head);
    }

    public interface View extends IBaseView {
        void onLoadError(String error);

        void onError(String error);
    }
}
