/*
 * Feeds rows to an AdapterView choice list that shows one of three condition lists from
 * SalaryEduExpPositionConditionBean: salary, education or experience, chosen by type 0, 1 or 2.
 * Four host screens can be passed in, and the non-null ones decide two things. They give the
 * context used to inflate each row, and they decide whether the row shows its job count. getCount,
 * getItem and getView all switch on the same type. type is set only in the constructor, so one
 * list backs the adapter for its whole life.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;

import java.util.List;

public class SalaryEduExpListAdapter extends BaseAdapter {
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;
    /**
     * Host screens. Null ones are skipped, and only which of them are non-null matters here.
     */
    private MainActivity context;
    private JobSearchResultInfoActivity result;
    private RecommendingResumeCompanyActivity recommend;
    private RecommendingResumeCompanySearchActivity resume;                             /*企业搜索界面*/
    /**
     * 0 selects salaryList, 1 eduList and 2 experienceList; any other value makes getCount return
     * 0.
     */
    private int type = 0;

    public static class ViewHolder {
        public View rootView;
        public TextView tv_chiose_context;
        public TextView tv_chiose_tip;
        public LinearLayout ll_money_chiose;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_chiose_context = (TextView) rootView.findViewById(R.id.tv_chiose_context);
            this.tv_chiose_tip = (TextView) rootView.findViewById(R.id.tv_chiose_tip);
            this.ll_money_chiose = (LinearLayout) rootView.findViewById(R.id.ll_money_chiose);
        }

    }

    public SalaryEduExpListAdapter(MainActivity context, JobSearchResultInfoActivity result, RecommendingResumeCompanyActivity recommend, RecommendingResumeCompanySearchActivity resume, List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList, List<SalaryEduExpPositionConditionBean.EduListBean> eduList, List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList, int type) {
        this.result = result;
        this.context = context;
        this.resume = resume;
        this.recommend = recommend;
        this.eduList = eduList;
        this.salaryList = salaryList;
        this.experienceList = experienceList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list for the chosen type, or a type outside 0 to 2, counts as zero rows, so the
        // list shows nothing.
        int count = 0;
        if (type == 0) {
            if (salaryList != null)
                count = salaryList.size();
        } else if (type == 1) {
            if (eduList != null)
                count = eduList.size();
        } else if (type == 2) {
            if (experienceList != null)
                count = experienceList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // Uses the same type switch as getCount and returns null for a type outside 0 to 2.
        return type == 0?salaryList.get(position):type == 1?eduList.get(position):type == 2?experienceList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row view recycling: a newly inflated row gets a ViewHolder stored as its tag, and a
        // recycled convertView reuses that tag, so findViewById runs only once per row view.
        ViewHolder holder = null;
        if (convertView == null) {
            // The inflation context is the first non-null host, checked in this order:
            // MainActivity, JobSearchResultInfoActivity, RecommendingResumeCompanyActivity,
            // RecommendingResumeCompanySearchActivity.
            if (context != null) {
                convertView = View.inflate(context, R.layout.item_chiose_radio, null);
            } else if (result != null) {
                convertView = View.inflate(result, R.layout.item_chiose_radio, null);
            } else if (recommend != null) {
                convertView = View.inflate(recommend, R.layout.item_chiose_radio, null);
            }  else if (resume != null) {
                convertView = View.inflate(resume, R.layout.item_chiose_radio, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With MainActivity or JobSearchResultInfoActivity present, the tip shows the option's job
        // count in parentheses; for example, count 12 gives "(12个岗位)". The count comes from the
        // same list that supplies code_name.
        if (context != null || result != null) {
            if (type == 0) {
                holder.tv_chiose_context.setText(salaryList.get(position).code_name);
                holder.tv_chiose_tip.setText("("+salaryList.get(position).count+"个岗位)");
            } else if (type == 1) {
                holder.tv_chiose_context.setText(eduList.get(position).code_name);
                holder.tv_chiose_tip.setText("("+eduList.get(position).count+"个岗位)");
            } else if(type==2){
                holder.tv_chiose_context.setText(experienceList.get(position).code_name);
                holder.tv_chiose_tip.setText("("+experienceList.get(position).count+"个岗位)");
            }
        }else {
            // When only a recommending screen is present, just code_name is shown and the tip view
            // is set to GONE.
            if (recommend != null||resume!=null) {
                if (type == 0) {
                    holder.tv_chiose_context.setText(salaryList.get(position).code_name);
                    holder.tv_chiose_tip.setVisibility(View.GONE);
                } else if (type == 1) {
                    holder.tv_chiose_context.setText(eduList.get(position).code_name);
                    holder.tv_chiose_tip.setVisibility(View.GONE);
                } else if(type==2){
                    holder.tv_chiose_context.setText(experienceList.get(position).code_name);
                    holder.tv_chiose_tip.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }


}
