/*
 * Binds PositionCollectionRecordBean.ListBean entries to rows of the position-collection list. A
 * tap on the row opens PositionInfoActivity. The two action areas set the bound entry's isChange
 * field and post the entry on the RxBus singleton, so a subscriber elsewhere can act on it.
 * setData fills in the company, area, salary, name, education, up to two welfare labels,
 * experience, collection time, logo and a delivered marker.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.PostResumeViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.PositionCollectionRecordBean;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

public class PositionCollectionViewBinder extends ItemViewBinder<PositionCollectionRecordBean.ListBean, PositionCollectionViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_position_collection_list, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, PositionCollectionRecordBean.ListBean item) {
        holder.setData(item);
    }

    /**
     * One row of the position-collection list. Each row has two actions and a tap handler that
     * opens the position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The last bound entry. The row tap reads it, and both action listeners modify it.
         */
        PositionCollectionRecordBean.ListBean json;

        private TextView tv_companyName, tv_job_address, tv_jobMoney, tv_jobName, tv_job_edus, tv_fuli1, tv_fuli2, tv_job_yeas, tv_job_Time;
        private LinearLayout ll_cancle_collection, ll_goto_resume, ll_records_miasnhi;
        private ImageView iv_company_logo, iv_job_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = (TextView) itemView.findViewById(R.id.tv_companyName);
            tv_job_address = (TextView) itemView.findViewById(R.id.tv_job_address);
            tv_jobMoney = (TextView) itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = (TextView) itemView.findViewById(R.id.tv_jobName);
            tv_job_edus = (TextView) itemView.findViewById(R.id.tv_job_edus);
            tv_fuli1 = (TextView) itemView.findViewById(R.id.tv_fuli1);
            tv_fuli2 = (TextView) itemView.findViewById(R.id.tv_fuli2);
            tv_job_yeas = (TextView) itemView.findViewById(R.id.tv_job_yeas);
            tv_job_Time = (TextView) itemView.findViewById(R.id.tv_job_Time);

            ll_cancle_collection = (LinearLayout) itemView.findViewById(R.id.ll_cancle_collection);
            ll_goto_resume = (LinearLayout) itemView.findViewById(R.id.ll_goto_resume);

            iv_company_logo = (ImageView) itemView.findViewById(R.id.iv_company_logo);
            iv_job_type = (ImageView) itemView.findViewById(R.id.iv_job_type);

            // This handler reads json when the tap happens, so it uses the item bound last. The
            // position's id is sent under the "ecd200" key.
            RxView.clicks(itemView).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(v -> {
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), PositionInfoActivity.class);
                intent.putExtra("ecd200", json.id);
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(PositionCollectionRecordBean.ListBean json) {
            this.json = json;
            String is_deliver = this.json.is_deliver;
            String p_collectposition_id = this.json.p_collectposition_id;
            String id = this.json.id;
            String is_date = this.json.is_date;
            // lables must be non-null because its size is read directly here. Only its first two
            // entries are ever shown.
            int fuliLength = this.json.lables.size();
            tv_companyName.setText(this.json.com_name);
            tv_job_address.setText(this.json.getArea());
            tv_jobMoney.setText(this.json.salary);
            tv_jobName.setText(this.json.name);
            tv_job_edus.setText(this.json.edu);

            // With three labels, tv_fuli1 and tv_fuli2 show the first two and the third is
            // dropped. With one label, only tv_fuli1 is shown. With none, both views are hidden.
            if (fuliLength == 0) {
                tv_fuli1.setVisibility(View.GONE);
                tv_fuli2.setVisibility(View.GONE);
            } else if (fuliLength == 1) {
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.GONE);
                tv_fuli1.setText(this.json.lables.get(0));
            } else {
                tv_fuli1.setVisibility(View.VISIBLE);
                tv_fuli2.setVisibility(View.VISIBLE);
                tv_fuli1.setText(this.json.lables.get(0));
                tv_fuli2.setText(this.json.lables.get(1));
            }

            tv_job_yeas.setText(this.json.exp_id);

            // Both listeners are replaced on every bind. Each sets the entry's isChange before
            // posting it, so a subscriber tells the two actions apart by the value quxiao or goto.
            ll_cancle_collection.setOnClickListener(v -> {
                this.json.isChange = "quxiao";
                RxBus.singleton().post(this.json);
            });
            ll_goto_resume.setOnClickListener(v -> {
                this.json.isChange = "goto";
                RxBus.singleton().post(this.json);
            });

            // The display of collecttime is delegated to PostResumeViewBinder.TimeCompare, which
            // is given the target view.
            PostResumeViewBinder.TimeCompare(this.json.collecttime, tv_job_Time);

            String check1 = this.json.check1;
            // The logo is loaded only when check1 holds a value. An empty value clears the image
            // view.
            if (!TextUtils.isEmpty(this.json.check1)) {
                x.image().bind(iv_company_logo, check1, BitmapUtils.redOptions);
            } else {
                iv_company_logo.setImageDrawable(null);
            }

            // Only the exact string 0 hides the marker. A null, empty or any other value shows it.
            if ("0".equals(is_deliver)) {
                iv_job_type.setVisibility(View.GONE);
            } else {
                iv_job_type.setVisibility(View.VISIBLE);
            }
        }

    }
}
