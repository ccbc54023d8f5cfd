/*
 * Loads, pages, deletes, fetches and saves dispense records for a view, each call following the
 * same path: build an encrypted, signed request body, send it through MechanismHttpApi.qinghai()
 * on an IO thread, then decrypt and parse the reply on the main thread. Each reply is decrypted
 * with HttpUtils.PUBLIC_KEY_STR and read as a ResponseChange envelope; only when isSuccess() is
 * true is the "obj" payload turned into a bean. Every request shows progress and sets loading
 * first, and clears both when the stream ends. The list calls share pageIndex, so load must run
 * before loadMore to start at page 1.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.bean.ResponseChange;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelBean;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelInfoBean;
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

public class WheelChairPresenter extends BasePresenter<WheelChairPresenter.View> {
	
	/**
	 * One-based page number, sent as the "curpage" string by initNet; load resets it and loadMore
	 * moves it.
	 */
	int pageIndex = 1;
	/**
	 * Set true when any request starts and false in that request's doFinally, so callers can read
	 * it through isLoading to tell whether a call is in flight.
	 */
	boolean loading = false;

	public WheelChairPresenter(View view) {
		super(view);
	}

	/**
	 * 获取列表信息
	 */
	@SuppressLint("CheckResult")
	public void load(String memberId){
		// Reset before initNet, because initNet reads pageIndex when it builds the body, so the
		// first request always asks for curpage "1".
		pageIndex = 1;
		loading = true;
		RequestBody body = initNet(memberId);
		getView().showProgress(true);
		// The request runs on an IO thread and the callbacks run on the main thread; where
		// subscribeOn sits in the chain does not change which thread subscribes.
		MechanismHttpApi.qinghai().selectDispenseList(body)
				.compose(getView().bindToLifecycle())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doFinally(() -> {
					// doFinally runs after success, after an error or on disposal, so the spinner
					// is hidden and loading is cleared in every case.
					getView().showProgress(false);
					loading = false;
				})
				.subscribe(k -> {
					// The reply body is decrypted before any parsing; a failure here goes to the
					// error consumer and ends in onError.
					String body2 = RSAUtil
							.decryptByAesAndRsaPublickey(k.body(), HttpUtils.PUBLIC_KEY_STR);
					Log.e("http222",body2);
					JSONObject jsonObject = new JSONObject(body2);
					// The whole reply is read as a ResponseChange envelope, which supplies
					// isSuccess() and message.
					ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
					if (response.isSuccess()) {
						// getJSONObject throws when "obj" is missing; RxJava passes an exception
						// thrown in this consumer to the error consumer, so the view gets onError
						// rather than onLoadResult.
						JSONObject obj = jsonObject.getJSONObject("obj");
						WheelChairPersonnelBean bean = new Gson().fromJson(obj.toString(), WheelChairPersonnelBean.class);
						Items listBeans = new Items();
						// A null list gives an empty Items, so the view is still told isLastPage.
						if (bean.list != null) listBeans.addAll(bean.list);
						getView().onLoadResult(listBeans, bean.isLastPage);
					} else {
						// The server answered but reported failure; its message goes to
						// onErrorResult, kept apart from thrown errors.
						getView().onErrorResult(response.message);
					}
				}, throwable -> getView().onError(throwable.getMessage()));
		
	}
	@SuppressLint("CheckResult")
	public void loadMore(String memberId){
		loading = true;
		// Incremented before initNet so the body carries the next page: after load, the first
		// loadMore sends curpage "2".
		pageIndex++;
		RequestBody body = initNet(memberId);
		getView().showProgress(true);
		MechanismHttpApi.qinghai().selectDispenseList(body)
				.compose(getView().bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(() -> {
					getView().showProgress(false);
					loading = false;
				})
				.subscribe(k -> {
					String body2 = RSAUtil
							.decryptByAesAndRsaPublickey(k.body(), HttpUtils.PUBLIC_KEY_STR);
					JSONObject jsonObject = new JSONObject(body2);
					ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
					if (response.isSuccess()) {
						JSONObject obj = jsonObject.getJSONObject("obj");
						WheelChairPersonnelBean bean = new Gson().fromJson(obj.toString(), WheelChairPersonnelBean.class);
						Items listBeans = new Items();
						if (bean.list != null) listBeans.addAll(bean.list);
						getView().onLoadMoreResult(listBeans, bean.isLastPage);
					} else {
						// Rolls the page back so a retry asks for the same page again: a failed
						// request for page 3 leaves pageIndex at 2, and the next loadMore sends 3
						// again.
						pageIndex--;
						getView().onErrorResult(response.message);
					}
				}, throwable ->
				{
					// Thrown errors include network, decryption and parse failures from the
					// success consumer, so they roll the page back the same way.
					pageIndex--;
					getView().onError(throwable.getMessage());
				});
		
	}

	@SuppressLint("CheckResult")
	public void loadDel(String distenseId){
		loading = true;
		// Delete and detail lookups share initNetInfo, whose body holds only dispense_id.
		RequestBody body = initNetInfo(distenseId);
		getView().showProgress(true);
		MechanismHttpApi.qinghai().deleteDispense(body)
				.compose(getView().bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(() -> {
					getView().showProgress(false);
					loading = false;
				})
				.subscribe(k -> {
					String body2 = RSAUtil
							.decryptByAesAndRsaPublickey(k.body(), HttpUtils.PUBLIC_KEY_STR);
					JSONObject jsonObject = new JSONObject(body2);
					ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
					if (response.isSuccess()) {
						// On success the server's message is passed to the view as it stands.
						getView().onLoadDel(response.message);
					} else {
						getView().onErrorResult(response.message);
					}
				}, throwable -> getView().onError(throwable.getMessage()));

	}

	@SuppressLint("CheckResult")
	public void loadInfo(String disenseId){
		loading = true;
		RequestBody body = initNetInfo(disenseId);
		getView().showProgress(true);
		MechanismHttpApi.qinghai().selectDispense(body)
				.compose(getView().bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(() -> {
					getView().showProgress(false);
					loading = false;
				})
				.subscribe(k -> {
					String body2 = RSAUtil
							.decryptByAesAndRsaPublickey(k.body(), HttpUtils.PUBLIC_KEY_STR);
					Log.e("httpjil", body2);
					JSONObject jsonObject = new JSONObject(body2);
					ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
					// optJSONObject returns null instead of throwing when "obj" is absent; the
					// value is read only in the success branch.
					JSONObject obj = jsonObject.optJSONObject("obj");
					if (response.isSuccess()) {
						WheelChairPersonnelInfoBean bean = new Gson().fromJson(obj.toString(), WheelChairPersonnelInfoBean.class);
						getView().onLoadInfo(bean);
					} else {
						getView().onErrorResult(response.message);
					}
				}, throwable -> getView().onError(throwable.getMessage()));

	}
	@SuppressLint("CheckResult")
	public void loadSave(String dispense_name,String dispense_id,String phone,String dispense_number,String dispense_disableid,String provinceid,
			 String cityid, String three_cityid, String dispense_time,String dispense_reason, String dispense_position,String assess_status,String shop_photo,
			 String personal_photo,String idcard_photo, String disable_photo,String business_photo,String rent_photo,String person_id,String member_id){
		loading = true;
		// All twenty arguments are copied into the request map, each under the key that matches
		// its parameter name.
		RequestBody body = initNetSave(dispense_name,dispense_id,phone,dispense_number,dispense_disableid,provinceid,cityid,three_cityid,
				dispense_time,dispense_reason,dispense_position,assess_status,shop_photo,personal_photo,idcard_photo,disable_photo,business_photo,rent_photo,person_id,member_id);
		getView().showProgress(true);
		MechanismHttpApi.qinghai().saveOrUpdateDispense(body)
				.compose(getView().bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doFinally(() -> {
					getView().showProgress(false);
					loading = false;
				})
				.subscribe(k -> {
					String body2 = RSAUtil
							.decryptByAesAndRsaPublickey(k.body(), HttpUtils.PUBLIC_KEY_STR);
					Log.e("httpsave", body2);
					JSONObject jsonObject = new JSONObject(body2);
					ResponseChange response = new Gson().fromJson(jsonObject.toString(), ResponseChange.class);
					if (response.isSuccess()) {
						getView().onLoadSave(response.message);
					} else {
						getView().onErrorResult(response.message);
					}
				}, throwable -> getView().onError(throwable.getMessage()));

	}

	/**
	 * Serialises member_id and the current pageIndex with HttpApi.gson, then hands the encrypted
	 * body and an MD5 sign of the same plain JSON to HttpUtils.getRequestBody.
	 */
	private RequestBody initNet(String memberId){
		Map<String, Object> map = new HashMap<>();
		map.put("member_id", memberId);
		map.put("curpage", pageIndex+"");
		String sign;
		String body = null;
		String o = HttpApi.gson.toJson(map);
		Log.e("http123",o);
		try {
			// The body is built from the plain JSON by getNetHead, and the sign is MD5 of that
			// same plain JSON, so both come from identical input.
			body = RSAUtil.getNetHead(o);
			sign = MD5Util.MD5Encode(o);
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the sign becomes null; the body stays null only if getNetHead threw,
			// and the request is built and sent either way.
			sign = null;
		}
		return HttpUtils.getRequestBody(sign, body);

	}
	/**
	 * Same encrypt-and-sign steps as initNet, with dispense_id as the only key.
	 */
	private RequestBody initNetInfo(String dispense_id){
		Map<String, Object> map = new HashMap<>();
		map.put("dispense_id", dispense_id);
		String sign;
		String body = null;
		String o = HttpApi.gson.toJson(map);
		try {
			body = RSAUtil.getNetHead(o);
			sign = MD5Util.MD5Encode(o);
		} catch (Exception e) {
			e.printStackTrace();
			sign = null;
		}
		return HttpUtils.getRequestBody(sign, body);

	}
	/**
	 * Same encrypt-and-sign steps, applied to the full set of save fields.
	 */
	private RequestBody initNetSave(String dispense_name,String dispense_id,String phone,String dispense_number,String dispense_disableid,String provinceid,
			String cityid, String three_cityid, String dispense_time,String dispense_reason, String dispense_position,String assess_status,String shop_photo,
			String personal_photo,String idcard_photo, String disable_photo,String business_photo,String rent_photo,String person_id,String member_id){
		Map<String, Object> map = new HashMap<>();
		map.put("dispense_name", dispense_name);
		map.put("dispense_id", dispense_id);
		map.put("phone", phone);
		map.put("dispense_number", dispense_number);
		map.put("dispense_disableid", dispense_disableid);
		map.put("provinceid", provinceid);
		map.put("cityid", cityid);
		map.put("three_cityid", three_cityid);
		map.put("dispense_time", dispense_time);
		map.put("dispense_reason", dispense_reason);
		map.put("dispense_position", dispense_position);
		map.put("assess_status", assess_status);
		map.put("shop_photo", shop_photo);
		map.put("personal_photo", personal_photo);
		map.put("idcard_photo", idcard_photo);
		map.put("disable_photo", disable_photo);
		map.put("business_photo", business_photo);
		map.put("rent_photo", rent_photo);
		map.put("person_id", person_id);
		map.put("member_id", member_id);
		String sign;
		String body = null;
		String o = HttpApi.gson.toJson(map);
		try {
			body = RSAUtil.getNetHead(o);
			sign = MD5Util.MD5Encode(o);
		} catch (Exception e) {
			e.printStackTrace();
			sign = null;
		}
		return HttpUtils.getRequestBody(sign, body);

	}
	
	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/**
	 * Callbacks the presenter calls on the main thread: onErrorResult takes a message from a reply
	 * that reports failure, and onError takes a thrown error's message.
	 */
	public interface View extends IBaseView {
		void onLoadResult(Items listBeans, boolean isLastPage);
		void onLoadMoreResult(Items listBeans, boolean isLastPage);
		void onLoadDel(String msg);
		void onLoadInfo(WheelChairPersonnelInfoBean bean);
		void onLoadSave(String msg);
		void onError(String error);
		void onErrorResult(String error);
	}
}
