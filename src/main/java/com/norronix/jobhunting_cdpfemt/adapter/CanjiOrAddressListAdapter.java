package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;

import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;

import java.util.List;

/**
 * JiGouCanjiOrAddressListAdapter for any Context: type 0 lists disability types (item_canji_change),
 * any other type cities (item_position_city), each row highlighted while it is checked.
 */
public class CanjiOrAddressListAdapter extends JiGouCanjiOrAddressListAdapter {

    public CanjiOrAddressListAdapter(Context context, List<CodeNameAndCodeValueBean> list, int type) {
        super(context, list, type);
    }
}
