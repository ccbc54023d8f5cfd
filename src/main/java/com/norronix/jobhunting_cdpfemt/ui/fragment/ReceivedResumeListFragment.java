/*
 * Shows a company's received resumes in a swipe-to-refresh list that loads more pages on
 * scrolling. getInstance stores a search type, and onViewCreated reads it together with the stored
 * user id to ask ReceivedResumePresenter for the first page. The presenter answers through
 * onRefreshResult, onLoadMoreResult and onErrorResult. Scrolling to the end adds a footer row and
 * asks for the next page while isEnd is false. Clicking a resume sends a status update through a
 * second presenter, and that update's success reloads the list from the first page.
 */
package com.norronix.jobhunting_cdpfemt.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.ReceivedResumeViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeInverView;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.ReceivedResumePresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.UpdtateCompanyReceiveResumeStatusPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list)
public class ReceivedResumeListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ReceivedResumeViewBinder.OnRecyclerViewItemClickListener, ReceivedResumePresenter.View,
        UpdtateCompanyReceiveResumeStatusPresenter.View{

    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shows ResumeInverView.ListBean rows with ReceivedResumeViewBinder and the footer with
     * FooterViewBinder, both over the shared items list.
     */
    MultiTypeAdapter adapter;

    ReceivedResumePresenter presenter;

    ReceivedResumeViewBinder received;

    UpdtateCompanyReceiveResumeStatusPresenter upd;

    /**
     * Handed to the adapter once in onViewCreated; each update changes this list in place and then
     * notifies the adapter, so the instance is never replaced.
     */
    me.drakeet.multitype.Items items = new me.drakeet.multitype.Items();

    /**
     * A single footer instance is created and reused, so remove(footer) takes out the same object
     * that onLoadMore appended.
     */
    Footer footer;

    int searchType = 0;
    String id;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user id comes from the activity's shared preferences, with an empty string as
        // default, and goes to the row binder and to each presenter request.
        id = ((BaseActivity)getActivity()).sp.getString(getString(R.string.sp_save_userId),"");
        adapter = new MultiTypeAdapter();
        received = new ReceivedResumeViewBinder(id);
        received.setOnItemClickListener(this);
        adapter.register(ResumeInverView.ListBean.class, received);
        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five))
                .build());
        recyclerView.setAdapter(adapter);
        presenter = new ReceivedResumePresenter(this);
        // The type comes from the arguments bundle written by getInstance; a fragment created
        // without arguments fails on this call.
        searchType = getArguments().getInt("type");
        Log.e("searchType", searchType + "==" + id);
        presenter.refresh(id,searchType);


        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public void onLoadMore() {
                // Does nothing while a request runs or after the last page; otherwise it appends
                // the footer, scrolls to it and asks for the next page. The footer is removed
                // again when that page or an error arrives.
                if(!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore","loadMore");
                    items.add(footer);
                    try {
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(id,searchType);
                }
            }

            @Override
            public boolean isLoading() {
                // Passes the presenter's own loading flag to the delegate.
                return presenter.isLoading();
            }
        }).attach(recyclerView);

    }

    public void removePosition(int position){
        // Positions at or past the end are ignored; removing the last row swaps the list for the
        // empty view.
        if(items.size() <= position){
            return;
        }
        items.remove(position);
        adapter.notifyItemRemoved(position);
        if(items.isEmpty()){
            multipleStatusView.showEmpty();
        }
    }

    /**
     * Set from each result's end flag; while true, onLoadMore asks for no more pages.
     */
    boolean isEnd = false;
    @Override
    public void onRefreshResult(me.drakeet.multitype.Items result, boolean end) {
        // A null or empty first page shows the empty view and leaves items as they were; any other
        // result replaces the whole list.
        if(result == null || result.isEmpty()){
            multipleStatusView.showEmpty();
        }else {
            multipleStatusView.showContent();
            items.clear();
            items.addAll(result);
            adapter.notifyDataSetChanged();
        }
        this.isEnd = end;
    }

    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items result, boolean end) {
        // New rows go in first and the footer comes out after, so the list ends with the page's
        // rows; an end flag also shows a no-more-data toast.
        items.addAll(result);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = end;
        if(isEnd) {
            ToastUtils.getInstans(getActivity()).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String message) {
        // A failed request only removes the footer and leaves isEnd unchanged, so the next scroll
        // to the end asks again.
        items.remove(footer);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of waiting for the result, which arrives later
        // through onRefreshResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id,searchType);
    }


    @Override
    public void onError(String message) {

    }


    /**
     * Stores the search type under "type", the key onViewCreated reads.
     */
    public static ReceivedResumeListFragment getInstance(int type){
        ReceivedResumeListFragment fragment = new ReceivedResumeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    public void OnItemClick(String resumeId) {
        // A new update presenter is made per click; its success callback onLoadResult reloads the
        // list.
        upd = new UpdtateCompanyReceiveResumeStatusPresenter(this);
        upd.load(resumeId);
    }

    @Override
    public void onLoadResult(String message) {
        // Reloads the first page with the same id and search type so the changed status shows.
        presenter.refresh(id,searchType);
    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void currentShowing() {

    }
}
