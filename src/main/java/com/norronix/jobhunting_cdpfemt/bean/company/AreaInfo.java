/*
 * Holds the work-area (province, city, county) choice for an ApplyInfo form field and turns it
 * into request parameters. The picker data lives in the option and codeValue lists. The chosen
 * codes are kept as one comma-separated string in code. getSubmitValue returns that string as it
 * stands, while getSubmitMap splits it by position into separate keys.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.text.TextUtils;

import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 工作地区 （省份，城市，县区）
public class AreaInfo extends ApplyInfo {

    public List<CodeNameAndCodeValueBean> option1;
    public ArrayList<ArrayList<String>> option2 = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> option3 = new ArrayList<>();

    public ArrayList<ArrayList<ArrayList<String>>> codeValue = new ArrayList<>();

    /**
     * Comma-separated selected codes, one per level and possibly ending in a comma.
     */
    public String code;


    public AreaInfo(String title, String key, String hint) {
        super(title, key, hint);
    }

    @Override
    public String getSubmitValue() {
        return code;
    }

    @Override
    public Map<String, String> getSubmitMap() {
        Map<String, String> map = new HashMap<>();
        // A null or empty code gives an empty map rather than null.
        if (TextUtils.isEmpty(code)) {
            return map;
        }
        // Removes one trailing comma and writes the result back into code, so later getSubmitValue
        // calls also return the trimmed string. For example, "A,B,C," becomes "A,B,C" and maps
        // provinceid=A, cityid=B, three_cityid=C.
        if (code.endsWith(",")) {
            code = code.substring(0, code.length() - 1);
        }
        String[] areaCodeArray = code.split(",");
        for (int i = 0; i < areaCodeArray.length; i++) {
            map.put(getAreaCodeId(i), areaCodeArray[i]);
        }
        return map;
    }

    /**
     * Maps a code's position to its parameter name; any index above 2 falls back to provinceid.
     */
    private String getAreaCodeId(int i) {
        switch (i) {
            case 0:
                return "provinceid";
            case 1:
                return "cityid";
            case 2:
                return "three_cityid";
            default:
                return "provinceid";
        }
    }
}
