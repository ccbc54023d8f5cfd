package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import android.content.Context;

import b.a.a.b.a_2;
import b.a.f_2;
import b.a.h_2;

import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the industry tree for expected posts and flattens it into one list for the view.
 */
public class ResumePostPresenter extends BasePresenter<ResumePostPresenter.View> {

    private List<String> defaultIdList = new ArrayList<>();

    private Context context;

    public ResumePostPresenter(Context context, View view) {
        super(view);
        this.context = context;
    }

    /**
     * default_idList is sent as eid. The parsed tree is passed straight to load with the two
     * selection arguments.
     */
    public void showDate(String default_idList, String defaultCodeValue, boolean deleteDefaultResult) {
        RequestBody requestBody = initNet(default_idList);
        MechanismHttpApi.main().getResumeIndustryScreen(requestBody)
                .a(getView().bindToLifecycle())
                .c(b.a.i.a_2.BS())
                .b(a_2.Bd())
                .a(() -> {
                    getView().showProgress(false);
                })
                .a(processResponse -> {
                    String resumeJson = processResponse.Dk();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    // Here obj is a JSON array, not an object.
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    // The anonymous subclass keeps the full generic type List<ResumeExpectPost>,
                    // which a plain class literal cannot.
                    Type resumeInfoBeanType = new com.b.a.c.a_2<List<ResumeExpectPost>>() {
                    }.getType();
                    List<ResumeExpectPost> items = HttpApi.gson.a(jsonArray.toString(), resumeInfoBeanType);
                    load(items, defaultCodeValue, deleteDefaultResult);
                });
    }

    public void load(List<ResumeExpectPost> items, String defaultCodeValue, boolean deleteDefaultResult) {
        f_2.a((h_2<me.a.a.d_2>) e -> {
            e.aZ(transform(items, defaultCodeValue, deleteDefaultResult));
            e.wI();
        })
                .a(getView().bindToLifecycle())
                .c(b.a.i.a_2.BS())
                .b(a_2.Bd())
                .a(() -> {
                    getView().showProgress(false);
                })
                .a((Object result) -> {
                    getView().onExpectPostResult((me.a.a.d_2) result);
                });
    }

    /**
     * Flattens each top-level item's two child levels into transformChildren. Each industry's
     * codeName string comes first, followed by its products. For example, industries A (p1, p2)
     * and B (p3) give ["A", p1, p2, "B", p3]. The returned list holds the same item objects,
     * changed in place. defaultCodeValue and every children list must be non-null.
     */
    private me.a.a.d_2 transform(List<ResumeExpectPost> items, String defaultCodeValue, boolean deleteDefaultResult) {
        me.a.a.d_2 list = new me.a.a.d_2();
        for (ResumeExpectPost item : items) {
            me.a.a.d_2 transformChildren = new me.a.a.d_2();
            for (ResumeExpectPost industry : item.children) {
                transformChildren.add(industry.codeName);
                for (ResumeExpectPost product : industry.children) {
                    // Only a product whose codeValue matches defaultCodeValue is marked, and only
                    // when deleteDefaultResult is false. Every other product is cleared, so
                    // selections from an earlier pass do not carry over.
                    if (defaultCodeValue.equals(product.codeValue) && !deleteDefaultResult) {
                        product.selected = true;
                    } else {
                        product.selected = false;
                    }
                    transformChildren.add(product);
                }
                item.transformChildren = transformChildren;
            }
        }
        list.addAll(items);
        return list;
    }

    /**
     * Sends the id under the key eid, as an RSA header plus the MD5 of the JSON. If either step
     * throws, null values are passed on.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("eid", id);

        String json = HttpApi.gson.aR(map);

        String md5 = null;
        String keyInfo = null;
        try {
            keyInfo = RSAUtil.getNetHead(json);
            md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(md5, keyInfo);
    }

    public interface View extends IBaseView {
        void onExpectPostResult(me.a.a.d_2 result);
    }
}
