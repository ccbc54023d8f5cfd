/*
 * Binds ResumeInverView.ListBean entries to rows of item_received_resume. On a tap it first
 * notifies an optional listener with the entry's useridjob_id, then opens the resume page in
 * WebCollectionActivity. The binder holds the user id from its constructor and the listener from
 * setOnItemClickListener, and passes both to the holder on every bind. Each holder therefore uses
 * the values current at its last bind, and its click listener, installed once, reads the bound
 * entry at tap time.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeInverView;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ReceivedResumeViewBinder extends ItemViewBinder<ResumeInverView.ListBean, ReceivedResumeViewBinder.Holder> {

    public ReceivedResumeViewBinder(String userid) {
        this.userId = userid;
    }

    String userId = null;

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_received_resume, parent, false);
        return new Holder(view);
    }

    /**
     * Null until setOnItemClickListener is called. Rows bound before that call keep a null
     * listener until they are bound again.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped entry's useridjob_id before the resume page is opened.
         */
        void OnItemClick(String id);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(Holder holder, ResumeInverView.ListBean item) {
        holder.setData(item, mOnItemClickListener, this.userId);
    }

    static class Holder extends RecyclerView.ViewHolder {

        ImageView headIv;
        TextView jobTv;
        TextView nameTv, applyJobTv;
        TextView jobExpTv;
        TextView eduTv;
        TextView salaryTv;
        TextView statusTv;
        TextView applyDateTv;

        ResumeInverView.ListBean resume;
        private OnRecyclerViewItemClickListener mOnItemClickListener;

        String userid;

        public Holder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.headIv);
            jobTv = (TextView) itemView.findViewById(R.id.jobTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            applyJobTv = (TextView) itemView.findViewById(R.id.applyJobTv);
            jobExpTv = (TextView) itemView.findViewById(R.id.jobExpTv);
            eduTv = (TextView) itemView.findViewById(R.id.eduTv);
            salaryTv = (TextView) itemView.findViewById(R.id.salaryTv);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
            applyDateTv = (TextView) itemView.findViewById(R.id.applyDateTv);

            // The listener is called only when one is set, and the activity is started in either
            // case.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(resume.useridjob_id);
                }
                Intent intent = new Intent();
                // Same URL shape as the interview list, built from imgUrl with memberId as
                // member_id and the binder's user id as com_id.
                String url = itemView.getContext().getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + resume.memberId + "&com_id=" + userid;
                intent.setClass(itemView.getContext(), WebCollectionActivity.class);
                intent.putExtra("url", url);
                // type is "1" here, against "2" in the interview invitation list.
                intent.putExtra("type", "1");
                intent.putExtra("is_feedback", resume.is_feedback);
                intent.putExtra("is_collect", resume.is_collect);
                intent.putExtra("id", resume.id);
                intent.putExtra("memberId", resume.memberId);
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(ResumeInverView.ListBean resume, OnRecyclerViewItemClickListener pOnItemClickListener, String userid) {
            this.resume = resume;
            this.userid = userid;
            this.mOnItemClickListener = pOnItemClickListener;
            String userphoto = resume.userphoto;
            x.image().bind(headIv, userphoto, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.me_head)
                    .setCircular(true)
                    .build());
            jobTv.setText(resume.job_names);
            // The position label is written when a position name is present, and cleared otherwise.
            if (!TextUtils.isEmpty(resume.name)) {
                applyJobTv.setText("（投递职位：" + resume.name + "）");
            } else {
                applyJobTv.setText("");
            }
            nameTv.setText(resume.userName);
            jobExpTv.setText(resume.exp_id);
            jobExpTv.setVisibility(TextUtils.isEmpty(resume.exp_id) ? View.GONE : View.VISIBLE);
            eduTv.setText(resume.edu);
            eduTv.setVisibility(TextUtils.isEmpty(resume.edu) ? View.GONE : View.VISIBLE);
            // The salary comes from salaryName, and its view is hidden when that value is null or
            // empty.
            salaryTv.setText(resume.salaryName);
            salaryTv.setVisibility(TextUtils.isEmpty(resume.salaryName) ? View.GONE : View.VISIBLE);
            // The date is formatted through the format_post_job_date string resource, with
            // datetime as its argument.
            applyDateTv.setText(itemView.getResources().getString(R.string.format_post_job_date, resume.datetime));
            statusTv.setText(resume.getStatusValue());
            statusTv.setTextColor(resume.getStatusColor());
        }
    }
}
