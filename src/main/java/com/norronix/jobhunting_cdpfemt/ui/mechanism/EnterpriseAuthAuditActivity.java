/*
 * Shows one enterprise authentication record on three swipeable pages: an image page, an ID-card
 * image page and an audit page. onCreate reads the record id from the "id" intent extra, builds
 * the pages and their tabs, then asks EnterpriseAuthPresenter to load the record. The presenter
 * answers through onLoadResult or onErrorResult. The fragments array is state shared by the pager
 * adapter and onLoadResult, so the pager must be built before load is called, because the results
 * are pushed into those same fragment instances.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.EnterpriseAuthAuditFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.IdCardImageFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet.ImageFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.EnterpriseAuthPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.NumberTab;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_enterprise_auth_audit)
public class EnterpriseAuthAuditActivity extends BaseActivity implements EnterpriseAuthPresenter.View {
    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Record id from the intent; it must be read before initViewPager, which hands it to the audit
     * fragment.
     */
    String id;

    /**
     * Pages keyed 0 to 2 by pager position; onLoadResult casts each key back to its concrete
     * fragment type, so the key order here and in initViewPager must stay the same.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Indexed by the same positions as fragments; used both for page titles and for the custom tab
     * labels.
     */
    String[] titles = {"查看营业执照", "法人身份证", "审核"};
    SparseArray<NumberTab> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        initViewPager();
        new EnterpriseAuthPresenter(this).load(id);
    }

    private void initViewPager() {
        tabs = new SparseArray<>();
        ImageFragment fragment1 = new ImageFragment();
        fragments.put(0, fragment1);
        IdCardImageFragment fragment2 = new IdCardImageFragment();
        fragments.put(1, fragment2);
        EnterpriseAuthAuditFragment fragment3 = EnterpriseAuthAuditFragment.getIntance(id);
        fragments.put(2, fragment3);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance instead of creating a new one, so the page shown
                // is the object that onLoadResult later fills.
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

        // setupWithViewPager creates one tab per adapter page; the loop below then swaps each
        // tab's view for a NumberTab carrying the same title. The bound of 3 matches the three
        // pages, and getTabAt would return null past that count.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < 3; i++) {
            NumberTab tab = new NumberTab(this);
            tab.setTitle(titles[i]);
            tabs.put(i, tab);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        // A limit of 2 keeps both neighbours of any selected page alive, so all three fragments
        // stay in memory while results arrive.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onLoadResult(Items items, String value, String value1) {
        // value goes to the first page, value1 to the ID-card page and items to the audit page.
        ImageFragment f1 = (ImageFragment) fragments.get(0);
        f1.loadUrl(value);
        IdCardImageFragment f2 = (IdCardImageFragment) fragments.get(1);
        f2.loadUrl(value1);
        EnterpriseAuthAuditFragment f3 = (EnterpriseAuthAuditFragment) fragments.get(2);
        f3.loadItems(items);
    }

    @Override
    public void onErrorResult(String errorMsg) {
        ToastUtils.getInstans(this).show(errorMsg);
    }
}
