/*
 * Shows the current user's resume skills and opens the add/edit screen for a new or tapped entry.
 * initData and onActivityResult request the list through HttpApi. The handler stores the returned
 * JSONArray and hides the list when it is empty; otherwise initWorkInfo parses it with Gson into
 * the list that baseAdapter draws. Both add and edit start ResumeJiNengAddInfoActivity with
 * request code 14, and any return for that code triggers a fresh load.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MyListView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  技能list列表
 */
@ContentView(R.layout.activity_resume_add_jineng_exp)
public class ResumeJiNengListActivity extends BaseActivity{
    @ViewInject(R.id.lv_add_jineng_listView)
    private MyListView listView;

    /**
     * Parsed skills backing the adapter; null until the first non-empty reply.
     */
    private List<WorkEduInfoBean> bean = null;
    private String userId = null;
    private JSONArray obj = null;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 275:// 获取技能list成功
                    // Kept in a field because initWorkInfo reads it rather than taking a
                    // parameter.
                    obj = (JSONArray) msg.obj;
                    // An empty array only hides the list; bean and the adapter keep whatever they
                    // held before.
                    if (obj.length() == 0) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        initWorkInfo();
                    }
                    break;
                case 276://获取技能list 失败
                    ToastUtils.getInstans(ResumeJiNengListActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        // The reply arrives later on handler as 275 or 276.
        HttpApi.getResumeSkillList(this,userId,handler);
    }


    @Event(type = View.OnClickListener.class, value= {R.id.iv_back,R.id.ll_add_jineng_exp})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_jineng_exp://添加技能
                intent.setClass(this, ResumeJiNengAddInfoActivity.class);
                // A null extra puts the add screen in add mode, where its delete row is hidden.
                intent.putExtra("bean", (Serializable) null);
                // Code 14 is the one onActivityResult reloads on.
                startActivityForResult(intent, 14);
                break;
        }
    }

    private void initWorkInfo() {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // WorkEduInfoBean objects rather than maps.
        Type type = new com.google.gson.reflect.TypeToken<List<WorkEduInfoBean>>(){}.getType();
        bean = HttpApi.gson.fromJson(obj.toString(), type);
        // Runs on every successful load, so the adapter and the click listener are set again each
        // time.
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ResumeJiNengListActivity.this, ResumeJiNengAddInfoActivity.class);
                // The tapped bean is passed whole, so the edit screen fills in name, level and id
                // from it.
                intent.putExtra("bean", bean.get(position));
                startActivityForResult(intent, 14);
            }
        });
    }

    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Zero before the first successful load, so the adapter can be attached before any
            // data arrives.
            return bean == null ? 0 : bean.size();
        }
        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderWork holder = null;
            // Inflates only when no view is recycled; reused rows get their holder back from the
            // tag instead of looking up views again.
            if (convertView == null) {
                convertView = View.inflate(ResumeJiNengListActivity.this, R.layout.item_jineng_exp, null);
                holder = new ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderWork) convertView.getTag();
            }
            holder.tv_jinnengName.setText("技能名称："+bean.get(position).name);
            holder.tv_jinengLevel.setText("掌握程度："+bean.get(position).masteryDegreeName);
            return convertView;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // resultCode is not checked, so saving, deleting or pressing back on the child screen
            // all lead here and refresh the list.
            case 14:
                //获取技能列表
                HttpApi.getResumeSkillList(this, userId, handler);
                break;

            default:
                break;
        }
    }


    /**
     * Caches the two row text views for one inflated item_jineng_exp row.
     */
    public static class ViewHolderWork {
        public View rootView;
        public TextView tv_jinnengName;
        public TextView tv_jinengLevel;

        public ViewHolderWork(View rootView) {
            this.rootView = rootView;
            this.tv_jinnengName = (TextView) rootView.findViewById(R.id.tv_jinnengName);
            this.tv_jinengLevel = (TextView) rootView.findViewById(R.id.tv_jinengLevel);
        }
    }
}
