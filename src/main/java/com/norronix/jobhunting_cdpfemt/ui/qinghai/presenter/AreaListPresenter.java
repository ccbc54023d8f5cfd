/*
 * Fetches the area list from the qinghai API and passes it to a view in one of two shapes. Both
 * load methods send the same request. Each shows progress first and hides it in doFinally,
 * decrypts the reply with the shared public key, and checks the success flag through
 * ResponseChange before reading "obj". load decodes that object as one ProvinceAndCityBean through
 * parseData. loadzhi decodes it as CodeNameAndCodeValueBean entries through the token in
 * AreaListPresenter$1. Server-reported failures and thrown errors both end in View.onError.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.http.MechanismHttpApi;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.BasePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IBaseView;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaListPresenter extends BasePresenter<AreaListPresenter.View> {

	public AreaListPresenter(View baseView) {
		super(baseView);
	}
	@SuppressLint("CheckResult")
	public void load() {
		// The request runs on the io scheduler, while the consumers below, including decryption
		// and parsing, run on the main thread. doFinally also runs when the lifecycle binding
		// disposes the stream, so the spinner is cleared on success, on error and on disposal.
		getView().showProgress(true);
		MechanismHttpApi.qinghai().getAreaList()
				.compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).doFinally(
				() ->
						getView().showProgress(false)
		).subscribe(
				rsbase -> {
					String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
							rsbase.body(),
							HttpUtils.PUBLIC_KEY_STR);

					Log.e("httpmsg4", http_msg);
					// If decryption, JSON parsing or a missing "obj" throws in this consumer,
					// RxJava catches it and hands it to the error consumer, so the view gets
					// onError with the exception message.
					JSONObject jsonObject = new JSONObject(http_msg);
					com.google.gson.Gson gson = new com.google.gson.Gson();
					ResponseChange bean = gson.fromJson(
							jsonObject.toString(),
							ResponseChange.class);
					if (bean.isSuccess()) {
						JSONObject data = jsonObject.getJSONObject("obj");
						ArrayList<ProvinceAndCityBean> list = parseData(data);
						getView().onLoadResult(list);
					} else
						getView().onError(bean.message);
				}, e -> getView().onError(e.getMessage()));
	}
	@SuppressLint("CheckResult")
	public void loadzhi() {
		getView().showProgress(true);
		MechanismHttpApi.qinghai().getAreaList()
				.compose(getView().bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).doFinally(
				() ->
						getView().showProgress(false)
		).subscribe(
				rsbase -> {
					String http_msg = RSAUtil.decryptByAesAndRsaPublickey(
							rsbase.body(),
							HttpUtils.PUBLIC_KEY_STR);
					JSONObject jsonObject = new JSONObject(http_msg);
					com.google.gson.Gson gson = new com.google.gson.Gson();
					ResponseChange bean = gson.fromJson(
							jsonObject.toString(),
							ResponseChange.class);
					if (bean.isSuccess()) {
						// "obj" is the same single province object that load() reads; here it is
						// taken as a one-element list.
						JSONArray data = new JSONArray().put(jsonObject.getJSONObject("obj"));
						// Inside the lambda, this still refers to the presenter. The token's
						// constructor ignores it, and only the captured generic type is used.
						Type type = new AreaListPresenter$1(this).getType();
						List<CodeNameAndCodeValueBean> all_d = HttpUtils.gson.fromJson(
								data.toString(),
								type
						);
						getView().onLoadResultCity(all_d);
					} else
						getView().onError(bean.message);
				}, e -> getView().onError(e.getMessage()));
	}
	/**
	 * Decodes the whole object into one ProvinceAndCityBean and returns it in a list. The result
	 * has exactly one element, even when no field in the JSON matches the bean.
	 */
	public ArrayList<ProvinceAndCityBean> parseData(JSONObject jsonArray) {
		ArrayList<ProvinceAndCityBean> provinceAndCityBean = new ArrayList<>();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		ProvinceAndCityBean lbean = gson.fromJson(
				jsonArray.toString(),
				ProvinceAndCityBean.class);
		provinceAndCityBean.add(lbean);
		return provinceAndCityBean;
	}

	/**
	 * onLoadResult answers load, onLoadResultCity answers loadzhi, and onError takes failures from
	 * both.
	 */
	public interface View extends IBaseView {
		void onLoadResult(ArrayList<ProvinceAndCityBean> list);
		void onLoadResultCity(List<CodeNameAndCodeValueBean> list);
		void onError(String message);
	}
}
