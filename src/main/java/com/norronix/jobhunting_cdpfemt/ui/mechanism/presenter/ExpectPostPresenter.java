/*
 * Fetches a tree of expected-post codes and flattens it into grouped rows, with some leaves
 * preselected. loadvalue requests the code values, parses the obj array into ExpectPost trees, and
 * hands them to load together with a comma-separated id string. load fills defaultIdList, then
 * runs transform on the io scheduler, which marks matching leaves selected and gathers them in
 * selectedPost. The View receives the rows and selectedPost together on the main thread.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpectPostPresenter extends BasePresenter<ExpectPostPresenter.View> {

    /**
     * Ids to pre-select. load clears this list and refills it from its id list on each call.
     */
    private List<String> defaultIdList = new ArrayList<>();

    /**
     * Leaves marked selected during transform. load clears this list before each transform.
     */
    private List<ExpectPost> selectedPost = new ArrayList<>();

    private Context context;


    public ExpectPostPresenter(Context context, View view) {
        super(view);
        this.context = context;

    }

    @SuppressLint("CheckResult")
    public void loadvalue(String code_type, String codename) {


        getView().showProgress(true);
        // codename goes into the request under the key code_type; see initNet.
        RequestBody requestBody = initNet(codename);
        MechanismHttpApi.qinghai()
                .getMulticodeValuebyType(requestBody)
                .compose(this.getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(
                        (Response<String> response) -> {
                            String json = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                            Log.e("httpmsg1", json);
                            JSONObject jsonObject = new JSONObject(json);
                            ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                            if (responseChange.isSuccess()) {
                                JSONArray jsonArray = jsonObject.getJSONArray("obj");
                                // TypeToken keeps the generic List<ExpectPost> type for Gson, so
                                // each element, including its nested children, becomes an
                                // ExpectPost.
                                List<ExpectPost> expectposts = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ExpectPost>>() {
                                }.getType());

                                load(code_type, expectposts);
                            } else {
                                getView().onError(responseChange.message);
                            }

                        },
                        e -> {
                            Log.e("httpmsg2", String.valueOf(e.getMessage()));
                            getView().onError(e.getMessage());
                        }
                );
    }


    /**
     * Whatever the caller passes is sent under the key code_type. It is serialized with
     * HttpUtils.gson rather than HttpApi.gson.
     */
    private RequestBody initNet(String code_type) {
        Map<String, String> params = new HashMap<>();
        params.put("code_type", code_type);

        String json = HttpUtils.gson.toJson(params);
        String netHead = null;
        String md5 = null;
        try {
            netHead = RSAUtil.getNetHead(json);
            md5 = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = HttpUtils.getRequestBody(md5, netHead);
        return requestBody;


    }


    @SuppressLint("CheckResult")
    public void load(String expectPostIds, List<ExpectPost> expectPostList) {

        // Both lists are cleared on every call, so a selection from an earlier load never carries
        // over.
        defaultIdList.clear();
        selectedPost.clear();
        if (!TextUtils.isEmpty(expectPostIds)) {
            // Ids are split on commas with no trimming: "12,34" gives 12 and 34, but "12, 34"
            // gives " 34", which matches no codeValue.
            String[] split = expectPostIds.split(",");
            for (String id : split) {
                defaultIdList.add(id);
            }
        }

        getView().showProgress(true);

        // transform runs on the io scheduler; the rows are emitted once and then the stream
        // completes.
        Observable.create((ObservableEmitter<Items> emitter) -> {
            Items itemList = transform(expectPostList);
            emitter.onNext(itemList);
            emitter.onComplete();
        }).compose(this.getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(itemList -> {
                    getView().onExpectPostResult(itemList, selectedPost);
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * Works on three levels: each top entry's children are group headers, and their children are
     * the selectable leaves. For each top entry, one list holds each header's codeName string
     * followed by that header's leaves, for example [header A, a1, a2, header B, b1]. The input
     * objects are changed in place, and the returned rows are the top entries themselves, not the
     * flattened lists.
     */
    private Items transform(List<ExpectPost> expectPostList) {
        Items itemList = new Items();
        for (ExpectPost expectPost : expectPostList) {
            Items expectPostItemList = new Items();
            for (ExpectPost expectPostChild : expectPost.children) {
                expectPostItemList.add(expectPostChild.codeName);
                for (ExpectPost expectPostChildChild : expectPostChild.children) {
                    //选中状态手动添加上
                    expectPostChildChild.selected = defaultIdList.contains(expectPostChildChild.codeValue);
                    if (expectPostChildChild.selected) {
                        selectedPost.add(expectPostChildChild);
                    }
                    expectPostItemList.add(expectPostChildChild);
                }

                // The same list object is assigned for every header of this entry, so after the
                // loop it holds every header and leaf of the entry.
                expectPost.transformChildren = expectPostItemList;
            }
        }
        itemList.addAll(expectPostList);
        return itemList;
    }

    public interface View extends IBaseView {
        void onExpectPostResult(Items itemList, List<ExpectPost> expectPosts);

        void onError(String message);
    }
}
