/*
 * Loads and shows one institution's details. onCreate sets up the BaseActivity title bar, then
 * initNet shows progress and calls HttpApi.getInstructorInfo with the "mechanismId" extra and the
 * handler. Results come back as messages. what 255 carries a JSONObject, which initShow parses
 * with HttpApi.gson into a MechanismInfoBean and writes into the text views. what 256 carries a
 * message that is shown as a toast. Both branches hide the progress indicator first.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.MechanismInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mechanism_info)
public class MechanismActivity extends BaseActivity {
    private String mechanismId;
    @ViewInject(R.id.tv_mechanism_title)
    private TextView tv_mechanism_title;// 机构标题
    @ViewInject(R.id.tv_mechanism_time)
    private TextView tv_mechanism_time;// 机构创建时间
    @ViewInject(R.id.tv_mechanism_dep)
    private TextView tv_mechanism_dep;// 机构描述
    @ViewInject(R.id.tv_mechanism_name)
    private TextView tv_mechanism_name;// 机构联系人
    @ViewInject(R.id.tv_mechanism_iphone)
    private TextView tv_mechanism_iphone;// 机构联系电话
    @ViewInject(R.id.tv_mechanism_city_name)
    private TextView tv_mechanism_city_name;// 区域
    @ViewInject(R.id.tv_work_Address)
    private TextView tv_work_Address;// 区域详细信息


    /**
     * The latest payload. The handler sets it before initShow reads it, so initShow must only run
     * after it is assigned.
     */
    private JSONObject json;
    private MechanismInfoBean mib = null;
    /**
     * Built with no looper argument, so it binds to the thread that creates the activity, the main
     * thread, and handleMessage can update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 255:
                    showProgress(false);
                    json = (JSONObject) msg.obj;
                    // A null payload stops here after progress is hidden, leaving the detail views
                    // unchanged.
                    if (json == null) {
                        return;
                    }
                    initShow();
                    break;
                case 256:
                    showProgress(false);
                    // msg.obj must be non-null here, since toString is called on it directly.
                    ToastUtils.getInstans(MechanismActivity.this).show(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initNet();
    }

    private void initTitle() {
        // 设置标题左边返回
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        // The left title text works as a back button and finishes the screen.
        titleLefttv.setOnClickListener(v -> finish());

        // 设置标题
        titleCentertv.setText(getString(R.string.Institutional_details));
    }


    // 请求网络
    private void initNet() {
        // 显示进度条
        showProgress(true);
        // Read from the intent and passed on as is, including null when the extra is absent.
        mechanismId = getIntent().getStringExtra("mechanismId");
        // 第一个参数为上下文，第二个参数是机构id，第三个是handler
        HttpApi.getInstructorInfo(this, mechanismId, handler);
    }

    // 数据成功接收，进行页面的显示
    private void initShow() {
        // 得到实体类
        mib = HttpApi.gson.fromJson(json.toString(), MechanismInfoBean.class);
        // When parsing yields no bean, every view keeps its layout content.
        if (mib == null) {
            return;
        }

        // ---------------------进行页面赋值--------------------
        // 机构标题赋值
        tv_mechanism_title.setText(mib.dwmc);
        // 机构创建时间赋值
        tv_mechanism_time.setText("创立时间 " + mib.clsj);
        // 机构描述赋值
        tv_mechanism_dep.setText(mib.dwjs);
        // 机构负责人赋值
        tv_mechanism_name.setText(mib.dwlxr);
        // 机构联系电话赋值
        tv_mechanism_iphone.setText(mib.dwdh);
        // 机构区域赋值
        tv_mechanism_city_name.setText(mib.xzqh);
        // 机构详细地址赋值
        tv_work_Address.setText(mib.dwdz);

    }
}
