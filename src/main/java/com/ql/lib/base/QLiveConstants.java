/*
 * Shared string keys and int codes used across the library, so the code that writes a value and
 * the code that reads it agree on the same literal. The String constants are keys or key fragments
 * and the int constants are distinct numeric codes. Referring to these names instead of the
 * literals keeps both sides in step when a value changes.
 */
package com.ql.lib.base;

public class QLiveConstants {

    public static final String SP_ISFIRST = "isFirst";

    public static final String SP_CHANNEL = "flavor_qlite";
    public static final String PAYLOAD = "payload";
    public static final String JPUSH_EXTRA = "jpush_extra";
    public static final String Access_Token = "access_token";

    public static final String SP_INVITE_CODE = "invite_code";//邀请码
    public static final String Third_Source = "thirdSource";//第三SDK登录来源
    public static final String PhoneLoginActivity_STATE = "PhoneLoginActivity_STATE";

    public static final String CHAT_INFO = "chatInfo";

    public static final String VIDEO_COMMENT = "videoComment";

    public static final String VIDEO_CHOSE_COMMENT = "videoChoseComment";

    public static final String VIDEO_FACE_OPEN = "videoOpenFace";


    public static final String DOWNLOAD_GIF = "downloadGif";//下载礼物

    /**
     * The values 17, 7 and 8 are distinct, so a result handler can tell these three cases apart.
     */
    public static final int ENTER_MATCHINFO = 17;

    public static final int CHOSE_TEAM_RESULT = 7;

    public static final int CHOSE_TEAM_RESULT2 = 8;

    public static final int WATCH_TASK = 996;//观看时长累加任务

    public static final int SHARE_TASK = 997;//分享任务

    public static final String SP_SOURCE_API = "SP_SOURCE_API";

    public static final String SP_SEARCH_SCORE_HISTORY = "search_score_history";

    /**
     * Ends with an underscore, so a suffix appended to it forms a complete key.
     */
    public static final String GIF_GIFT_PREFIX = "gif_gift_";

    public static final String SP_OAID = "oaid";

    public static final String Open_Id = "openid";

    public static final String SPORT_ID = "sport_id";

    public static final String From_Third_Login = "isFromThirdLogin";

}
