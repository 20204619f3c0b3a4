/*
 * Sends the home screen's server requests and delivers each result to the attached view. Every
 * public method builds an OkHttp form body, hands it to one matching method of the shared model,
 * and subscribes to the returned stream. Each callback re-checks the view before touching it.
 * Identity comes from the MyUserInstance singleton in one of two ways. Some methods return
 * silently when no user info is present, and others add uid and token only when visitorIsLogin2
 * reports a login. The final method builds a date list locally with no request at all.
 */
package com.ql.shor.qlive_presenter;

import android.text.TextUtils;

import com.ql.lib.base.QLiveBasePresenter;
import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.QLiveHomeModel;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean;
import com.ql.shor.qlive_net.QLiveRxScheduler;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;

/**
 * Implements the contract's presenter side on top of QLiveBasePresenter, which supplies the
 * inherited view field and isViewAttached. Every method returns void. Results reach the view only
 * through its callbacks, so a caller cannot tell from the call whether a request was sent, skipped
 * or failed.
 */
public class QLiveHomePresenter extends QLiveBasePresenter<QLiveHomeContract.View> implements QLiveHomeContract.Presenter {
    /**
     * Created once in the constructor and shared by all methods. Every model call returns a stream
     * of responses; attentMatch and getMatchInfo hold that stream as a Flowable before
     * subscribing.
     */
    private final QLiveHomeContract.Model model;

    /**
     * Only binds the concrete model. A view must be attached through the base class before any
     * request method is called; otherwise each method's isViewAttached guard makes it a no-op.
     */
    public QLiveHomePresenter() {
        this.model = new QLiveHomeModel();
    }


    @Override
    public void getHomePopAd() {
        // This guard opens almost every method. Without it, view.bindAutoDispose() further down
        // would be called on a detached view before any request is made.
        if (!isViewAttached()) {
            return;
        }

        // This request carries only the platform field. No user identity is attached, so it
        // behaves the same whether or not anyone is logged in.
        model.getHomePopAd(new FormBody.Builder()
                .add("platform", "2")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    // The response arrives later than the call. The view field may have been
                    // cleared in the meantime, and this check keeps the callback from
                    // dereferencing null.
                    if (view == null) return;
                    // The whole response goes to the view without an isSuccess check, so the view
                    // itself must tell success from failure.
                    view.getHomePopAd(response);
                    // Both callbacks dismiss the loading indicator, even though this method never
                    // shows it. This lets a caller show the indicator before calling and rely on
                    // it being hidden afterwards.
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    // Transport or parse failures go to the view's common error handler rather
                    // than to getHomePopAd.
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getUserInfo() {
        if (!isViewAttached()) return;
        // User info is required for this request. Without it the method returns with no request
        // and no view callback, so the caller receives no signal at all.
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        model.getUserInfo(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    // Only a successful response reaches setUserInfo, and only its data part. A
                    // failed response just hides the loading indicator and shows nothing.
                    if (response.isSuccess()) {
                        view.setUserInfo(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void isAttent(String category, String id) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        // The caller's category and id are sent unchanged next to the current user's identity. The
        // server's answer to whether the target is followed comes back in the response data.
        model.isAttent(new FormBody.Builder()
                .add("category", category)
                .add("id", id)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("platform", "2")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The view only ever sees a successful attention state. A failed response
                    // leaves the view's current state as it was.
                    if (response.isSuccess()) {
                        view.setAttent(response.getData());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void checkin(int type) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        // Check-in uses the same required-login guard as getUserInfo, so a visitor gets no request
        // and no callback.
        model.checkin(new FormBody.Builder()
                .add("platform", "2")
                .add("recheckin", String.valueOf(type))
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The raw response is handed over whatever its success flag, just as in
                    // getHomePopAd.
                    view.getCheckIn(response);
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getOrderList(int page) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        // Order history uses a fixed page size of 10. The page number is sent as text, so page 3
        // becomes "3", and any int, including 0 or a negative one, is passed through as is.
        model.getOrderList(new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("size", "10")
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Unlike getUserInfo, the whole response is passed rather than its data,
                        // and only when it succeeds.
                        view.getOrderList(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getGoodList(int page) {
        if (!isViewAttached()) return;
        // Goods can be listed without a login. The builder is kept as a variable so that identity
        // fields can be added conditionally afterwards.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("size", "10")
                .add("platform", "2");
        // This is the optional-login pattern. The uid and token are attached only when the
        // singleton, its user info and visitorIsLogin2 all agree that a user is logged in, and
        // otherwise the request goes out anonymously.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getGoodList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // A failed response is dropped silently apart from hiding the loading
                        // indicator.
                        view.getGoodList(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void order(int goodId, int exc_number) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
            return;
        }
        // Placing an order needs user info. The good id and exchange count are sent as decimal
        // text, so goodId 42 with exc_number 2 becomes "42" and "2".
        model.order(new FormBody.Builder()
                .add("good_id", String.valueOf(goodId))
                .add("exc_number", String.valueOf(exc_number))
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The view's order callback runs only on success. A server-side rejection
                        // produces no message here.
                        view.order(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getTaskInfo() {
        if (!isViewAttached()) return;
        // Task info uses the same optional-login pattern as the goods list, starting from a
        // builder that holds only the platform field.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getTaskInfo(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The whole successful response is handed over. The view reads whatever
                        // fields it needs.
                        view.getTaskInfo(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getProfitConsumeType() {
        if (!isViewAttached()) return;
        // This gate differs from the user-info check used above. It requires visitorIsLogin2 to be
        // true, and when it is not, the method returns before any dialog is shown.
        if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin2()) return;
        // The progress dialog is shown only after the gate passes. Every path that reaches the
        // request then ends in dismissQLiveLoading in one of the two callbacks.
        view.showQLivePrgDlg();
        model.getProfitConsumeType(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        view.getProfitConsumeType(response);
                    } else {
                        // Failed responses are reported with a toast of the server's message
                        // instead of a view callback, so the view gets no failure-specific
                        // notification.
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getProfitList(String consume_type, int page) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin2()) return;
        view.showQLivePrgDlg();
        // Profit entries come 20 per page. The page number is turned into text by string
        // concatenation, so page 2 becomes "2", and consume_type is sent unchanged.
        model.getProfitList(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("consume_type", consume_type)
                .add("size", "20")
                .add("page", page + "")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        view.getProfitList(response);
                    } else {
                        // Same failure handling as getProfitConsumeType: a toast with the server's
                        // message, then the dialog is dismissed.
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getInviteFriendAward(int amount) {
        if (!isViewAttached()) return;
        // The invite reward amount is an int sent as decimal text. Identity is optional here,
        // unlike the share and online rewards below.
        FormBody.Builder builder = new FormBody.Builder()
                .add("amount", String.valueOf(amount))
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getInviteFriendAward(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        view.getInviteFriendAward(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getShareMessageAward(String amount) {
        if (!isViewAttached()) return;
        // Share rewards use the visitorIsLogin2 gate, and the amount string goes out exactly as
        // given by the caller.
        if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin2()) return;
        view.showQLivePrgDlg();
        model.getShareMessageAward(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("amount", amount)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // On success the whole response goes to the view. On failure the server
                        // message is shown as a toast, as in the profit methods.
                        view.getShareMessageAward(response);
                    } else {
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getOnlineAward(String amount) {
        if (!isViewAttached()) return;
        // Online rewards are gated only on user info being present, without the visitorIsLogin2
        // check used for share rewards just above.
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        view.showQLivePrgDlg();
        model.getOnlineAward(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("amount", amount)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The callback shape matches getShareMessageAward: the response on
                        // success, a toast on failure, and the loading indicator dismissed after
                        // either one.
                        view.getOnlineAward(response);
                    } else {
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getDateMatch(int page, String date, String football_eventids, String basketball_eventids, String statusIds, String extraParam, String isfinished, String isfc, String ishot, String use_recommend) {
        if (!isViewAttached()) return;
        // The match list request mixes caller values with three fixed flags. It always asks for 20
        // entries and sends multiple_days and detail as "1". The six filter strings go out exactly
        // as given.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("date", date)
                .add("platform", "2")
                .add("size", "20")
                .add("football_eventids", football_eventids)
                .add("basketball_eventids", basketball_eventids)
                .add("multiple_days", "1")
                .add("detail", "1")
                .add("isfinished", isfinished)
                .add("isfc", isfc)
                .add("ishot", ishot)
                .add("use_recommend", use_recommend);
        // Identity is optional, so anonymous users can browse matches. The uid and token are
        // chained onto the builder only when logged in.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        // The dialog is shown after the form is fully built and just before the request goes out.
        view.showQLivePrgDlg();
        model.getDateMatch(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // On success the whole response goes to getMatchList.
                        view.getMatchList(response);

                    } else {
                        // A failed response is sent to the same error handler as a thrown error,
                        // but with a null throwable. The view's handler must therefore accept null
                        // as well as a real exception.
                        view.onQLiveErrorCathed(null);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    /**
     * The quiz list is paged with a text page value and a fixed size of 20. Every filter string is
     * forwarded unchanged.
     */
    public void getQuizList(String sport_id, String match_id, String exclude_match_id, String page, boolean isClear, String is_finished, String category, String category_id) {
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("sport_id", sport_id)
                .add("match_id", match_id)
                .add("exclude_match_id", exclude_match_id)
                .add("is_finished", is_finished)
                .add("category", category)
                .add("category_id", category_id)
                .add("page", page)
                .add("size", "20");
        // Optional identity, attached with the same three-way login check as the match list.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        view.showQLivePrgDlg();
        model.getQuizList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // isClear is never read by the presenter. The lambda captures it and hands
                        // it to the view next to the response, so the view receives the caller's
                        // flag with the result it belongs to.
                        view.getQuizList(response, isClear);
                    } else {
                        // A failure is shown as a toast of the server message, and getQuizList is
                        // not called on the view.
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getBannerRecMatch() {
        // The banner request sends only platform plus optional identity, and it shows the progress
        // dialog before going out.
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        view.showQLivePrgDlg();
        model.getBannerRecMatch(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The view is always called here, with the data on success and null on
                    // failure. getBannerRecMatch must therefore handle null, for example by
                    // clearing or hiding the banner.
                    view.getBannerRecMatch(response.isSuccess() ? response.getData() : null);
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void availablePackage(String anchorid, String not_only_room) {
        if (!isViewAttached()) return;
        // Both caller strings are sent unchanged next to the platform field, with identity added
        // below when logged in.
        FormBody.Builder builder = new FormBody.Builder()
                .add("anchorid", anchorid)
                .add("not_only_room", not_only_room)
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.availablePackage(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // On success the whole response is handed over. On failure a toast shows
                        // the server message, and in both cases the indicator is dismissed.
                        view.availablePackage(response);
                    } else {
                        ToastUtils.showT(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getLiveExpertPlanList(String sport_id, String match_id) {
        // The expert plan list for one match is requested with sport and match ids exactly as
        // given, plus optional identity.
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("sport_id", sport_id)
                .add("match_id", match_id);
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        view.showQLivePrgDlg();
        model.getLiveExpertPlanList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Only the response data is passed on success. A failed response leaves
                        // the view's plan list as it was.
                        view.getLiveExpertPlanList(response.getData());

                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getExpertPlan(String plan_id) {
        if (!isViewAttached()) return;
        // A single plan is looked up by plan_id. Identity is optional, so an anonymous visitor can
        // request it too.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("plan_id", plan_id);
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        view.showQLivePrgDlg();
        model.getExpertPlan(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // As with the plan list, only the data is handed on, and only when the
                        // response succeeds.
                        view.getExpertPlan(response.getData());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getAnchorMatch(String anchorid) {
        // No progress dialog is shown for this lookup, but both callbacks still dismiss the
        // loading indicator.
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid);
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getAnchorMatch(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The whole successful response is passed to the view.
                        view.getAnchorMatch(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getLiveByAnchor(String anchorid) {
        if (!isViewAttached()) return;
        // The anchor's live status is looked up. The view is sent to one of two different
        // callbacks depending on the response status.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid + "");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        view.showQLivePrgDlg();
        model.getLiveByAnchor(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The decision uses the response status, not isSuccess. Status 0 hands the
                    // whole response to the live callback. Status 1 calls the personal-page
                    // callback with the anchorid from the method argument, which the lambda has
                    // captured. Any other status, such as 2, only dismisses the loading indicator.
                    switch (response.getStatus()) {
                        case 0:
                            view.getLiveByAnchorLive(response);
                            break;
                        case 1:
                            view.getLiveByAnchorPerson(anchorid);
                            break;
                        default:
                            break;
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getRealLives(String matchid, String marketid, String keywords, String followed, int page) {
        if (!isViewAttached()) return;
        // The page number is turned into text by concatenation, and a page size of 1000 is
        // requested, so a single page carries up to 1000 entries.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", keywords)
                .add("noro", followed)
                .add("sport_id", matchid)
                .add("match_id", marketid)
                .add("page", page + "")
                .add("size", "1000");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getRealLives(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The whole successful response goes to getRealLives.
                        view.getRealLives(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getCollection(String page) {
        if (!isViewAttached()) return;
        // Collections are tied to the user, so without user info nothing is sent and the view gets
        // no callback.
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        model.getCollection(new FormBody.Builder()
                .add("platform", "2")
                .add("page", page)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("size", "20")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Successful data goes to setMoment, the same callback used by the moment
                        // feeds further down. On failure the server's message goes through the
                        // view's showMgs instead of a toast.
                        view.setMoment(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getPersonalAnchorInfo(String anchorid) {
        if (!isViewAttached()) return;
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid);
        // This check also requires a non-null profile. Only the profile's uid is attached, with no
        // token, which differs from the getId and token pair most requests use.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().getUserinfo().getProfile() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getProfile().getUid());
        }
        model.getPersonalAnchorInfo(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The response data is handed over without an isSuccess check, so
                    // setPersonalAnchorInfo may receive data from a failed response.
                    view.setPersonalAnchorInfo(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getAttentAnchors(int page, int hasLives) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Followed anchors are listed 20 per page. The page and haslive ints become text through
        // concatenation, so haslive 1 is sent as "1".
        model.getAttentAnchors(new FormBody.Builder()
                .add("platform", "2")
                .add("page", "" + page)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("haslive", hasLives + "")
                .add("size", "20")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Both this method and getAttentAnchorsHaslive report through
                        // setAttentUser, so the view cannot tell from the callback which of the
                        // two asked.
                        view.setAttentUser(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getAttentAnchorsHaslive(int page, int hasLives) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // This sends the same endpoint and fields as getAttentAnchors, but asks for 1000 entries
        // per page, so one call can return the whole followed list.
        model.getAttentAnchors(new FormBody.Builder()
                .add("platform", "2")
                .add("page", "" + page)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("haslive", hasLives + "")
                .add("size", "1000")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The result reaches the same setAttentUser callback as getAttentAnchors.
                        view.setAttentUser(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getAttentAnchorsNo(int page, int hasLives) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // The request is identical to getAttentAnchorsHaslive. Only the view callback below
        // differs.
        model.getAttentAnchors(new FormBody.Builder()
                .add("platform", "2")
                .add("page", "" + page)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("haslive", hasLives + "")
                .add("size", "1000")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Routing this result to setAttentUserNo lets the view keep two
                        // followed-anchor lists apart even though both come from the same request
                        // shape.
                        view.setAttentUserNo(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMgrList() {
        if (!isViewAttached()) return;
        // The manager list request carries only the platform field and optional identity.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getMgrList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Successful data goes to setRoomManager, and a failure message goes to
                        // showMgs.
                        view.setRoomManager(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getBannedUserList(String anchorid, String size) {
        if (!isViewAttached()) return;
        // The caller's anchorid goes into the form, and the list is paged 20 at a time.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid)
                .add("page", size)
                .add("size", "20");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getBannedUserList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The banned list arrives through setNotalk on success, and showMgs shows
                        // the server text on failure.
                        view.setNotalk(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getNews(String id, String fr) {
        if (!isViewAttached()) return;
        // The id and fr strings are sent unchanged, and identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("id", id)
                .add("fr", fr)
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getNews(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Only a successful response reaches getNews. Neither callback here calls
                        // dismissQLiveLoading.
                        view.getNews(response);
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                });
    }

    @Override
    public void likeMoment(String momentid) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Liking needs user info. The moment id is forwarded unchanged.
        model.likeMoment(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("momentid", momentid)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The success callback gets the full response. A failed response shows its
                        // message through showMgs.
                        view.likeMoment(response);
                    } else {
                        view.showMgs(response.getMsg());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMomentAttent(int page) {
        if (!isViewAttached()) return;
        // The followed moments feed is paged 20 at a time. Identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("platform", "2")
                .add("size", "20");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getMomentAttent(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The data is handed to setMoment without an isSuccess check.
                    view.setMoment(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMyTrendList(String status, int page) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Here the uid comes from the profile's getUid, not getId, while the token still comes
        // from the user info. The gate checks user info but not the profile.
        model.getMyTrendList(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getProfile().getUid())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("page", String.valueOf(page))
                .add("status", status)
                .add("size", "20")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // Like the other moment feeds, data goes straight to setMoment with no success
                    // check.
                    view.setMoment(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getListByUser(String authorid, int page) {
        if (!isViewAttached()) return;
        // One author's moments are listed 20 per page, and the author id is sent unchanged.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("authorid", authorid)
                .add("page", String.valueOf(page))
                .add("size", "20");
        // When logged in, only the profile uid is attached and no token, the same as
        // getPersonalAnchorInfo.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().getUserinfo().getProfile() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getProfile().getUid());
        }
        model.getListByUser(builder.build()).compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The data goes to setMoment with no isSuccess check.
                    view.setMoment(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMomentCommentReplys(String uid, String token, String commentid, String lastid, String size) {
        // The caller supplies uid and token directly, so the singleton is not read. There is no
        // isViewAttached check at the top and view.bindAutoDispose() is read at once, so this may
        // only be called while a view is attached.
        model.getMomentCommentReplys(new FormBody.Builder()
                .add("uid", uid)
                .add("token", token)
                .add("lastid", lastid)
                .add("size", size)
                .add("platform", "2")
                .add("commentid", commentid)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // Replies reach the view through setMomentDetail, the same callback as
                    // getMomentDetail, with no success check.
                    view.setMomentDetail(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMomentDetail(String uid, String token, String momentid, String lastid) {
        if (!isViewAttached()) return;
        // As with comment replies, the caller passes uid and token explicitly. Paging uses the
        // caller's lastid string and a fixed size of 20.
        model.getMomentDetail(new FormBody.Builder()
                .add("uid", uid)
                .add("token", token)
                .add("lastid", lastid)
                .add("platform", "2")
                .add("size", "20")
                .add("momentid", momentid)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The data goes to setMomentDetail without an isSuccess check.
                    view.setMomentDetail(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void attentAnchor(String anchorid, String type) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // TextUtils.isEmpty is true for both null and "", so an empty or missing anchor id ends
        // the call before any request, with no callback.
        if (TextUtils.isEmpty(anchorid)) return;
        model.attentAnchor(new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid)
                .add("type", type)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Success goes to attentAnchor, and failure text goes to showMgs. Both
                        // paths then dismiss the indicator.
                        view.attentAnchor(response);
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void attentAnchorFollow(String anchorid, String type, String notify) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // This sends the same model endpoint as attentAnchor with an extra notify field. It has no
        // empty-anchorid check.
        model.attentAnchor(new FormBody.Builder()
                .add("platform", "2")
                .add("anchorid", anchorid)
                .add("type", type)
                .add("notify", notify)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The response is routed to attentAnchorFollow instead of attentAnchor, so
                        // the view can tell the two callers apart.
                        view.attentAnchorFollow(response);
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void attentMatch(String matchid, int sport_id, String isatt) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // The stream is declared before the branch so that one subscribe chain below serves both
        // endpoints.
        Flowable<QLiveBaseResponse> qLiveBaseResponse;
        // sport_id picks the endpoint. For example, 1 goes to attentMatch, while 2 or any other
        // value goes to attentBasketballMatch. The form is built the same way in both branches.
        if (sport_id == 1) {
            qLiveBaseResponse = model.attentMatch(new FormBody.Builder()
                    .add("matchid", matchid)
                    .add("platform", "2")
                    .add("type", isatt)
                    .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                    .build());
        } else {
            qLiveBaseResponse = model.attentBasketballMatch(new FormBody.Builder()
                    .add("matchid", matchid)
                    .add("platform", "2")
                    .add("type", isatt)
                    .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                    .build());
        }
        // Whichever branch ran, the subscription and callbacks are the same.
        qLiveBaseResponse.compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        view.attentMatch(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    /**
     * sport_id is handed to the model beside the form rather than as a form field.
     */
    @Override
    public void getFllowAttentMatchlist(int page, String size, int sport_id, String isfinished) {
        // Following a match list needs user info, so visitors get no request and no callback.
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // The page number becomes decimal text, while size and isfinished are sent as the caller's
        // strings unchanged.
        model.getAttentMatchlist(new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("size", size)
                .add("isfinished", isfinished)
                .build(), sport_id)
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // On success only the data goes to getFllowMatchList.
                        view.getFllowMatchList(response.getData());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMatchInfo(String matchid, int sport_id) {
        if (!isViewAttached()) return;
        // The match id is sent unchanged, and identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("matchid", matchid)
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        // sport_id 1 is football, anything else uses the basketball endpoint
        Flowable<QLiveBaseResponse<QLiveMatchList>> qLiveBaseResponse = sport_id == 1
                ? model.getMatchInfo(builder.build())
                : model.getBasketballMatchInfo(builder.build());
        // A ternary evaluates only the chosen operand, so builder.build() and only one model
        // method are invoked per call.
        qLiveBaseResponse.compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Football and basketball details both arrive through the same
                        // setMatchInfo callback.
                        view.setMatchInfo(response.getData());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getMomentHot(int page) {
        if (!isViewAttached()) return;
        // The hot moments feed is paged 20 at a time. Identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("page", String.valueOf(page))
                .add("platform", "2")
                .add("size", "20");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getMomentHot(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The data goes to setMoment without an isSuccess check.
                    view.setMoment(response.getData());
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void searchMoment(int page, String keyword) {
        if (!isViewAttached()) return;
        // The moment search sends the keyword unchanged, and the page becomes text through
        // concatenation.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("page", page + "")
                .add("keyword", keyword)
                .add("size", "20");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.searchMoment(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Success data goes to setMoment, and failure text goes to showMgs.
                        view.setMoment(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void collectMoment(String momentid, String type) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // The caller's type string is forwarded unchanged next to the moment id.
        model.collectMoment(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("momentid", momentid)
                .add("type", type)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The full response goes to collectMoment on success, and showMgs shows
                        // the message on failure.
                        view.collectMoment(response);
                    } else {
                        view.showMgs(response.getMsg());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void unlockMoment(String momentid) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Like getMyTrendList, this takes the uid from the profile rather than from getId.
        model.unlockMoment(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getProfile().getUid())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("momentid", momentid)
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The success callback carries no data. It tells the view only that the
                        // unlock went through.
                        view.unlockMoment();
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void searchTeamScore(int page, String keyword) {
        if (!isViewAttached()) return;
        // This request has no platform field and no identity. It sends keyword, page and size 20
        // only.
        model.searchTeamScore(new FormBody.Builder().add("keyword",keyword).add("page",String.valueOf(page)).add("size","20").build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // Here the indicator is dismissed before the result is checked, and the
                    // response is checked for null as well as success.
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        view.searchTeamScore(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void searchLeagueMatchScore(int page, String keyword) {
        if (!isViewAttached()) return;
        // The league search sends the same three fields as the team search.
        model.searchLeagueMatchScore(new FormBody.Builder().add("keyword",keyword).add("page",String.valueOf(page)).add("size","20").build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        // Only a non-null, successful response reaches searchLeagueMatchScore.
                        view.searchLeagueMatchScore(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    /**
     * Only the keyword is sent, with no paging.
     */
    @Override
    public void searchAllMatchScore(String keyword) {
        if (!isViewAttached()) return;
        // No platform field or identity is added either.
        model.searchAllMatchScore(new FormBody.Builder().add("keyword",keyword).build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        // Results are delivered only when the response exists and succeeded.
                        view.searchAllMatchScore(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void searchMatchScore(int page, String keyword, int sport_id, String event_id, String team_id, String isfinished) {
        if (!isViewAttached()) return;
        // sport_id is sent as decimal text, so 1 becomes "1". The other filter strings go out
        // unchanged.
        FormBody.Builder builder = new FormBody.Builder()
                .add("keyword",keyword)
                .add("sport_id",String.valueOf(sport_id))
                .add("event_id",event_id)
                .add("team_id",team_id)
                .add("page", String.valueOf(page))
                .add("size","20");
        // Any non-empty isfinished value, such as "0" or "yes", adds isfinished with the fixed
        // value "1". A null or empty string leaves the field out.
        if(!TextUtils.isEmpty(isfinished)){
            builder.add("isfinished","1");
        }
        model.searchMatchScore(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        // Only a non-null, successful response reaches searchMatchScore.
                        view.searchMatchScore(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void addWatchLiveStage() {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // This needs user info and sends only platform plus identity.
        model.addWatchLiveStage(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Only success reaches the view. Neither callback here dismisses the
                        // loading indicator.
                        view.addWatchLiveStage(response);
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                });
    }

    @Override
    public void addSendCommentStage() {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Same request shape as addWatchLiveStage, sent to a different model endpoint.
        model.addSendCommentStage(new FormBody.Builder()
                .add("platform", "2")
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Only success reaches the view. Neither callback here dismisses the
                        // loading indicator.
                        view.addSendCommentStage(response);
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                });
    }

    @Override
    public void getNotifyMsg(int page) {
        if (!isViewAttached()) return;
        // Notifications are paged 10 at a time. Identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("size", "10")
                .add("page", String.valueOf(page))
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getNotifyMsg(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // The full successful response goes to getNotifyMsg.
                        view.getNotifyMsg(response);
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    public void getVideoInfo(String videoid) {
        if (!isViewAttached()) return;
        // The video lookup sends only videoid plus optional identity, with no platform field.
        FormBody.Builder builder = new FormBody.Builder()
                .add("videoid", videoid);
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getVideoInfo(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    // The indicator is dismissed first, and then the data is delivered if the
                    // response exists and succeeded.
                    view.dismissQLiveLoading();
                    if (response != null && response.isSuccess()) {
                        view.getVideoInfo(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getShortVideoList(int page) {
        if (!isViewAttached()) return;
        // The short video list is paged 20 at a time. Identity is optional.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2")
                .add("page", String.valueOf(page))
                .add("size", "20");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId());
            builder.add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getShortVideoList(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response != null && response.isSuccess()) {
                        // Only the list inside the response data is handed over, not the whole
                        // data object.
                        view.getShortVideoList(response.getData().getList());
                        view.dismissQLiveLoading();
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getRaceTag() {
        if (!isViewAttached()) return;
        // Race tags are requested with platform and optional identity.
        FormBody.Builder builder = new FormBody.Builder()
                .add("platform", "2");
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && MyUserInstance.getInstance().visitorIsLogin2()) {
            builder.add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .add("token", MyUserInstance.getInstance().getUserinfo().getToken());
        }
        model.getRaceTag(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // On success only the data reaches getRaceTag.
                        view.getRaceTag(response.getData());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getRaceSubTab(int sport_id,int type) {
        if (!isViewAttached()) return;
        // taghandle is always "1", and sport_id is sent as decimal text. No platform field or
        // identity is attached.
        FormBody.Builder builder = new FormBody.Builder()
                .add("taghandle", "1")
                .add("sport_id", String.valueOf(sport_id));
        // Only type 3 adds isfinished=1. For example, type 1 or 2 sends no isfinished field at
        // all.
        if(type == 3){
            builder.add("isfinished", "1");
        }
        model.getRaceSubTab(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        // Only a non-null, successful response reaches getRaceSubTab.
                        view.getRaceSubTab(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    public void getRecentMatchCount(String football_eventid, String basketball_eventid, String isfc, int type) {
        if (!isViewAttached()) return;
        // The dialog is shown before the form is built, because the rest of the method cannot
        // return early.
        view.showQLivePrgDlg();
        FormBody.Builder builder = new FormBody.Builder()
                .add("football_eventid", football_eventid)
                .add("basketball_eventid", basketball_eventid)
                .add("isfc", isfc);
        // The same type rule as getRaceSubTab: only type 3 adds isfinished=1.
        if(type == 3){
            builder.add("isfinished", "1");
        }
        model.getRecentMatchCount(builder.build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    view.dismissQLiveLoading();
                    if(response != null && response.isSuccess()){
                        // Counts are delivered only when the response exists and succeeded.
                        view.getRecentMatchCount(response.getData());
                    }
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    @Override
    public void getFans(int page) {
        if (!isViewAttached()) return;
        if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) return;
        // Fans are paged 20 at a time and need user info.
        model.getFans(new FormBody.Builder()
                .add("platform", "2")
                .add("page", "" + page)
                .add("uid", MyUserInstance.getInstance().getUserinfo().getId())
                .add("token", MyUserInstance.getInstance().getUserinfo().getToken())
                .add("size", "20")
                .build())
                .compose(QLiveRxScheduler.Flo_io_main())
                .as(view.bindAutoDispose())
                .subscribe(response -> {
                    if (view == null) return;
                    if (response.isSuccess()) {
                        // Fans arrive through setAttentUser, the same callback as the
                        // followed-anchor lists, so the view shows both kinds of list with the
                        // same handler.
                        view.setAttentUser(response.getData());
                    } else {
                        view.showMgs(response.getMsg());
                    }
                    view.dismissQLiveLoading();
                }, throwable -> {
                    if (view == null) return;
                    view.onQLiveErrorCathed(throwable);
                    view.dismissQLiveLoading();
                });
    }

    /**
     * Builds a 30-entry date list locally on a background thread and delivers it to the view on
     * the main thread. No request is involved.
     */
    public void getTimeData(){
        // The work is wrapped in an Observable so that the list is built on the io scheduler and
        // then handed to the main thread.
        Observable.create((ObservableOnSubscribe<ArrayList<QLiveSearchTimeBean>>)emitter->{
            ArrayList<QLiveSearchTimeBean> list = new ArrayList<>();
            // Two formats are used. fmt produces the full year-month-day value for every entry,
            // and f produces the shorter month-day display label.
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat f = new SimpleDateFormat("MM-dd");
            // The calendar and the Date below both capture the current moment, so the first entry
            // and the stepping start from the same day.
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            Date d =  calendar.getTime();
            String str = fmt.format(date);
            // The first entry uses a fixed label instead of a month-day string. Its last flag is
            // true, while every later entry gets false.
            list.add(new QLiveSearchTimeBean("今天",str,0,true));
            // The loop runs for i from 1 to 29, adding 29 entries after the first, for 30 in
            // total. Entry i is i days before today, so the last one is 29 days back.
            for(int i = 1; i < 30; i++){
                // Each pass reloads the previously stepped date and subtracts one day. Calendar
                // carries across month and year boundaries, so stepping back from the first day of
                // a month gives the last day of the month before.
                calendar.setTime(d);
                calendar.add(Calendar.DAY_OF_MONTH,-1);
                d=calendar.getTime();
                String f_str = f.format(d);
                String fmt_str = fmt.format(d);
                list.add(new QLiveSearchTimeBean(f_str,fmt_str,0,false));
            }
            // The whole list is emitted once, and then the stream completes.
            emitter.onNext(list);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<QLiveSearchTimeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<QLiveSearchTimeBean> qLiveSearchTimeBeans) {
                        // The view may have been cleared while the list was being built, so it is
                        // checked here just before use.
                        if (view == null) return;
                        view.getTimeData(qLiveSearchTimeBeans);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
