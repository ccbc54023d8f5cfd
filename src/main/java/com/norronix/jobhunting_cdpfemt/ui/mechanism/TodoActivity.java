package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TodoNumber;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.EnterpriseAuthAuditListFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.ShopApplyAuditListFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.TrainEnrollAuditListFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.TodoNumberPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.NumberTab;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_todo)
public class TodoActivity extends BaseActivity implements TodoNumberPresenter.View {

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;

    String[] titles;

    /**
     * Built once in onCreate and returned by getItem, so the casts in onActivityResult act on the
     * same instances the pager shows.
     */
    SparseArray<Fragment> fragments;

    SparseArray<NumberTab> tabs;

    TodoNumber todoNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array needs at least three entries, because the tab loop and getPageTitle index it
        // by position.
        titles = getResources().getStringArray(R.array.todoType);
        fragments = new SparseArray<>();
        fragments.put(0, new EnterpriseAuthAuditListFragment());
        fragments.put(1, new TrainEnrollAuditListFragment());
        fragments.put(2, new ShopApplyAuditListFragment());
        tabs = new SparseArray<>();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager creates the tabs from the adapter, so it must run before getTabAt is
        // used in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        // The bound of 3 matches the three fragments put into the pager.
        for (int i = 0; i < 3; i++) {
            NumberTab numberTab = new NumberTab(this);
            numberTab.setTitle(titles[i]);
            tabs.put(i, numberTab);
            tabLayout.getTabAt(i).setCustomView(numberTab);
        }
        // With a limit of 3, all three pages stay attached, so each fragment's list can be updated
        // while another tab is showing.
        viewPager.setOffscreenPageLimit(3);
        // The user id falls back to "" when none has been saved.
        new TodoNumberPresenter(this).load(sp.getString(getString(R.string.sp_save_userId), ""));
    }

    @Override
    public void onLoadResult(TodoNumber todoNumber) {
        // Kept so onActivityResult can lower the counts after an audit without reloading them.
        this.todoNumber = todoNumber;
        tabs.get(0).setBadgeNumber(todoNumber.companyNumber);
        tabs.get(1).setBadgeNumber(todoNumber.trainNumber);
        tabs.get(2).setBadgeNumber(todoNumber.storeNumber);
    }

    @Override
    public void onErrorResult(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed audits change neither the counts nor the lists.
        if (resultCode != RESULT_OK)
            return;
        // A result without a "tab" extra is handled as tab 0.
        switch (data.getIntExtra("tab", 0)) {
            case 0:
                // The pre-decrement stores and shows the new value, e.g. 4 becomes 3. The fragment
                // then removes the row at the position passed in as requestCode. If the counts
                // have not loaded yet, only the list is updated.
                if (todoNumber != null)
                    tabs.get(0).setBadgeNumber(--todoNumber.companyNumber);
                ((EnterpriseAuthAuditListFragment) fragments.get(0)).removePosition(requestCode);
                break;
            case 1:
                // The stored train count drops by removeCount, e.g. 5 with removeCount 2 shows
                // and keeps 3. TrainEnrollAuditActivity sends no "removeCount", so its results
                // subtract 0.
                int removeCount = data.getIntExtra("removeCount", 0);
                if (todoNumber != null)
                    tabs.get(1).setBadgeNumber(todoNumber.trainNumber -= removeCount);
                ((TrainEnrollAuditListFragment) fragments.get(1)).update();
                break;
            case 2:
                // Same pattern for shop applications: the count drops by one and the row at
                // requestCode is removed from the list.
                if (todoNumber != null)
                    tabs.get(2).setBadgeNumber(--todoNumber.storeNumber);
                ((ShopApplyAuditListFragment) fragments.get(2)).removePosition(requestCode);
                break;
            default:
                break;
        }
    }
}
