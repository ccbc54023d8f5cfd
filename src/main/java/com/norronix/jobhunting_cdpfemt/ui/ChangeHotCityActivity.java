/*
 * onCreate sets up the title bar, builds the adapter over a shared Items list, and subscribes to
 * RxBus before the presenter loads. The presenter's cities come back through onLoadResult. There
 * they become CitySortModel only to be sorted by letter, then become CodeNameAndCodeValueBean
 * again, the type HotCityBinder is registered for. A tapped row's bean arrives through the RxBus
 * subscription, which saves it and finishes. onDestroy drops that subscription.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.HotCityBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.HotCityBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListByCodeLevelPresenter;
import com.norronix.jobhunting_cdpfemt.utils.CitySortModel;
import com.norronix.jobhunting_cdpfemt.utils.PinyinComparator;
import com.norronix.jobhunting_cdpfemt.utils.PinyinUtils;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 切换城市
 *
 * Lists the cities (code_level 3) sorted by the first letter of their pinyin. A tap on a city
 * (HotCityBinder posts it on the RxBus) saves its name in current_location, its province in
 * current_product and its code in sp_save_cityCode, and returns its code as the extra "cityId".
 */
@ContentView(R.layout.activity_change_hot_city)
public class ChangeHotCityActivity extends BaseActivity implements InitCodeValueListByCodeLevelPresenter.View {

    @ViewInject(R.id.change_hot_city_list)
    RecyclerView recyclerView;

    /**
     * The province of every city in the list: the app serves one province, and MainFragment and the
     * news screens show the saved city only when current_product is this name.
     */
    private static final String PROVINCE = "青海省";

    /**
     * The adapter holds this same list. onLoadResult clears and refills it in place, so
     * notifyDataSetChanged is enough to redraw.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    private Observable<CodeNameAndCodeValueBean> observable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        // The subscription exists before the list can fill, so any row tapped is caught.
        choseCity();
        new InitCodeValueListByCodeLevelPresenter(this).load();
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setOnClickListener(view -> finish());
        titleCentertv.setText(getString(R.string.change_city));
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        adapter.register(CodeNameAndCodeValueBean.class, new HotCityBinder());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 监听选中的城市
     */
    private void choseCity() {
        // The bean class is the bus key. onDestroy unregisters this same observable under the same
        // class.
        observable = RxBus.singleton().register(CodeNameAndCodeValueBean.class);
        observable.subscribe(city -> {
            // The province is the fixed PROVINCE, as the loaded cities carry no province of their
            // own.
            sp.edit().putString(getString(R.string.current_location), city.code_name)
                    .putString(getString(R.string.current_product), PROVINCE)
                    .putString(getString(R.string.sp_save_cityCode), city.code_value)
                    .apply();
            Intent intent = new Intent();
            intent.putExtra("cityId", city.code_value);
            // RESULT_OK with the code lets the calling screen read "cityId" in its result.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // observable stays null only if choseCity never ran, so unregister is skipped then.
        if (observable != null) {
            RxBus.singleton().unregister(CodeNameAndCodeValueBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadResult(List<HotCityBean.CitiesBean> list) {
        // A null result keeps whatever rows are already shown.
        if (list == null) {
            return;
        }
        List<CitySortModel> cities = new ArrayList<>();
        for (HotCityBean.CitiesBean city : list) {
            cities.add(new CitySortModel(city.code_name, city.code_value, getSortLetters(city.code_name)));
        }
        // PinyinComparator orders by the sort letter, so a city whose letter is "X" comes after
        // one under "B".
        Collections.sort(cities, new PinyinComparator());
        items.clear();
        for (CitySortModel city : cities) {
            CodeNameAndCodeValueBean bean = new CodeNameAndCodeValueBean();
            bean.code_name = city.getName();
            bean.code_value = city.getCode();
            items.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The upper-case first letter of the name's pinyin, or "#" when it is not a letter.
     */
    private String getSortLetters(String name) {
        String spell = PinyinUtils.converterToFirstSpell(name);
        // An empty spell gives "" and a spell such as "xn" gives "X". Anything that fails the A-Z
        // match below, "" or a digit, becomes "#".
        String letter = spell.length() == 0 ? "" : spell.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Override
    public void onError(String message) {
        // Load failures only show the message; the list keeps its earlier rows.
        ToastUtils.getInstans(this).show(message);
    }
}
