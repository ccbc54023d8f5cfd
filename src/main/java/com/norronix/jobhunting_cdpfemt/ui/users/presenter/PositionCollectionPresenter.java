/*
 * Runs a paged list of saved positions for a member, plus deleting an entry and sending a
 * follow-up action on one. refresh and loadMore share the pageIndex and loading fields: refresh
 * resets the page to 1, loadMore advances it before the request is built and steps it back when
 * the request fails, and both clear loading once their stream ends. Every call builds a JSON map,
 * turns it into a header and body value, runs the request on io, decrypts the reply on the main
 * thread and checks its ResponseChange envelope. Paging failures go to onErrorResult, while delete
 * and send failures go to onLoadError or onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.PositionCollectionRecordBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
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

public class PositionCollectionPresenter extends BasePresenter<PositionCollectionPresenter.View> {
    public interface View extends IBaseView {
        void onRefreshResult(Items data, boolean isLastPage);

        void onLoadDel(String data);

        void onLoadSend(String data);

        void onLoadMoreResult(Items data, boolean isLastPage);

        void onErrorResult(String error);

        void onLoadError(String error);

        void onError(String error);
    }

    /**
     * The page sent as curpage; it starts at 1 and is read by initNet when each list request is
     * built.
     */
    int pageIndex = 1;
    /**
     * True from the start of refresh, loadMore or a setLoading(true) until a list stream ends;
     * isLoading exposes it so callers can avoid overlapping page loads.
     */
    boolean loading = false;

    public PositionCollectionPresenter(View view) {
        super(view);
    }

    public void refresh(String member_id) {
        getView().showProgress(true);
        loading = true;
        // The reset must come before initNet, which reads pageIndex to fill curpage.
        pageIndex = 1;
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.users().getCauditionrecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    // Runs on success, error or disposal, so loading cannot stay true after the
                    // stream ends.
                    loading = false;
                })
                .subscribe(response -> {
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        PositionCollectionRecordBean msgBean = new Gson().fromJson(obj.toString(),
                                PositionCollectionRecordBean.class);
                        Items list = new Items();
                        // Items is filled with the page's records and paired with the server's
                        // isLastPage flag so the view can tell whether more pages exist.
                        list.addAll(msgBean.list);
                        getView().onRefreshResult(list, msgBean.isLastPage);
                    } else {
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> getView().onErrorResult(e.getMessage()));
    }

    /**
     * No progress indicator is shown for this request, though doFinally still calls
     * showProgress(false).
     */
    public void loadMore(String member_id) {
        loading = true;
        // The increment comes before initNet so the next page is requested; from page 3 this sends
        // curpage "4".
        pageIndex += 1;
        RequestBody requestBody = initNet(member_id);
        MechanismHttpApi.users().getCauditionrecordList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        PositionCollectionRecordBean msgBean = new Gson().fromJson(obj.toString(),
                                PositionCollectionRecordBean.class);
                        Items list = new Items();
                        list.addAll(msgBean.list);
                        getView().onLoadMoreResult(list, msgBean.isLastPage);
                    } else {
                        // A server refusal undoes the increment, so a retry asks for the same page
                        // again: 4 back to 3, and the next loadMore sends "4" once more.
                        pageIndex -= 1;
                        getView().onErrorResult(responseChange.message);
                    }
                }, e -> {
                    // A stream error undoes the increment in the same way, keeping pageIndex on
                    // the last page that actually loaded.
                    pageIndex -= 1;
                    getView().onErrorResult(e.getMessage());
                });
    }

    /**
     * The delete uses the record's own p_collectposition_id, not the member id, and leaves paging
     * state unchanged.
     */
    public void loadDel(String p_collectposition_id) {
        getView().showProgress(true);
        RequestBody requestBody = initDelNet(p_collectposition_id);
        MechanismHttpApi.users().deletePCollectposition(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        // On success the server's message text is handed to the view; no payload
                        // is read from the envelope.
                        getView().onLoadDel(responseChange.message);
                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * Sends member_id, id and userid_job_type to saveUserIdJob; on success onLoadSend receives
     * only the server message.
     */
    public void loadSend(String member_id, String id, String userid_job_type) {
        getView().showProgress(true);
        RequestBody requestBody = initSendNet(member_id, id, userid_job_type);
        MechanismHttpApi.users().saveUserIdJob(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    String s = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(s);
                    ResponseChange responseChange = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
                    if (responseChange.isSuccess()) {
                        getView().onLoadSend(responseChange.message);
                    } else {
                        getView().onLoadError(responseChange.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    /**
     * Any exception in the header or body step is printed and the request is still built, with
     * unset values left null.
     */
    private RequestBody initSendNet(String member_id, String id, String userid_job_type) {
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        map.put("member_id",member_id);
        map.put("id",id);
        map.put("userid_job_type",userid_job_type);
        String jsonStr = HttpApi.gson.toJson(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Builds a one-key payload such as {"p_collectposition_id":"5"} for the delete call.
     */
    private RequestBody initDelNet(String p_collectposition_id) {
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        map.put("p_collectposition_id",p_collectposition_id);
        String jsonStr = HttpApi.gson.toJson(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Both list calls share this builder, so curpage always reflects pageIndex at the moment of
     * the call.
     */
    private RequestBody initNet(String member_id) {
        String head = null, body = null;
        Map<String, String> map = new HashMap<>();
        map.put("member_id",member_id);
        // Concatenation turns the int page into text, so 2 is sent as "2" inside the string map.
        map.put("curpage",""+pageIndex);
        String jsonStr = HttpApi.gson.toJson(map);
        try {
            head = RSAUtil.getNetHead(jsonStr);
            body = MD5Util.MD5Encode(jsonStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(body, head);
    }

    /**
     * Reads the shared flag that refresh, loadMore and setLoading set and each list stream's
     * doFinally clears.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Lets a caller set or clear the flag directly; the next list stream to finish sets it back to
     * false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
