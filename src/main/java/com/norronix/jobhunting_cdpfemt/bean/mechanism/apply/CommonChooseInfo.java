/*
 * A pickable form field whose chosen code serves as both the picker label and the submitted value,
 * with the list of options to choose from kept alongside.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism.apply;

import com.contrarywind.interfaces.IPickerViewData;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;

import java.util.List;

public class CommonChooseInfo extends ApplyInfo implements IPickerViewData {
    public String code;
    public int backgroundRes;
    public List<CodeNameAndCodeValueBean> chooseData;

    public CommonChooseInfo(String id, String key, String value) {
        super(id, key, value);
    }

    public CommonChooseInfo(String id, String key, String value, String hint) {
        super(id, key, value, hint);
    }

    /**
     * Passes code to the parent as value too, so value and code start equal; the three- and
     * four-argument constructors leave code null.
     */
    public CommonChooseInfo(String id, String key, String code, String hint, int backgroundRes, List<CodeNameAndCodeValueBean> chooseData) {
        super(id, key, code, hint);
        this.chooseData = chooseData;
        this.backgroundRes = backgroundRes;
        this.code=code;
    }

    public CommonChooseInfo(String id, String key, String code, String hint, List<CodeNameAndCodeValueBean> chooseData) {
        super(id, key, code, hint);
        this.chooseData = chooseData;
        this.code=code;
    }

    @Override
    public String getPickerViewText() {
        return code;
    }

    /**
     * Returns code, not value, so a field built without a code submits null.
     */
    @Override
    public String getSubmitValue() {
        return code;
    }
}
