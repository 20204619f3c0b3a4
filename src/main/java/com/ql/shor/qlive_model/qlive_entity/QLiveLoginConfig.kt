/*
 * Holds a flat settings record in which nearly every value is a nullable string. The only logic is
 * two methods that read update flags as booleans. Instances are plain mutable data with no shared
 * state and no required call order. Callers fill the fields and then query the two helpers.
 */
package com.ql.shor.qlive_model.qlive_entity

import java.io.Serializable

/**
 * Every constructor property has a default, so the class can be built with no arguments and filled
 * later through its var setters. The defaults differ by field: most are null, the Int fields start
 * at 0, and site_domain starts as an empty string, so null checks do not cover every field the
 * same way. Because it is a data class, equals, hashCode and copy cover all of these properties.
 * Because it implements Serializable, the whole record can travel through Java serialization. Most
 * switches are strings rather than booleans, so their meaning depends on how callers compare them.
 */
data class QLiveLoginConfig(
    var switch_pop: String? = null,
    var pop_interval_min: String? = null,
    var pop_title: String? = null,
    var pop_subtitle: String? = null,
    var pop_service_title: String? = null,
    var pop_service_account: String? = null,
    var pop_service_download_url: String? = null,
    var qcloud_appid: String? = null,
    var im_sdkappid: Int? = 0,

    var cos_bucket: String? = null,
    var cos_region: String? = null,
    var cos_folder_image: String? = null,
    var room_notice: String? = null,
    var txim_admin: String? = null,


    var share_shortvideo_url: String? = null,
    var txim_broadcast: String? = null,


    var share_live_url: String? = null,
    var share_moment_url: String? = null,
    var site_h5_prep_domain: String? = null,
    var share_info_url: String? = null,
    var version_android: String? = null,
    var update_info_android: String? = null,

    var update_notify_android: String? = null,
    var update_force_android: String? = null,
    var dl_web_url: String? = null,
    var site_domain: String? = "",

    var dl_michat_url: String? = null,
    var service_link: String? = null,
    var room_people_magnification: Int? = 0,
    var switch_helper_check: Int? = 0,

    var customer_title_info: String? = null,
    var customer_title_contact: String? = null,
    var service_email: String? = null,


    var switch_redform_check: String? = null,
    var switch_race_status: String? = null,
    var switch_race_lineup: String? = null,
    var switch_race_analysis: String? = null,
    var switch_race_index: String? = null,
    var switch_room_rank: String? = null,
    var switch_room_player_contact: String? = null,
    var room_score_announcement: String? = null,
    var switch_michat_check: String? = null,
    var michat_logo: String? = null,
    var michat_text: String? = null,
    var customer_app_url: String? = null,
    var dl_web_page_url: String? = null,
    var room_player_contact_text: String? = null,
    var switch_race_quiz_check: String? = null,
    var switch_race_list_index: String? = null,


//// 房间滚动
    var raceroom_scroll_text: String? = null,            //滚动文字内容
    var raceroom_scroll_text_enable: String? = null,     //是否启用滚动文字内容
    var raceroom_scroll_left_pic: String? = null,        //浮动左 图片
    var raceroom_scroll_left_pic_enable: String? = null, //浮动左 是否启用
    var raceroom_scroll_right_pic: String? = null,       //浮动右 图片
    var raceroom_scroll_right_pic_enable: String? = null,   //浮动右 是否启用
    var raceroom_scroll_left_pic_link: String? = null,      //浮动左图点击跳转
    var raceroom_scroll_right_pic_link: String? = null,     //浮动右图点击跳转

    var room_left_button_link: String? = null,          //视频下 左 按钮跳转地址
    var room_left_button_enable: String? = null,        //是否启用
    var room_left_button_text: String? = null,          //按钮内容
    var room_left_button_icon: String? = null,          //按钮icon


    var room_right_button_link: String? = null,         //视频下 右 按钮跳转地址
    var room_right_button_enable: String? = null,
    var room_right_button_text: String? = null,
    var room_right_button_icon: String? = null,

    //// 未生成二维码用户 广告位
    var ad_noqr_avatar: String? = null,                 //头像
    var ad_noqr_nick_name: String? = null,              //姓名
    var ad_noqr_text: String? = null,                   //内容
    var ad_noqr_button_text: String? = null,            //按钮内容
    var ad_noqr_button_link: String? = null,            //跳转链接
    var ad_noqr_enable: String? = null,

    var room_allow_guest_voice: String? = null,           //是否允许游客发言

    var switch_anchorroom: String? = null,
    var switch_room_operate: String? = null,

    var room_input_placeholder: String? = null, //房间输入默认文字
    var room_polling_ad_show_enable: String? = null, //是否显示轮播广告
    var switch_playback_check: String? = null, //是否显示录播

    var vod_licence_url: String? = null,
    var vod_licence_url2: String? = null,
    var vod_licence_key: String? = null

) : Serializable {
    /**
     * 是否强制更新
     */
    fun isForceUpdate(): Boolean {
        // Only the exact string "1" counts as true, and the literal on the left keeps the
        // comparison null-tolerant. For example, "1" gives true, while null, "0", " 1" and "true"
        // all give false.
        return "1" == update_force_android
    }

    /**
     * 是否显示版本更新
     */
    fun isShowUpdate(): Boolean {
        // This flag follows the same "1"-only rule but is read independently of
        // update_force_android. A value of "1" for force with null for notify yields true from
        // isForceUpdate and false here, so callers must decide how to combine the two.
        return "1" == update_notify_android
    }


}
