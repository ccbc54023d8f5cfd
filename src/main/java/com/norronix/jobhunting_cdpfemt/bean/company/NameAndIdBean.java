/*
 * id and name pair that a picker shows through getPickerViewText, which returns name as it stands.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.contrarywind.interfaces.IPickerViewData;

public class NameAndIdBean implements IPickerViewData {

    public String id;
    public String name;

    @Override
    public String getPickerViewText() {
        return name;
    }


}
