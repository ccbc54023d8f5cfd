/*
 * Shows one product's details together with its store's information. onCreate takes "project_id"
 * from the launching Intent and requests it through HttpApi.getJjProductsInfo. The handler
 * receives either 233 with JSON, which initShow parses into pib to fill the views, or 234 with a
 * message shown as a toast. Two tab labels switch between the store panel and the product panel,
 * and the store button opens StoreInfoActivity with pib.store_id once a response has loaded.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.ProductInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shop_info)
public class ProductInfoActivity extends BaseActivity {
    /**
     * json holds the last 233 response. pib is its parsed form and stays null until a response has
     * been shown.
     */
    private JSONObject json =null;
    private ProductInfoBean pib = null;
    @ViewInject(R.id.iv_product_logo)
    ImageView iv_product_logo;//产品图片
    @ViewInject(R.id.tv_product_money)
    TextView tv_product_money;//产品价格
    @ViewInject(R.id.tv_product_title)
    TextView tv_product_title;//产品名称
    @ViewInject(R.id.tv_product_old_money)
    TextView tv_product_old_money;//产品原价
    @ViewInject(R.id.tv_product_address)
    TextView tv_product_address;//地址
    @ViewInject(R.id.tv_product_type)
    TextView tv_product_type;//产品分类
    @ViewInject(R.id.tv_product_caizhi)
    TextView tv_product_caizhi;//产品材质
    @ViewInject(R.id.tv_product_content)
    TextView tv_product_content;//产品介绍

    @ViewInject(R.id.tv_shop_name)
    TextView tv_shop_name;//公司名字
    @ViewInject(R.id.tv_shop_address)
    TextView tv_shop_address;//公司地址
    @ViewInject(R.id.tv_shop_size)
    TextView tv_shop_size;//公司规模
    @ViewInject(R.id.tv_shop_type)
    TextView tv_shop_type;//公司类型
    @ViewInject(R.id.tv_shop_smrz)
    TextView tv_shop_smrz;//是否实名认证
    @ViewInject(R.id.tv_shop_content)
    TextView tv_shop_content;//公司简介
    @ViewInject(R.id.tv_GSJS)
    TextView tv_GSJS;//公司简介
    @ViewInject(R.id.tv_ZPZW)
    TextView tv_ZPZW;//产品展示
    @ViewInject(R.id.ll_shop_content)
    LinearLayout ll_shop_content;//公司信息
    @ViewInject(R.id.ll_product_show)
    LinearLayout ll_product_show;//产品展示
    @ViewInject(R.id.ll_product)
    LinearLayout ll_product;//跳转公司主页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideActionBar();
        hideImageViewActionBar();
        initNet();
    }
    private void initNet() {
        // ProductActivity supplies this id under the key "project_id".
        String id = getIntent().getStringExtra("project_id");
        showProgress(true);

        HttpApi.getJjProductsInfo(this,id, handler);
    }
    @Event(value = {R.id.iv_back,R.id.tv_GSJS,R.id.tv_ZPZW,R.id.fl_chat_send},type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_chat_send:
                // Before the details load, pib is null and the tap is ignored.
                if (pib == null) break;
                Intent intent = new Intent();
                // StoreInfoActivity receives the store under the key "store_id".
                intent.putExtra("store_id", pib.store_id);
                intent.setClass(this, StoreInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_GSJS:
                //公司简介
                ll_product_show.setVisibility(View.GONE);
                ll_product.setVisibility(View.VISIBLE);
                ll_shop_content.setVisibility(View.VISIBLE);
                tv_GSJS.setTextColor(getResources().getColor(R.color.blue_shen));
                tv_ZPZW.setTextColor(getResources().getColor(R.color.hui));
                break;
            case R.id.tv_ZPZW:
                //产品展示
                ll_shop_content.setVisibility(View.GONE);
                ll_product_show.setVisibility(View.VISIBLE);
                ll_product.setVisibility(View.GONE);
                tv_GSJS.setTextColor(getResources().getColor(R.color.hui));
                tv_ZPZW.setTextColor(getResources().getColor(R.color.blue_shen));
                break;


        }
    }
    private void initShow() {
        // Gson maps the response fields onto ProductInfoBean. A null result leaves the views
        // empty.
        pib = HttpApi.gson.fromJson(json.toString(), ProductInfoBean.class);
        if (pib==null) return;
        String imgUrl = pib.imageUrl;
        // xUtils loads the image from imgUrl into the view without blocking this method.
        x.image().bind(iv_product_logo,imgUrl);//产品图片
        tv_product_title.setText(pib.productName);//产品名称
        // With an empty promotion, only the currency sign is shown.
        if (TextUtils.isEmpty(pib.promotion)) {
            tv_product_money.setText("￥ ");
        }else {
            tv_product_money.setText("￥ "+pib.promotion);//产品价格
        }
        // The old price line is chosen by promotion too. With no promotion it shows only the sign,
        // even if productPrice has a value.
        if (TextUtils.isEmpty(pib.promotion)) {
            tv_product_old_money.setText("￥ ");
        }else {
            tv_product_old_money.setText("￥ "+pib.productPrice);//产品原价
        }
        // The strike-through flag is added to the paint's existing flags.
        tv_product_old_money.getPaint().setFlags(tv_product_old_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The two city names are joined with no separator.
        tv_product_address.setText(pib.cityname+pib.three_cityname);//城市地址
        tv_product_type.setText(pib.qydjCpfl);//产品分类
        tv_product_caizhi.setText(pib.materialQuality);//产品材质
        tv_product_content.setText(pib.productIntroduction);//产品介绍

        tv_shop_name.setText(pib.store_name);//店铺名字
        tv_shop_address.setText(pib.store_address);//店铺地址
        tv_shop_size.setText(pib.store_scope);//店铺规模
        tv_shop_type.setText(pib.store_type_name);//店铺类型
        // This fixed text is shown whatever the response contains.
        tv_shop_smrz.setText("已认证");//店铺是否实名认证
        tv_shop_content.setText(pib.content);//店铺简介

    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 233:
                    // Both cases hide the progress indicator that initNet showed.
                    showProgress(false);
                    json = (JSONObject) msg.obj;
                    if (json == null) {
                        return;
                    }
                    initShow();
                    break;
                case 234:
                    showProgress(false);
                    ToastUtils.getInstans(ProductInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
}
