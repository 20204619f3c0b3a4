/*
 * Declares the app's HTTP API as a Retrofit service interface: each abstract method posts a body
 * to one path and returns an RxJava Flowable of QLiveBaseResponse, whose type argument fixes how
 * the reply's payload is parsed. Some methods take a generic RequestBody and most take a FormBody.
 * The interface also holds path strings for requests not declared as methods, and H5 page
 * addresses assembled once from a domain read from MyApp, SPUtils or MyUserInstance. Method calls
 * do not touch that shared state, but the H5 fields are fixed at first use.
 */
package com.ql.shor.qlive_net;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.example.sharelib.GiftData;
import com.ql.shor.common.MyApp;
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress;
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch;
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser;
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveCheckThirdBindPhoneRes;
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveDrawHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan;
import com.ql.shor.qlive_model.qlive_entity.QLiveGood;
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd;
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive;
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveListBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse;
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo;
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
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketRecord;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketResult;
import com.ql.shor.qlive_model.qlive_entity.QLiveRedpacketList;
import com.ql.shor.qlive_model.qlive_entity.QLiveReturnHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager;
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean;
import com.ql.shor.qlive_model.qlive_entity.QLiveSendHistory;
import com.ql.shor.qlive_model.qlive_entity.QLiveSendRedpResult;
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList;
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList;
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo;
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig;
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist;
import com.ql.shor.qlive_util.MyUserInstance;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation from the annotations, so every method here needs an HTTP
 * annotation and a supported return type. A path starting with a slash resolves from the host root
 * and drops any path part of the base URL, while a path without one is appended under the base
 * URL's path. Mixing both styles therefore only behaves the same when the base URL has no path.
 * With Retrofit's RxJava adapter, the request is sent when the Flowable is subscribed, not when
 * the method is called.
 */
public interface APIService {
    /**
     * 用户登录
     *
     * @param body
     * @return
     */

    @POST("/api/user/login")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> userLogin(@Body RequestBody body);


    /**
     * 注册（新增）
     *
     * @param body
     * @return
     */
    @POST("/api/user/regist")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> userRegist(@Body RequestBody body);

    /**
     * 重置密码
     *
     * @param body
     * @return
     */
    @POST("/api/user/changePwd")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> changePwd(@Body RequestBody body);


    /**
     * 发送验证码
     *
     * @param body
     * @return
     */
    @POST("/api/user/sendCode")
    Flowable<QLiveBaseResponse<QLiveCodeMsg>> getCode(@Body RequestBody body);

    /**
     * 获取礼物列表
     *
     * @return
     */
    @POST("/api/Gift/getGiftList")
    Flowable<QLiveBaseResponse<ArrayList<GiftData>>> getGiftList(@Body FormBody body);

    /**
     * 发送礼物
     *
     * @return
     */
    @POST("/api/Gift/sendGift")
    Flowable<QLiveBaseResponse> sendGift(@Body FormBody body);


    /**
     * 获取收益记录
     *
     * @return
     */
    @POST("/api/user/getProfitList")
    Flowable<QLiveBaseResponse<QLivePageInfo<QLiveProfit>>> getProfitList(@Body FormBody body);

    /**
     * 获取粉丝列表
     *
     * @return
     */
    @POST("/api/User/getFans")
    Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getFans(@Body FormBody body);


    /**
     * 新闻分页列表
     * @return
     */
    @POST("/api/sportnews/getNews")
    Flowable<QLiveBaseResponse<QLiveNews>> getNews(@Body FormBody body);
    /**
     * 增加观看直播阶段
     * @return
     */
    @POST("/api/task/addWatchLiveStage")
    Flowable<QLiveBaseResponse<String>> addWatchLiveStage(@Body FormBody body);

    /**
     * 签到任务
     * @return
     */
    @POST("/api/task/checkin")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> checkin(@Body FormBody body);

    /**
     * @param body
     * @return 发表评论阶段
     */
    @POST("/api/task/addSendCommentStage")
    Flowable<QLiveBaseResponse<String>> addSendCommentStage(@Body FormBody body);

    /**
     * 绑定手机
     * @param body
     * @return
     */
    @POST("/api/User/bindPhone")
    Flowable<QLiveBaseResponse> bindPhone(@Body FormBody body);

    /**
     * 检测第三方登录是否绑定过手机号
     * @param body
     * @return
     */
    @POST(APIService.CheckThirdBindPhone)
    Flowable<QLiveBaseResponse<QLiveCheckThirdBindPhoneRes>> checkBindPhone(@Body FormBody body);


    /**
     * 阅读资讯(领取)
     * @return
     */
    @Deprecated
    @POST("/api/task/getReadInfoAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getReadInfoAward(@Body FormBody body);
    /**
     * 在线奖励(领取)
     * @return
     */
    @POST("/api/task/getOnlineAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getOnlineAward(@Body FormBody body);

    /**
     * 获取直播间信息
     *
     * @return
     */
    @POST("api/Live/getLiveInfo")
    Flowable<QLiveBaseResponse<QLiveLiveInfo>> getLiveInfo(@Body FormBody body);


    /**
     * 获取直播间聊天
     * @return
     */
    @POST("api/live/getLiveChat")
    Flowable<QLiveBaseResponse<QLiveLiveChatResponse>> getLiveChat(@Body FormBody body);

    /**
     * 分享直播
     * @return
     */
    @Deprecated
    @POST("/api/task/addShareLiveStage")
    Flowable<QLiveBaseResponse<String>> addShareLiveStage(@Body FormBody body);

    /**
     * 分享直播(领取)
     * @return
     */
    @Deprecated
    @POST("/api/task/getShareLiveAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getShareLiveAward(@Body FormBody body);

    /**
     * 邀请好友(领取)
     * @return
     */
    @POST("/api/task/getInviteFriendAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getInviteFriendAward(@Body FormBody body);

    /**
     * 阅读资讯
     * @return
     */
    @Deprecated
    @POST("/api/task/addReadInfoStage")
    Flowable<QLiveBaseResponse<String>> addReadInfoStage(@Body FormBody body);

    /**
     * 发送礼物(领取)
     * @return
     */
    @Deprecated
    @POST("/api/task/getSendGiftAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getSendGiftAward(@Body FormBody body);

    /**
     * 关注主播
     * @return
     */
    @POST("/api/Anchor/attentAnchor")
    Flowable<QLiveBaseResponse> attentAnchor(@Body FormBody body);

    /**
     * 获取关注主播列表
     *
     * @return
     */
    @POST("/api/Anchor/getAttentAnchors")
    Flowable<QLiveBaseResponse<ArrayList<QLiveAttentUser>>> getAttentAnchors(@Body FormBody body);

    /**
     * 关注赛事足球
     * @return
     */
    @POST("/api/Football/attentMatch")
    Flowable<QLiveBaseResponse> attentMatch(@Body FormBody body);

    /**
     * 赛事推荐
     * @return
     */
    @POST("/api/race/getRecMath")
    Flowable<QLiveBaseResponse<ArrayList<QLiveMatchList>>> getBannerRecMath(@Body FormBody body);

    /**
     * 获取单场赛程足球
     * @return
     */
    @POST("/api/Football/getMatchInfo")
    Flowable<QLiveBaseResponse<QLiveMatchList>> getMatchInfo(@Body FormBody body);

    /**
     * 获取关注赛程列表
     * @return
     */
    @POST("/api/race/getAttentMatchlist")
    Flowable<QLiveBaseResponse<QLiveSportMatchList>> getAttentMatchlist(@Body FormBody body);

    /**
     * 获取关注赛程列表足球
     * @return
     */
    @POST("/api/football/getAttentMatchlist")
    Flowable<QLiveBaseResponse<QLiveSportMatchList>> getFootballAttentMatchlist(@Body FormBody body);
    /**
     * 获取关注赛程列表篮球
     * @return
     */
    @POST("/api/basketball/getAttentMatchlist")
    Flowable<QLiveBaseResponse<QLiveSportMatchList>> getBasketballAttentMatchlist(@Body FormBody body);

    /**
     * 获取任务完成情况
     * @return
     */
    @POST("/api/task/getTaskInfo")
    Flowable<QLiveBaseResponse<QLiveTaskInfo>> getTaskInfo(@Body FormBody body);

    /**
     * 获取赛事相关动态列表
     * @return
     */
    @POST("/api/Moment/search")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> searchMoment(@Body FormBody body);

    /**
     * 动态详情
     * @param body
     * @return
     */
    @POST("/api/Moment/getComments")
    Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentDetail(@Body FormBody body);

    /**
     * 获取评论的回复数据
     * @param body
     * @return
     */
    @POST("/api/Moment/getCommentReplys")
    Flowable<QLiveBaseResponse<ArrayList<QLiveMomentDetail>>> getMomentCommentReplys(@Body FormBody body);

    /**
     * 获取热门动态列表
     * @param body
     * @return
     */
    @POST("/api/Moment/getHotList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentHot(@Body FormBody body);

    /**
     * 获取我关注人的动态列表
     * @param body
     * @return
     */
    @POST("/api/Moment/getAttentList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMomentAttent(@Body FormBody body);

    /**
     * 获取赛程搜索
     * @param body
     * @return
     */
    @POST("/api/search/matches")
    Flowable<QLiveBaseResponse<QLiveSportMatchScoreList>> searchMatchScore(@Body FormBody body);

    /**
     * 获取篮球足球全部赛程搜索
     * @param body
     * @return
     */
    @POST("/api/search/raceHome")
    Flowable<QLiveBaseResponse<QLiveSearchAllMatchScoreBean>> searchAllMatchScore(@Body FormBody body);

    /**
     * 获取赛事搜索
     * @param body
     * @return
     */
    @POST("/api/search/events")
    Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchLeagueMatchScore(@Body FormBody body);

    /**
     * 获取球队搜索
     * @param body
     * @return
     */
    @POST("/api/search/teams")
    Flowable<QLiveBaseResponse<QLiveLeagueMatchBean>> searchTeamScore(@Body FormBody body);

    /**
     * 微信登录
     * @param body
     * @return
     */
    @POST("/api/user/wxlogin")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> wxlogin(@Body FormBody body);

    /**
     * qq登录
     * @param body
     * @return
     */
    @POST("/api/user/qqlogin")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> qqlogin(@Body FormBody body);


    /**
     * 获取直播详情（已实现）
     * @param body
     * @return
     */
    @POST("api/live/getLiveByAnchor")
    Flowable<QLiveBaseResponse<QLiveHotLive>> getLiveByAnchor(@Body FormBody body);
    /**
     * 获取通用配置
     * @param body
     * @return
     */
    @POST("/api/config/getCommonConfig")
    Flowable<QLiveBaseResponse<QLiveUserConfig>> getCommonConfig(@Body FormBody body);

    /**
     * 点赞动态
     * @param body
     * @return
     */
    @POST("/api/Moment/likeMoment")
    Flowable<QLiveBaseResponse> likeMoment(@Body RequestBody body);

    /**
     * 收藏 Moment（已实现）
     * @param body
     * @return
     */
    @POST("/api/Moment/collectMoment")
    Flowable<QLiveBaseResponse> collectMoment(@Body RequestBody body);

    /**
     * 获取收藏的动态列表
     * @param body
     * @return
     */
    @POST("/api/Moment/getCollection")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getCollection(@Body FormBody body);

    /**
     * 解锁 Moment（已实现）
     * @param body
     * @return
     */
    @POST("/api/Moment/unlockMoment")
    Flowable<QLiveBaseResponse> unlockMoment(@Body FormBody body);

    /**
     * 获取单个用户所有动态列表（已实现）
     * @param body
     * @return
     */
    @POST("/api/Moment/getListByUser")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getListByUser(@Body FormBody body);

    /**
     * 获取个人资料页面
     * @param body
     * @return
     */
    @POST("/api/User/getUserInfo")
    Flowable<QLiveBaseResponse<QLiveUserRegist>> getUserInfo(@Body FormBody body);

    /**
     * 获取主播资料
     * @param body
     * @return
     */
    @POST("/api/Anchor/getAnchorInfo")
    Flowable<QLiveBaseResponse<QLivePersonalAnchorInfo>> getPersonalAnchorInfo(@Body FormBody body);

    /**
     * 获取收益消费类型
     * @param body
     * @return
     */
    @POST("/api/user/getProfitConsumeType")
    Flowable<QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>> getProfitConsumeType(@Body FormBody body);

    /**
     * 获取我的动态列表
     * @param body
     * @return
     */
    @POST("/api/User/myMoment")
    Flowable<QLiveBaseResponse<ArrayList<QLiveTrend>>> getMyTrendList(@Body FormBody body);

    /**
     * 获取短视频列表
     * @param body
     * @return
     */
    @POST("/api/Shortvideo/getList")
    Flowable<QLiveBaseResponse<QLiveListBean>> getShortVideoList(@Body FormBody body);

    /**
     * 添加运营好友
     * @param body
     * @return
     */
    @POST("api/live/addOperateFriend")
    Flowable<QLiveBaseResponse<String>> addOperateFriend(@Body FormBody body);

    /**
     * 获取房间管理员列表
     * @param body
     * @return
     */
    @POST("/api/live/getMgrList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveRoomManager>>> getMgrList(@Body FormBody body);

    /**
     * 获取直播间禁言名单
     * @param body
     * @return
     */
    @POST("/api/live/getBannedUserList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveUserRegist>>> getBannedUserList(@Body FormBody body);

    /**
     * 获取流直播
     * @param body
     * @return
     */
    @POST("api/live/getRealLives")
    Flowable<QLiveBaseResponse<QLiveRealLives>> getRealLives(@Body FormBody body);

    /**
     * 判断是否关注主播
     * @param body
     * @return
     */
    @POST("/api/live/isAttent")
    Flowable<QLiveBaseResponse<Boolean>> isAttent(@Body FormBody body);

    /**
     * 获取短视频详情
     * @param body
     * @return
     */
    @POST("/api/Shortvideo/getVideoInfo")
    Flowable<QLiveBaseResponse<QLiveShortVideo>> getVideoInfo(@Body FormBody body);

    /**
     * The reply is parsed into the same QLiveTaskCheck payload as checkin and the other award
     * calls above, so callers can handle every task reward through one type.
     */
    @POST("/api/task/getShareMessageAward")
    Flowable<QLiveBaseResponse<QLiveTaskCheck>> getShareMessageAward(@Body FormBody body);

    /**
     * The payload is a plain list rather than a page wrapper, so the call returns all results at
     * once with no paging fields. The path string is repeated below as a constant without the
     * leading slash, and the two resolve identically only when the base URL has no path.
     */
    @POST("/api/luckymoney/availablePackage")
    Flowable<QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>> availablePackage(@Body FormBody body);

    /**
     * Wrapped in QLivePageInfo, so any paging values the server reads come from the form the
     * caller builds. This holds for each luckymoney history and winner list below that uses the
     * same wrapper.
     */
    @POST("/api/luckymoney/returnHistoryList")
    Flowable<QLiveBaseResponse<QLivePageInfo<QLiveReturnHistory>>> returnHistoryList(@Body FormBody body);

    /**
     * Same paging wrapper as the history list above, but items are parsed as QLiveSendHistory, so
     * the two lists cannot share one item type.
     */
    @POST("/api/luckymoney/sendHistoryList")
    Flowable<QLiveBaseResponse<QLivePageInfo<QLiveSendHistory>>> sendHistoryList(@Body FormBody body);

    /**
     * This is one of the few method paths with no leading slash, so it is appended under the base
     * URL's path instead of replacing it.
     */
    @POST("api/anchor/getAnchorMatch")
    Flowable<QLiveBaseResponse<QLiveAnchorMatch>> getAnchorMatch(@Body FormBody body);

    /**
     * Items are parsed as QLiveDrawHistory inside the QLivePageInfo wrapper, like the other paged
     * luckymoney lists.
     */
    @POST("/api/luckymoney/drawHistoryList")
    Flowable<QLiveBaseResponse<QLivePageInfo<QLiveDrawHistory>>> drawHistoryList(@Body FormBody body);

    /**
     * Returns pages of QLiveRedPacketRecord, while packageList below returns a single
     * QLiveRedpacketList object rather than a page wrapper.
     */
    @POST("/api/luckymoney/packageWinnerList")
    Flowable<QLiveBaseResponse<QLivePageInfo<QLiveRedPacketRecord>>> packageWinnerList(@Body FormBody body);

    /**
     * The payload is one QLiveRedpacketList object, so any list or paging structure lives inside
     * that entity rather than in QLivePageInfo.
     */
    @POST("/api/luckymoney/packageList")
    Flowable<QLiveBaseResponse<QLiveRedpacketList>> packageList(@Body FormBody body);

    /**
     * The outcome is parsed into QLiveRedPacketResult, which is a different type from
     * sendPackage's result below, so success data for drawing and sending is read from different
     * fields.
     */
    @POST("/api/luckymoney/drawPackage")
    Flowable<QLiveBaseResponse<QLiveRedPacketResult>> drawPackage(@Body FormBody body);

    /**
     * Unlike sendGift, which returns a raw QLiveBaseResponse, this call parses a typed
     * QLiveSendRedpResult payload.
     */
    @POST("/api/luckymoney/sendPackage")
    Flowable<QLiveBaseResponse<QLiveSendRedpResult>> sendPackage(@Body FormBody body);

    /**
     * 获取单场赛程篮球
     * @param body
     * @return
     */
    @POST("/api/basketball/getMatchInfo")
    Flowable<QLiveBaseResponse<QLiveMatchList>> getBasketballMatchInfo(@Body FormBody body);

    /**
     * 赛事关注
     * @param body
     * @return
     */
    @POST("/api/basketball/attentMatch")
    Flowable<QLiveBaseResponse> attentBasketballMatch(@Body FormBody body);

    // 获取商品列表
    @POST("/api/newshop/getGoodList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveGood>>> getGoodList(@Body FormBody body);

    // 获取订单列表
    @POST("/api/newshop/getOrderList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveOrder>>> getOrderList(@Body FormBody body);

    // 获取用户地址列表
    @POST("/api/user/getUserAddressList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveAddress>>> getUserAddressList(@Body FormBody body);

    // 下单
    @POST("/api/newshop/order")
    Flowable<QLiveBaseResponse<ArrayList<String>>> order(@Body FormBody body);

    // 获取比赛日程
    @POST("/api/race/getDateMatch")
    Flowable<QLiveBaseResponse<QLiveSportMatchList>> getDateMatch(@Body FormBody body);

    // 获取比赛Tag筛选
    @POST("/api/race/getRaceTag")
    Flowable<QLiveBaseResponse<QLiveRaceTagBean>> getRaceTag(@Body FormBody body);

    /**
     * 获取比赛子标签
     * @param body
     * @return
     */
    @POST("/api/race/getRaceSubTab")
    Flowable<QLiveBaseResponse<ArrayList<QLiveRaceSubTabBean>>> getRaceSubTab(@Body FormBody body);

    // 获取近期的比赛统计数量
    @POST("/api/race/getRecentMatchCount")
    Flowable<QLiveBaseResponse<Map<String, Integer>>> getRecentMatchCount(@Body FormBody body);

    /**
     * 获取竞猜列表
     * @param body
     * @return
     */
    @POST("/api/racequiz/getQuizList")
    Flowable<QLiveBaseResponse<QLiveQuizList>> getQuizList(@Body FormBody body);

    /**
     * 获取竞猜余额
     * @param body
     * @return
     */
    @POST("/api/racequiz/getQuizBalance")
    Flowable<QLiveBaseResponse<QLiveQuizBean>> getQuizBalance(@Body FormBody body);

    /**
     * 获取系统通知消息
     * @param body
     * @return
     */
    @POST("/api/message/getNotifyMsg")
    Flowable<QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>> getNotifyMsg(@Body FormBody body);

    /**
     * 获取预测列表
     *
     * @return
     */
    @POST("api/redform/getLiveExpertPlanList")
    Flowable<QLiveBaseResponse<ArrayList<QLiveGetExpertPlan>>> getLiveExpertPlanList(@Body FormBody body);

    /**
     * 获取“倒计时弹窗/弹窗/首页开屏/悬浮”
     *
     * @return
     */
    @POST("/api/config/getHomePopAd")
    Flowable<QLiveBaseResponse<QLiveHomeAd>> getHomePopAd(@Body FormBody body);

    /**
     * 获取预测方案
     *
     * @return
     */
    @POST("api/redform/getExpertPlan")
    Flowable<QLiveBaseResponse<QLiveGetExpertPlan>> getExpertPlan(@Body FormBody body);


    /**
     * Interface fields are implicitly public, static and final, so the modifiers here add nothing.
     * Because this one is set from a string literal, it is a compile-time constant that the
     * compiler copies into every class using it. Changing the value therefore means recompiling
     * those classes, and the same holds for every literal path below.
     */
    public final String GETgtForCos = "api/config/gt";


    /**
     * Paths stored as strings instead of Retrofit methods are used wherever callers build the
     * request themselves. Like most constants here, it has no leading slash.
     */
    public final String getTempKeysForCosLog = "api/config/getTempKeysForCosLog";
    /**
     * The path segment is spelled "Config" here but "config" in the constant above. A server that
     * compares paths case-sensitively would treat these as different directories.
     */
    public final String GET_TempKeysForCos = "api/Config/getTempKeysForCos";
    // 获取游客身份
    public final String getGuestInfo = "api/user/getGuestInfo";
    /**
     * A relative path with no Retrofit method of its own, so its request is built outside this
     * interface.
     */
    public final String CheckActivation = "api/user/checkActivation";
    /**
     * Another relative user path, with no typed payload declared in this file.
     */
    public final String CheckDayRetention = "api/user/checkDayRetention";
    public final String CheckThirdBindPhone = "/api/user/checkThirdBindPhone";
    // 赛程
    public final String BasketballMatchInfo = "api/basketball/getMatchInfo";
    /**
     * This is the same endpoint as the getMatchInfo method's path but without the leading slash.
     * The basketball constant above pairs the same way with getBasketballMatchInfo.
     */
    public final String FootballMatchInfo = "api/Football/getMatchInfo";

    // 直播间
    public final String ReoprtMoment = "api/Moment/reoprt";
    /**
     * A room path with no Retrofit method here, so whoever calls it chooses the body format and
     * the reply type.
     */
    public final String CheckIsMgr = "api/live/checkIsMgr";
    /**
     * The path segment "reoprt" is spelled the same way in the moment and shortvideo constants.
     * Any code matching these paths must use that exact spelling.
     */
    public final String ReoprtAnchor = "api/Anchor/reoprt";
    /**
     * This is the same path as the getLiveInfo method, which also omits the leading slash, so both
     * resolve to the same URL.
     */
    public final String GetLiveInfo = "api/Live/getLiveInfo";
    /**
     * This string is distinct from the isAttent method, which posts to api/live/isAttent, so there
     * are two separate follow-check paths.
     */
    public final String CheckAttent = "api/Anchor/checkAttent";
    /**
     * This is lower-case shortvideo, while the short-video methods above use Shortvideo. The
     * difference matters only if the server is case-sensitive.
     */
    public final String ReoprtShortvideo = "api/shortvideo/reoprt";
    /**
     * A field and a method both named addOperateFriend can coexist because Java keeps field and
     * method names in separate namespaces. APIService.addOperateFriend is this string, while
     * calling it on a service instance sends the request.
     */
    public final String addOperateFriend = "api/live/addOperateFriend";
    /**
     * A like path for short videos, with no Retrofit method in this interface.
     */
    public final String LikeVideo = "api/shortvideo/likeVideo";
    /**
     * The list of banned users is read through the getBannedUserList method, but the change itself
     * is only a path string here.
     */
    public final String BanUser = "api/live/banUser";
    /**
     * The mirror of getMgrList: reading the manager list is a typed method, while setting a
     * manager is a bare path.
     */
    public final String SetRoomMgr = "api/live/setRoomMgr";
    /**
     * This is a different path from getMomentDetail, which posts to api/Moment/getComments and
     * parses a list of comments.
     */
    public final String MomentDetailInfo = "api/moment/getMomentInfo";
    /**
     * The likeMoment method posts to the same path with a leading slash, so the two agree only
     * when the base URL has no path part.
     */
    public final String LikeMoment = "api/Moment/likeMoment";
    /**
     * A basic-info path kept apart from the getUserInfo method, which returns the full
     * QLiveUserRegist payload.
     */
    public final String GetUserBasicInfo = "api/user/getUserBasicInfo";
    /**
     * Publishing a comment has no typed method here; the method for reading comments is
     * getMomentDetail.
     */
    public final String SetMomentComment = "api/Moment/publishComment";
    /**
     * Comment likes, separate from the LikeMoment path used for the moment itself.
     */
    public final String LikeMomentComment = "api/Moment/likeComment";
    /**
     * This is a distinct path from the getNotifyMsg method's api/message/getNotifyMsg, and its
     * folder name is capitalised differently.
     */
    public final String GetSystemMsg = "api/Message/getSystemMsg";
    public final String getLiveByAnchor = "api/live/getLiveByAnchor";
    /**
     * This matches the getLiveChat method's path and shares its name. Using APIService.getLiveChat
     * without parentheses yields this string, not a request.
     */
    public final String getLiveChat = "api/live/getLiveChat";
    /**
     * This is the same endpoint as getGiftList, minus the leading slash.
     */
    public final String GetGiftList = "api/Gift/getGiftList";
    /**
     * This is the same endpoint as the getNews method, minus the leading slash.
     */
    public final String NewsInfo = "api/sportnews/getNews";
    /**
     * A user-account path with no Retrofit method, so its request and reply handling live with
     * whoever uses the string.
     */
    public final String cancelAccountApply = "api/user/cancelAccountApply";
    /**
     * Unlike most constants here it starts with a slash, like the getCommonConfig method it is
     * named after. If resolved against a base URL, it therefore replaces the base path rather than
     * extending it.
     */
    public final String getCommonConfig = "/api/config/getCommonConfig";
    /**
     * This is a different path from the getCode method, which posts to /api/user/sendCode.
     */
    public final String sendVerifyCode = "api/user/sendVerifyCode";
    /**
     * An edit path for the user profile, kept as a string beside the typed getUserInfo read.
     */
    public final String EditUserInfo = "api/User/editUserInfo";
    /**
     * This matches the attentAnchor method's path apart from the leading slash.
     */
    public final String AttentAnchor = "api/Anchor/attentAnchor";
    /**
     * Quiz voting has no typed method here, unlike getQuizList and getQuizBalance above.
     */
    public final String voteQuiz = "api/racequiz/voteQuiz";
    /**
     * This repeats the availablePackage method's path without the slash, under the same name as
     * the method.
     */
    public final String availablePackage = "api/luckymoney/availablePackage";
    /**
     * A task stage path with no method; the declared task methods above are addWatchLiveStage and
     * addSendCommentStage.
     */
    public final String addOnlineStage = "api/task/addOnlineStage";
    /**
     * This is the stage counterpart of getShareMessageAward, which is declared as a method while
     * this path is only a string.
     */
    public final String addShareMessageStage = "api/task/addShareMessageStage";
    /**
     * Pairs with getExpertPlan and getLiveExpertPlanList, which read plans through typed methods.
     */
    public final String unlockExpertPlan = "api/redform/unlockExpertPlan";
    /**
     * A gift-folder path with no Retrofit method in this interface.
     */
    public final String userbagList = "api/gift/userbagList";

    /**
     * This is not a compile-time constant, so it is computed once, when the interface is
     * initialized on first access to a non-constant field, and later changes to either source
     * never reach it. MyApp.site_h5_prep_domain wins when non-empty, otherwise the value saved
     * under site_h5_prep_domain in SPUtils is used. It must stay above the fields that read it,
     * because a forward reference there would not compile.
     */
    public final String H5_prep = !TextUtils.isEmpty(MyApp.site_h5_prep_domain) ? MyApp.site_h5_prep_domain : SPUtils.getInstance().getString("site_h5_prep_domain","");
    /**
     * If H5_prep is D, the result is D/mobile/privacy/2?sp_source=9. With neither source set, it
     * becomes the relative text /mobile/privacy/2?sp_source=9.
     */
    public final String Privacy_2 = String.format("%s/mobile/privacy/2?sp_source=%s",H5_prep,"9");
    /**
     * This is built the same way as Privacy_2 but with the page number 1, so both always share the
     * same domain prefix.
     */
    public final String Privacy_1 = String.format("%s/mobile/privacy/1?sp_source=%s",H5_prep,"9");
    /**
     * MyUserInstance is queried once, at interface initialization, so this prefix keeps whatever
     * domain was current at that moment. The trailing slash means any text appended becomes the
     * final path segment.
     */
    public final String GetActivityId = MyUserInstance.getInstance().getSiteDoMain() +  "/h5/activity/";

    /**
     * This is concatenated rather than formatted, so it appends ?sp_source=9 directly to whatever
     * getCustomerAppUrl returns when the interface is initialized.
     */
    public final String FeedBack =MyUserInstance.getInstance().getCustomerAppUrl()  + "?sp_source=9";

    /**
     * This takes the same H5_prep prefix as the privacy pages. For a prefix D it yields
     * D/mobile/about?sp_source=9.
     */
    public final String About= String.format("%s/mobile/about?sp_source=%s",H5_prep,"9");   //关于我们

    /**
     * Here the source value 9 is written into the format text instead of passed as an argument, so
     * only H5_prep fills the placeholder. For a prefix D the result is
     * D/mobile/package-rules?sp_source=9.
     */
    public final String Package_rule= String.format("%s/mobile/package-rules?sp_source=9", H5_prep);   //红包规则
}
