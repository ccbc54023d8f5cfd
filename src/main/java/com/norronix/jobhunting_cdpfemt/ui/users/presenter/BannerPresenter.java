/*
 * Fetches the carousel banner list and delivers it to a View. load() calls
 * MechanismHttpApi.users().getBanner() on the io scheduler, bound to the view's lifecycle, and
 * handles the reply on the main thread. The body is decrypted with the public key and checked
 * through ResponseChange, and then the "obj" array is parsed into CarouselFigureBean objects. The
 * loading flag and progress indicator are set before the request and cleared in doFinally.
 */
package com.norronix.jobhunting_cdpfemt.ui.users.presenter;

import android.annotation.SuppressLint;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.CarouselFigureBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerPresenter extends BasePresenter<BannerPresenter.View> {
    public BannerPresenter(View baseView) {
        super(baseView);
    }

    /**
     * True from the start of load() until the request completes, fails or is disposed; exposed
     * through isLoading.
     */
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load() {
        loading = true;
        getView().showProgress(true);
        MechanismHttpApi.users().getBanner()
                .compose(getView().bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String result = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    //底层判断
                    ResponseChange safe = new Gson().fromJson(json.toString(), ResponseChange.class);
                    // An unsuccessful reply passes its message to onError. Exceptions thrown in
                    // this block while decrypting or parsing, and network errors, reach onError
                    // through the error consumer.
                    if (safe.isSuccess()) {
                        JSONArray jobArray = json.getJSONArray("obj");
                        // The anonymous TypeToken subclass keeps the generic List type, so Gson
                        // builds CarouselFigureBean elements.
                        Type type = new com.google.gson.reflect.TypeToken<List<CarouselFigureBean>>() {}.getType();
                        List<CarouselFigureBean> banners = HttpApi.gson.fromJson(jobArray.toString(), type);
                        getView().onBannerResult(banners);
                    } else {
                        getView().onError(safe.message);
                    }
                }, e -> getView().onError(e.getMessage()));
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onBannerResult(java.util.List<CarouselFigureBean> result);
        void onError(String msg);
    }
}
