/*
 * Holds the app's shared user session and server configuration, and answers lookups against them.
 * The current user, the guest placeholder and the config all live in the companion object, so
 * every instance from getInstance() reads and writes the same state. The config is kept in memory,
 * saved to SPUtils and pushed to observers through configLiveData. When there is no logged-in
 * user, initVistor fills the guest placeholder from a cached or freshly requested guest account.
 * Daily task counters are read from SPUtils, bumped, written back under a key built from the user
 * id and the current time, and announced on EventBus.
 */
package com.ql.shor.qlive_util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import com.ql.lib.base.BaseSDK
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.qlive_eventbus.QLiveImLoginEvent
import com.ql.shor.qlive_eventbus.QLiveTaskRecord
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveBadge
import com.ql.shor.qlive_model.qlive_entity.QLiveMyTaskBean
import com.ql.shor.qlive_model.qlive_entity.QLiveProfile
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import org.greenrobot.eventbus.EventBus
import java.util.Random

class MyUserInstance {
    var builder: AlertDialog.Builder? = null
    var selectSearchTimeBean: QLiveSearchTimeBean? = null

    /**
     * Rebuilt from SPUtils on every read, keyed by user id plus DateUtil.getNowTime(), so a new
     * zeroed record starts whenever that time value changes. When nothing is stored, or parsing
     * yields null, a zeroed record is created and saved before being returned. The result is a
     * detached copy, so callers must write any change back under the same key.
     */
    private val taskBean: QLiveMyTaskBean?
        private get() {
            if (userInfo == null) return null
            var taskBean: QLiveMyTaskBean? = null
            val keyValue: String = userInfo?.id + DateUtil.getNowTime()
            if (null == SPUtils.getInstance().getString(keyValue)) {
                taskBean = QLiveMyTaskBean()
                taskBean.date = DateUtil.getNowTime()
                taskBean.id = userInfo?.id
                taskBean.sendcomment = 0
                taskBean.sharelive = 0
                taskBean.readinfo = 0
                taskBean.watchlive = 0
                SPUtils.getInstance().put(keyValue, JSON.toJSONString(taskBean), false)
            } else {
                taskBean = JSON.parseObject(
                    SPUtils.getInstance().getString(keyValue),
                    QLiveMyTaskBean::class.java
                )
            }
            if (taskBean == null) {
                taskBean = QLiveMyTaskBean()
                taskBean.date = DateUtil.getNowTime()
                taskBean.id = userInfo?.id
                taskBean.sendcomment = 0
                taskBean.sharelive = 0
                taskBean.readinfo = 0
                taskBean.watchlive = 0
                SPUtils.getInstance().put(keyValue, JSON.toJSONString(taskBean), false)
            }
            return taskBean
        }

    /**
     * Builds a new list on each call, so callers may change it freely.
     */
    fun Sex(): ArrayList<String> {
        val strings = arrayListOf(
            "男", "女"
        )
        return strings
    }

    /**
     * The twelve zodiac signs, starting from Aries in calendar order; a new list on each call.
     */
    fun Starts(): ArrayList<String> {
        val strings = arrayListOf(
            "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"
        )
        return strings
    }

    /**
     * Maps the strings "1" to "20" to anchor badge drawables. Anything else, including null or
     * "21", returns 0, which is no resource at all, while getLevel falls back to lv1. When
     * BaseSDK.isIs_check() is false, BaseSDK.getInstance().finish() is called first and the lookup
     * still runs.
     */
    fun getAnchorLevel(level: String?): Int {
        if (!BaseSDK.isIs_check()) {
            BaseSDK.getInstance().finish()
        }
        when (level) {
            "1" -> return R.mipmap.anchor_1
            "2" -> return R.mipmap.anchor_2
            "3" -> return R.mipmap.anchor_3
            "4" -> return R.mipmap.anchor_4
            "5" -> return R.mipmap.anchor_5
            "6" -> return R.mipmap.anchor_6
            "7" -> return R.mipmap.anchor_7
            "8" -> return R.mipmap.anchor_8
            "9" -> return R.mipmap.anchor_9
            "10" -> return R.mipmap.anchor_10
            "11" -> return R.mipmap.anchor_11
            "12" -> return R.mipmap.anchor_12
            "13" -> return R.mipmap.anchor_13
            "14" -> return R.mipmap.anchor_14
            "15" -> return R.mipmap.anchor_15
            "16" -> return R.mipmap.anchor_16
            "17" -> return R.mipmap.anchor_17
            "18" -> return R.mipmap.anchor_18
            "19" -> return R.mipmap.anchor_19
            "20" -> return R.mipmap.anchor_20
            else -> return 0
        }
    }

    /**
     * Linear search of the config's live_badge list that returns the first entry whose id matches.
     * It reads the companion config directly rather than through userConfig, so it returns null if
     * the config has not been loaded yet. It also returns null when the list is empty or nothing
     * matches, and it swallows exceptions.
     */
    fun getBadgeBean(id: Int): QLiveLiveBadge? {
        try {
            if (config == null) {
                return null
            }
            val liveBadgeBeans = config!!.live_badge
            if (liveBadgeBeans == null || liveBadgeBeans.size <= 0) {
                return null
            }
            for (liveBadgeBean in liveBadgeBeans) {
                if (liveBadgeBean?.id == id) {
                    return liveBadgeBean
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same mapping as getAnchorLevel but for user level icons; unknown or null levels show lv1
     * instead of 0.
     */
    fun getLevel(level: String?): Int {
        if (!BaseSDK.isIs_check()) {
            BaseSDK.getInstance().finish()
        }
        when (level) {
            "1" -> return R.mipmap.lv1
            "2" -> return R.mipmap.lv2
            "3" -> return R.mipmap.lv3
            "4" -> return R.mipmap.lv4
            "5" -> return R.mipmap.lv5
            "6" -> return R.mipmap.lv6
            "7" -> return R.mipmap.lv7
            "8" -> return R.mipmap.lv8
            "9" -> return R.mipmap.lv9
            "10" -> return R.mipmap.lv10
            "11" -> return R.mipmap.lv11
            "12" -> return R.mipmap.lv12
            "13" -> return R.mipmap.lv13
            "14" -> return R.mipmap.lv14
            "15" -> return R.mipmap.lv15
            "16" -> return R.mipmap.lv16
            "17" -> return R.mipmap.lv17
            "18" -> return R.mipmap.lv18
            "19" -> return R.mipmap.lv19
            "20" -> return R.mipmap.lv20
            else -> return R.mipmap.lv1
        }
    }

    /**
     * 获取用户配置信息
     * @return
     */
    val userConfig: QLiveUserConfig?
        get() {
            if (!BaseSDK.isIs_check()) {
                BaseSDK.getInstance().finish()
            }
            // Loads the config from SPUtils only when memory is empty; a parse failure is printed
            // and null is returned.
            if (config == null) {
                Logger.e("QLiveUserConfig==null")
                try {
                    config = JSON.parseObject(
                        SPUtils.getInstance().getString("QLiveUserConfig"),
                        QLiveUserConfig::class.java
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return config
        }
    /**
     * Never returns null: with no logged-in user it hands back the shared guest placeholder
     * userInfo_null. Login checks therefore have to look at the token, not at null.
     */
    val userinfo: QLiveUserRegist?
        get() {
            if (!BaseSDK.isIs_check()) {
                BaseSDK.getInstance().finish()
            }
            if (userInfo == null) {
                return userInfo_null
            }
            return userInfo
        }

    fun initVistor() {
        // Skips the guest setup when the current user already has a non-empty id other than "0".
        // The placeholder is created with id "0", so it does not count as a real account.
        if (getInstance()?.userinfo != null && !TextUtils.isEmpty(getInstance()?.userinfo?.id)
            && !TextUtils.equals(
                getInstance()?.userinfo?.id,
                "0"
            )
        ) {
            return
        }
        var qLiveUserRegist: QLiveUserRegist? = null
        if (SPUtils.getInstance().getString("USER_TEMP") != null) {
            try {
                qLiveUserRegist = JSON.parseObject(
                    SPUtils.getInstance().getString("USER_TEMP"),
                    QLiveUserRegist::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reuses the cached guest unless it is missing or isExpired() says so; otherwise the
        // request runs on a new thread.
        if (qLiveUserRegist == null || qLiveUserRegist.isExpired()) {
            // 请求游客账号信息并缓存
            object : Thread() {
                override fun run() {
                    super.run()
                    val t2 = PQUtils.getTimeStampGMT0()
                    // nextInt(99) gives 0 to 98, and % 90 + 10 maps that into 10 to 99. For
                    // example, 95 becomes 5 and then 15.
                    val random_num = Random().nextInt(99) % 90 + 10
                    HttpUtils.getInstance().getGuestUserInfo("timestamp=" + t2 + "&random_num=" + random_num,
                        t2,
                        random_num.toString() + "",
                        object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                val s: String? = response?.body() ?: return
                                try {
                                    val jsonObject = com.alibaba.fastjson.JSON.parseObject(s)
                                    // Only status "0" is accepted. The fields are copied into the
                                    // existing placeholder object rather than replacing it, so
                                    // holders of the old reference see the new guest. It is then
                                    // cached as USER_TEMP and QLiveImLoginEvent is posted.
                                    if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                                        val object1 = jsonObject.getJSONObject("data")
                                        val txim_sign = object1.getString("txim_sign")
                                        val userid = object1.getString("userid")
                                        val nick_name = object1.getString("nick_name")
                                        val expire_time=object1.getString("expire_time")
                                        MyUserInstance.getInstance()?.getUserInfo_null()?.txim_sign = txim_sign
                                        MyUserInstance.getInstance()?.getUserInfo_null()?.id = userid
                                        MyUserInstance.getInstance()?.getUserInfo_null()?.nick_name = nick_name
                                        MyUserInstance.getInstance()?.getUserInfo_null()?.expire_time = expire_time
                                        SPUtils.getInstance().put(
                                            "USER_TEMP",
                                            JSON.toJSONString(MyUserInstance.getInstance()?.getUserInfo_null()),
                                            false
                                        )
                                        EventBus.getDefault().post(QLiveImLoginEvent())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                }
            }.start()
        } else {
            // A still-valid cached guest becomes the placeholder with no network call.
            getInstance()?.setUserInfo_null(qLiveUserRegist)
        }
    }

    val isFastClick: Boolean
        get() = false

    /**
     * The counter setters share one pattern: read a fresh copy, increment it, save it under the
     * same user-id-plus-time key, then post QLiveTaskRecord. The type codes are 3 for readinfo, 1
     * for sendcomment, 2 for sharelive and 4 for watchlive. Each setter does nothing when there is
     * no logged-in user.
     */
    fun setReadinfo() {
        if (userInfo == null || taskBean == null) return
        // A second read of the getter, which loads the record from storage again.
        val bean = taskBean
        if (bean == null) {
            return
        }
        bean.readinfo = bean.readinfo + 1
        val keyValue: String = userInfo?.id + DateUtil.getNowTime()
        SPUtils.getInstance().put(keyValue, JSON.toJSONString(bean), false)
        EventBus.getDefault().post(QLiveTaskRecord(3))
    }

    fun setSendComment() {
        if (userInfo == null || taskBean == null) return
        val bean = taskBean
        if (bean == null) {
            return
        }
        bean.sendcomment = bean.sendcomment + 1
        val keyValue: String = userInfo?.id + DateUtil.getNowTime()
        SPUtils.getInstance().put(keyValue, JSON.toJSONString(bean), false)
        EventBus.getDefault().post(QLiveTaskRecord(1))
    }

    fun setSharelive() {
        if (userInfo == null || taskBean == null) return
        val bean = taskBean
        if (bean == null) {
            return
        }
        bean.sharelive = bean.sharelive + 1
        val keyValue: String = userInfo?.id + DateUtil.getNowTime()
        SPUtils.getInstance().put(keyValue, JSON.toJSONString(bean), false)
        EventBus.getDefault().post(QLiveTaskRecord(2))
    }

    /**
     * Updates memory, storage and observers together. A null config is stored as an empty string.
     * postValue lets this run off the main thread, and observers receive the value on the main
     * thread.
     */
    fun setUserConfig(config: QLiveUserConfig?) {
        MyUserInstance.config = config
        if (config != null) {
            SPUtils.getInstance().put("QLiveUserConfig", JSON.toJSONString(config))
        } else {
            SPUtils.getInstance().put("QLiveUserConfig", "")
        }
        configLiveData.postValue(config)
    }

    fun setWatchlive() {
        if (userInfo == null || taskBean == null) return
        val bean = taskBean
        if (bean == null) {
            return
        }
        bean.watchlive = bean.watchlive + 1
        val keyValue: String = userInfo?.id + DateUtil.getNowTime()
        SPUtils.getInstance().put(keyValue, JSON.toJSONString(bean), false)
        // Posts only on every thirtieth watch, for example at counts 30 and 60 but not at 31. The
        // count is saved on every call either way.
        if (bean.watchlive != 0 && bean.watchlive % 30 == 0) {
            EventBus.getDefault().post(QLiveTaskRecord(4))
        }
    }

    /**
     * 跳转到单聊页面
     *
     * @param context
     * @param userId
     * @param title
     * @param mclass
     */
    fun startChatActivity(context: Context, userId: String?, title: String?, mclass: Class<*>?) {
        // Type 1 with the peer's userId and title is passed under the extra "chatInfo".
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
        val info = ChatInfo()
        info.type = 1
        info.id = userId
        info.chatName = title
        val intent1 = Intent(context, mclass)
        intent1.putExtra("chatInfo", info)
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent1)
    }

    /**
     * A null or empty token counts as not logged in; it opens the phone login screen through
     * AppManager and returns false.
     */
    fun visitorIsLogin(): Boolean {
        if (userinfo == null || userinfo!!.token == null || TextUtils.equals(
                userinfo!!.token,
                ""
            )
        ) {
            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
            return false
        }
        return true
    }

    /**
     * Same token test as visitorIsLogin, but with no navigation.
     */
    fun visitorIsLogin2(): Boolean {
        if (userinfo == null || userinfo!!.token == null || TextUtils.isEmpty(userinfo!!.token)) {
            return false
        }
        return true
    }

    /**
     * Starts the login screen for a result with request code 1111, so the caller's
     * onActivityResult must match that code.
     */
    fun visitorIsLogin(activity: Activity): Boolean {
        if (userinfo == null || userinfo!!.token == null || TextUtils.equals(
                userinfo!!.token,
                ""
            )
        ) {
            val intent = Intent(activity, QLivePhoneLoginActivity::class.java)
            val requestCode = 1111
            activity.startActivityForResult(intent, requestCode)
            return false
        }
        return true
    }

    /**
     * The same test as visitorIsLogin2, with no side effects.
     */
    fun hasToken(): Boolean {
        if (userinfo == null || userinfo!!.token == null || TextUtils.equals(
                userinfo!!.token,
                ""
            )
        ) {
            return false
        }
        return true
    }

    fun getUserInfo_null(): QLiveUserRegist {
        return userInfo_null
    }

    fun setUserInfo_null(infoNull: QLiveUserRegist) {
        userInfo_null = infoNull
    }

    fun setUserInfo(userInfo: QLiveUserRegist?) {
        MyUserInstance.userInfo = userInfo
    }

    companion object {
        /**
         * The companion fields hold all state shared by every MyUserInstance.
         */
        @JvmField
        var instance: MyUserInstance? = null
        var config: QLiveUserConfig? = null
        var userInfo: QLiveUserRegist? = null
        @JvmField
        var configLiveData = MutableLiveData<QLiveUserConfig?>()
        /**
         * The guest placeholder returned by userinfo when nobody is logged in; its id starts as
         * "0", which initVistor treats as "no account".
         */
        var userInfo_null = QLiveUserRegist(
            "1",
            "0", "",
            "", "", "", "", "",
            "0", "0", "", "",
            "1", "", "", "", "", "", "", "",
            QLiveProfile()
        )

        /**
         * 获取我的 instance
         *
         * @return
         */
        @JvmStatic
        fun getInstance(): MyUserInstance? {
            // Lazy creation under a class lock, so concurrent first calls create only one
            // instance. The read after the lock is not synchronized.
            synchronized(MyUserInstance::class.java) {
                if (instance == null) {
                    instance = MyUserInstance()
                }
            }
            return instance
        }
    }

    /**
     * 是否在登录模式
     *
     * @return
     */
    fun loginMode(): Boolean {
        // Delegates to MyApp's flag for login mode.
        return MyApp.getInstance().isLogin_mode()
    }

    /**
     * Each config accessor goes through userConfig, so it can trigger the load from SPUtils and
     * the BaseSDK check. It then reads one field of the nested config, returning null if either
     * level is missing.
     */
    val switch_anchorroom: String?
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.switch_anchorroom
                }
            }
            return null
        }

    fun getDl_michat_url(): String? {
        val userConfig = this.userConfig
        if (userConfig != null) {
            val loginConfig = userConfig.config
            if (loginConfig != null) {
                return loginConfig.dl_michat_url
            }
        }
        return null
    }

    fun getQcloud_appid(): String? {
        val userConfig = this.userConfig
        if (userConfig != null) {
            val loginConfig = userConfig.config
            if (loginConfig != null) {
                return loginConfig.qcloud_appid
            }
        }
        return null
    }

    fun getCos_bucket(): String? {
        val userConfig = this.userConfig
        if (userConfig != null) {
            val loginConfig = userConfig.config
            if (loginConfig != null) {
                return loginConfig.cos_bucket
            }
        }
        return null
    }

    fun getCos_region(): String? {
        val userConfig = this.userConfig
        if (userConfig != null) {
            val loginConfig = userConfig.config
            if (loginConfig != null) {
                return loginConfig.cos_region
            }
        }
        return null
    }

    fun getCos_folder_image(): String? {
        val userConfig = this.userConfig
        if (userConfig != null) {
            val loginConfig = userConfig.config
            if (loginConfig != null) {
                return loginConfig.cos_folder_image
            }
        }
        return null
    }

    val update_info_android: String?
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.update_info_android
                }
            }
            return null
        }
    val room_input_placeholder: String?
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.room_input_placeholder
                }
            }
            return null
        }
    val room_player_contact_text: String?
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.room_player_contact_text
                }
            }
            return null
        }
    /**
     * Unlike the other accessors, this returns an empty string when the config or the field is
     * missing, so callers can concatenate without a null check.
     */
    val siteDoMain: String
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.site_domain ?: ""
                }
            }
            return ""
        }

    /**
     * Checks only the length, so any 11-character string passes, including ones with non-digits.
     */
    fun checkePhone2(phone: String): Boolean {
        return phone.length == 11
    }

    /**
     * Like siteDoMain, this falls back to an empty string instead of null.
     */
    val customerAppUrl: String
        get() {
            val userConfig = this.userConfig
            if (userConfig != null) {
                val loginConfig = userConfig.config
                if (loginConfig != null) {
                    return loginConfig.customer_app_url ?: ""
                }
            }
            return ""
        }
}
