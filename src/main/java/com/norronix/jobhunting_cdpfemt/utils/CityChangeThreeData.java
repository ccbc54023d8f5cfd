/*
 * Builds and shows a three-level province, city and district picker. parseData turns a JSON array
 * into province beans. initJsonData flattens them into name and code lists indexed the same way.
 * showPickerCityView shows the picker from those lists and stores the codes picked in static
 * fields. initJsonData must run before the picker is shown, and the instance from getInstance
 * keeps the lists between calls.
 */
package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityChangeThreeData {
    //解析数据，，传进来得到数据
    public ArrayList<ProvinceAndCityBean> options1Items = new ArrayList<>();
    /**
     * options2Items[p][c] is a city name and optionsCode[p][c] its code; options3Items[p][c][d] is
     * a district name and code_value[p][c][d] its code.
     */
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<String>> optionsCode = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> code_value = new ArrayList<>();
    /**
     * Set by the picker: the district, city and province codes respectively.
     */
    public static String cityStr;
    public static String cityId;
    public static String productId;
    public static CityChangeThreeData instance;

    /**
     * Creates the instance lazily, under a class lock taken on every call.
     */
    public static CityChangeThreeData getInstance() {
        synchronized (CityChangeThreeData.class) {
            if (instance == null) {
                instance = new CityChangeThreeData();
            }
        }
        return instance;
    }


    /**
     * The list passed in becomes options1Items itself, and the other lists are cleared first, so a
     * second call rebuilds them rather than appending.
     */
    public void initJsonData(ArrayList<ProvinceAndCityBean> datas) {//解析数据

        /**
         * 添加省份数据
         */
        options1Items = datas;
        options2Items.clear();
        optionsCode.clear();
        options3Items.clear();
        code_value.clear();

        for (int i = 0; i < datas.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<String> idList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> code = new ArrayList<>();
            for (int c = 0; c < datas.get(i).children.size(); c++) {//遍历该省份的所有城市
                String CityName = datas.get(i).children.get(c).code_name;
                String id = datas.get(i).children.get(c).code_value;
                CityList.add(CityName);//添加城市
                idList.add(id);
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // This local shadows the field inside the city loop; at the add below the loop it
                // is out of scope, so that add goes to the field.
                ArrayList<String> code_value = new ArrayList<>();
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (datas.get(i).children.get(c).children == null || datas.get(i).children.get(c).children.size() == 0) {
                    City_AreaList.add("");
                    code_value.add("");
                } else {
                    for (int d = 0; d < datas.get(i).children.get(c).children.size(); d++) {//该城市对应地区所有数据
                        String AreaName = datas.get(i).children.get(c).children.get(d).code_name;
                        String code_value2 = datas.get(i).children.get(c).children.get(d).code_value;
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                        code_value.add(code_value2);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                code.add(code_value);//添加code_value
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            optionsCode.add(idList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
            code_value.add(code);
        }
    }

    /**
     * An error in the array is only printed, and the beans parsed up to that point are returned,
     * so bad input can give an empty list. An element that is not an object makes optJSONObject
     * return null, which stops the parse the same way.
     */
    public ArrayList<ProvinceAndCityBean> parseData(String result) {//Gson 解析
        ArrayList<ProvinceAndCityBean> detail = new ArrayList<>();
        try {
            JSONArray datas = new JSONArray(result);

            Gson gson = new Gson();
            for (int i = 0; i < datas.length(); i++) {//遍历JsonArray
                JSONObject gsonobject = datas.optJSONObject(i);//得到Object对象
                ProvinceAndCityBean jsonBean = gson.fromJson(gsonobject.toString(), ProvinceAndCityBean.class);//转成Bean
                detail.add(jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public void showPickerCityView(Context context, final TextView view) {//条件选择器初始化
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                view.setText(tx);
                cityStr = code_value.get(options1).get(option2).get(options3);
                cityId = optionsCode.get(options1).get(option2);
                productId = options1Items.get(options1).code_value;
        })

                .setSubmitText("")
                .setSubmitColor(context.getResources().getColor(R.color.halftrans))
                .setCancelColor(context.getResources().getColor(R.color.halftrans))
                .setTitleBgColor(context.getResources().getColor(R.color.blue_shen))
                .setTitleColor(context.getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(true)
                .build();

        // The three linked levels rely on options2Items and options3Items having one entry per
        // province and per city, as initJsonData builds them.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvCustomOptions.show();
    }
}
