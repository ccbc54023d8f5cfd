/*
 * Keeps List<ProfessionBean> as a generic type, so Gson decodes each array element into a
 * ProfessionBean.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter;

import com.google.gson.reflect.TypeToken;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;

import java.util.List;

class ChildrenByParentIdPresenter$1 extends TypeToken<List<ProfessionBean>> {
	ChildrenByParentIdPresenter$1(ChildrenByParentIdPresenter presenter) {
	}
}
