/*
 * Binds InterviewInvitation.ListBean entries to rows of item_interview_invitation, and tapping a
 * row opens the candidate's resume page in WebCollectionActivity. The user id given to the
 * binder's constructor is handed to each holder at bind time and becomes the com_id query
 * parameter of that page's URL. Each holder keeps the last bound entry, and the click listener,
 * installed once in the constructor, reads that field when tapped. Experience, education and
 * salary hide their views when empty.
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
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewInvitation;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class InterviewInvitationViewBinder extends ItemViewBinder<InterviewInvitation.ListBean, InterviewInvitationViewBinder.Holder> {
    /**
     * userid is stored as given. A null value would appear as the text null in the URL's com_id
     * parameter, because Java string concatenation renders null that way.
     */
    public InterviewInvitationViewBinder(String userid) {
        this.userId = userid;
    }

    String userId = null;

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_interview_invitation, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, InterviewInvitation.ListBean item) {
        // The same binder-wide user id is passed on every bind, so all rows share it.
        holder.setData(item, this.userId);
    }

    static class Holder extends RecyclerView.ViewHolder {

        ImageView headIv;
        TextView jobTv;
        TextView nameTv, applyJobTv;
        TextView jobExpTv;
        TextView eduTv;
        TextView salaryTv;
        TextView statusTv;
        TextView dateTv;


        InterviewInvitation.ListBean interviewInvitation;

        /**
         * Copied from the binder on each bind because this static nested class cannot read the
         * outer binder's userId field, and the click handler needs it to build the URL.
         */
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
            dateTv = (TextView) itemView.findViewById(R.id.dateTv);

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                // The base comes from the imgUrl string resource, and the values are appended
                // without encoding. For example, member_id 12 and userid 5 give
                // <imgUrl>/common/mobile_resume_browser.htm?member_id=12&com_id=5.
                String url = itemView.getContext().getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + interviewInvitation.member_id + "&com_id=" + userid;

                intent.setClass(itemView.getContext(), WebCollectionActivity.class);
                intent.putExtra("url", url);
                // type is "2" here, while the received-resume list sends "1" to the same activity.
                intent.putExtra("type", "2");
                intent.putExtra("is_feedback", interviewInvitation.is_feedback);
                intent.putExtra("id", interviewInvitation.id);
                intent.putExtra("is_collect", interviewInvitation.is_collect);
                intent.putExtra("memberId", interviewInvitation.member_id);
                itemView.getContext().startActivity(intent);
            });
        }

        void setData(InterviewInvitation.ListBean interviewInvitation, String userid) {
            this.interviewInvitation = interviewInvitation;
            this.userid = userid;
            // Loads the photo as a circle and falls back to the me_head drawable when the load
            // fails.
            x.image().bind(headIv, this.interviewInvitation.userphoto, new ImageOptions.Builder()
                    .setFailureDrawableId(R.drawable.me_head)
                    .setCircular(true)
                    .build());
            jobTv.setText(interviewInvitation.job_names);
            nameTv.setText(interviewInvitation.userName);
            jobExpTv.setText(interviewInvitation.exp_id);
            // The position label is filled when a position name is present and cleared otherwise.
            if (!TextUtils.isEmpty(interviewInvitation.name)) {
                applyJobTv.setText("（投递职位：" + interviewInvitation.name + "）");
            } else {
                applyJobTv.setText("");
            }
            // Each optional view is hidden when its text is null or empty and shown again
            // otherwise, because a recycled row may still have the previous entry's visibility.
            jobExpTv.setVisibility(TextUtils.isEmpty(interviewInvitation.exp_id) ? View.GONE : View.VISIBLE);
            eduTv.setText(interviewInvitation.edu);
            eduTv.setVisibility(TextUtils.isEmpty(interviewInvitation.edu) ? View.GONE : View.VISIBLE);
            salaryTv.setText(interviewInvitation.salary);
            salaryTv.setVisibility(TextUtils.isEmpty(interviewInvitation.salary) ? View.GONE : View.VISIBLE);
            // Both the status text and its color are taken from the entry itself.
            statusTv.setText(interviewInvitation.getStatusValue());
            statusTv.setTextColor(interviewInvitation.getStatusColor());
            dateTv.setText(interviewInvitation.ca_sendtime);
        }
    }
}
