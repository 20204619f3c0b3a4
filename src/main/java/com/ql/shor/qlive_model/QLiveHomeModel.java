/*
 * Thin model for the home contract: each method takes a FormBody built by the caller, passes it to
 * the API from QLiveRetrofitClient.getInstance(), and returns the Flowable with no mapping,
 * caching or error handling, so any error surfaces unchanged in the stream. The client is looked
 * up anew on every call. The only branching is in getAttentMatchlist, which picks one of three
 * endpoints by sport type. Methods typed with a raw QLiveBaseResponse carry no typed payload, so
 * callers can read only the response envelope.
 */
package com.ql.shor.qlive_model;

import com.ql.shor.qlive_contract.QLiveHomeContract;
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch;
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan;
import com.ql.shor.qlive_model.qlive_entity.QLiveGood;
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveListBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail;
import com.ql.shor.qlive_model.qlive_entity.QLiveNews;
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyPageInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder;
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo;
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit;
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType;
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager;
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList;
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.QLiveRetrofitClient;
import com.ql.shor.qlive_net.QLiveTaskCheck;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;

import retrofit2.http.Body;

public class QLiveHomeModel implements QLiveHomeContract.Model {

    @Override
    public Flowable<QLiveBaseResponse<QLiveHomeAd>> getHomePopAd(@Body FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getHomePopAd(formBody);
    }

    /**
     * Banned users arrive as a list of QLiveUserRegist, the type getUserInfo returns for a single
     * user.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveUserRegist>>> getBannedUserList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getBannedUserList(formBody);
    }

    /**
     * Short videos come back wrapped in a QLiveListBean rather than as a bare list.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveListBean>> getShortVideoList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getShortVideoList(formBody);
    }

    /**
     * The order call's payload is only a list of strings.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<String>>> order(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().order(formBody);
    }

    /**
     * Follow call for a match; the response holds only the envelope.
     */
    @Override
    public Flowable<QLiveBaseResponse> attentMatch(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().attentMatch(formBody);
    }

    /**
     * Basketball counterpart of attentMatch, sent to its own endpoint with the same envelope-only
     * response.
     */
    @Override
    public Flowable<QLiveBaseResponse> attentBasketballMatch(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().attentBasketballMatch(formBody);
    }

    /**
     * Follow call for an anchor; envelope-only response.
     */
    @Override
    public Flowable<QLiveBaseResponse> attentAnchor(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().attentAnchor(formBody);
    }

    /**
     * Chooses the followed-matches endpoint by sport type; all three branches return the same
     * QLiveSportMatchList shape, so callers handle them alike.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveSportMatchList>> getAttentMatchlist(FormBody formBody, int sportType) {
        switch (sportType) {
            // Type 1 reads the football list.
            case 1:
                return QLiveRetrofitClient.getInstance().getApi().getFootballAttentMatchlist(formBody);
            // Type 2 reads the basketball list.
            case 2:
                return QLiveRetrofitClient.getInstance().getApi().getBasketballAttentMatchlist(formBody);
            // Any other value, such as 0, 3 or -1, falls back to the general list, so an unknown
            // type never fails here.
            default:
                return QLiveRetrofitClient.getInstance().getApi().getAttentMatchlist(formBody);
        }
    }

    /**
     * Returns the real lives as one QLiveRealLives object.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveRealLives>> getRealLives(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getRealLives(formBody);
    }

    /**
     * Returns one QLiveAnchorMatch for the request.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveAnchorMatch>> getAnchorMatch(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getAnchorMatch(formBody);
    }

    /**
     * Matches for a date share the QLiveSportMatchList shape of the followed-match lists.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveSportMatchList>> getDateMatch(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getDateMatch(formBody);
    }

    /**
     * Basketball match info uses the same QLiveMatchList type as getMatchInfo.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveMatchList>> getBasketballMatchInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getBasketballMatchInfo(formBody);
    }

    /**
     * Goods come back as a plain list.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveGood>>> getGoodList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getGoodList(formBody);
    }

    /**
     * Score search returns a QLiveSportMatchScoreList, unlike searchAllMatchScore's
     * QLiveSearchAllMatchScoreBean.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveSportMatchScoreList>> searchMatchScore(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().searchMatchScore(formBody);
    }

    /**
     * Fans and followed anchors share QLiveAttentUser as their element type.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getFans(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getFans(formBody);
    }

    /**
     * Single-match info as one QLiveMatchList, the type getBannerRecMatch returns in a list.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveMatchList>> getMatchInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMatchInfo(formBody);
    }

    /**
     * Returns the anchor's live as one QLiveHotLive.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveHotLive>> getLiveByAnchor(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getLiveByAnchor(formBody);
    }

    /**
     * Returns one QLiveShortVideo.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveShortVideo>> getVideoInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getVideoInfo(formBody);
    }

    /**
     * Hot moments, followed moments, collections, per-user lists, search results and the user's
     * own trends all arrive as lists of QLiveTrend, so one adapter can show any of them.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentHot(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMomentHot(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentAttent(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMomentAttent(formBody);
    }

    /**
     * Like, unlock and collect calls on a moment all return only the envelope.
     */
    @Override
    public Flowable<QLiveBaseResponse> likeMoment(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().likeMoment(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse> unlockMoment(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().unlockMoment(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getCollection(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getCollection(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getListByUser(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getListByUser(formBody);
    }

    /**
     * Exposed as getBannerRecMatch but calls the API method getBannerRecMath, so a search for one
     * name will not find the other.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveMatchList>>> getBannerRecMatch(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getBannerRecMath(formBody);
    }

    /**
     * Replies and moment detail both arrive as lists of QLiveMomentDetail.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentCommentReplys(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMomentCommentReplys(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> searchMoment(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().searchMoment(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getAttentAnchors(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getAttentAnchors(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse> collectMoment(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().collectMoment(formBody);
    }

    /**
     * Orders come back as a list of QLiveOrder.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveOrder>>> getOrderList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getOrderList(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMyTrendList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMyTrendList(formBody);
    }

    /**
     * One plan here, while getLiveExpertPlanList returns a list of the same QLiveGetExpertPlan
     * type.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveGetExpertPlan>> getExpertPlan(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getExpertPlan(formBody);
    }

    /**
     * Notifications are paged through QLiveNotifyPageInfo, a different wrapper from the
     * QLivePageInfo that getProfitList uses.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>> getNotifyMsg(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getNotifyMsg(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentDetail(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMomentDetail(formBody);
    }

    /**
     * Recent match counts arrive as a map from string keys to integer counts.
     */
    @Override
    public Flowable<QLiveBaseResponse<Map<String, Integer>>> getRecentMatchCount(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getRecentMatchCount(formBody);
    }

    /**
     * All-match search returns its own bean; team and league searches share QLiveLeagueMatchBean.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveSearchAllMatchScoreBean>> searchAllMatchScore(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().searchAllMatchScore(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchTeamScore(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().searchTeamScore(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchLeagueMatchScore(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().searchLeagueMatchScore(formBody);
    }

    /**
     * Race sub-tabs arrive as a list, while getRaceTag returns one QLiveRaceTagBean.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveRaceSubTabBean>>> getRaceSubTab(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getRaceSubTab(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveRaceTagBean>> getRaceTag(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getRaceTag(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveGetExpertPlan>>> getLiveExpertPlanList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getLiveExpertPlanList(formBody);
    }

    /**
     * Profit records are paged in QLivePageInfo; their consume types are fetched separately as a
     * list.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLivePageInfo<QLiveProfit>>> getProfitList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getProfitList(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>> getProfitConsumeType(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getProfitConsumeType(formBody);
    }

    /**
     * Returns one QLivePersonalAnchorInfo.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLivePersonalAnchorInfo>> getPersonalAnchorInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getPersonalAnchorInfo(formBody);
    }

    /**
     * Room managers come back as a list of QLiveRoomManager.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveRoomManager>>> getMgrList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getMgrList(formBody);
    }

    /**
     * Available packages arrive as a list of QLiveRedPacketMsg.
     */
    @Override
    public Flowable<QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>> availablePackage(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().availablePackage(formBody);
    }

    /**
     * Both stage calls return only a string payload.
     */
    @Override
    public Flowable<QLiveBaseResponse<String>> addWatchLiveStage(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().addWatchLiveStage(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<String>> addSendCommentStage(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().addSendCommentStage(formBody);
    }

    /**
     * The payload is a single Boolean.
     */
    @Override
    public Flowable<QLiveBaseResponse<Boolean>> isAttent(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().isAttent(formBody);
    }

    /**
     * Quizzes come in one QLiveQuizList object.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveQuizList>> getQuizList(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getQuizList(formBody);
    }

    /**
     * Returns one QLiveTaskInfo.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveTaskInfo>> getTaskInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getTaskInfo(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveUserRegist>> getUserInfo(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getUserInfo(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveNews>> getNews(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getNews(formBody);
    }

    /**
     * The check-in and the three award calls all share QLiveTaskCheck as their payload, so one
     * handler can read any of the four results.
     */
    @Override
    public Flowable<QLiveBaseResponse<QLiveTaskCheck>> checkin(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().checkin(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveTaskCheck>> getOnlineAward(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getOnlineAward(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveTaskCheck>> getShareMessageAward(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getShareMessageAward(formBody);
    }

    @Override
    public Flowable<QLiveBaseResponse<QLiveTaskCheck>> getInviteFriendAward(FormBody formBody) {
        return QLiveRetrofitClient.getInstance().getApi().getInviteFriendAward(formBody);
    }
}
