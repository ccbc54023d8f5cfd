/*
 * Checks the job search screen's three ways into the results. A keyword searched earlier on the
 * results screen by a logged-in user comes back as a history label, and tapping the label starts
 * the results with that keyword. Typing shows matching position names as suggestions, and choosing
 * one starts the results with the full name. Pressing Enter in the search box starts the results
 * with the typed text as it stands.
 */
package com.norronix.jobhunting_cdpfemt.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchResultInfoActivity;
import com.norronix.jobhunting_cdpfemt.utils.LabelListView;

import org.junit.Test;

public class JobSearchTest extends SeekerTest {

    @Test
    public void suggestionsHistoryLabelsAndEnterOpenTheResults() {
        String company = Seeker.company("青海软件有限公司", null, null);
        Seeker.position(company, "Java开发工程师");
        Seeker.position(company, "网络管理员");
        Seeker.logIn("2");
        // A search made on the results screen is kept as the user's history.
        Intent search = new Intent().putExtra("keyword", "网络");
        JobSearchResultInfoActivity results = open(JobSearchResultInfoActivity.class, search);
        // Waiting until the empty view is hidden and exactly one result is shown makes sure the
        // search has finished before the search screen loads its history.
        waitFor(() -> results.findViewById(R.id.ll_notListId).getVisibility() != android.view.View.VISIBLE
                && ((android.support.v7.widget.RecyclerView) results.findViewById(R.id.jobListView)).getAdapter().getItemCount() == 1);

        JobSearchActivity activity = open(JobSearchActivity.class, new Intent());
        LabelListView labels = activity.findViewById(R.id.label_list_view);
        // Exactly one history label: the single earlier search.
        waitFor(() -> labels.getChildCount() == 1);
        assertEquals("网络", ((TextView) labels.getChildAt(0)).getText().toString());
        // A label's click starts the results with the label's text as the keyword.
        labels.getChildAt(0).performClick();
        assertEquals("网络", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));

        EditText input = activity.findViewById(R.id.et_seach);
        // "Java" matches one position, so the suggestion list must hold a single row.
        input.setText("Java");
        ListView suggestions = activity.findViewById(R.id.lv_searchListView);
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        suggestions.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobSearchResultInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The suggestion passes the full position name, not the typed prefix.
        assertEquals("Java开发工程师", opened.getStringExtra("keyword"));

        // Robolectric's activity reports the focus it is told, as typing into the box gives it.
        input.requestFocus();
        shadowOf(activity).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter searches with the raw typed text, unlike a suggestion, which passes the full name.
        assertEquals("Java", shadowOf(activity).getNextStartedActivity().getStringExtra("keyword"));
    }
}
