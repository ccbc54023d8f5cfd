package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The salary, education and experience filters of the job search, each option with the number of
 * posts that match it. Parsed with HttpApi.gson, whose underscore naming would not find the
 * camel-case list keys, hence @SerializedName.
 */
public class SalaryEduExpPositionConditionBean {

    @SerializedName("salaryList")
    public List<SalaryListBean> salaryList;
    @SerializedName("eduList")
    public List<EduListBean> eduList;
    @SerializedName("experienceList")
    public List<ExperienceListBean> experienceList;

    /** One option of a filter: its code, its name and the number of posts that match it. */
    public static class ConditionBean {
        public String code_name;
        public String code_value;
        public String count;
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class SalaryListBean extends ConditionBean {
    }

    public static class EduListBean extends ConditionBean {
    }

    public static class ExperienceListBean extends ConditionBean {
    }
}
