/*
 * Loads the address list through QLiveAddressModel. The request goes out as a form body, runs on
 * the io threads, delivers on the main thread, and is bound through the view's bindAutoDispose.
 * Both success and failure close the progress dialog before the response or the error reaches the
 * view.
 */
package com.ql.shor.qlive_presenter;

import com.ql.lib.base.QLiveBasePresenter;
import com.ql.shor.qlive_contract.QLiveAddressContract;
import com.ql.shor.qlive_model.QLiveAddressModel;
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_net.QLiveRxScheduler;
import com.ql.shor.qlive_util.MyUserInstance;

import java.util.ArrayList;

import okhttp3.FormBody;

/**
 * Presenter for the user's delivery addresses. Like the other presenters, it returns at once when
 * no view is attached, and it needs a stored user, whose uid and token go with platform "2".
 */
public class QLiveAddressPresenter extends QLiveBasePresenter<QLiveAddressContract.View> implements QLiveAddressContract.Presenter {
    /**
     * Assigned once in the constructor, and every request goes through it.
     */
    private QLiveAddressContract.Model model;

    public QLiveAddressPresenter() {
        model = new QLiveAddressModel();
    }

    @Override
    public void getUserAddressList() {
        if (!isViewAttached()) return;
        // This is checked before the dialog is shown, so a missing user leaves no dialog open and
        // sends nothing.
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        view.showQLivePrgDlg();
        model.getUserAddressList(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.<QLiveBaseResponse<ArrayList<QLiveAddress>>>bindAutoDispose())
                .subscribe(response -> {
                    // The view may be gone by the time the answer arrives; returning here avoids
                    // touching it.
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    view.getUserAddressList(response);
                }, throwable -> {
                    // The error path guards the same way, so a late failure is dropped once the
                    // view is gone.
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    view.onQLiveErrorCathed(throwable);
                });
    }
}
