/*
 * Fills each row of a resume list shown in MainActivity from a MainResumeBean: job name, candidate
 * name, city, experience, education, salary, up to three disability category names, a photo, a
 * background picked from the sex code, and a recency label. getView inflates a row only when none
 * is recycled and otherwise reuses the ViewHolder stored in the row's tag. Because rows are
 * reused, every bind must overwrite each view it touches. TimeCompare turns the bean's lastupdate
 * date into either "最新" or the date text.
 */
package com.norronix.jobhunting_cdpfemt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.MainResumeBean;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class MainResumeInfoListAdapter extends BaseAdapter {

    private MainActivity act;

    /**
     * Backing rows. When this is null, getCount reports zero and getItem returns null, so getView
     * is never asked for a row.
     */
    private List<MainResumeBean> json = null;
    private PopupWindow popupWindow;

    public MainResumeInfoListAdapter(List<MainResumeBean> json, MainActivity act) {
        this.json = json;
        this.act = act;
    }

    @Override
    public int getCount() {
        return null == json ? 0 : json.size();
    }

    @Override
    public Object getItem(int position) {
        return null == json ? null : json.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the slot rather than the bean when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row has its views looked up once and stored in its tag. A recycled row gets its
        // holder back from the tag and skips the lookups.
        if (null == convertView) {
            convertView = View.inflate(act, R.layout.item_company_mian_resume, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String photo = json.get(position).photo;

        holder.tv_companyName.setText(json.get(position).job_name);
        holder.tv_userName.setText(json.get(position).name);

        holder.tv_companyName.setText(json.get(position).job_name);
        holder.tv_companyAddress.setText(json.get(position).cityName);
        holder.tv_companyExp.setText(json.get(position).exp);
        holder.tv_companyEdu.setText(json.get(position).edu);
        holder.tv_companySalary.setText(json.get(position).salary);
        // Category names fill in order, and each later name appears only when every earlier one is
        // non-empty. An empty first name leaves the bare label. Names 1 and 3 with an empty name 2
        // show only name 1. Names A and B with an empty third show the label followed by "A,B".
        if (TextUtils.isEmpty(json.get(position).disabled_type1Name)) {
            holder.tv_companyCanjiType.setText("残疾类别：");
        } else if (TextUtils.isEmpty(json.get(position).disabled_type2Name)) {
            holder.tv_companyCanjiType.setText("残疾类别：" + json.get(position).disabled_type1Name);
        } else if (TextUtils.isEmpty(json.get(position).disabled_type3Name)) {
            holder.tv_companyCanjiType.setText("残疾类别：" + json.get(position).disabled_type1Name + "," + json.get(position).disabled_type2Name);
        } else {
            holder.tv_companyCanjiType.setText("残疾类别：" + json.get(position).disabled_type1Name + "," + json.get(position).disabled_type2Name + "," + json.get(position).disabled_type3Name);
        }


        // A recycled row may still show the previous candidate's photo, so an empty URL clears the
        // drawable rather than leaving it in place.
        if (!TextUtils.isEmpty(photo)) {
            x.image().bind(holder.user_Img, photo);
        } else {
            holder.user_Img.setImageDrawable(null);
        }

        // Exactly "6" picks one drawable and any other non-empty code picks the other. An empty
        // code clears the background with resource id 0.
        if (!TextUtils.isEmpty(json.get(position).sex)) {
            if ("6".equals(json.get(position).sex)) {
                holder.user_Img.setBackgroundResource(R.drawable.mian_company_box);
            } else {
                holder.user_Img.setBackgroundResource(R.drawable.mian_company_gril);
            }
        } else {
            holder.user_Img.setBackgroundResource(0);
        }
        TimeCompare(json.get(position).lastupdate, holder.tv_companyTime);
        return convertView;
    }

    // Shows "最新" when the date is at most one day before today, otherwise the date itself
    private void TimeCompare(String compareTime, TextView textView) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Both dates are parsed with the same yyyy-MM-dd pattern, so each falls at midnight
            // and their difference is a count of whole calendar days.
            Date date = sdf.parse(compareTime);//传进来的时间
            Date dateNow = sdf.parse(sdf.format(System.currentTimeMillis())); //获取当前时间
            long l = dateNow.getTime() - date.getTime();
            // Example: a lastupdate three days before today gives 3. That is above 1, so the date
            // text is shown.
            long day = l / (24 * 60 * 60 * 1000);
            if (day > 1) {
                textView.setText(compareTime);
            } else {
                textView.setText("最新");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            textView.setText(compareTime);
        }


    }

    /**
     * Keeps the row's views after one lookup per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class ViewHolder {

        private TextView tv_userName;
        private TextView tv_companyName;
        private TextView tv_companyAddress;
        private TextView tv_companyExp;
        private TextView tv_companyEdu;
        private TextView tv_companySalary;
        private TextView tv_companyCanjiType;
        private TextView tv_companyTime;

        private ImageView tv_mainCompany_sex;
        private ImageView user_Img;

        public ViewHolder(View rootView) {
            tv_userName = (TextView) rootView.findViewById(R.id.tv_userName);
            tv_companyName = ((TextView) rootView.findViewById(R.id.tv_companyName));
            tv_companyAddress = ((TextView) rootView.findViewById(R.id.tv_companyAddress));
            tv_companyExp = ((TextView) rootView.findViewById(R.id.tv_companyExp));
            tv_companyEdu = ((TextView) rootView.findViewById(R.id.tv_companyEdu));
            tv_companySalary = ((TextView) rootView.findViewById(R.id.tv_companySalary));
            tv_companyCanjiType = ((TextView) rootView.findViewById(R.id.tv_companyCanjiType));
            tv_companyTime = ((TextView) rootView.findViewById(R.id.tv_companyTime));
            tv_mainCompany_sex = (ImageView) rootView.findViewById(R.id.tv_mainCompany_sex);
            user_Img = (ImageView) rootView.findViewById(R.id.user_Img);
        }

    }

}
