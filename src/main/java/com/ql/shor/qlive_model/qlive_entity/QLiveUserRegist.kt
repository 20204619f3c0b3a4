/*
 * Holds one registered user's account fields as nullable strings, with nested profile and live
 * objects, and is Serializable so it can be passed or stored whole. Its one method parses
 * expire_time and the current time from PQUtils.getGMT8TimeStr with the same pattern and compares
 * the two.
 */
package com.ql.shor.qlive_model.qlive_entity

import android.text.TextUtils
import com.ql.lib.utils.PQUtils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class QLiveUserRegist(
    var is_no_popad: String? = null,
    var id: String? = "",
    var nick_name: String? = null,
    var expire_time: String? = null,
    var account: String? = null,
    var avatar: String? = null,
    var token: String? = "",
    var gold: String? = null,
    var anchor_level: String? = "0",
    var user_level: String? = "1",
    var vip_level: String? = "1",
    var is_anchor: String? = "0",
    var is_anchor_admin: String? = null,
    var is_gift_sender: String? = null,
    var regist_time: String? = null,
    var agentid: String? = null,
    var attent_count: String? = null,
    var fans_count: String? = null,

    var txim_sign: String? = null,
    var vip_date: String? = null,


    var profile: QLiveProfile? = null,
    var live: QLiveHotLive? = null,

    var login_action: String? = null,

    var is_no_qrad: String? = null
) : Serializable {

    fun isExpired(): Boolean {

        var bdReturn = false;

        // A null or empty expire_time never counts as expired, so the method returns false.
        if (!TextUtils.isEmpty(expire_time)) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            try {
                val curDate = format.parse(PQUtils.getGMT8TimeStr())
                val curDateLong = curDate?.time ?: 0L
                val expireDate = expire_time?.let { format.parse(it) }
                // If either parse yields null, its time becomes 0L, so a null current date can
                // only read as not expired.
                val expireDateLong = expireDate?.time ?: 0L

                // Both times are cut to whole seconds, so an expiry of 12:00:00 checked at
                // 12:00:00 still returns false.
                if ((curDateLong / 1000L) > (expireDateLong / 1000L)) {
                    bdReturn = true
                }

            } catch (e: ParseException) {
                // an unparseable date counts as expired
                bdReturn = true
            }
        }
        return bdReturn
    }

}
