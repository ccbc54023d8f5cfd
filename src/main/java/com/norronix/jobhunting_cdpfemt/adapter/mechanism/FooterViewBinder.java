/*
 * Shows a footer row in a multi-type list: the binder inflates item_footer and writes the Footer
 * bean's value into its single info text view.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;

import me.drakeet.multitype.ItemViewBinder;

public class FooterViewBinder extends ItemViewBinder<Footer, FooterViewBinder.ViewHolder> {

    @Override
    protected FooterViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_footer, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(FooterViewBinder.ViewHolder holder, Footer item) {
        // The text view is looked up once in the holder constructor, so each bind only sets text
        // on the cached view.
        holder.infoTv.setText(item.value);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView infoTv;

        ViewHolder(View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.tv_info);
        }

    }

}
