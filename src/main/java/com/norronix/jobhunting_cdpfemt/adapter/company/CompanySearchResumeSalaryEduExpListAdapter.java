/*
 * Supplies the rows of one filter list on the resume search screen, picking among salary,
 * education and experience options by the type given at construction. Each row shows the option's
 * code_name and a tip with its count. getView builds these on a recycled item_chiose_radio view
 * whose ViewHolder is kept in the view's tag. The three lists are held by reference, so the
 * adapter shows whatever they contain when the list view next asks for rows.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;

import java.util.List;

public class CompanySearchResumeSalaryEduExpListAdapter extends BaseAdapter {

    private CompanySearchResumeActivity resume;
    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;
    //表识符===0是salaryList,1是eduList,2是experienceList

    private int type = 0;

    public CompanySearchResumeSalaryEduExpListAdapter(CompanySearchResumeActivity resume, List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList, List<SalaryEduExpPositionConditionBean.EduListBean> eduList, List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList, int type) {
        this.resume = resume;
        this.eduList = eduList;
        this.salaryList = salaryList;
        this.experienceList = experienceList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list for the chosen type counts as empty, so the list view asks for no rows.
        int count = 0;
        if (type == 0) {
            if (salaryList != null) {
                count = salaryList.size();
            }
        } else if (type == 1) {
            if (eduList != null) {
                count = eduList.size();
            }
        } else if (type == 2) {
            if (experienceList != null) {
                count = experienceList.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw bean from the list picked by type. Callers must cast it to that type's
        // bean.
        if (type == 0) {
            return salaryList.get(position);
        } else if (type == 1) {
            return eduList.get(position);
        } else if (type == 2) {
            return experienceList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell options apart, and the position is what
        // identifies a choice.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh inflation creates a holder. A recycled view brings its holder back through
        // the tag set here, so both text views must be rewritten on every call.
        if (convertView == null) {
            convertView = View.inflate(resume, R.layout.item_chiose_radio, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == 0) {//薪资
            holder.tv_chiose_context.setText(salaryList.get(position).code_name);
            // The tip reads "(" + count + "个岗位)", so a count of 12 gives "(12个岗位)".
            holder.tv_chiose_tip.setText("(" + salaryList.get(position).count + "个岗位)");
        } else if (type == 1) {//学历
            holder.tv_chiose_context.setText(eduList.get(position).code_name);
            holder.tv_chiose_tip.setText("(" + eduList.get(position).count + "个岗位)");
        } else if (type == 2) {//经验
            holder.tv_chiose_context.setText(experienceList.get(position).code_name);
            holder.tv_chiose_tip.setText("(" + experienceList.get(position).count + "个岗位)");
        }


        return convertView;
    }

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
}
