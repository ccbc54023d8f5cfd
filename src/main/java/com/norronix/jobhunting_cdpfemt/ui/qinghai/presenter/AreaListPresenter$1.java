/*
 * Gives Gson the full List<CodeNameAndCodeValueBean> type, so decoded elements become beans rather
 * than untyped maps.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import com.google.gson.reflect.TypeToken;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;

import java.util.List;

class AreaListPresenter$1 extends TypeToken<List<CodeNameAndCodeValueBean>> {
	AreaListPresenter$1(AreaListPresenter presenter) {
	}
}
