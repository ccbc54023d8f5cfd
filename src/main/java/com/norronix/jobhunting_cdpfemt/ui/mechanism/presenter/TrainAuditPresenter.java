/*
 * load builds four identical fixed strings on the calling thread and passes them to the View, with
 * no network request or progress display.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import me.drakeet.multitype.Items;

/**
 * 培训管理审核
 */
public class TrainAuditPresenter extends BasePresenter<TrainAuditPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(Items data);
    }

    public TrainAuditPresenter(View view) {
        super(view);
    }

    public void load() {
        Items list = new Items();
        list.add("ddd");
        list.add("ddd");
        list.add("ddd");
        list.add("ddd");
        getView().onLoadResult(list);
    }
}
