/*
 * Shows a splash screen that counts down for three seconds and then opens MainActivity, or opens
 * it at once when the close area is tapped. A Handler reposts runnable every second. The time
 * field drives the label, and when set to -1 it tells a later tick to stop. When no cached city
 * name is stored, initMap is called.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎界面Activity
 *
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

    String cityName;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    /**
     * Counts down from 3: ticks at about 1, 2 and 3 seconds show 2, 1 and 0, and the tick reaching
     * 0 starts MainActivity and finishes.
     */
    private int time = 3;
    // 创建一个Handler成员变量
    private MyHandler handler = new MyHandler(this);

    /**
     * A static nested class holds no implicit reference to the activity; the activity is kept only
     * in a WeakReference.
     */
    static class MyHandler extends Handler {
        WeakReference mActivityReference;

        MyHandler(WelcomeActivity activity) {
            mActivityReference = new WeakReference<WelcomeActivity>(activity);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置应用状态
        AppStatusManager.getInstance().setAppStatus(1);

        //不显示actionBar
        hideImageViewActionBar();
        hideActionBar();

        //获取缓存的城市名称
        cityName = sp.getString(getString(R.string.current_location),"");
        if(cityName.length()==0){
            //初始化地图
            initMap();
        }

        handler.postDelayed(runnable, 1000);//开始计时

    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_close})
    private void onClick(View view){
        switch (view.getId()) {
            case R.id.ll_close:
                // removeCallbacks drops the pending tick, and time -1 makes any later tick return
                // early before touching the label or starting MainActivity.
                time = -1;
                handler.removeCallbacks(runnable);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }


    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            if (time == -1) {// 点击关闭按钮
                return;
            }
            time--;
            tv_time.setText(time + "秒 跳转");
            // The next tick is posted before the zero check; after finish, onDestroy's
            // removeCallbacksAndMessages(null) clears it.
            handler.postDelayed(this, 1000);
            if (time == 0) {
                Intent intent = new Intent(WelcomeActivity.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清空Handler里的所有消息和任务
        handler.removeCallbacksAndMessages(null);
    }

}
