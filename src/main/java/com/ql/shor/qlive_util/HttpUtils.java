/*
 * Builds and sends the app's POST requests through OkGo to UrlManager's base URL plus an api path;
 * every request carries platform 2, and most also carry the uid and token of the user held by
 * MyUserInstance. No method returns the server's answer: each one hands the response to the
 * caller's StringCallback. Callers can parse the body with check and pass the JSONObject to
 * swtichStatus, which decides success or reacts to an expired login, a forced update or a server
 * message. Every request gets a tag, so cancelByTag and cancelAll can stop calls that are still
 * pending. The one shared instance also owns the update dialog that swtichStatus may show.
 */
package com.ql.shor.qlive_util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ql.lib.api.ServiceNotAvailable;
import com.ql.lib.utils.AppManager;
import com.ql.shor.common.MyApp;
import com.ql.shor.qlive_dialog.QLiveUpdateDialog;
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity;
import com.tencent.smtt.utils.Md5Utils;
import com.yalantis.ucrop.util.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Random;

public class HttpUtils {
    /**
     * Lazily created single instance. It is the only place mUpdateDialog lives, so the check
     * against showing a second update dialog works across all callers.
     */
    private static HttpUtils mSingleMode;

    private HttpUtils() {
    }

    /**
     * The method is synchronized, so two threads calling at the same time still get one instance.
     * The constructor is private and does nothing, so creating the instance has no side effects.
     */
    public synchronized static HttpUtils getInstance() {
        if (null == mSingleMode) {
            mSingleMode = new HttpUtils();
        }
        return mSingleMode;
    }

    /**
     * Cancels every pending request whose tag equals the given string. Each request method below
     * uses its own tag, such as getLiveInfo or getTempKeysForCos. Any exception from OkGo is
     * printed and swallowed, so the caller never sees a failure.
     */
    public void cancelByTag(String tag) {
        try {
            OkGo.getInstance().cancelTag(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops every pending OkGo request at once, including ones sent from other screens. As with
     * cancelByTag, an exception is printed and not rethrown.
     */
    public void cancelAll() {
        try {
            OkGo.getInstance().cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a response body into a fastjson JSONObject. It returns null in three cases: the
     * response is null, the body is null, or the body is not valid JSON. The result can go
     * straight to swtichStatus, which treats null as failure.
     */
    public JSONObject check(Response<String> response) {
        if (response != null && response.body() != null) {
            try {
                return JSON.parseObject(response.body());//解析response
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Unlike most requests here, this one sends only the platform, with no user credentials, so it
     * works before login.
     */
    public void getConfigGt(StringCallback mCallback) {
        PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/config/gt").params("platform", "2");
        request.tag("getConfigGt");
        request.execute(mCallback);
    }

    /**
     * 获取游客信息
     * check_sum 为 checkSumSource 的 md5
     */
    public void getGuestUserInfo(String checkSumSource, long timestamp, String random_num, StringCallback mCallback) {
        // Both branches post to the same endpoint with the same timestamp, random_num and
        // check_sum. The only difference is that uid and token are added, and that happens only
        // when user info exists and both the token and the id are non-empty. A half-filled user
        // record is therefore sent as a plain guest. check_sum is the MD5 of checkSumSource as
        // given, so the caller must build that source from the same timestamp and random_num it
        // passes here.
        PostRequest<String> requst;
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getToken()) && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getId())) {
            requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/getGuestInfo")
                    .params("platform", "2")
                    .params("uid", MyUserInstance.getInstance().getUserinfo().getId())
                    .params("token", MyUserInstance.getInstance().getUserinfo().getToken())
                    .params("timestamp", timestamp)
                    .params("random_num", random_num)
                    .params("check_sum", Md5Utils.getMD5(checkSumSource));
        } else {
            requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/getGuestInfo")
                    .params("platform", "2")
                    .params("timestamp", timestamp)
                    .params("random_num", random_num)
                    .params("check_sum", Md5Utils.getMD5(checkSumSource));
        }
        // The tag is set after the branch so both shapes of the request can be cancelled under one
        // name.
        requst.tag("getGuestUserInfo");
        requst.execute(mCallback);
    }

    /**
     * 获取主播的直播
     */
    public void getLiveByAnchor(String id, StringCallback mCallback) {
        // Like most methods below, this silently does nothing when no user info is loaded: no
        // request is made and mCallback is never called, so a screen waiting on it must not rely
        // on a reply.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/live/getLiveByAnchor")
                    .tag("getLiveByAnchor");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            // Appending an empty string turns the value into text; a null id is sent as the four
            // letters null rather than left out.
            requst.params("anchorid", id + "");
            requst.execute(mCallback);
        }
    }

    /**
     * Same endpoint as getLiveInfo, but with the user's uid and token, and only when user info
     * exists. The separate tag means cancelling one variant does not cancel the other.
     */
    public void getLiveInfoUidToken(String liveid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Live/getLiveInfo")
                    .tag("getLiveInfoUidToken");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("liveid", liveid);
            requst.execute(mCallback);
        }
    }

    /**
     * Sends only platform and liveid, so it works with no logged-in user at all.
     */
    public void getLiveInfo(String liveid, StringCallback mCallback) {
        PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Live/getLiveInfo")
                .tag("getLiveInfo");
        requst.params("platform", "2");
        requst.params("liveid", liveid);
        requst.execute(mCallback);
    }

    /**
     * Asks whether the current user follows the given anchor. It needs loaded user info; without
     * it, nothing is sent.
     */
    public void checkAttent(String anchorid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Anchor/checkAttent")
                    .tag("checkAttent");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", anchorid);
            requst.execute(mCallback);
        }
    }

    /**
     * Needs no login; only the platform is sent.
     */
    public void getGiftList(StringCallback mCallback) {
        PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Gift/getGiftList")
                .tag("getGiftList");
        requst.params("platform", "2");
        requst.execute(mCallback);
    }

    /**
     * Public profile lookup by id. It sends no uid or token, so it works for logged-out users.
     */
    public void getUserBasicInfo(String anchor_userid, StringCallback mCallback) {
        PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/getUserBasicInfo")
                .tag("getUserBasicInfo");
        requst.params("platform", "2");
        requst.params("id", anchor_userid);
        requst.execute(mCallback);
    }

    /**
     * The type string is passed through unchanged, and the server decides what each value means.
     */
    public void attentAnchor(String anchor_userid, String type, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Anchor/attentAnchor")
                    .tag("attentAnchor");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", anchor_userid);
            requst.params("type", type);
            requst.execute(mCallback);
        }
    }

    /**
     * 关注
     */
    public void attentAnchorNotify(String anchor_userid, String type, String notify, StringCallback mCallback) {
        // Posts to the same attentAnchor endpoint as attentAnchor and adds a notify field. Its own
        // tag keeps the two cancellable on their own.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Anchor/attentAnchor")
                    .tag("attentAnchorNotify");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", anchor_userid);
            requst.params("type", type);
            requst.params("notify", notify);
            requst.execute(mCallback);
        }
    }

    /**
     * 红包列表
     */
    public void availablePackage(String status, String onlyRoom, StringCallback mCallback) {
        // The status argument is sent under the anchorid key and onlyRoom under not_only_room;
        // callers have to pass values in that order.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/luckymoney/availablePackage")
                    .tag("availablePackage");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", status);
            requst.params("not_only_room", onlyRoom);
            requst.execute(mCallback);
        }
    }

    /**
     * 添加米粒
     */
    public void addOnlineStage(StringCallback mCallback) {
        // The only payload is the user's credentials, so each call is one report of online time to
        // the task endpoint.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/task/addOnlineStage")
                    .tag("addOnlineStage");
            request.params("platform", "2");
            request.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            request.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            request.execute(mCallback);
        }
    }

    /**
     * Same shape as addOnlineStage, aimed at the share-message task endpoint.
     */
    public void addShareMessageStage(StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/task/addShareMessageStage")
                    .tag("addShareMessageStage");
            request.params("platform", "2");
            request.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            request.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            request.execute(mCallback);
        }
    }

    /**
     * The four caller values go to relateid, content, title and img_urls in that order. The same
     * mapping is used by reoprtMoment and reoprtShortvideo, so one report form can feed all three.
     */
    public void reoprtAnchor(String anchor_id, String content, String liveId, String videoId, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Anchor/reoprt")
                    .tag("reoprtAnchor");
            request.params("platform", "2");
            request.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            request.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            request.params("relateid", anchor_id);
            request.params("content", content);
            request.params("title", liveId);
            request.params("img_urls", videoId);
            request.execute(mCallback);
        }
    }

    /**
     * Same field layout as reoprtAnchor, with a moment id as relateid, sent to the moment report
     * endpoint.
     */
    public void reoprtMoment(String momentid, String content, String liveId, String videoId, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Moment/reoprt")
                    .tag("reoprtMoment");
            request.params("platform", "2");
            request.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            request.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            request.params("relateid", momentid);
            request.params("content", content);
            request.params("title", liveId);
            request.params("img_urls", videoId);
            request.execute(mCallback);
        }
    }

    /**
     * Same field layout again, with a short video id as relateid, sent to the shortvideo endpoint.
     */
    public void reoprtShortvideo(String objid, String content, String liveId, String videoId, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> request = OkGo.<String>post(UrlManager.getBaseUrl() + "api/shortvideo/reoprt")
                    .tag("reoprtShortvideo");
            request.params("platform", "2");
            request.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            request.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            request.params("relateid", objid);
            request.params("content", content);
            request.params("title", liveId);
            request.params("img_urls", videoId);
            request.execute(mCallback);
        }
    }

    /**
     * The moment id is sent under the generic key id, not momentid.
     */
    public void getMomentInfo(String momentid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/moment/getMomentInfo")
                    .tag("getMomentInfo");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("id", momentid);
            requst.execute(mCallback);
        }
    }

    /**
     * Sends only the moment id; whether a call adds or removes a like is up to the server.
     */
    public void likeMoment(String momentid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Moment/likeMoment")
                    .tag("likeMoment");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("momentid", momentid);
            requst.execute(mCallback);
        }
    }

    /**
     * Unlike likeMoment, this passes an explicit type, which the server uses for the action on the
     * video.
     */
    public void likeVideo(String videoid, String type, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/shortvideo/likeVideo")
                    .tag("likeVideo");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("videoid", videoid);
            requst.params("type", type);
            requst.execute(mCallback);
        }
    }

    /**
     * The parameter is named momentid but is sent as commentid, so callers must pass a comment's
     * id here.
     */
    public void likeMomentComment(String momentid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Moment/likeComment")
                    .tag("likeMomentComment");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("commentid", momentid);
            requst.execute(mCallback);
        }
    }

    /**
     * rootid, tocommentid and touid are sent as given, even when null or empty. Callers pass the
     * thread root and the reply target when answering an existing comment.
     */
    public void setMomentComment(String momentid, String content, String rootid, String tocommentid, String touid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Moment/publishComment")
                    .tag("setMomentComment");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("momentid", momentid);
            requst.params("content", content);
            requst.params("rootid", rootid);
            requst.params("tocommentid", tocommentid);
            requst.params("touid", touid);
            requst.execute(mCallback);
        }
    }

    /**
     * Paging works by cursor, not by page number: pageNum is sent as lastid, and each page is
     * fixed at 10 items. To get the next page, callers pass the last id they received.
     */
    public void getSystemMsg(String pageNum, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Message/getSystemMsg")
                    .tag("getSystemMsg");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("lastid", pageNum);
            requst.params("size", 10);
            requst.execute(mCallback);
        }
    }

    /**
     * Even though the request targets a phone number, it is dropped when no user info is loaded.
     * set is sent as no_check_mobile.
     */
    public void sendVerifyCode(String phone, String set, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/sendVerifyCode")
                    .tag("sendVerifyCode");
            requst.params("platform", "2");
            requst.params("mobile", phone);
            requst.params("no_check_mobile", set);
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.execute(mCallback);
        }
    }

    /**
     * 获取新闻资讯类详情
     */
    public void getNewsInfo(String id, String fr, StringCallback mCallback) {
        // Both id and fr are forwarded unchanged to the sportnews endpoint, together with the
        // user's credentials.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/sportnews/getNews")
                    .tag("getNewsInfo");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("id", id);
            requst.params("fr", fr);
            requst.execute(mCallback);
        }
    }

    /**
     * The flag picks the path. For example, true posts to api/basketball/getMatchInfo and false to
     * api/Football/getMatchInfo. Both requests share the tag getMatchInfo, so one cancelByTag call
     * stops either one.
     */
    public void getMatchInfo(boolean isBasketBall, String id, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            String url = isBasketBall ? "api/basketball/getMatchInfo" : "api/Football/getMatchInfo";
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + url)
                    .tag("getMatchInfo");
            requst.params("matchid", id);
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.execute(mCallback);
        }
    }

    /**
     * The liveId argument is sent as anchorid, and isBan travels as type, so the value decides
     * whether the server bans or unbans.
     */
    public void banUser(String liveId, String userId, String isBan, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/live/banUser")
                    .tag("banUser");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", liveId);
            requst.params("userid", userId);
            requst.params("type", isBan);
            requst.execute(mCallback);
        }
    }

    /**
     * Asks whether the current user is a room manager for the given anchor.
     */
    public void checkIsMgr(String anchorid, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/live/checkIsMgr")
                    .tag("checkIsMgr");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("anchorid", anchorid);
            requst.execute(mCallback);
        }
    }

    /**
     * isManage goes out as type and manageId as mgrid; the server reads type to decide whether to
     * add or remove the manager.
     */
    public void setRoomMgr(String manageId, String isManage, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/live/setRoomMgr")
                    .tag("setRoomMgr");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("mgrid", manageId);
            requst.params("type", isManage);
            requst.execute(mCallback);
        }
    }

    /**
     * Reads the status string from a parsed response and returns true only for "0". A null object,
     * and every other status, returns false. Each non-success status also has a side effect: a
     * toast, a forced logout, or an update dialog.
     */
    public boolean swtichStatus(JSONObject object) {
        if (object != null) {
            String status = object.getString("status");
            switch (status) {
                case "0":
                    return true;
                // Expired login: show a toast, remove the stored USER_REGIST entry and clear the
                // in-memory user. Then open the phone login screen before finishing all
                // activities, so the app is not left with no screen at all.
                case "2":
                    ToastUtils.showT("登录信息已过期请重新登陆");
                    SPUtils.getInstance().remove("USER_REGIST");
                    if (MyUserInstance.getInstance() != null) {
                        MyUserInstance.getInstance().setUserInfo(null);
                    }
                    AppManager.getAppManager().startActivity(QLivePhoneLoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                    return false;
                // Service-unavailable case: the errData object is mapped to ServiceNotAvailable,
                // and its Android download link and update text fill the dialog. Nothing is shown
                // when there is no current activity to attach it to.
                case "21":
                    try {
                        ServiceNotAvailable entity = object.getObject("errData", ServiceNotAvailable.class);
                        if (entity != null) {
                            if (AppManager.getAppManager().currentActivity() != null) {
                                // When a dialog is already on screen, repeated responses with
                                // status 21 return early, so only one dialog is ever shown.
                                if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                                    return false;
                                }
                                mUpdateDialog = new QLiveUpdateDialog(AppManager.getAppManager().currentActivity(), entity.getDl_android(), entity.getUpdate_info_android());
                                // The dialog cannot be dismissed by touching outside or pressing
                                // back; the only way out is the close action.
                                mUpdateDialog.setCanceledOnTouchOutside(false);
                                mUpdateDialog.setCancelable(false);
                                // Closing the dialog dismisses it and then finishes every
                                // activity, so the user cannot keep using the app without
                                // updating.
                                mUpdateDialog.setClose(() -> {
                                    mUpdateDialog.dismiss();
                                    AppManager.getAppManager().finishAllActivity();
                                });
                                mUpdateDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                default:
                    // Any other status shows the server's msg field as a toast and then falls
                    // through to return false.
                    ToastUtils.showT(object.getString("msg"));
                    break;
            }
        }
        return false;
    }

    /**
     * The last update dialog built by swtichStatus. It is kept so a dialog that is already showing
     * is not stacked again, and it lives as long as the singleton.
     */
    private QLiveUpdateDialog mUpdateDialog;

    /**
     * productId is sent to the server as plan_id.
     */
    public void unlockExpertPlan(String productId, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/redform/unlockExpertPlan")
                    .tag("unlockExpertPlan");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("plan_id", productId);
            requst.execute(mCallback);
        }
    }

    /**
     * Sends a vote: count goes out as amount and options as vote_item.
     */
    public void voteQuiz(String id, String count, String options, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/racequiz/voteQuiz")
                    .tag("voteQuiz");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("quiz_id", id);
            requst.params("amount", count);
            requst.params("vote_item", options);
            requst.execute(mCallback);
        }
    }

    /**
     * Gets temporary storage keys, first cropping a local image when a path is given. With no crop
     * path, the keys request is sent at once. Otherwise the file is cropped to maxWidth by
     * maxHeight with savePath as the target, on an IO thread, and only after that succeeds is the
     * same keys request sent on the main thread. The reply to mCallback is the same in both cases;
     * the image path is never part of the request.
     */
    public void getTempKeysForCos(String savePath, StringCallback mCallback, String cropImagePath, int maxWidth, int maxHeight) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            if (TextUtils.isEmpty(cropImagePath)) {
                PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Config/getTempKeysForCos")
                        .tag("getTempKeysForCos");
                requst.params("platform", "2");
                requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
                requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
                requst.execute(mCallback);
            } else {
                File mFile = new File(cropImagePath);
                // The crop runs inside an Observable, so the file work stays off the main thread
                // and the network call starts only after the crop is done.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        BitmapUtils.cropFileToTargetSize(savePath, mFile, maxWidth, maxHeight);
                        emitter.onNext(cropImagePath);
                        emitter.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception from the crop is replaced by a fixed message; onError
                        // below shows that message as a toast, and no keys request is made.
                        emitter.onError(new Throwable("获取图片失败"));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            // The Disposable is not kept, so cancelByTag can stop only the HTTP
                            // request, not a crop that is still running.
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String exportPath) {
                                // The login check is repeated here because the user may have
                                // logged out while the crop was running; in that case nothing is
                                // sent and mCallback is never called.
                                if (MyUserInstance.getInstance() == null || MyUserInstance.getInstance().getUserinfo() == null) {
                                    return;
                                }
                                PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/Config/getTempKeysForCos")
                                        .tag("getTempKeysForCos");
                                requst.params("platform", "2");
                                requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
                                requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
                                requst.execute(mCallback);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showT(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Requests log-upload keys without user credentials, signed by a checksum built from the
     * caller's timestamp and a two-digit random number.
     */
    public void getTempKeysForCosLog(String date, StringCallback mCallback) {
        // nextInt(99) gives a value from 0 to 98. After p % 90 + 10, values 0 to 89 map to 10 to
        // 99, and 90 to 98 wrap to 10 to 18. For example, p = 95 gives 5 + 10 = 15. So r always
        // has two digits.
        int p = new Random().nextInt(99);
        int r = p % 90 + 10;
        // The signed text is the literal prefix followed by the same timestamp and random_num sent
        // below. For example, date T with r = 15 signs log:timestamp=T&random_num=15. Both values
        // must match the posted fields for the checksum to line up.
        String md5 = "log:timestamp=" + date + "&random_num=" + r;
        PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/config/getTempKeysForCosLog")
                .tag("getTempKeysForCosLog");
        requst.params("platform", "2");
        requst.params("timestamp", date);
        requst.params("random_num", r);
        requst.params("check_sum", Md5Utils.getMD5(md5));
        requst.execute(mCallback);
    }

    /**
     * All profile fields are sent on every call, in one request; the server receives whatever the
     * caller passes for fields it did not change.
     */
    public void editUserInfo(String avatar, String nick_name, String signature, String gender, String height, String weight, String constellation, String city, String age,
                             String career, String photos, StringCallback mCallback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/User/editUserInfo")
                    .tag("editUserInfo");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("nick_name", nick_name);
            requst.params("avatar", avatar);
            requst.params("gender", gender);
            requst.params("height", height);
            requst.params("weight", weight);
            requst.params("constellation", constellation);
            requst.params("city", city);
            requst.params("age", age);
            requst.params("career", career);
            requst.params("photos", photos);// 个人照片
            requst.params("signature", signature);// 个人签名
            requst.execute(mCallback);
        }
    }

    public void CheckActivation(String brand, StringCallback callback) {
        // The fields start empty, so if either hash throws, the request still goes out with empty
        // hashes instead of failing.
        String snMd5 = "";
        String oaidMd5 = "";
        try {
            // MyApp.imeiMd5 is hashed again here before sending, as is the raw oaid.
            snMd5 = StringUtil.md5(MyApp.imeiMd5);
            oaidMd5 = StringUtil.md5(MyApp.oaid);
        } catch (Exception e) {

        }
        // An activation check that needs no login. It reports the brand, the app version code, the
        // hashed device ids, the raw oaid and the user agent, and sends login_platform next to
        // platform.
        PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/checkActivation").tag("CheckActivation");
        requst.params("login_platform", "2");
        requst.params("platform", "2");
        requst.params("brand", brand);
        requst.params("app_ver", StringUtil.getVersionCode(MyApp.getInstance()));
        requst.params("imei_md5", snMd5);
        requst.params("oaid_md5", oaidMd5);
        requst.params("oaid", MyApp.oaid);
        requst.params("ua", DeviceUtils.getUA(MyApp.getInstance()));
        requst.execute(callback);
    }

    public void checkDayRetention(String brand, StringCallback callback) {
        String oaidMd5 = "";
        // Sent only when user info exists and the token is non-empty. Unlike CheckActivation, it
        // adds uid and token to the same device fields.
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null && !TextUtils.isEmpty(MyUserInstance.getInstance().getUserinfo().getToken())) {
            String imeiMd5 = "";
            try {
                // As in CheckActivation, a hashing exception leaves the value empty instead of
                // stopping the request.
                imeiMd5 = StringUtil.md5(MyApp.imeiMd5);
                oaidMd5 = StringUtil.md5(MyApp.oaid);
            } catch (Exception e) {

            }

            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/checkDayRetention").tag("checkDayRetention");
            requst.params("login_platform", "2");
            requst.params("platform", "2");
            requst.params("brand", brand);
            requst.params("app_ver", StringUtil.getVersionCode(MyApp.getInstance()));
            requst.params("imei_md5", imeiMd5);
            requst.params("oaid_md5", oaidMd5);
            requst.params("oaid", MyApp.oaid);
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("ua", DeviceUtils.getUA(MyApp.getInstance()));
            requst.execute(callback);
        }

    }

    /**
     * Fetches the gift bag list for the current user; nothing is sent without loaded user info.
     */
    public void userbagList(StringCallback callback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/gift/userbagList").tag("userbagList");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.execute(callback);
        }
    }

    /**
     * The text the user entered goes out as content, together with the credentials of the account
     * being cancelled.
     */
    public void cancelAccountApply(String text, StringCallback callback) {
        if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance().getUserinfo() != null) {
            PostRequest<String> requst = OkGo.<String>post(UrlManager.getBaseUrl() + "api/user/cancelAccountApply").tag("cancelAccountApply");
            requst.params("platform", "2");
            requst.params("uid", MyUserInstance.getInstance().getUserinfo().getId());
            requst.params("token", MyUserInstance.getInstance().getUserinfo().getToken());
            requst.params("content", text);
            requst.execute(callback);
        }
    }

}
