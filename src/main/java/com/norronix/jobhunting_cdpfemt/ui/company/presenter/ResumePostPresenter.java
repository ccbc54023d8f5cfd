/*
 * Fetches a tree of expected-post options and turns it into sectioned lists for the view, marking
 * a matching leaf as selected. showDate sends the given id as eid, decrypts the reply with the
 * shared public key and maps the obj array to ResumeExpectPost entries. It then hands them to
 * load, which runs transform on the io scheduler and delivers the resulting Items on the main
 * thread. The tree has three levels, and transform gives each top entry a transformChildren list
 * in which the second-level names are interleaved with their third-level entries.
 */
package com.norronix.jobhunting_cdpfemt.ui.company.presenter;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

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

public class ResumePostPresenter extends BasePresenter<ResumePostPresenter.View> {

    private List<String> defaultIdList = new ArrayList<>();

    private Context context;

    public ResumePostPresenter(Context context, View view) {
        super(view);
        this.context = context;
    }

    /**
     * No success flag is checked here. obj must be a JSON array or getJSONArray throws, and any
     * error is only printed, so the view gets no callback in that case.
     */
    public void showDate(String default_idList, String defaultCodeValue, boolean deleteDefaultResult) {
        RequestBody requestBody = initNet(default_idList);
        MechanismHttpApi.main().getResumeIndustryScreen(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(processResponse -> {
                    String resumeJson = processResponse.body();
                    String decryResumeJson = RSAUtil.decryptByAesAndRsaPublickey(resumeJson, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(decryResumeJson);
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    // The TypeToken keeps the generic List<ResumeExpectPost> type, so Gson builds
                    // typed elements instead of maps.
                    Type resumeInfoBeanType = new com.google.gson.reflect.TypeToken<List<ResumeExpectPost>>() {
                    }.getType();
                    List<ResumeExpectPost> items = HttpApi.gson.fromJson(jsonArray.toString(), resumeInfoBeanType);
                    // Chains into load, which repeats the work off the main thread and delivers
                    // the result to the view.
                    load(items, defaultCodeValue, deleteDefaultResult);
                }, Throwable::printStackTrace);
    }

    /**
     * Can be called with an already fetched list to re-mark the selection without a network
     * request. Progress is hidden in doFinally either way.
     */
    public void load(List<ResumeExpectPost> items, String defaultCodeValue, boolean deleteDefaultResult) {
        Observable.create((ObservableOnSubscribe<me.drakeet.multitype.Items>) e -> {
            // The transform runs on the io scheduler, and it mutates the passed entries in place.
            e.onNext(transform(items, defaultCodeValue, deleteDefaultResult));
            e.onComplete();
        })
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe((Object result) -> {
                    getView().onExpectPostResult((me.drakeet.multitype.Items) result);
                }, Throwable::printStackTrace);
    }

    /**
     * For each top entry, builds a list in which each child's codeName String is followed by that
     * child's own children, for example [A, A1, A2, B, B1]. The method returns a copy of the
     * top-level list.
     */
    private me.drakeet.multitype.Items transform(List<ResumeExpectPost> items, String defaultCodeValue, boolean deleteDefaultResult) {
        me.drakeet.multitype.Items list = new me.drakeet.multitype.Items();
        for (ResumeExpectPost item : items) {
            me.drakeet.multitype.Items transformChildren = new me.drakeet.multitype.Items();
            for (ResumeExpectPost industry : item.children) {
                transformChildren.add(industry.codeName);
                for (ResumeExpectPost product : industry.children) {
                    // A leaf is selected only when its codeValue equals defaultCodeValue and
                    // deleteDefaultResult is false, and every other leaf is cleared.
                    // defaultCodeValue must not be null, or equals is called on null and throws.
                    if (defaultCodeValue.equals(product.codeValue) && !deleteDefaultResult) {
                        product.selected = true;
                    } else {
                        product.selected = false;
                    }
                    transformChildren.add(product);
                }
                // This assignment sits inside the child loop, so a top entry with no children
                // keeps whatever transformChildren it already had.
                item.transformChildren = transformChildren;
            }
        }
        // The result holds the original top entries, which now carry the rebuilt lists.
        list.addAll(items);
        return list;
    }

    /**
     * Builds a body holding only eid, signed with the MD5 digest and the RSAUtil.getNetHead
     * header. On failure the trace is printed and any unset value stays null.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("eid", id);

        String json = HttpApi.gson.toJson(map);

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
        /**
         * Receives the top-level entries on the main thread.
         */
        void onExpectPostResult(me.drakeet.multitype.Items result);
    }
}
