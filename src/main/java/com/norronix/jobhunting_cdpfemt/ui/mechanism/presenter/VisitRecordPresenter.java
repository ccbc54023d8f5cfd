/*
 * Declares a View contract for receiving Items or an error; the presenter holds its View but
 * starts no requests itself.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter;

import me.drakeet.multitype.Items;

public class VisitRecordPresenter extends BasePresenter<VisitRecordPresenter.View> {
    public VisitRecordPresenter(View view) {
        super(view);
    }

    public interface View extends IBaseView {
        void onLoadResult(Items list);
        void onError(String error);
    }
}
