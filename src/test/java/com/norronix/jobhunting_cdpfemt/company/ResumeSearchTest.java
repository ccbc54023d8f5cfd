/*
 * Checks the company's resume search screen against the stub store. Thirteen seekers are seeded,
 * the list loads ten at a time, and disability, post and keyword filters narrow it, with each
 * filter cleared by choosing it again. The helper methods at the end reach into the result list
 * and the post panel by position. The seeded data and the panel layout therefore decide which
 * index holds which person or post.
 */
package com.norronix.jobhunting_cdpfemt.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.Accounts;
import com.norronix.jobhunting_cdpfemt.AppTest;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResumeSearchTest extends AppTest {

    @Test
    public void resumesAreFoundPagedAndFiltered() throws Exception {
        Companies.approved("西宁市盲人按摩中心");
        // All twelve share one disability code, and only the twelfth gets the second post code,
        // which the seeker seeded after the loop shares. That is why the post filter later matches
        // exactly two.
        for (int i = 1; i <= 12; i++) {
            Companies.seeker("求职者" + i, "05", "03", "03", i == 12 ? "020101" : "010101", "630102", "4");
        }
        Companies.seeker("听障求职者", "06", "02", "04", "020101", "630104", "2");

        CompanySearchResumeActivity a = Robolectric.buildActivity(CompanySearchResumeActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.resumeListView);
        // The first page holds ten rows. Scrolling far past the end loads the remaining three, for
        // 13, and then the no-more-data toast is expected.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("听障求职者", name(list, 0));              // latest updated first
        list.scrollBy(0, 20000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        // disability filter: 听力残疾
        Accounts.click(a.findViewById(R.id.tv_jigou_change_1));
        ListView types = a.findViewById(R.id.lv_ListView);
        // The picker is ready once seven entries load. Choosing position 1 and submitting leaves a
        // single row, so only the seeker seeded after the loop has that disability type.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 7);
        types.performItemClick(null, 1, 1);
        Accounts.click(a.findViewById(R.id.bt_dialog_sumbit_canji));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("听障求职者", name(list, 0));
        assertEquals("听力残疾", ((TextView) Companies.shown(list, 0).findViewById(R.id.tv_canji1)).getText().toString());

        // the same type again clears it; the post filter: 行政/后勤 > 行政 > 行政专员
        Accounts.click(a.findViewById(R.id.tv_jigou_change_1));
        // No submit follows this tap; the post panel is opened straight after it, so the two
        // filters are never combined here.
        types.performItemClick(null, 1, 1);
        Accounts.click(a.findViewById(R.id.tv_jigou_change_2));
        RecyclerView posts = a.findViewById(R.id.recyclerView);
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        android.view.View clerk = clerk(posts);
        // The cell's hint counts two resumes: the twelfth seeker and the one seeded after the loop
        // both carry that post code.
        assertEquals("2个简历", ((TextView) clerk.findViewById(R.id.tv_chiose_tip)).getText().toString());
        clerk.performClick();
        waitFor(() -> "行政专员".equals(((TextView) a.findViewById(R.id.tv_zhiwei_title)).getText().toString()));
        Accounts.click(a.findViewById(R.id.bt_dialog_sumbit_zhiwei));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Of the two matches, the seeker seeded last is at 0 because the list is newest first,
        // which leaves the twelfth seeker at 1.
        assertEquals("求职者12", name(list, 1));
        waitFor(() -> clerkChosen(posts));   // the panel reloads with the chosen post marked
        Thread.sleep(300);                   // a post cell takes one tap in 200 ms

        // the chosen post again clears it; then a keyword
        Accounts.click(a.findViewById(R.id.tv_jigou_change_2));
        clerk(posts).performClick();
        waitFor(() -> "不限".equals(((TextView) a.findViewById(R.id.tv_zhiwei_title)).getText().toString()));
        EditText search = a.findViewById(R.id.et_companySeach);
        search.requestFocus();
        shadowOf(a).setCurrentFocus(search);   // Robolectric's activity keeps its own focus record
        search.setText("求职者1");
        // The search runs on the Enter key, so the text is set first and then a key-down is
        // dispatched to the focused field.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Four names contain the keyword: seekers 1, 10, 11 and 12. Newest first, 12 leads and 1
        // ends.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("求职者12", name(list, 0));
        assertEquals("求职者1", name(list, 3));
    }

    /** Whether the post panel's 行政专员 is marked as the chosen post. */
    static boolean clerkChosen(RecyclerView posts) {
        List<?> sections = ((MultiTypeAdapter) posts.getAdapter()).getItems();
        // Top section 1 and its child 1 must name the same post as the cell clerk() taps, or the
        // wait above would watch a different cell than the one chosen.
        return ((ResumeExpectPost) ((ResumeExpectPost) sections.get(1)).transformChildren.get(1)).selected;
    }

    /** The 行政专员 cell of the post panel (second top section, after its 行政 heading). */
    static android.view.View clerk(RecyclerView posts) {
        // The outer panel's row 1 nests its own recycler view, and row 1 of that inner list is the
        // tapped cell; a change to the post tree moves both indices.
        RecyclerView inner = Companies.item(posts, 1).findViewById(R.id.recyclerView);
        return Companies.item(inner, 1);
    }

    static String name(RecyclerView list, int position) {
        // Every name check in the test reads through this helper, so a change to the row layout's
        // name view breaks them all at once.
        return ((TextView) Companies.shown(list, position).findViewById(R.id.tv_userName)).getText().toString();
    }
}
