/*
 * Drives the job search results screen. The first test seeds six positions, and one of them, F,
 * has a cityid outside the code_value in the intent, so five are listed. Applying the salary,
 * disability, industry and district filters in turn removes E, then A, then C, then D. The second
 * test checks paging: ten rows first, two more after scrolling to the end along with the
 * no-more-data toast. A search with no matches must hide the list and show the empty view.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JobSearchResultTest extends SeekerTest {

    @Test
    public void salaryDisabilityIndustryAndDistrictFiltersNarrowTheResults() {
        String company = Seeker.company("西宁福利工厂", null, null);
        // The explicit lastupdate values put A to D in that order in the results. E, which is
        // given none, comes after them in the asserted order.
        Seeker.position(company, "A", "lastupdate=2026-12-10 09:05:00");
        Seeker.position(company, "B", "distype1=4", "lastupdate=2026-12-10 09:04:00");
        Seeker.position(company, "C", "distype1=4", "job1_son=0102", "lastupdate=2026-12-10 09:03:00");
        Seeker.position(company, "D", "distype1=4", "three_cityid=630102", "lastupdate=2026-12-10 09:02:00");
        // E alone carries salary code 05, so picking 04 below removes only E.
        Seeker.position(company, "E", "distype1=4", "salary=05");
        Seeker.position(company, "F", "cityid=630200", "three_cityid=630202");
        // An empty keyword with a code_value limits the results to that city's positions. F
        // carries cityid 630200, so it is never listed.
        Intent intent = new Intent().putExtra("keyword", "").putExtra("code_value", "630100");
        JobSearchResultInfoActivity activity = open(JobSearchResultInfoActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.jobListView);
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("A", "B", "C", "D", "E")));

        // 薪资: the grid of the second tab.
        Accounts.click(activity.findViewById(R.id.tv_search_change_2));
        RecyclerView salaries = activity.findViewById(R.id.gv_salary);
        waitFor(() -> salaries.getAdapter() != null && salaries.getChildCount() > 0);
        // Adapter position 3 is salary code 04. Idling the main looper runs the work the click
        // posted before the filter is submitted.
        salaries.findViewHolderForAdapterPosition(3).itemView.performClick(); // 04 = 3000-5000元
        shadowOf(Looper.getMainLooper()).idle();
        Accounts.click(activity.findViewById(R.id.bt_dialog_sumbit_position));
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("A", "B", "C", "D")));

        // 残疾类别: the list of the fourth tab.
        Accounts.click(activity.findViewById(R.id.tv_search_change_4));
        ListView disabilities = activity.findViewById(R.id.lv_ListView);
        waitFor(() -> disabilities.getAdapter() != null);
        // indexOf finds the row whose code_value is "4". A lacks distype1=4, so it drops out and
        // B, C and D remain.
        disabilities.performItemClick(null, indexOf(disabilities, "4"), 0);
        Accounts.click(activity.findViewById(R.id.bt_dialog_sumbit_canji));
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("B", "C", "D")));

        // 行业: a category of the first tab's tree.
        Accounts.click(activity.findViewById(R.id.tv_search_change_1));
        RecyclerView industries = activity.findViewById(R.id.hangye_recyclerView);
        waitFor(() -> industries.getChildCount() > 0);
        // Each category row holds its own nested list. The idle lays that nested list out so its
        // view holders exist before one is clicked.
        RecyclerView children = industries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing 0101 drops C, whose job1_son is 0102, and leaves B and D. The title shows the
        // chosen category.
        children.findViewHolderForAdapterPosition(0).itemView.performClick(); // 0101 软件开发
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("软件开发", ((android.widget.TextView) activity.findViewById(R.id.tv_hangye_title)).getText().toString());
        Accounts.click(activity.findViewById(R.id.bt_dialog_sumbit_hangye));
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("B", "D")));

        // 区域: a district of the city, which reloads at once.
        Accounts.click(activity.findViewById(R.id.tv_search_change_3));
        ListView districts = activity.findViewById(R.id.lv_addListView);
        waitFor(() -> districts.getAdapter() != null);
        // Picking a district reloads at once, with no submit button. D's three_cityid of 630102
        // differs from the chosen 630104, so only B stays. The overlay fl_zhezhao must be hidden
        // afterwards.
        districts.performItemClick(null, indexOf(districts, "630104"), 0);
        waitFor(() -> Seeker.names(list).equals(Arrays.asList("B")));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_zhezhao).getVisibility());
    }

    @Test
    public void loadsTheNextPageOnScrollAndShowsTheEmptyView() {
        String company = Seeker.company("海东职介", null, null);
        for (int i = 0; i < 12; i++) {
            Seeker.position(company, "客服专员" + i);
        }
        Intent intent = new Intent().putExtra("keyword", "客服");
        JobSearchResultInfoActivity activity = open(JobSearchResultInfoActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.jobListView);
        waitFor(() -> Seeker.names(list).size() == 10);
        list.scrollBy(0, 10000);
        waitFor(() -> Seeker.names(list).size() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.toast_no_more_data), ShadowToast.getTextOfLatestToast());

        Intent none = new Intent().putExtra("keyword", "厨师");
        JobSearchResultInfoActivity empty = open(JobSearchResultInfoActivity.class, none);
        // With no matches, the refresh layout srl_postslist is set to GONE and the empty view
        // ll_notListId is shown.
        waitFor(() -> empty.findViewById(R.id.srl_postslist).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_notListId).getVisibility());
    }


    /**
     * Scans the adapter for the row with the given code_value and returns its index. If no row has
     * that code, it throws an AssertionError naming the code, so the test fails at this point.
     */
    private static int indexOf(ListView list, String codeValue) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (codeValue.equals(((CodeNameAndCodeValueBean) list.getAdapter().getItem(i)).code_value)) {
                return i;
            }
        }
        throw new AssertionError("no " + codeValue);
    }
}
