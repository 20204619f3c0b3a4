/*
 * Presenter for the live player screen that sends form-encoded requests through one model and
 * reports each reply to the inherited view. Each method builds an OkHttp FormBody, usually with
 * platform "2" and the stored uid and token, and passes it to the matching model call. The call is
 * composed with QLiveRxScheduler and bound through the view's bindAutoDispose before subscribing.
 * Successful replies go to a view callback, failed ones mostly to a toast, and errors to
 * onQLiveErrorCathed, and each path then calls dismissQLiveLoading. getLiveInfo merges two
 * requests into one callback. sendGift clears the stored session when the reply has status 2.
 */
package com.ql.shor.qlive_presenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.ql.lib.base.QLiveBasePresenter;
import com.ql.lib.utils.AppManager;
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat;
import com.ql.shor.qlive_model.QLiveSuperPlayerModel;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;
import com.ql.shor.qlive_net.QLiveRxScheduler;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class QLiveSuperPlayerPresenter extends QLiveBasePresenter<QLiveSuperPlayerContrat.View> implements QLiveSuperPlayerContrat.Presenter{
    /**
     * The one model instance every method sends its request through. It is created with the
     * presenter, so each request from this presenter uses the same QLiveSuperPlayerModel.
     */
    private QLiveSuperPlayerContrat.Model model = new QLiveSuperPlayerModel();

    @Override
    public void availablePackage(String anchorid) {
        // When the view is detached, the method returns before building the form. No dialog is
        // shown and no request is sent.
        if (!isViewAttached()) {
            return;
        }
        // anchorid is passed through unchanged. Only the optional uid and token below depend on
        // login state.
        FormBody.Builder builder = new FormBody.Builder()
                .add("anchorid",anchorid)
                .add("platform", "2");

        // Both MyUserInstance and its user info must be non-null before the id and token are read.
        // Without a stored user the request still goes out, just without uid and token.
        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            builder.add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token",MyUserInstance.getInstance().getUserinfo().getToken());
        }

        // The progress dialog opens only after the early-return check has passed. Both the success
        // and error consumers close it again with dismissQLiveLoading.
        view.showQLivePrgDlg();
        model.availablePackage(
                builder.build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                    @Override
                    public void accept(QLiveBaseResponse packageResBaseResponse) throws Exception {
                        // Only a successful reply reaches view.availablePackage. Otherwise the
                        // server's message is toasted and the view receives no data.
                        if(packageResBaseResponse.isSuccess()){
                            view.availablePackage(packageResBaseResponse);
                        }else{
                            ToastUtils.showT(packageResBaseResponse.getMsg());
                        }
                        // This runs after either branch, so a failed reply also dismisses the
                        // loading state.
                        view.dismissQLiveLoading();
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or parsing failures skip the toast and go to the view's
                                // error handler, followed by the same dismissal.
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void drawHistoryList(int page) {
        if (!isViewAttached()) {
            return;
        }

        // The page number is sent as text, so page 3 becomes the field "3". Whether pages start at
        // 0 or 1 depends on the caller.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page",String.valueOf(page))
                .add("platform", "2");

        // This follows the same optional-login pattern as availablePackage, so the history request
        // is sent even for a user who is not logged in.
        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            builder.add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token",MyUserInstance.getInstance().getUserinfo().getToken());
        }

        model.drawHistoryList(
                builder.build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                               @Override
                               public void accept(QLiveBaseResponse historyListRes) throws Exception {
                                   // isSuccess decides between handing the reply to
                                   // view.drawHistoryList and toasting its message.
                                   if(historyListRes.isSuccess()){
                                        view.drawHistoryList(historyListRes);
                                   }else{
                                       ToastUtils.showT(historyListRes.getMsg());
                                   }
                                   view.dismissQLiveLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void drawPackage(String orderid) {
        if (!isViewAttached()) {
            return;
        }
        // This method stops at any of three gates: a detached view, no stored user, or
        // visitorIsLogin2 returning false. In each case neither the dialog nor a request happens.
        if(MyUserInstance.getInstance() == null ||MyUserInstance.getInstance().getUserinfo() == null)
            return;
        if(!MyUserInstance.getInstance().visitorIsLogin2()){
            return;
        }
        // The dialog is shown only after all gates pass, so an early return never leaves a dialog
        // open.
        view.showQLivePrgDlg();
        model.drawPackage(
                new FormBody.Builder()
                        .add("orderid",orderid ==null?"":orderid)
                        .add("platform", "2")
                        .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                        .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                        .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                               @Override
                               public void accept(QLiveBaseResponse stringBaseResponse) throws Exception {
                                    // Unlike most methods here, the reply goes to the view
                                    // whatever its isSuccess flag is, and no toast is shown. The
                                    // view must inspect the response itself.
                                    view.drawPackage(stringBaseResponse);
                                    view.dismissQLiveLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void getGiftList() {
        if (!isViewAttached()) {
            return;
        }

        // The gift list form carries only the platform field, so the request is the same whether
        // or not a user is logged in.
        model.getGiftList(
                new FormBody.Builder()
                .add("platform", "2")
                .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                    @Override
                    public void accept(QLiveBaseResponse giftSQLiveBaseResponse) throws Exception {
                        // The reply's data is cast to a raw ArrayList without checking isSuccess.
                        // A reply whose data is not a list makes this cast throw inside the
                        // consumer.
                        view.setGiftList((ArrayList) giftSQLiveBaseResponse.getData());
                        view.dismissQLiveLoading();
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void getLiveInfo(String liveId) {
        if (!isViewAttached()) {
            return;
        }
        // This builder, with the optional uid and token, is used only for the chat request. The
        // live-info request below builds its own form with just platform and liveid.
        FormBody.Builder builder = new FormBody.Builder()
                .add("liveid",liveId)
                .add("platform", "2");
        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            builder.add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token",MyUserInstance.getInstance().getUserinfo().getToken());
        }

        // mergeDelayError subscribes to both requests and forwards any error only after both have
        // finished. toList then turns the two replies into one list. If either request fails,
        // toList emits the error instead of the list, so a successful reply from the other request
        // is dropped and only onQLiveErrorCathed runs.
        Flowable.mergeDelayError(
                model.getLiveInfo(
                        new FormBody.Builder()
                                .add("platform", "2")
                                .add("liveid",liveId)
                                .build()
                ),
                model.getLiveChat(
                        builder.build()
                )
        ).toList().toFlowable().compose(QLiveRxScheduler.<Object>Flo_io_main())
                .as(view.<Object>bindAutoDispose())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // toList always emits a List, so this check passes for the merged result.
                        // The isEmpty guard means the view callback is skipped only if neither
                        // source emitted anything.
                        if(o instanceof List){
                            List<Object> list = (List<Object>)o;
                            if(!list.isEmpty()) {
                                boolean isSuccess = false;
                                QLiveLiveInfo liveInfo = null;
                                QLiveLiveChatResponse liveChat = null;
                                // Replies are sorted by the runtime type of their data, not by
                                // position, because the merge can deliver them in either order.
                                // Entries that are not QLiveBaseResponse are ignored.
                                for (Object object : list) {
                                    if (!(object instanceof QLiveBaseResponse)) {
                                        continue;
                                    }
                                    QLiveBaseResponse response = (QLiveBaseResponse) object;
                                    // A response with isSuccess false contributes nothing, so its
                                    // slot stays null.
                                    if (response != null && response.isSuccess()) {
                                        if (response.getData() instanceof QLiveLiveInfo) {
                                            liveInfo = (QLiveLiveInfo) response.getData();
                                            // isSuccess follows only the live-info reply. For
                                            // example, if info succeeds and chat fails, the view
                                            // gets (true, info, null). If info fails and chat
                                            // succeeds, it gets (false, null, chat).
                                            isSuccess = response.isSuccess();
                                        } else if (response.getData() instanceof QLiveLiveChatResponse) {
                                            liveChat = (QLiveLiveChatResponse) response.getData();
                                        }
                                    }
                                }
                                // view.getLiveInfo is called once with both results, so the view
                                // never sees a partial update followed by a second one.
                                view.getLiveInfo(
                                        isSuccess,
                                        liveInfo,
                                        liveChat
                                );
                            }
                        }
                        // Loading is dismissed even when the list is empty and the view callback
                        // was skipped.
                        view.dismissQLiveLoading();
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // This receives the first deferred error from either request.
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void getQuizBalance(String quiz_id) {
        if (!isViewAttached()) {
            return;
        }
        // Without a stored user the whole method is a no-op. No request is sent and no view
        // callback or toast follows.
        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            model.getQuizBalance(
                    new FormBody.Builder()
                            .add("platform", "2")
                            .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                            .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                            .add("quiz_id", quiz_id)
                            .build()
            ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                    .as(view.<QLiveBaseResponse>bindAutoDispose())
                    .subscribe(new Consumer<QLiveBaseResponse>() {
                                   @Override
                                   public void accept(QLiveBaseResponse stringBaseResponse) throws Exception {
                                       // Only a successful reply reaches view.getQuizBalance.
                                       // Otherwise the server's message is toasted.
                                       if (stringBaseResponse.isSuccess()) {
                                           view.getQuizBalance(stringBaseResponse);
                                       }else{
                                           ToastUtils.showT(stringBaseResponse.getMsg());
                                       }
                                       view.dismissQLiveLoading();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    view.onQLiveErrorCathed(throwable);
                                    view.dismissQLiveLoading();
                                }
                            });
        }

    }

    @Override
    public void packageList() {
        // The package list form always has platform and adds uid and token only when a user is
        // stored.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2");

        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            builder.add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token",MyUserInstance.getInstance().getUserinfo().getToken());
        }

        model.packageList(
                builder.build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                               @Override
                               public void accept(QLiveBaseResponse mineAcceptPackage) throws Exception {
                                   // Success goes to view.packageList. Otherwise the server's
                                   // message is toasted, and loading is dismissed in both cases.
                                   if (mineAcceptPackage.isSuccess()) {
                                       view.packageList(mineAcceptPackage);
                                   }else{
                                       ToastUtils.showT(mineAcceptPackage.getMsg());
                                   }
                                   view.dismissQLiveLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void packageWinnerList(String orderid, int page) {
        if (!isViewAttached()) {
            return;
        }
        // A stored user is required because the form below reads the id and token without a
        // further null check.
        if(MyUserInstance.getInstance() == null ||MyUserInstance.getInstance().getUserinfo() == null){
            return;
        }
        model.packageWinnerList(
                new FormBody.Builder()
                        .add("orderid",orderid ==null?"":orderid)
                        .add("page",String.valueOf(page))
                        .add("platform", "2")
                        .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                        .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                        .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                    @Override
                    public void accept(QLiveBaseResponse mineAcceptPackageEx) throws Exception {
                        // Only successful winner-list replies reach the view. Failures show the
                        // server message.
                        if (mineAcceptPackageEx.isSuccess()) {
                            view.packageWinnerList(mineAcceptPackageEx);
                        }else{
                            ToastUtils.showT(mineAcceptPackageEx.getMsg());
                        }
                        view.dismissQLiveLoading();
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }


    @Override
    public void returnHistoryList(int page) {
        if (!isViewAttached()) {
            return;
        }

        // This is built the same way as drawHistoryList's form, with page, platform and optional
        // credentials, but it is sent through model.returnHistoryList.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page",String.valueOf(page))
                .add("platform", "2");

        if(MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){
            builder.add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token",MyUserInstance.getInstance().getUserinfo().getToken());
        }

        model.returnHistoryList(
                builder.build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                               @Override
                               public void accept(QLiveBaseResponse historyListRes) throws Exception {
                                   // A successful reply goes to view.returnHistoryList and a
                                   // failed one to a toast.
                                   if(historyListRes.isSuccess()){
                                       view.returnHistoryList(historyListRes);
                                   }else{
                                       ToastUtils.showT(historyListRes.getMsg());
                                   }
                                   view.dismissQLiveLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    public void sendGift(String num, String touid, String liveid, String giftid, String isBag) {
        // Sending is allowed only when MyUserInstance exists and visitorIsLogin2 returns true. The
        // form below then reads the id and token from getUserinfo.
        if(MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin2()){
            return;
        }

        model.sendGift(
                new FormBody.Builder()
                        .add("platform", "2")
                        .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                        .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                        .add("count",num)
                        .add("anchorid",touid)
                        .add("bag", isBag)
                        .add("liveid",liveid)
                        .add("giftid",giftid)
                        .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                    @Override
                    public void accept(QLiveBaseResponse sendGiftBaseResponse) throws Exception {
                        if(sendGiftBaseResponse.isSuccess()){
                            // Gson maps an untyped JSON object to LinkedTreeMap, so the data is
                            // read as a map keyed by the JSON field names.
                            LinkedTreeMap map = (LinkedTreeMap) sendGiftBaseResponse.getData();
                            // The gold value is parsed from its text form and truncated to an int.
                            // For example, Gson's default number type gives 1250.0, which becomes
                            // "1250.0", then 1250, and sendSuccess receives "1250". A missing
                            // "gold" key throws in this consumer.
                            int goldNum = new Double(Double.valueOf(map.get("gold").toString())).intValue();
                            view.sendSuccess(goldNum+"");
                        }else if(sendGiftBaseResponse.getStatus() == 2){
                            // session no longer valid: clear the login and go back to the login screen
                            SPUtils.getInstance().remove("USER_REGIST");
                            // Nulling the user info makes the later user checks in this presenter,
                            // such as the getUserinfo null tests in packageWinnerList or
                            // addOperateFriend, return early until a new login stores a user.
                            MyUserInstance.getInstance().setUserInfo(null);
                            // The login screen is started before finishAllActivity is called on
                            // the same AppManager.
                            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity.class);
                            AppManager.getAppManager().finishAllActivity();
                        }else{
                            // Any other failure status is shown through the view's showMessage
                            // rather than a toast.
                            view.showMessage(sendGiftBaseResponse.getMsg());
                        }
                        view.dismissQLiveLoading();
                    }
                },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void sendHistoryList(int page) {
        if (!isViewAttached()) {
            return;
        }
        // Both a stored user and visitorIsLogin2 returning true are required. Otherwise the
        // send-history request is skipped silently.
        if(MyUserInstance.getInstance() == null ||MyUserInstance.getInstance().getUserinfo() == null){
            return;
        }
        if(!MyUserInstance.getInstance().visitorIsLogin2()){
            return;
        }
        model.sendHistoryList(
                new FormBody.Builder()
                        .add("page",String.valueOf(page))
                        .add("platform", "2")
                        .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                        .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                        .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                                @Override
                                public void accept(QLiveBaseResponse sendHistoryResList) throws Exception {
                                    // Success goes to view.sendHistoryList and failure to a toast.
                                    if(sendHistoryResList.isSuccess()){
                                        view.sendHistoryList(sendHistoryResList);
                                    }else{
                                        ToastUtils.showT(sendHistoryResList.getMsg());
                                    }
                                    view.dismissQLiveLoading();
                                }
                            },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }

    @Override
    public void sendPackage(String lm_id, String anchorid, String liveid, String only_room, String only_attent) {
        // The view must be attached and a user must be stored. If either check fails, nothing
        // happens and the dialog is never shown.
        if(isViewAttached() && MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null){

            view.showQLivePrgDlg();

            model.sendPackage(
                    new FormBody.Builder()
                            .add("lm_id",lm_id)
                            .add("anchorid",anchorid)
                            .add("liveid",liveid)
                            .add("only_room",only_room)
                            .add("only_attent",only_attent)
                            .add("platform", "2")
                            .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                            .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                            .build()
            ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                    .as(view.<QLiveBaseResponse>bindAutoDispose())
                    .subscribe(new Consumer<QLiveBaseResponse>() {
                                   @Override
                                   public void accept(QLiveBaseResponse stringBaseResponse) throws Exception {
                                       // As in drawPackage, the raw reply goes to the view without
                                       // an isSuccess check or toast.
                                       view.sendPackage(stringBaseResponse);
                                       view.dismissQLiveLoading();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    view.onQLiveErrorCathed(throwable);
                                    view.dismissQLiveLoading();
                                }
                            });
        }
    }

    @Override
    public void addOperateFriend(String liveid, String operate_uid) {
        // A stored user is needed because uid and token are read directly below. This form carries
        // no platform field.
        if(MyUserInstance.getInstance() == null ||MyUserInstance.getInstance().getUserinfo() == null){
            return;
        }
        model.addOperateFriend(
                new FormBody.Builder()
                        .add("operate_uid",operate_uid)
                        .add("liveid",liveid)
                        .add("uid",MyUserInstance.getInstance().getUserinfo().getId())
                        .add("token",MyUserInstance.getInstance().getUserinfo().getToken())
                        .build()
        ).compose(QLiveRxScheduler.<QLiveBaseResponse>Flo_io_main())
                .as(view.<QLiveBaseResponse>bindAutoDispose())
                .subscribe(new Consumer<QLiveBaseResponse>() {
                               @Override
                               public void accept(QLiveBaseResponse followBaseResponse) throws Exception {
                                   if (followBaseResponse.isSuccess()) {
                                       // The successful reply's data is cast to String before
                                       // reaching the view. The qualified
                                       // QLiveSuperPlayerPresenter.this.view is the same inherited
                                       // field the other consumers use.
                                       QLiveSuperPlayerPresenter.this.view.addOperateFriend((String) followBaseResponse.getData());
                                   }else{
                                       // A failed follow operation shows the server's message, and
                                       // loading is dismissed afterwards in both cases.
                                       ToastUtils.showT(followBaseResponse.getMsg());
                                   }
                                   view.dismissQLiveLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.onQLiveErrorCathed(throwable);
                                view.dismissQLiveLoading();
                            }
                        });
    }


}
