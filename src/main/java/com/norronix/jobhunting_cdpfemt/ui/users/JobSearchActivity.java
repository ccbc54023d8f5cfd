/*
 * Job search screen: while the user types, it requests matching names through HttpApi and lists
 * them with the typed text highlighted, and while the field is empty it shows a block of
 * hot-search labels instead. Every HttpApi call here replies through the one handler, which
 * switches on msg.what to fill the suggestion list, build the labels, store the city's code_value
 * or show an error toast. Pressing Enter, tapping a suggestion and tapping a label each open
 * JobSearchResultInfoActivity with a keyword and the current code_value. The city shown at the top
 * is read from shared preferences, both at start and after the city picker returns.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.inface.IOnItemClickListener;
import com.norronix.jobhunting_cdpfemt.utils.LabelListView;
import com.norronix.jobhunting_cdpfemt.utils.MyTextView;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.entity.GameLabel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 工作搜索的activity
 */
@ContentView(R.layout.activity_search_job)
public class JobSearchActivity extends BaseActivity {

    @ViewInject(R.id.lv_searchListView)
    ListView listView;
    @ViewInject(R.id.et_seach)
    EditText et_seach;
    @ViewInject(R.id.tv_city_name_choise)
    TextView tv_city_name_choise;
    private String cityName;
    @ViewInject(R.id.ll_searchResult)
    LinearLayout ll_searchResult;
    @ViewInject(R.id.label_list_view)
    LabelListView mLabelListView;


    /**
     * Latest suggestion array from a 110 reply; the adapter reads it directly, so replacing it and
     * calling notifyDataSetChanged is enough to redraw the list.
     */
    private JSONArray json;
    private JSONArray resultJson = null;
    private JSONObject obj = null;
    private String textTitle = null;
    /**
     * Stays null until a 273 reply arrives and becomes "" on a null reply; it is passed as-is with
     * every search, so a search started before the reply carries null.
     */
    private String code_value;
    /**
     * Filled by showGridView and handed to mLabelListView.
     */
    private ArrayList<GameLabel> labelList = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 110:
                    json = (JSONArray) msg.obj;
                    // An empty array still replaces json, so notifying the adapter makes getCount
                    // return 0 and clears the old suggestions.
                    if (json.length() == 0) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // Only a non-empty reply attaches the adapter and the item-click listener.
                    initData();
                    break;
                case 112:
                    resultJson = (JSONArray) msg.obj;
                    if (resultJson.length() == 0) {
                        return;
                    }
                    showGridView();

                    break;

                case 273:
                    obj = (JSONObject) msg.obj;
                    // With no area object the city code is reset, so later searches send an empty
                    // code_value.
                    if (obj == null) {
                        code_value = "";
                        return;
                    }
                    showCity();
                    break;
                case 111:

                    // Message 111 carries an error text in msg.obj.
                    ToastUtils.getInstans(JobSearchActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initNet();
    }

    private void initNet() {
        // The search-record request is sent only when a user id is saved; without one the label
        // area stays empty.
        String userid = sp.getString(getString(R.string.sp_save_userId), "");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        HttpApi.getSearchSNameRecordList(this, userid, handler);
    }

    /*初期化界面*/
    private void initView() {
        // A saved city name is shown at once and its area code requested, so code_value can be
        // ready before the first search.
        cityName = sp.getString(getString(R.string.current_location), "");
        if (!TextUtils.isEmpty(cityName)) {
            tv_city_name_choise.setText(cityName);
            HttpApi.getAreaCodeByCodeName(JobSearchActivity.this,cityName,handler);
        }

        //输入框回车键监听事件
        et_seach.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Enter on key-down, not key-up, triggers the search; returning true consumes the
                // key so the EditText doesn't also act on it.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                String keyword = et_seach.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("keyword", keyword);
                intent.putExtra("code_value", code_value);
                intent.setClass(this, JobSearchResultInfoActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        });

        //输入框监听事件TextWatcher 文字改变监听
        et_seach.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text sends a new suggestion request and saves the trimmed
                // text in textTitle for highlighting; clearing the field swaps back to the label
                // area without a request.
                if (s.length() != 0) {
                    ll_searchResult.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    //根据输入框内的内容获取后台返回的与之相关的的搜索列表
                    textTitle = et_seach.getText().toString().trim();
                    HttpApi.getSearchSNameList(JobSearchActivity.this, textTitle, handler);
                } else {
                    ll_searchResult.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 点击事件
     */
    @Event(value = {R.id.tv_cancle, R.id.tv_city_name_choise}, type = View.OnClickListener.class)
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.tv_city_name_choise:
                intent.setClass(this, ChangeHotCityActivity.class);
                // Request code 20 is the one onActivityResult checks to reload the city.
                startActivityForResult(intent,20);
                break;
        }
    }

    private void showCity() {
        try {
            // Reads code_value from the 273 reply; if the key is missing the exception is only
            // logged and the previous code_value is kept.
            code_value = obj.getString("code_value");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载listview的数据
     */
    private void initData() {
        //搜索结果列表
            listView.setAdapter(adapter);
        // The clicked row's "name" becomes the keyword, taken from json at the same position the
        // adapter drew it from.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                String keyword = json.getJSONObject(position).getString("name");
                Intent intent = new Intent();
                intent.putExtra("keyword", keyword);
                intent.putExtra("code_value", code_value);
                intent.setClass(this, JobSearchResultInfoActivity.class);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * listview的adapter
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null json, before any 110 reply, shows an empty list.
            return json == null ? 0 : json.length();
        }

        @Override
        public Object getItem(int i) {
            return json == null ? null : json.opt(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs once per
            // inflated row.
            if (view == null) {
                view = View.inflate(JobSearchActivity.this, R.layout.dialog_search_condition, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            /**
             * json格式{"name":"急聘面议)"}
             */
            try {
                // Each item is an object with a "name" field; the part matching textTitle is
                // coloured.
                String content = json.getJSONObject(i).getString("name");
                viewHolder.tv_search_content.setText(content);
                //设置搜索匹配关键字的颜色
                viewHolder.tv_search_content.setSpecifiedTextsColor(content,textTitle,Color.parseColor("#0EA9A1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }

    };

    /**
     * 遍历json数组通过自定义组件mLabelListView加载热搜岗位数据
     * */

    private void showGridView() {

        // Each array entry becomes one GameLabel with fixed grey colours given as hex without '#';
        // an entry without "name" is skipped.
        for (int i=0;i<resultJson.length();i++){
            GameLabel item = new GameLabel();
            try {
                item.name = resultJson.getJSONObject(i).getString("name");
                item.textColor = "757575";
                item.backgroudColor = "e5e5e5";
                item.strokeColor = "e5e5e5";
                labelList.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Size is set before setData so the labels are built with it.
        mLabelListView.setSize(14);
        mLabelListView.setData(labelList);
        initEvent();

    }




    private void initEvent() {
        // A tapped label's text becomes the search keyword.
        mLabelListView.setOnClickListener(new IOnItemClickListener() {
            @Override
            public void onClick(String label, int index) {
                Intent intent = new Intent();
                intent.putExtra("keyword",label);
                intent.putExtra("code_value", code_value);
                intent.setClass(JobSearchActivity.this, JobSearchResultInfoActivity.class);
                startActivity(intent);

            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the name is re-read even when the picker is left without a
        // choice.
        if (requestCode == 20) {
            // The city chooser leaves its pick in shared preferences, so the name is re-read from
            // there, and its code_value is requested again.
            cityName = sp.getString(getString(R.string.current_location), "");
            if (!TextUtils.isEmpty(cityName)) {
                tv_city_name_choise.setText(cityName);
                HttpApi.getAreaCodeByCodeName(JobSearchActivity.this,cityName,handler);
            }
        }
    }

    /**
     * Holds the row's MyTextView so getView can reuse it.
     */
    public class ViewHolder {
        private MyTextView tv_search_content;

        public ViewHolder(View view) {
            tv_search_content = view.findViewById(R.id.tv_search_content);
        }
    }
}
