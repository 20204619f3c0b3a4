/*
 * String constants that tag chat-room messages by action, grouped as packages, live state,
 * configuration and room chat.
 */
package com.ql.shor.qlive_im;

public class QLiveImAction {

    public static final String SEND_PACKAGE = "SendPackage";//发送红包

    public static final String LIVE_FINISHED = "LiveFinished";//直播结束
    public static final String ACTION = "Action";//聊天室消息的标识

    public static final String ONE_LUCKY_MONEY_FINISHED = "OneLuckyMoneyFinished";//一个红包领取完毕
    public static final String ALL_LUCKY_MONEY_FINISHED = "AllLuckyMoneyFinished";//所有红包领取完毕
    public static final String ALL_NOT_ONLY_ROOM_LUCKY_MONEY_FINISHED = "AllNotOnlyRoomLuckyMoneyFinished";//所有直播间红包领取完毕
    public static final String QUIZ_BALANCE_FINISHED = "QuizBalanceFinished";//结算竞猜

    /**
     * Unlike most values here, this one starts lower-case, so copy its exact case when building or
     * matching a message.
     */
    public static final String RELOAD_PUB_CONFIG = "reloadPubConfig";//重新加载公共配置
    public static final String OTHER_ROOM_PACKAGE_NOTIFY = "OtherRoomPackageNotify";//其他直播间红包通知
    public static final String RACE_START_LIVE_MESSAGE = "RaceStartLiveMessage";//赛事直播开始
    public static final String ANCHOR_START_LIVE_MESSAGE = "AnchorStartLiveMessage";//主播开播

    /**
     * Also lower-case at the start; an upper-case spelling is a different string.
     */
    public static final String CLEAR_CHAT_LIST = "clearChatList";//清空聊天列表
    public static final String Enter_Room_Message = "EnterRoomMessage";//进入房间消息
    public static final String ROOM_MESSAGE = "RoomMessage";//房间消息
    public static final String GIFT_ANIMATION = "GiftAnimation";//礼物动画
}
