/*
 * Shows a bottom sheet that lists the red packets on offer and sends the user to the live room a
 * packet belongs to. initViewAndData attaches a QLiveHomePresenter with this dialog as its view
 * and requests the list; the presenter answers through availablePackage, which fills the shared
 * redPacketList or closes the dialog. Tapping a row checks login and expiry, then fetches the
 * room's live info over HttpUtils and opens QLiveSuperPlayerActivity. Follow-only packets first
 * make sure the user follows the anchor. Every other View callback is forwarded to
 * QLiveHomeCallbacks.
 */
package com.ql.shor.qlive_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ql.shor.R;
import com.ql.shor.common.BaseQLiveDialog;
import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan;
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_presenter.QLiveHomePresenter;
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity;
import com.ql.shor.qlive_ui.qlive_adapter.QLiveMyRedpacketAdapter;
import com.ql.shor.qlive_util.HttpUtils;
import com.ql.shor.qlive_util.MyUserInstance;
import com.ql.shor.qlive_util.RedPacketManager;
import com.ql.shor.qlive_util.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.dispatch.QLiveHomeCallbacks;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ValidFragment")
public class QLiveRedpacketListDialog extends BaseQLiveDialog implements QLiveHomeContract.View {
    @BindView(R.id.rl_view)
    RelativeLayout rl_view;
    @BindView(R.id.rv_redpacket_list)
    RecyclerView rv_redpacket_list;
    /**
     * The adapter holds this same list instance, so availablePackage changes it in place and only
     * has to notify. The row click handlers read packets from it by adapter position.
     */
    ArrayList<QLiveRedPacketMsg> redPacketList = new ArrayList<>();
    QLiveMyRedpacketAdapter redPacketAdapter;
    /**
     * The context given to the constructor is used for the layout manager, the adapter and
     * startActivity. Only the follow-only success path checks it for null.
     */
    QLiveHomePresenter presenter;  Context context;

    /**
     * Only stores the context; the views, the presenter and the adapter are set up later, in
     * initViewAndData.
     */
    public QLiveRedpacketListDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds the vertical list and its two listeners. When the adapter reports onFinish, the list
     * is re-requested from the server rather than edited locally.
     */
    private void initRedPacketList() {
        rv_redpacket_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        redPacketAdapter = new QLiveMyRedpacketAdapter(context, redPacketList);
        redPacketAdapter.setOnFinishListener(new QLiveMyRedpacketAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                loadData();
            }
        });
        redPacketAdapter.setOnItemListener(new QLiveMyRedpacketAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, QLiveRedPacketMsg qLiveRedPacketMsg) {
                // The tapped packet is handed to RedPacketManager before the login check, so it is
                // recorded even when the user is then turned away.
                RedPacketManager.getInstance().setRedPacketMsg(redPacketList.get(position));
                if (MyUserInstance.getInstance() == null || !MyUserInstance.getInstance().visitorIsLogin()) {
                    ToastUtils.showT(getResources().getString(R.string.no_login_tip));
                    return;
                }
                // Only "1" selects the follow-only path. Any other value, including null, takes
                // the plain branch below, which skips the follow prompt.
                if (TextUtils.equals("1", redPacketList.get(position).getOnly_attent())) {
                    // Expiry is asked of RedPacketManager, which was given this packet just above.
                    // An expired packet only shows a toast and never makes a request.
                    if (!RedPacketManager.getInstance().isExpire()) {
                        // The live info is looked up by the packet's live id, and everything after
                        // this runs asynchronously in onSuccess.
                        HttpUtils.getInstance().getLiveInfoUidToken(redPacketList.get(position).getLiveid(), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (null != response && context != null) {
                                    try {
                                        JSONObject jsonObject = HttpUtils.getInstance().check(response);
                                        // A status that fails swtichStatus is reported as "live
                                        // has ended". A passing status with no "data" object does
                                        // nothing, and the dialog stays open.
                                        if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                                            JSON json = jsonObject.getJSONObject("data");
                                            if (json != null) {
                                                QLiveLiveInfo info = GsonUtils.fromJson(json.toJSONString(), QLiveLiveInfo.class);
                                                // The follow prompt appears only when user info
                                                // exists, the user's agent id differs from the
                                                // packet's anchor id, and the anchor's follow flag
                                                // is missing or "0". For example, isattent "1" skips
                                                // the prompt and opens the player. With null user
                                                // info the prompt is skipped entirely.
                                                if (MyUserInstance.getInstance().getUserinfo() != null && !TextUtils.equals(MyUserInstance.getInstance().getUserinfo().getAgentid(), redPacketList.get(position).getAnchoid())
                                                        && (info == null || info.getLive() == null || info.getLive().getAnchor() == null || TextUtils.isEmpty(info.getLive().getAnchor().getIsattent()) || TextUtils.equals("0", info.getLive().getAnchor().getIsattent()))) {
                                                    // The prompt has no cancel button, and its confirm
                                                    // button is labelled "Follow". Its message tells the
                                                    // user that following the anchor is required to
                                                    // claim the packet.
                                                    new QLiveCommonTitleDialog.Builder().setTitle("提示").
                                                            setMessage("您还未关注主播\n关注后才可领取红包哦").
                                                            setCancelBtn(null)
                                                            .setConfirmBtn("关注", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // The anchor id comes from the live info when it has
                                                                    // a live object, otherwise from the packet. On
                                                                    // success only the loading state is dismissed: the
                                                                    // list dialog stays open and the player is not
                                                                    // started.
                                                                    HttpUtils.getInstance().attentAnchor(info != null && info.getLive() != null ? info.getLive().getAnchorid() : redPacketList.get(position).getAnchoid(), "1", new StringCallback() {
                                                                        @Override
                                                                        public void onSuccess(Response<String> response) {
                                                                            dismissQLiveLoading();
                                                                        }
                                                                    });
                                                                }
                                                            }).build().show(getChildFragmentManager());
                                                    // Returning here means the player does not open
                                                    // until a later tap passes the follow check.
                                                    return;
                                                }

                                                // When info is null nothing is started, but the
                                                // dialog is still dismissed below.
                                                if (info != null) {
                                                    context.startActivity(new Intent(context, QLiveSuperPlayerActivity.class).putExtra("studio_info", info.getLive()));
                                                }
                                                // dismissAllowingStateLoss does not throw if the
                                                // network reply arrives after the host has saved its
                                                // state, which plain dismiss would.
                                                dismissAllowingStateLoss();
                                            }
                                        } else {
                                            ToastUtils.showT("直播已结束");
                                        }
                                    } catch (Exception e) {
                                        // Parse or launch failures are only printed, and the
                                        // dialog stays open.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtils.showT("红包已过期");
                    }
                } else {
                    // Same flow as the follow-only path but without the follow prompt, and without
                    // checking context for null.
                    if (!RedPacketManager.getInstance().isExpire()) {
                        HttpUtils.getInstance().getLiveInfoUidToken(redPacketList.get(position).getLiveid(), new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                if (null == response) {
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = HttpUtils.getInstance().check(response);
                                    if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                                        JSON json = jsonObject.getJSONObject("data");
                                        if (json != null) {
                                            QLiveLiveInfo info = GsonUtils.fromJson(json.toJSONString(), QLiveLiveInfo.class);
                                            if (info != null) {
                                                context.startActivity(new Intent(context, QLiveSuperPlayerActivity.class).putExtra("studio_info", info.getLive()));
                                            }
                                            dismissAllowingStateLoss();
                                        }
                                    } else {
                                        ToastUtils.showT("直播已结束");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        ToastUtils.showT("红包已过期");
                    }
                }
            }
        });
        rv_redpacket_list.setAdapter(redPacketAdapter);
    }

    /**
     * Non-empty data replaces the whole list. Null or empty data closes the dialog if it is
     * showing. For example, after an onFinish reload returns no packets, the sheet dismisses
     * itself. response itself is dereferenced without a check.
     */
    @Override
    public void availablePackage(QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>> response) {
        if (response.getData() != null && response.getData().size() > 0) {
            redPacketList.clear();
            redPacketList.addAll(response.getData());
            redPacketAdapter.notifyDataSetChanged();
        } else {
            if (isShowing()) {
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Presenter errors are ignored, so the list keeps whatever it last showed.
     */
    @Override
    public void onQLiveErrorCathed(Throwable e) {

    }

    /**
     * Subscriptions bound through this converter are disposed when this dialog reaches ON_DESTROY.
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public int getLayout() {
        return R.layout.redpacket_list;
    }

    @Override
    public int getTheme() {
        // The bottom dialog theme works with setGravity(BOTTOM) and fill width in initViewAndData
        // to present the dialog as a full-width sheet.
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        // The presenter is attached before loadData because the reply is delivered to this view
        // through availablePackage.
        presenter = new QLiveHomePresenter();
        presenter.attachView(this);
        loadData();
        setFillWidth(true);
        setGravity(Gravity.BOTTOM);
        // rl_view acts as a tap-outside area that closes the sheet.
        rl_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        initRedPacketList();
    }

    /**
     * Stops the adapter's timers before the base teardown, so that they do not keep running, and
     * possibly trigger onFinish reloads, after the dialog is destroyed.
     */
    @Override
    public void onDestroy() {
        redPacketAdapter.cancelAllTimers();
        super.onDestroy();
    }

    /**
     * Sends an empty string and "1" to the presenter's availablePackage request. The result comes
     * back through this dialog's availablePackage override.
     */
    private void loadData() {
        presenter.availablePackage("", "1");
    }

    /**
     * This and all the following View callbacks play no part in the red packet flow. Each one
     * forwards to the static QLiveHomeCallbacks method of the same name, with this dialog as the
     * first argument.
     */
    @Override
    public void showMgs(String s) {
        QLiveHomeCallbacks.showMgs(this, s);
    }

    @Override
    public void addSendCommentStage(QLiveBaseResponse response) {
        QLiveHomeCallbacks.addSendCommentStage(this, response);
    }

    @Override
    public void addWatchLiveStage(QLiveBaseResponse response) {
        QLiveHomeCallbacks.addWatchLiveStage(this, response);
    }

    @Override
    public void setGiftList(ArrayList giftlist) {
        QLiveHomeCallbacks.setGiftList(this, giftlist);
    }

    @Override
    public void setMomentDetail(ArrayList liveMomentDetailBean) {
        QLiveHomeCallbacks.setMomentDetail(this, liveMomentDetailBean);
    }

    @Override
    public void setAttentUser(ArrayList jsonArray) {
        QLiveHomeCallbacks.setAttentUser(this, jsonArray);
    }

    @Override
    public void setAttentUserNo(ArrayList jsonArray) {
        QLiveHomeCallbacks.setAttentUserNo(this, jsonArray);
    }

    @Override
    public void setMoment(ArrayList momentBeans) {
        QLiveHomeCallbacks.setMoment(this, momentBeans);
    }

    @Override
    public void setNotalk(ArrayList jsonArray) {
        QLiveHomeCallbacks.setNotalk(this, jsonArray);
    }

    @Override
    public void setRoomManager(ArrayList jsonArray) {
        QLiveHomeCallbacks.setRoomManager(this, jsonArray);
    }

    @Override
    public void getOrderList(QLiveBaseResponse liveAwardListBean) {
        QLiveHomeCallbacks.getOrderList(this, liveAwardListBean);
    }

    @Override
    public void getCheckIn(QLiveBaseResponse liveBaseResponse) {
        QLiveHomeCallbacks.getCheckIn(this, liveBaseResponse);
    }

    @Override
    public void getAnchorMatch(QLiveBaseResponse listLiveBaseResponse) {
        QLiveHomeCallbacks.getAnchorMatch(this, listLiveBaseResponse);
    }

    @Override
    public void unlockMoment() {
        QLiveHomeCallbacks.unlockMoment(this);
    }

    @Override
    public void likeMoment(QLiveBaseResponse baseBean) {
        QLiveHomeCallbacks.likeMoment(this, baseBean);
    }

    @Override
    public void order(QLiveBaseResponse response) {
        QLiveHomeCallbacks.order(this, response);
    }

    @Override
    public void getShortVideoList(ArrayList videoMsgBeans) {
        QLiveHomeCallbacks.getShortVideoList(this, videoMsgBeans);
    }

    @Override
    public void setPersonalAnchorInfo(QLivePersonalAnchorInfo anchorInfoBean) {
        QLiveHomeCallbacks.setPersonalAnchorInfo(this, anchorInfoBean);
    }

    /**
     * isAttent is a boxed Boolean and is passed on unchanged, null included.
     */
    @Override
    public void setAttent(Boolean isAttent) {
        QLiveHomeCallbacks.setAttent(this, isAttent);
    }

    @Override
    public void getLiveByAnchorPerson(String id) {
        QLiveHomeCallbacks.getLiveByAnchorPerson(this, id);
    }

    @Override
    public void getFllowMatchList(QLiveSportMatchList sportMatchList) {
        QLiveHomeCallbacks.getFllowMatchList(this, sportMatchList);
    }

    @Override
    public void getHomePopAd(QLiveBaseResponse baseMsg) {
        QLiveHomeCallbacks.getHomePopAd(this, baseMsg);
    }

    @Override
    public void getTaskInfo(QLiveBaseResponse getTask) {
        QLiveHomeCallbacks.getTaskInfo(this, getTask);
    }

    @Override
    public void setUserInfo(QLiveUserRegist u) {
        QLiveHomeCallbacks.setUserInfo(this, u);
    }

    @Override
    public void getMatchList(QLiveBaseResponse matchListVo) {
        QLiveHomeCallbacks.getMatchList(this, matchListVo);
    }

    @Override
    public void setMatchInfo(QLiveMatchList matchList) {
        QLiveHomeCallbacks.setMatchInfo(this, matchList);
    }

    @Override
    public void getRecentMatchCount(Map resultMap) {
        QLiveHomeCallbacks.getRecentMatchCount(this, resultMap);
    }

    @Override
    public void getNews(QLiveBaseResponse newsMsgs) {
        QLiveHomeCallbacks.getNews(this, newsMsgs);
    }

    @Override
    public void getInviteFriendAward(QLiveBaseResponse getBean) {
        QLiveHomeCallbacks.getInviteFriendAward(this, getBean);
    }

    @Override
    public void getRaceSubTab(ArrayList raceSubTabs) {
        QLiveHomeCallbacks.getRaceSubTab(this, raceSubTabs);
    }

    @Override
    public void getTimeData(ArrayList timeData) {
        QLiveHomeCallbacks.getTimeData(this, timeData);
    }

    @Override
    public void searchMatchScore(QLiveSportMatchScoreList resultMap) {
        QLiveHomeCallbacks.searchMatchScore(this, resultMap);
    }

    @Override
    public void searchAllMatchScore(QLiveSearchAllMatchScoreBean resultMap) {
        QLiveHomeCallbacks.searchAllMatchScore(this, resultMap);
    }

    @Override
    public void getExpertPlan(QLiveGetExpertPlan resultMap) {
        QLiveHomeCallbacks.getExpertPlan(this, resultMap);
    }

    @Override
    public void getNotifyMsg(QLiveBaseResponse baseMsg) {
        QLiveHomeCallbacks.getNotifyMsg(this, baseMsg);
    }

    @Override
    public void getProfitList(QLiveBaseResponse goldListMsg) {
        QLiveHomeCallbacks.getProfitList(this, goldListMsg);
    }

    @Override
    public void getProfitConsumeType(QLiveBaseResponse consumeTypeList) {
        QLiveHomeCallbacks.getProfitConsumeType(this, consumeTypeList);
    }

    @Override
    public void getGoodList(QLiveBaseResponse goodsList) {
        QLiveHomeCallbacks.getGoodList(this, goodsList);
    }

    @Override
    public void getShareMessageAward(QLiveBaseResponse getBean) {
        QLiveHomeCallbacks.getShareMessageAward(this, getBean);
    }

    @Override
    public void searchLeagueMatchScore(QLiveLeagueMatchBean resultMap) {
        QLiveHomeCallbacks.searchLeagueMatchScore(this, resultMap);
    }

    @Override
    public void getLiveByAnchorLive(QLiveBaseResponse liveStudioMsg) {
        QLiveHomeCallbacks.getLiveByAnchorLive(this, liveStudioMsg);
    }

    @Override
    public void attentMatch(QLiveBaseResponse followBean) {
        QLiveHomeCallbacks.attentMatch(this, followBean);
    }

    @Override
    public void searchTeamScore(QLiveLeagueMatchBean resultMap) {
        QLiveHomeCallbacks.searchTeamScore(this, resultMap);
    }

    /**
     * The follow request made from the row click goes straight through HttpUtils, so its result
     * arrives in that StringCallback and not here.
     */
    @Override
    public void attentAnchor(QLiveBaseResponse ret) {
        QLiveHomeCallbacks.attentAnchor(this, ret);
    }

    @Override
    public void collectMoment(QLiveBaseResponse baseBean) {
        QLiveHomeCallbacks.collectMoment(this, baseBean);
    }

    @Override
    public void getVideoInfo(QLiveShortVideo info) {
        QLiveHomeCallbacks.getVideoInfo(this, info);
    }

    @Override
    public void attentAnchorFollow(QLiveBaseResponse baseMsg) {
        QLiveHomeCallbacks.attentAnchorFollow(this, baseMsg);
    }

    @Override
    public void getOnlineAward(QLiveBaseResponse liveAwardBean) {
        QLiveHomeCallbacks.getOnlineAward(this, liveAwardBean);
    }

    @Override
    public void getLiveExpertPlanList(ArrayList expert) {
        QLiveHomeCallbacks.getLiveExpertPlanList(this, expert);
    }

    /**
     * The only forwarder with an extra argument; isRed is passed through unchanged.
     */
    @Override
    public void getQuizList(QLiveBaseResponse ret, boolean isRed) {
        QLiveHomeCallbacks.getQuizList(this, ret, isRed);
    }

    @Override
    public void getRealLives(QLiveBaseResponse baseBean) {
        QLiveHomeCallbacks.getRealLives(this, baseBean);
    }

    @Override
    public void getBannerRecMatch(ArrayList datas) {
        QLiveHomeCallbacks.getBannerRecMatch(this, datas);
    }

    /**
     * Forwarded to QLiveHomeCallbacks like the other View callbacks; nothing in this dialog reads
     * the race tag data.
     */
    @Override
    public void getRaceTag(QLiveRaceTagBean resultMap) {
        QLiveHomeCallbacks.getRaceTag(this, resultMap);
    }
}
