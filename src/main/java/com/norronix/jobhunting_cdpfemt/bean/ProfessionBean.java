/*
 * Code tree for a picker view whose top level gives code_name as the picker text.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProfessionBean implements IPickerViewData {

    public String code_value;
    public String code_name;

    public List<ChildrenBean> children;

    @Override
    public String getPickerViewText() {
        return code_name;
    }

    public static class ChildrenBean {
        public String code_value;
        public String code_name;
        /**
         * The list nests ChildrenBean inside itself, so the tree has no fixed depth; a null list
         * ends a branch.
         */
        public List<ChildrenBean> children;
    }
}
