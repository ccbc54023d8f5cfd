package com.norronix.jobhunting_cdpfemt.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A dictionary entry: the name shown and the code sent to the server. An entry of the area tree
 * holds the next level in children (province, city, district).
 */
public class CodeNameAndCodeValueBean implements IPickerViewData {

    public String code_name;
    public String code_value;
    public List<CodeNameAndCodeValueBean> children;
    /**
     * Selected in a list; not part of the server's data.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The picker shows the name.
     */
    @Override
    public String getPickerViewText() {
        return code_name;
    }
}
