/*
 * Shows the user's list of education entries on the resume and opens the edit screen to add or
 * change one. initData reads the stored user id and asks HttpApi for the list, passing the
 * handler. The handler's 207 case takes a JSONArray and hides the list when the array is empty.
 * Otherwise initEduInfo uses Gson to turn the array into WorkEduInfoBean objects, which the
 * adapter draws. The add row and a tapped item both start ResumeEduAddAndDelActivity with request
 * code 12, and onActivityResult reloads the list whenever that code comes back.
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

@ContentView(R.layout.activity_resume_edu_exp)//教育经历
public class ResumeEduActivity extends BaseActivity {

    @ViewInject(R.id.lv_add_edu_listView)
    private MyListView listView;
    /**
     * Parsed list behind the adapter; it stays null until the first non-empty array arrives, and
     * getCount treats null as zero rows.
     */
    private List<WorkEduInfoBean> bean = null;
    private String userId = null;
    /**
     * Last array received by the handler; initEduInfo reads it, so it must be assigned before that
     * call.
     */
    private JSONArray eduArray = null;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Code 208 carries text in msg.obj, which is shown as a toast without touching the
                // list.
                case 208:
                    ToastUtils.getInstans(ResumeEduActivity.this).show(msg.obj.toString());
                    break;

                case 207:
                    eduArray = (JSONArray) msg.obj;
                    // An empty array only hides the list and leaves bean and the adapter as they
                    // were, so rows from an earlier load stay attached but unseen.
                    if (eduArray.length() == 0) {
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        initEduInfo();
                    }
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
        // The default is an empty string when no id is stored, and the request is still sent with
        // it.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeEduList(this, userId, handler);
    }

    @Event(value = {R.id.iv_back, R.id.ll_add_edu_exp},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add_edu_exp:
                intent.setClass(this, ResumeEduAddAndDelActivity.class);
                // A null bean puts the edit screen in add mode, where it hides its delete row and
                // saves with an empty record id.
                intent.putExtra("bean", (Serializable) null);
                // Request code 12 must match the check in onActivityResult, or the list is not
                // refreshed afterwards.
                startActivityForResult(intent, 12);
                break;
        }

    }

    private void initEduInfo() {
        Type type = new TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        // Gson rebuilds the list from the array's JSON text; the TypeToken subclass keeps the
        // generic type List<WorkEduInfoBean>, so each element becomes a bean rather than a map.
        bean = HttpApi.gson.fromJson(eduArray.toString(), type);

        // The adapter and the click listener are set again on every load; the listener reads the
        // current bean field, so a position always maps into the newest list.
        listView.setAdapter(baseAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.setClass(ResumeEduActivity.this, ResumeEduAddAndDelActivity.class);
                // Passes the tapped bean so the edit screen can fill its fields and keep the
                // record id for saving or deleting.
                intent.putExtra("bean", (Serializable) bean.get(position));
                startActivityForResult(intent, 12);
            }
        });

    }

    private BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return bean == null ? 0 : bean.size();
        }

        @Override
        public Object getItem(int position) {
            return bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so findViewById runs once per
            // inflated row.
            ViewHolderWork holder = null;
            if (convertView == null) {
                convertView = View.inflate(ResumeEduActivity.this, R.layout.item_edu_exp, null);
                holder = new ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderWork) convertView.getTag();
            }
            // Each text is cleared when its value is empty, so a recycled row never keeps text
            // from the entry it drew before.
            if (!TextUtils.isEmpty(bean.get(position).name)) {
                holder.tv_eduName.setText("" + bean.get(position).name);
            } else {
                holder.tv_eduName.setText("");
            }
            if (!TextUtils.isEmpty(bean.get(position).eduName)) {
                holder.tv_eduXL.setText("" + bean.get(position).eduName);
            } else {
                holder.tv_eduXL.setText("");
            }
            if (!TextUtils.isEmpty(bean.get(position).specialtyName)) {
                holder.tv_eduZY.setText("" + bean.get(position).specialtyName);
            } else {
                holder.tv_eduZY.setText("");
            }
            // An empty end date means the entry is ongoing, so the row reads the start date
            // followed by " - 至今".
            if (TextUtils.isEmpty(bean.get(position).edate)) {
                holder.tv_edu_time.setText(bean.get(position).sdate + " - " + "至今");
            } else {
                holder.tv_edu_time.setText(bean.get(position).sdate + " - " + bean.get(position).edate);
            }
            return convertView;
        }
    };

    /**
     * Holds the four text views of one item_edu_exp row so getView can fill them without looking
     * them up again.
     */
    public static class ViewHolderWork {
        public View rootView;
        public TextView tv_eduName;
        public TextView tv_eduXL;
        public TextView tv_edu_time;
        public TextView tv_eduZY;

        public ViewHolderWork(View rootView) {
            this.rootView = rootView;
            this.tv_eduName = (TextView) rootView.findViewById(R.id.tv_eduName);
            this.tv_eduXL = (TextView) rootView.findViewById(R.id.tv_eduXL);
            this.tv_edu_time = (TextView) rootView.findViewById(R.id.tv_edu_time);
            this.tv_eduZY = (TextView) rootView.findViewById(R.id.tv_eduZY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the list is fetched again even when the edit screen
        // is left with back and sets no result.
        if (requestCode == 12) {
            HttpApi.getResumeEduList(this, userId, handler);
        }
    }
}
