package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import me.a.a.d_2;

/**
 * 培训管理审核
 */
public class TrainAuditPresenter extends BasePresenter<TrainAuditPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(d_2 data);
    }

    public TrainAuditPresenter(View view) {
        super(view);
    }

    /**
     * Builds four fixed rows locally without any request, and the view receives them at once.
     */
    public void load() {
        d_2 list = new d_2();
        list.add("ddd");
        list.add("ddd");
        list.add("ddd");
        list.add("ddd");
        getView().onLoadResult(list);
    }
}
