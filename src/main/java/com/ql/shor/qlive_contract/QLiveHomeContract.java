/*
 * Defines the MVP contract for the home area's server features: matches and scores, moments, news,
 * follows, orders, gifts, check-in awards, short videos and profit records. Each Model method
 * turns an OkHttp FormBody into an RxJava Flowable of QLiveBaseResponse. Presenter methods take
 * plain arguments and return nothing, and results come back through View callbacks. Every View
 * callback has an empty default body, so one View type can serve many screens by overriding only
 * the callbacks it uses. A callback left unoverridden silently drops its result.
 */
package com.ql.shor.qlive_contract;

import com.example.sharelib.GiftData;
import com.ql.lib.base.BaseQLiveView;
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
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList;
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_net.QLiveTaskCheck;

import io.reactivex.Flowable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;

public interface QLiveHomeContract {
    // model层 定义我们所需要跟服务器进行交互来实现的方法
    interface Model {
        /**
         * Every Model method here takes a prebuilt FormBody, so the caller, not the Model, decides
         * which fields are sent.
         */
        Flowable<QLiveBaseResponse<QLiveGetExpertPlan>> getExpertPlan(FormBody params);

        Flowable<QLiveBaseResponse<String>> addSendCommentStage(FormBody params);

        Flowable<QLiveBaseResponse<String>> addWatchLiveStage(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveRoomManager>>> getMgrList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveUserRegist>>> getBannedUserList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveMatchList>>> getBannerRecMatch(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveRaceSubTabBean>>> getRaceSubTab(FormBody params);
        Flowable<QLiveBaseResponse<QLiveRaceTagBean>> getRaceTag(FormBody params);
        Flowable<QLiveBaseResponse<QLiveMatchList>> getMatchInfo(FormBody params);
        Flowable<QLiveBaseResponse<QLiveAnchorMatch>> getAnchorMatch(FormBody params);
        Flowable<QLiveBaseResponse<QLivePersonalAnchorInfo>> getPersonalAnchorInfo(FormBody params);
        Flowable<QLiveBaseResponse<QLiveMatchList>> getBasketballMatchInfo(FormBody params);
        Flowable<QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>> getNotifyMsg(FormBody params);
        Flowable<QLiveBaseResponse<QLiveUserRegist>> getUserInfo(FormBody params);
        Flowable<QLiveBaseResponse<QLiveQuizList>> getQuizList(FormBody params);
        Flowable<QLiveBaseResponse<Boolean>> isAttent(FormBody params);
        /**
         * attentAnchor, attentMatch and attentBasketballMatch use the raw QLiveBaseResponse type,
         * so any payload comes back untyped and casting it is unchecked.
         */
        Flowable<QLiveBaseResponse> attentAnchor(FormBody params);
        Flowable<QLiveBaseResponse> attentMatch(FormBody params);
        Flowable<QLiveBaseResponse> attentBasketballMatch(FormBody params);
        Flowable<QLiveBaseResponse<QLiveNews>> getNews(FormBody params);
        Flowable<QLiveBaseResponse<Map<String, Integer>>> getRecentMatchCount(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentAttent(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentHot(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> searchMoment(FormBody params);

        Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentDetail(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentCommentReplys(FormBody params);
        /**
         * likeMoment, unlockMoment and collectMoment also return raw responses. The matching View
         * callbacks receive either the raw response or, for unlockMoment, nothing at all.
         */
        Flowable<QLiveBaseResponse> likeMoment(FormBody params);
        Flowable<QLiveBaseResponse> unlockMoment(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getListByUser(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMyTrendList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getCollection(FormBody params);
        Flowable<QLiveBaseResponse> collectMoment(FormBody params);
        Flowable<QLiveBaseResponse<QLiveHomeAd>> getHomePopAd(FormBody params);
        /**
         * This is the only Model method with an argument beyond the FormBody; type is passed
         * separately rather than as a form field.
         */
        Flowable<QLiveBaseResponse<QLiveSportMatchList>> getAttentMatchlist(FormBody params,int type);
        Flowable<QLiveBaseResponse<QLiveSportMatchList>> getDateMatch(FormBody params);

        //红包
        Flowable<QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>> availablePackage(FormBody params);

        // 购物车
        Flowable<QLiveBaseResponse<ArrayList<QLiveOrder>>> getOrderList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<String>>> order(FormBody params);

        // search
        Flowable<QLiveBaseResponse<QLiveSearchAllMatchScoreBean>> searchAllMatchScore(FormBody params);
        Flowable<QLiveBaseResponse<QLiveSportMatchScoreList>> searchMatchScore(FormBody params);
        Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchLeagueMatchScore(FormBody params);
        Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchTeamScore(FormBody params);

        // 周边
        Flowable<QLiveBaseResponse<QLiveHotLive>> getLiveByAnchor(FormBody params);

        // 关注
        Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getAttentAnchors(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getFans(FormBody params);

        // 礼物
        Flowable<QLiveBaseResponse<ArrayList<QLiveGood>>> getGoodList(FormBody params);

        // 签到
        Flowable<QLiveBaseResponse<QLiveTaskCheck>> checkin(FormBody params);
        /**
         * getOnlineAward and the next two award calls return the same QLiveTaskCheck payload as
         * checkin, so all four View callbacks take one response type.
         */
        Flowable<QLiveBaseResponse<QLiveTaskCheck>> getOnlineAward(FormBody params);
        Flowable<QLiveBaseResponse<QLiveTaskCheck>> getInviteFriendAward(FormBody params);
        Flowable<QLiveBaseResponse<QLiveTaskCheck>> getShareMessageAward(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveGetExpertPlan>>> getLiveExpertPlanList(FormBody params);

        Flowable<QLiveBaseResponse<QLiveShortVideo>> getVideoInfo(FormBody params);
        /**
         * Returns a QLiveListBean, while the View's getShortVideoList takes a bare ArrayList of
         * QLiveShortVideo, so the list must be taken out of the bean before the callback.
         */
        Flowable<QLiveBaseResponse<QLiveListBean>> getShortVideoList(FormBody params);


        // 投注
        Flowable<QLiveBaseResponse<QLivePageInfo<QLiveProfit>>> getProfitList(FormBody params);
        Flowable<QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>> getProfitConsumeType(FormBody params);
        Flowable<QLiveBaseResponse<QLiveRealLives>> getRealLives(FormBody params);

        Flowable<QLiveBaseResponse<QLiveTaskInfo>> getTaskInfo(FormBody params);

    }

    // view 层 定义View 中最为核心的显示信息
    interface View extends BaseQLiveView {
        /**
         * Callbacks that take a bare payload, such as this one, get no response envelope, so any
         * status check must happen before they are called. Callbacks that take a QLiveBaseResponse
         * leave that check to the View.
         */
        default void getBannerRecMatch(ArrayList<QLiveMatchList> response) {}
        default void getRaceSubTab(ArrayList<QLiveRaceSubTabBean> response) {}
        default void getRaceTag(QLiveRaceTagBean response) {}
        /**
         * Takes QLiveMatchList, the payload type of both getMatchInfo and getBasketballMatchInfo
         * in the Model.
         */
        default void setMatchInfo(QLiveMatchList match) {}
        default void getAnchorMatch(QLiveBaseResponse<QLiveAnchorMatch> response) {}
        default void setPersonalAnchorInfo(QLivePersonalAnchorInfo personalAnchorInfo) {}
        default void getNotifyMsg(QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>> response) {}
        default void setUserInfo(QLiveUserRegist user) {}
        default void getTaskInfo(QLiveBaseResponse<QLiveTaskInfo> response) {}
        /**
         * isFirstLoad is passed alongside the response so the View can treat the first quiz load
         * differently from later ones.
         */
        default void getQuizList(QLiveBaseResponse<QLiveQuizList> response, boolean isFirstLoad) {}
        default void setNotalk(ArrayList<QLiveUserRegist> regist) {}
        default void setRoomManager(ArrayList<QLiveRoomManager> roomManager) {}
        default void setAttent(Boolean isAttent) {}
        default void attentAnchor(QLiveBaseResponse response) {}
        default void attentMatch(QLiveBaseResponse response) {}
        default void getNews(QLiveBaseResponse<QLiveNews> response) {}
        /**
         * Declares the checked ParseException, so any caller must catch or rethrow it even though
         * the default body throws nothing; an override is allowed to throw it.
         */
        default void getRecentMatchCount(Map<String, Integer> map) throws ParseException {}
        /**
         * setAttentUserNo and setAttentUser take the same list type but are kept as two callbacks,
         * so a View can route two kinds of followed-anchor results separately.
         */
        default void setAttentUserNo(ArrayList<QLiveAttentUser> user) {}
        default void setAttentUser(ArrayList<QLiveAttentUser> user) {}
        default void setMoment(ArrayList<QLiveTrend> userRegists) {}
        default void setMomentDetail(ArrayList<QLiveMomentDetail> userRegists) {}
        default void likeMoment(QLiveBaseResponse response) {}
        /**
         * Takes no arguments, so the View gets no server reply here, only the call itself.
         */
        default void unlockMoment() {}
        default void collectMoment(QLiveBaseResponse response) {}
        /**
         * getMatchList receives the whole response, while getFllowMatchList below receives only
         * the QLiveSportMatchList payload. Both getDateMatch and getAttentMatchlist in the Model
         * return that same type.
         */
        default void getMatchList(QLiveBaseResponse<QLiveSportMatchList> response) {}
        default void getFllowMatchList(QLiveSportMatchList response) {}
        default void getHomePopAd(QLiveBaseResponse<QLiveHomeAd> response) {}
        default void getLiveExpertPlanList(ArrayList<QLiveGetExpertPlan> planList) {}
        default void showMgs(String message) {}

        default void getVideoInfo(QLiveShortVideo videoInfo) {}
        default void getShortVideoList(ArrayList<QLiveShortVideo> shortVideoArrayList) {}
        default void getRealLives(QLiveBaseResponse<QLiveRealLives> response) {}

        //红包
        default void availablePackage(QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>> response) {}

        // 时间
        default void getTimeData(ArrayList<QLiveSearchTimeBean> allTimeScoreDataArrayList) {}

        // 搜索
        default void searchAllMatchScore(QLiveSearchAllMatchScoreBean searchAllMatchScore) {}
        default void searchMatchScore(QLiveSportMatchScoreList searchMatchScoreList) {}
        default void searchLeagueMatchScore(QLiveLeagueMatchBean qLiveLeagueMatchBean) {}
        default void searchTeamScore(QLiveLeagueMatchBean qLiveLeagueMatchBean) {}

        // 购物车
        default void getOrderList(QLiveBaseResponse<ArrayList<QLiveOrder>> response) {}
        default void order(QLiveBaseResponse<ArrayList<String>> response) {}

        // 礼物
        default void getGoodList(QLiveBaseResponse<ArrayList<QLiveGood>> response) {}

        // 周边
        default void getLiveByAnchorLive(QLiveBaseResponse<QLiveHotLive> response) {}
        /**
         * getLiveByAnchorPerson receives a String rather than a response, unlike
         * getLiveByAnchorLive above, which gets the full QLiveHotLive response.
         */
        default void getLiveByAnchorPerson(String user) {}

        // giftList
        default void setGiftList(ArrayList<GiftData> giftDataArrayList) {}

        // 签到
        default void getCheckIn(QLiveBaseResponse<QLiveTaskCheck> response) {}
        default void getOnlineAward(QLiveBaseResponse<QLiveTaskCheck> response) {}
        default void getInviteFriendAward(QLiveBaseResponse<QLiveTaskCheck> response) {}
        default void getShareMessageAward(QLiveBaseResponse<QLiveTaskCheck> response) {}
        default void getExpertPlan(QLiveGetExpertPlan qLiveGetExpertPlan) {}

        /**
         * Both stage callbacks get the String-typed response of the matching Model calls, whose
         * Presenter triggers take no arguments.
         */
        default void addWatchLiveStage(QLiveBaseResponse<String> response) {}
        default void addSendCommentStage(QLiveBaseResponse<String> response) {}


        // 投注
        default void getProfitConsumeType(QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>> response) {}
        default void getProfitList(QLiveBaseResponse<QLivePageInfo<QLiveProfit>> response) {}

        // 关注
        default void attentAnchorFollow(QLiveBaseResponse response) {}

    }

    // 通过 Presenter 做为中介来通信
    interface Presenter {
        /**
         * Presenter methods return void, so callers never get a result directly; it has to arrive
         * through a View callback.
         */
        void getOrderList(int page);
        void order(int type,int id);
        void getGoodList(int id);
        /**
         * Parameter types are mixed: sportType and page are ints, while date, sort, league and
         * team are Strings.
         */
        void searchMatchScore(int sportType,String date, int page, String sort,String league, String team);
        void searchLeagueMatchScore(int sportType,String leagueId);
        void searchTeamScore(int sportType,String teamId);
        void searchAllMatchScore(String keyword);
        void getListByUser(String userId, int page);
        void getMyTrendList(String userId, int page);
        void getCollection(String userId);
        /**
         * Paging here uses a String pageIndex and pageSize, unlike the int page of most other list
         * calls, so callers must convert numbers before calling.
         */
        void getMomentDetail(String id, String userId,String pageIndex,String pageSize);
        void getMomentCommentReplys(String id,String commentId,String userId,String pageIndex,String pageSize);
        void attentAnchor(String anchorId, String attentOpt);
        void attentMatch(String matchId,int sportType, String attentOpt);
        void isAttent(String anchorId, String userId);
        /**
         * getNews takes page as a String, another exception to the int paging used elsewhere.
         */
        void getNews(String page, String type);
        void getMomentAttent(int page);
        void getMomentHot(int page);
        void likeMoment(String momentId);
        void unlockMoment(String momentId);
        void collectMoment(String momentId, String attenOpt);
        /**
         * getMgrList takes no arguments, so any fields its FormBody needs must come from state the
         * presenter already holds.
         */
        void getMgrList();
        void getBannedUserList(String anchorId, String userId);
        void getBannerRecMatch();
        void getRaceSubTab(int categoryId,int nums);
        void getRaceTag();
        void getMatchInfo(String anchorId,int sportType);
        void getAnchorMatch(String anchorId);
        void getPersonalAnchorInfo( String anchorId);
        void getNotifyMsg(int page);
        void getUserInfo();
        void getTaskInfo();
        /**
         * Only page is an int; sport type, date, filters, status, sort, page size and search time
         * are all Strings. Their order must match the parameter list exactly, since the compiler
         * cannot tell adjacent Strings apart.
         */
        void getDateMatch(int page, String userId, String sportType, String date, String league, String team, String status, String sort, String pageSize, String searchTime);
        /**
         * Unlike in getDateMatch, sportType here is an int.
         */
        void getFllowAttentMatchlist(int page, String userId, int sportType, String searchTime);
        void searchMoment(int page, String userId);
        void getHomePopAd();
        void getShortVideoList(int page);
        void getAttentAnchors(int page, int pageSize);
        void getFans(int page);
        /**
         * getAttentAnchorsHaslive and getAttentAnchorsNo have the same page and pageSize shape as
         * getAttentAnchors, while the Model declares only getAttentAnchors for this list.
         */
        void getAttentAnchorsHaslive(int page, int pageSize);
        void getAttentAnchorsNo(int page, int pageSize);
        void getLiveByAnchor(String anchorId);

        /**
         * checkin and getInviteFriendAward take int ids, while getOnlineAward and
         * getShareMessageAward take String user ids, so callers must pass the matching type.
         */
        void checkin(int userId);
        void getOnlineAward(String userId);
        void getInviteFriendAward(int id);
        void getShareMessageAward(String userId);
        void getLiveExpertPlanList(String userId,String liveId);
        void getExpertPlan(String userId);

        void addWatchLiveStage();
        void addSendCommentStage();


        //红包
        void availablePackage(String userId, String roomId);

        void getProfitConsumeType();
        void getProfitList(String userId,int type);
        /**
         * Four adjacent String filters come before the int gid, so argument order must match the
         * declaration.
         */
        void getRealLives(String sortType,String fightingTeam,String GameType,String gameName,int gid);

        /**
         * attentAnchorFollow has its own View callback of the same name, separate from
         * attentAnchor, so a View can handle this follow request apart from attentAnchor results.
         */
        void attentAnchorFollow(String anchorId, String source, String followStatus);
    }
}
