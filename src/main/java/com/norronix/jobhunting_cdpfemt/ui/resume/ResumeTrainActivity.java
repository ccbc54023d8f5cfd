/*
 * Shows the training-experience list for the user id stored in preferences, and opens the editor
 * screen to add or change an entry. initData asks HttpApi for the list and passes the handler. The
 * reply comes back as message 213 with a JSONArray, which initWorkInfo parses with Gson into bean
 * and binds through baseAdapter, or as message 214 with text shown as a toast. The add row and a
 * tapped item both start ResumeTrainAddAndDelActivity with request code 15. onActivityResult
 * reloads the list for that code, so the list is fetched again after each return from the editor.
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
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_train_exp)
public class ResumeTrainActivity extends BaseActivity {
    @ViewInject(R.id.lv_add_job_listView)
    private MyListView listView;
    /**培训经历列表*/
    private List<WorkEduInfoBean> bean = null;

    private String userId = null;

    /**
     * Holds the latest list reply so initWorkInfo can parse it; each message 213 replaces it.
     */
    private JSONArray obj = null;

    /**
     * Created on the activity's thread, so the list view can be changed here directly. An empty
     * array hides the list instead of binding it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 213:
                    obj = (JSONArray) msg.obj;
                    if(obj.length() ==0){
                        listView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        try {
                            initWorkInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 214:
                    // On 214 the list is left as it was and only the message text is shown.
                    ToastUtils.getInstans(ResumeTrainActivity.this).show(msg.obj.toString());
                    break;

                default:
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Falls back to an empty id when none is stored, and the request is still sent with it.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeTrainList(this,userId,handler);
    }

   @Event(type = View.OnClickListener.class, value = {R.id.iv_back,R.id.ll_add_train_exp})
    private void onClick(View v){
        Intent i = new Intent();
       switch (v.getId()){
           case R.id.ll_add_train_exp:
               i.setClass(this, ResumeTrainAddAndDelActivity.class);
               // A null extra puts the editor in add mode instead of edit mode.
               i.putExtra("bean",(Serializable)null );
               // Request code 15 is the value onActivityResult checks before it reloads the list.
               startActivityForResult(i,15);
               break;
           case R.id.iv_back:
               finish();
               break;

       }
    }

    /**
     * 解析培训经历列表并绑定到列表
     * @throws JSONException
     */
    private void initWorkInfo() throws JSONException {
        // The TypeToken keeps the generic List type so Gson builds WorkEduInfoBean items, not
        // plain maps. The adapter and click listener are set again on every reply, and the click
        // handler reads bean at tap time, so it uses the latest parsed list.
        Type listType = new TypeToken<List<WorkEduInfoBean>>() {}.getType();
        bean = HttpApi.gson.fromJson(obj.toString(), listType);
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(ResumeTrainActivity.this,ResumeTrainAddAndDelActivity.class);
                // The tapped entry is passed whole, so the editor fills its fields from it and
                // keeps its id for saving or deleting.
                i.putExtra("bean",(Serializable)(bean.get(position)));
                startActivityForResult(i,15);
            }
        });
    }

    /**
     * Reads the bean field on each call. getCount returns 0 while nothing has been parsed, so the
     * list is empty before the first reply.
     */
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a row is inflated only when none is offered, and its holder is
            // stored as the tag so findViewById runs once per row.
            ViewHolderWork vh;
            if (convertView == null) {
                convertView = View.inflate(ResumeTrainActivity.this, R.layout.item_train_exp, null);
                vh = new ViewHolderWork(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolderWork)convertView.getTag();
            }
            vh.tv_trainName.setText(""+bean.get(position).name);
                // An empty end date is shown as "至今", so an entry with start S reads "S - 至今".
                if(TextUtils.isEmpty(bean.get(position).edate)){
                    vh.tv_train_time.setText(bean.get(position).sdate+" - "+"至今");
                }else {
                    vh.tv_train_time.setText(bean.get(position).sdate + " - " + bean.get(position).edate);
                }
            vh.tv_trainexp.setText(""+bean.get(position).content);
            return convertView;
        }

    };


    /**
     * 列表项视图持有者
     */
    public static  class ViewHolderWork{
        /**
         * Caches the three text views of one row so getView can fill them without looking them up
         * again.
         */
        public View rootView;
        public TextView tv_trainName;
        public TextView tv_train_time;
        public TextView tv_trainexp;
        public ViewHolderWork(View rootView) {
            this.rootView = rootView;
            this.tv_trainName = (TextView) rootView.findViewById(R.id.tv_trainName);
            this.tv_train_time = (TextView) rootView.findViewById(R.id.tv_train_time);
            this.tv_trainexp = (TextView) rootView.findViewById(R.id.tv_trainexp);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for code 15 whatever resultCode is, so going back from the editor without saving
        // also refetches the list.
        if(requestCode == 15){
            HttpApi.getResumeTrainList(this,userId,handler);
        }

    }

}
