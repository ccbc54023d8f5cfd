/*
 * Backs a list of code-name entries for choosing screens, showing each entry's code_name and
 * marking the row selected when the entry's checked flag is set. type picks one of two row
 * layouts, and both must hold a tv_canji text view. Rows are reused through a ViewHolder kept in
 * the view's tag. Selection lives in the beans themselves, so a changed flag shows only once the
 * list redraws.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;

import java.util.List;

/**
 * Lists code names with selection highlight. The inflation context is the given one, or for the
 * three screens below the first of them that is not null.
 */
public class JiGouCanjiOrAddressListAdapter extends BaseAdapter{

    private int type = 0;//0 用 item_canji_change 布局   其他用 item_position_city 布局
    private Context context;
    private final List<CodeNameAndCodeValueBean> list;

    public JiGouCanjiOrAddressListAdapter(RecommendingResumeCompanyActivity context,
                                          RecommendingResumeCompanySearchActivity context1,
                                          CompanySearchResumeActivity context2,
                                          List<CodeNameAndCodeValueBean> list,int type) {
        // The chained conditional picks the first non-null activity. The cast on the last one
        // gives the whole expression the Context type needed by the other constructor.
        this(context != null ? context : context1 != null ? context1 : (Context) context2, list, type);
    }

    /**
     * For any other screen: rows are inflated with the given context.
     */
    public JiGouCanjiOrAddressListAdapter(Context context, List<CodeNameAndCodeValueBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // context is null only when all three activities were, and then inflating fails.
        if (convertView == null) {
            // type is read only when a row is first inflated. A recycled row keeps the layout it
            // was built with.
            if (type == 0) {
                convertView = View.inflate(context,R.layout.item_canji_change, null);
            }else {
                convertView = View.inflate(context,R.layout.item_position_city, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 

        holder.tv_canji.setText(list.get(position).code_name);


        // Both branches run on every bind, so a recycled row drops the highlight left by the
        // previous entry.
        if (list.get(position).isChecked()) {
            holder.tv_canji.setSelected(true);
        }else {
            holder.tv_canji.setSelected(false);
        }

        return convertView;
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. It caches the
     * single text view, found once per inflated row.
     */
    public class ViewHolder {
        public View rootView;
        public TextView tv_canji;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_canji = (TextView) rootView.findViewById(R.id.tv_canji);
        }
    }
}
