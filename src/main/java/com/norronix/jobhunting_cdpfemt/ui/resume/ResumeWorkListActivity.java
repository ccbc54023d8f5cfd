/*
 * Lists the user's work-experience entries and opens the edit screen to add or change one.
 * onCreate requests the list through HttpApi. Handler code 203 delivers a JSONArray, which
 * initWorkInfo parses with Gson into bean for baseAdapter to render, and code 204 shows an error
 * toast. Add and item clicks both start ResumeWorkAddAndDelActivity with request code 11, passing
 * null or the tapped bean, and any return for that code fetches the list again.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 用来显示工作经历列表的类
@ContentView(R.layout.activity_resume_work_exp)
public class ResumeWorkListActivity extends BaseActivity {
    @ViewInject(R.id.lv_add_job_listView)
    private MyListView listView;

    /**
     * Parsed entries backing the adapter; null until the first non-empty response.
     */
    private List<WorkEduInfoBean> bean = null;
    private String userId = null;
    /**
     * Raw list from the last 203 message, kept for initWorkInfo to parse.
     */
    private JSONArray obj = null;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 203 :
                    obj = (JSONArray) msg.obj;
                    // An empty array only hides the list; bean and the adapter keep their earlier
                    // content.
                    if (obj.length() == 0) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        initWorkInfo();
                    }
                    break;
                case 204 :
                    ToastUtils.getInstans(ResumeWorkListActivity.this).show(msg.obj.toString());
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
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeWorkList(this, userId, handler);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.iv_back, R.id.ll_add_job_exp})
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            case R.id.ll_add_job_exp://添加工作经历
                intent.setClass(this, ResumeWorkAddAndDelActivity.class);
                // A null bean puts the edit screen in add mode.
                intent.putExtra("bean", (Serializable) null);
                startActivityForResult(intent, 11);
                break;
        }
    }

    private void initWorkInfo() {
        // The anonymous TypeToken subclass captures the generic List<WorkEduInfoBean> type, so
        // Gson builds typed entries rather than raw maps.
        Type type = new TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        bean = HttpApi.gson.fromJson(obj.toString(), type);
        // The adapter and click listener are reattached on every reload. The listener reads bean
        // at click time, so it sees the newest list.
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ResumeWorkListActivity.this, ResumeWorkAddAndDelActivity.class);
                intent.putExtra("bean", (Serializable) bean.get(position));
                startActivityForResult(intent, 11);
            }
        });

    }

    private BaseAdapter baseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Zero rows before any data has been parsed.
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

            ViewHolderWork holderWork = null;
            // Rows are recycled. A new view gets a holder stored in its tag, and a reused view
            // gets its holder back, so findViewById runs once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(ResumeWorkListActivity.this, R.layout.item_work_exp, null);
                holderWork = new ViewHolderWork(convertView);
                convertView.setTag(holderWork);
            } else {
                holderWork = (ViewHolderWork) convertView.getTag();
            }
            holderWork.tv_workName.setText("" + bean.get(position).name);//公司
            holderWork.tv_workPosition.setText("/" + bean.get(position).job_name);//职位
            // An empty end date shows 至今, the same as the edit screen does.
            if (TextUtils.isEmpty(bean.get(position).edate)) {
                holderWork.tv_edu_time.setText(bean.get(position).sdate + " - " + "至今");
            } else {
                holderWork.tv_edu_time.setText(bean.get(position).sdate + " - " + bean.get(position).edate);//入职时间 - 离职时间
            }
            holderWork.tv_softName.setText("" + bean.get(position).content);
            return convertView;
        }
    };

    public static class ViewHolderWork {
        public View rootView;
        public TextView tv_workName;
        public TextView tv_workPosition;
        public TextView tv_edu_time;
        public TextView tv_softName;

        public ViewHolderWork(View rootView) {
            this.rootView = rootView;
            this.tv_workName = (TextView) rootView.findViewById(R.id.tv_workName);
            this.tv_workPosition = (TextView) rootView.findViewById(R.id.tv_workPosition);
            // tv_edu_time is bound to the tv_work_time view.
            this.tv_edu_time = (TextView) rootView.findViewById(R.id.tv_work_time);
            this.tv_softName = (TextView) rootView.findViewById(R.id.tv_softName);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 11 whatever the result code, so even leaving the edit screen with
        // back fetches the list again.
        if (requestCode == 11) {
            HttpApi.getResumeWorkList(ResumeWorkListActivity.this, userId, handler);
        }
    }
}
