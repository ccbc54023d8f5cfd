package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import me.a.a.d_2;

/**
 * Declares only the view contract. This presenter issues no requests itself.
 */
public class VisitRecordPresenter extends BasePresenter<VisitRecordPresenter.View> {
    public VisitRecordPresenter(View view) {
        super(view);
    }

    public interface View extends IBaseView {
        void onLoadResult(d_2 list);
        void onError(String error);
    }
}
