package com.ql.shor.qlive_ui.qlive_activity

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.ql.lib.utils.AppManager
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_dialog.QLiveHomeDialog
import com.ql.shor.qlive_dialog.QLiveLivePriceDialog
import com.ql.shor.qlive_dialog.QLivePassWordDialog
import com.ql.shor.qlive_dialog.QLiveRedpacketListDialog
import com.ql.shor.qlive_dialog.QLiveUpdateDialog
import com.ql.shor.qlive_eventbus.QLiveImLoginEvent
import com.ql.shor.qlive_eventbus.QLiveLoginChangeBus
import com.ql.shor.qlive_eventbus.QLiveTaskPage
import com.ql.shor.qlive_eventbus.QLiveTaskRecord
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_im.QLiveImUserId
import com.ql.shor.qlive_interfaces.QLiveOnGetUnRead
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveBookMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveIMRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveJPushExtra
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_model.qlive_entity.QLiveUpdateUnReadMsgEvent
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_net.APIService
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveConversationListFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveHomeScoreFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveMicroVideoFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveMyFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.NotchUtils
import com.ql.shor.qlive_util.RedPacketManager
import com.ql.shor.qlive_util.StringUtil
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.WordUtil
import com.ql.shor.qlive_widget.QLiveDragImageView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.JvmField
import kotlin.text.Charsets

class QLiveHomeActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View, QLiveLoginContract.View {

    private var drawRedPacket: QLiveDragImageView? = null
    private var mQLiveHomeScoreFragment: QLiveHomeScoreFragment? = null
    private var microVideoFragment /*微视频*/: QLiveMicroVideoFragment? = null
    private var mLoginPresenter: QLiveLoginPresenter? = null
    private var mUpdateDialog: QLiveUpdateDialog? = null
    private var onlineCountDownTimer: CountDownTimer? = null
    private var retryCount = 0
    private var myrootView: FrameLayout? = null
    private var notchHeight = 0
    private var homeNewsFragment: Fragment? = null

    private var nowPage = -1
    private var startOnTime = 0L
    private var isForeground = false

    @BindView(R.id.chat_tab)
    @JvmField
    var chatTab: View? = null

    @BindView(R.id.chat_tab_iv)
    @JvmField
    var chatTabIv: ImageView? = null

    @BindView(R.id.chat_tab_iv_sel)
    @JvmField
    var chatTabIvSel: ImageView? = null

    @BindView(R.id.chat_tab_tv)
    @JvmField
    var chatTabTv: TextView? = null

    @BindView(R.id.match_tab_iv)
    @JvmField
    var matchTabIv: ImageView? = null

    @BindView(R.id.match_tab_iv_sel)
    @JvmField
    var matchTabIvSel: ImageView? = null

    @BindView(R.id.match_tab_tv)
    @JvmField
    var matchTabTv: TextView? = null

    @BindView(R.id.video_tab_iv)
    @JvmField
    var videoTabIv: ImageView? = null

    @BindView(R.id.video_tab_iv_sel)
    @JvmField
    var videoTabIvSel: ImageView? = null

    @BindView(R.id.video_tab_tv)
    @JvmField
    var videoTabTv: TextView? = null

    @BindView(R.id.home_tab_iv)
    @JvmField
    var homeTabIv: ImageView? = null

    @BindView(R.id.home_tab_iv_sel)
    @JvmField
    var homeTabIvSel: ImageView? = null

    @BindView(R.id.home_tab_tv)
    @JvmField
    var homeTabTv: TextView? = null

    @BindView(R.id.my_tab_iv)
    @JvmField
    var myTabIv: ImageView? = null

    @BindView(R.id.my_tab_iv_sel)
    @JvmField
    var myTabIvSel: ImageView? = null

    @BindView(R.id.my_tab_tv)
    @JvmField
    var myTabTv: TextView? = null

    @BindView(R.id.tv_chat_count)
    @JvmField
    var tvChatCount: TextView? = null

    @BindView(R.id.tv_red_hot)
    @JvmField
    var tvRedHot: TextView? = null

    private var mDialogFragmentSet: HashSet<DialogFragment>? = null
    private var mQLiveConversationListFragment: QLiveConversationListFragment? = null
    private var mQLiveMyFragment: QLiveMyFragment? = null


    private val mFragments: MutableList<Fragment?> = ArrayList()
    private val KEY_ONLINE_COUNT = "online_count"

    override fun initData() {
        updateUserInfo()
        checkJPushExtra(intent)

        val licenseErrMap =
            MyApp.getsInstance().licenseErrMap
        if (licenseErrMap != null) {
            if (!licenseErrMap.isEmpty()) {
                MobclickAgent.onEventObject(
                    MyApp.getInstance(),
                    "V2TXonLicenceLoadedFailed",
                    MyApp.getsInstance().licenseErrMap
                )
                MyApp.getsInstance().licenseErrMap = null
            }
        }
    }

    override fun initView() {
        notchHeight = NotchUtils.getNotchHeightIfExist(this)
        if (notchHeight == 0) {
            notchHeight = SizeUtils.dp2px(20f)
        }
        if (TextUtils.equals(
                MyUserInstance.getInstance()?.userConfig?.config?.switch_room_operate, "1"
            )
        ) {
            hasShowChatTab = true
        }
        addOnlineStage()
        if (onlineCountDownTimer == null) {
            onlineCountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000L * 60 * 5) {
                override fun onTick(millisUntilFinished: Long) {
                    addOnlineStage()
                }

                override fun onFinish() {
                    if (onlineCountDownTimer != null) {
                        onlineCountDownTimer?.cancel()
                        onlineCountDownTimer?.start()
                    }
                }
            }
            onlineCountDownTimer?.start()
        }
        MyUserInstance.getInstance()?.initVistor()
        if (hasShowChatTab) {
            chatTab?.visibility = View.VISIBLE
        } else {
            chatTab?.visibility = View.GONE
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter!!.attachView(this)
        mLoginPresenter = QLiveLoginPresenter()
        mLoginPresenter!!.attachView(this)
        mDialogFragmentSet = HashSet()
        hideBaseTitle(true)
        // Tabs that the system restored are found by the tag they were added with, so no second
        // copy is added over them.
        mQLiveConversationListFragment = supportFragmentManager.findFragmentByTag("QLiveConversationListFragment") as QLiveConversationListFragment? ?: QLiveConversationListFragment()
        mQLiveHomeScoreFragment = supportFragmentManager.findFragmentByTag("QLiveHomeScoreFragment") as QLiveHomeScoreFragment? ?: QLiveHomeScoreFragment()
        homeNewsFragment = supportFragmentManager.findFragmentByTag("QLiveWebFragment") ?: QLiveWebFragment()
        val h5Args = Bundle()
        h5Args.putBoolean("checkLogin", true)
        h5Args.putString("url", "%s/database?sp_source=%s".format(APIService.H5_prep, "9"))
        if (notchHeight > 0) {
            h5Args.putInt("marginTop", notchHeight)
        }
        if (homeNewsFragment?.isAdded == false) homeNewsFragment?.setArguments(h5Args)
        mQLiveMyFragment = supportFragmentManager.findFragmentByTag("QLiveMyFragment") as QLiveMyFragment? ?: QLiveMyFragment()
        microVideoFragment = supportFragmentManager.findFragmentByTag("QLiveMicroVideoFragment") as QLiveMicroVideoFragment? ?: QLiveMicroVideoFragment()
        mFragments.add(mQLiveHomeScoreFragment!!) //赛事
        mFragments.add(microVideoFragment!!)
        mFragments.add(homeNewsFragment!!)
        if (hasShowChatTab == true) {
            mFragments.add(mQLiveConversationListFragment!!) //单聊
        }
        mFragments.add(mQLiveMyFragment!!) //我
        setCurrentTab(0)
        initAd()
    }

    private fun initAd() {
        val mUserConfig = MyUserInstance.getInstance()?.userConfig
        val versionAndroid = mUserConfig?.config?.version_android
        val versionAndroidStr = versionAndroid ?: ""
        Log.d("wish", "versionAndroid--->$versionAndroidStr")
        var isNew = TextUtils.equals(
            version,
            versionAndroidStr
        )
        if (!isNew) {
            if (mUserConfig != null && mUserConfig.config != null
                && mUserConfig.config.isShowUpdate()
            ) {
                if (mUpdateDialog != null && mUpdateDialog!!.isShowing) {
                    return
                }
                mUpdateDialog = QLiveUpdateDialog(
                    this,
                    if (mUserConfig.config != null) mUserConfig.config.dl_web_url else null
                )
                mUpdateDialog!!.setClose {
                    mUpdateDialog?.dismiss()
                    if (mUserConfig.config != null && mUserConfig.config.isForceUpdate()) {
                        AppManager.getAppManager().finishAllActivity()
                    } else {
                        mQLitePresenter?.getHomePopAd()
                    }
                }
                mUpdateDialog?.show()
                return
            }
        }
        mQLitePresenter?.getHomePopAd()
    }

    fun addDialogFragment(dialogFragment: DialogFragment?) {
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet!!.add(dialogFragment)
        }
    }

    fun removeDialogFragment(dialogFragment: DialogFragment?) {
        if (mDialogFragmentSet != null && dialogFragment != null) {
            mDialogFragmentSet!!.remove(dialogFragment)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jumpTaskPage(registBean: QLiveTaskPage) {
        Log.d("hjq", "jumpTaskPage=" + registBean.type)
        when (registBean.type) {
            0 -> if (hasShowChatTab) {
                setCurrentTab(4)
            } else {
                setCurrentTab(3)
            }

            1, 2 -> if (hasShowChatTab) {
                setCurrentTab(4)
            } else {
                setCurrentTab(3)
            }

            4 -> if (hasShowChatTab) {
                setCurrentTab(4)
            } else {
                setCurrentTab(3)
            }

            5 -> if (hasShowChatTab) {
                setCurrentTab(4)
            } else {
                setCurrentTab(3)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTaskRecord(registBean: QLiveTaskRecord) {
        Log.d("hjq", "addTaskRecord=" + registBean.type)
        when (registBean.type) {
            1 -> mQLitePresenter?.addSendCommentStage()
            2 -> {}
            3 -> {}
            4 -> mQLitePresenter?.addWatchLiveStage()
        }
    }


    companion object {
        var mBackKeyPressed: Boolean = false
    }

    private var hasShowChatTab /*是否显示聊天TAB*/ = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_home_with_chat_tab
    }

    @OnClick(R.id.video_tab, R.id.match_tab, R.id.my_tab, R.id.chat_tab, R.id.home_tab)
    fun onClick(view: View) {
        when (view.id) {
            R.id.video_tab -> setCurrentTab(1)
            R.id.match_tab -> setCurrentTab(0) //赛事
            R.id.home_tab -> setCurrentTab(2)
            R.id.chat_tab -> {
                if (hasShowChatTab) {
                    setCurrentTab(3)
                }
            }

            R.id.my_tab -> {
                if (hasShowChatTab) {
                    setCurrentTab(4)
                } else {
                    setCurrentTab(3)
                }
            }
        }
    }

    private fun setCurrentTab(index: Int) {
        nowPage = index
        selectedTab(index)
        addFragment(mFragments[index])
    }

    private fun selectedTab(index: Int) {
        videoTabIv?.visibility = View.VISIBLE
        videoTabIvSel?.visibility = View.GONE
        homeTabIv?.visibility = View.VISIBLE
        homeTabIvSel?.visibility = View.GONE
        matchTabIv?.visibility = View.VISIBLE
        matchTabIvSel?.visibility = View.GONE
        myTabIv?.visibility = View.VISIBLE
        myTabIvSel?.visibility = View.GONE
        chatTabIv?.visibility = View.VISIBLE
        chatTabIvSel?.visibility = View.GONE
        val noSelectedColor = resources.getColor(R.color.home_no_selected_color)
        val selectedColor = resources.getColor(R.color.home_selected_color)

        when (index) {
            0 -> {
                matchTabIv?.visibility = View.GONE
                matchTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(noSelectedColor)
                matchTabTv?.setTextColor(selectedColor)
                homeTabTv?.setTextColor(noSelectedColor)
                myTabTv?.setTextColor(noSelectedColor)
                chatTabTv?.setTextColor(noSelectedColor)
            }

            1 -> {
                videoTabIv?.visibility = View.GONE
                videoTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(selectedColor)
                matchTabTv?.setTextColor(noSelectedColor)
                homeTabTv?.setTextColor(noSelectedColor)
                myTabTv?.setTextColor(noSelectedColor)
                chatTabTv?.setTextColor(noSelectedColor)
            }

            2 -> {
                homeTabIv?.visibility = View.GONE
                homeTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(noSelectedColor)
                matchTabTv?.setTextColor(noSelectedColor)
                homeTabTv?.setTextColor(selectedColor)
                myTabTv?.setTextColor(noSelectedColor)
                chatTabTv?.setTextColor(noSelectedColor)
            }

            3 -> if (hasShowChatTab) {
                chatTabIv?.visibility = View.GONE
                chatTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(noSelectedColor)
                matchTabTv?.setTextColor(noSelectedColor)
                homeTabTv?.setTextColor(noSelectedColor)
                myTabTv?.setTextColor(noSelectedColor)
                chatTabTv?.setTextColor(selectedColor)
            } else {
                myTabIv?.visibility = View.GONE
                myTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(noSelectedColor)
                matchTabTv?.setTextColor(noSelectedColor)
                homeTabTv?.setTextColor(noSelectedColor)
                myTabTv?.setTextColor(selectedColor)
                chatTabTv?.setTextColor(noSelectedColor)
            }

            4 -> if (hasShowChatTab) {
                myTabIv?.visibility = View.GONE
                myTabIvSel?.visibility = View.VISIBLE
                videoTabTv?.setTextColor(noSelectedColor)
                matchTabTv?.setTextColor(noSelectedColor)
                homeTabTv?.setTextColor(noSelectedColor)
                myTabTv?.setTextColor(selectedColor)
                chatTabTv?.setTextColor(noSelectedColor)
            }
        }
    }

    private fun hideElseFragment(fragment: Fragment?) {
        val ft = supportFragmentManager.beginTransaction()
        var fragmentTemp: Fragment?
        for (i in mFragments.indices) {
            fragmentTemp = mFragments[i]
            if (fragment !== fragmentTemp && fragmentTemp != null && fragmentTemp.isAdded) {
                ft.hide(fragmentTemp)
                Log.e(className, fragmentTemp.toString())
            }
        }
        ft.commitAllowingStateLoss()
    }

    private fun showFragment(fragment: Fragment?) {
        val ft = supportFragmentManager.beginTransaction()
        if (fragment == null) {
            return
        }
        ft.show(fragment).commitAllowingStateLoss()
    }


    private fun addFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        try {
            hideElseFragment(fragment)
            if (fragment.isAdded) {
                showFragment(fragment)
            } else {
                supportFragmentManager.beginTransaction().add(
                    R.id.fl_fragment,
                    fragment,
                    fragment.javaClass.simpleName
                ).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var timMessageListener: V2TIMSimpleMsgListener? = null


    /**
     * 初始化imsdk监听
     */
    private fun initIMessageListener() {
        if (timMessageListener == null) {
            timMessageListener = object : V2TIMSimpleMsgListener() {
                override fun onRecvC2CCustomMessage(
                    msgID: String,
                    sender: V2TIMUserInfo,
                    customData: ByteArray?
                ) {
                    super.onRecvC2CCustomMessage(msgID, sender, customData)
                    try {
                        val str = String(customData ?: ByteArray(0), Charsets.UTF_8)
                        val obj = JSON.parseObject(str)
                        Log.e(
                            "aaaa", "onRecvC2CCustomMessage msgID:" + msgID
                                    + ",userId:" + sender.userID + ",data:" + str
                        )
                        if (TextUtils.equals(sender.userID, QLiveImUserId.BROADCAST)) {
                            dealBroadCastEvent(obj, str)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRecvGroupCustomMessage(
                    msgID: String,
                    groupId: String?,
                    sender: V2TIMGroupMemberInfo,
                    customData: ByteArray?
                ) {
                    super.onRecvGroupCustomMessage(msgID, groupId, sender, customData)
                    try {
                        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(
                            "group_" + groupId,
                            V2TIMManager.getInstance().serverTime.toLong(),
                            0, null
                        )
                        val str = String(customData ?: ByteArray(0), Charsets.UTF_8)
                        Log.e(
                            "aaaa", "onRecvGroupCustomMessage msgID:" + msgID
                                    + ",userId:" + sender.userID + ",data:" + str
                        )
                        val obj = JSON.parseObject(str)
                        if (TextUtils.equals(sender.userID, QLiveImUserId.BROADCAST)) {
                            dealBroadCastEvent(obj, str)
                        }
                        addMessage(groupId, str)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        addRedPacketMessageListener()
    }

    fun addMessage(groupId: String?, messageJson: String?) {
        if (messageJson == null) {
            return
        }
        if (TextUtils.equals(groupId, "NOTIFY_ROOM")) {
            try {
                val baseMsg = JSON.parseObject(messageJson)
                if (baseMsg != null) {
                    when (baseMsg.getString("Action")) {
                        "SendPackage" -> try {
                            val redPackageMsg =
                                JSON.parseObject(messageJson, QLiveIMRedPacketMsg::class.java)
                            if (redPackageMsg != null && redPackageMsg.data != null && redPackageMsg.data.packagex != null && TextUtils.equals(
                                    "0", redPackageMsg.data.packagex.only_room
                                )
                            ) {
                                mQLitePresenter?.availablePackage("", "1")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        "AllLuckyMoneyFinished", "AllNotOnlyRoomLuckyMoneyFinished" -> drawRedPacket?.visibility =
                            View.GONE

                        "reloadPubConfig" -> try {
                            val delayMills = (1..5).random()
                            Log.d("111", "delayMills:$delayMills")
                            homeTabIv?.postDelayed(
                                { addMessageDelayed() },
                                (1000 * delayMills).toLong()
                            )
                        } catch (e: Exception) {
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun addMessageDelayed() {
        if (isDestroyed || isFinishing) {
            return
        }
        mLoginPresenter?.getCommonConfig()
    }

    private fun addRedPacketMessageListener() {
        if (timMessageListener != null) {
            Log.e(className, "addRedPacketMessageListener")
            V2TIMManager.getInstance().addSimpleMsgListener(timMessageListener)
        }
    }

    private fun removeRedPacketMessageListener() {
        try {
            if (timMessageListener != null) {
                Log.e(className, "removeRedPacketMessageListener")
                V2TIMManager.getInstance().removeSimpleMsgListener(timMessageListener)
                timMessageListener = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 处理广播
     */
    private fun dealBroadCastEvent(obj: JSONObject?, str: String?) {
        if (str == null || obj == null) {
            return
        }
        val action = obj.getString("Action")
        if (action == "RaceStartLiveMessage") {
            try {
                val bookMatch = JSON.parseObject(str, QLiveBookMatch::class.java)
                val startTime = bookMatch?.data?.time?.toString()
                var time: Long? = 0L
                if (!TextUtils.isEmpty("" + startTime)) {
                    time = bookMatch?.data?.time
                }
                if (DateUtil.getTimeCompare(staticTime, time ?: 0L)) {
                    MyApp.getsInstance().bookMatchList.add(bookMatch)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (action == "AnchorStartLiveMessage") {
            if (obj.getString("Data") == null) {
                return
            }
            try {
                val hotLive = JSON.parseObject(obj.getString("Data"), QLiveHotLive::class.java)
                val startTime = if (TextUtils.isEmpty(hotLive?.start_stamp)) "0" else hotLive?.start_stamp ?: "0"
                if (DateUtil.getTimeCompare(staticTime, startTime.toLong())) {
                    MyApp.getsInstance().hotLiveList.add(hotLive)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initIMSDK() {
        val isGuest = MyUserInstance.getInstance()?.userinfo?.id?.contains("guest") == true
        if (isGuest && MyUserInstance.getInstance()?.userinfo?.isExpired() == true) {
            // 游客信息过期时重新获取游客身份
            if (retryCount < 10) {
                retryCount++
                MyUserInstance.getInstance()?.initVistor()
            }
        } else {
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINING) {
                return
            }
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED
                && V2TIMManager.getInstance().loginUser != null
                && MyUserInstance.getInstance()?.userinfo != null
                && TextUtils.equals(
                    V2TIMManager.getInstance().loginUser,
                    MyUserInstance.getInstance()?.userinfo?.id
                )
            ) {
                return
            }
            initImUser()
        }
        mQLitePresenter?.availablePackage("", "1")
    }

    private fun initImUser() {
        clearImsdk()
        val userConfig = MyUserInstance.getInstance()?.userConfig
        if (userConfig != null) {
            val appId = userConfig.config?.im_sdkappid ?: 0
            val config = V2TIMSDKConfig()
            config.logLevel = V2TIMSDKConfig.V2TIM_LOG_INFO
            mSdkListener = object : V2TIMSDKListener() {}
            V2TIMManager.getInstance().addIMSDKListener(mSdkListener)
            V2TIMManager.getInstance().initSDK(context, appId, config)
            V2TIMManager.getInstance().login(
                MyUserInstance.getInstance()?.userinfo?.id, MyUserInstance.getInstance()?.userinfo?.txim_sign,
                object : V2TIMCallback {
                    override fun onError(code: Int, desc: String) {
                        Log.i("imsdk", "failure, code:$code, desc:$desc")
                        if (code == 6206) {
                            if (MyUserInstance.getInstance()?.userinfo?.token != null && !TextUtils.equals(
                                    MyUserInstance.getInstance()?.userinfo?.token,
                                    ""
                                )
                            ) {
                                return
                            }
                            if (retryCount < 10) {
                                retryCount++
                                MyUserInstance.getInstance()?.initVistor()
                            }
                        }
                    }

                    override fun onSuccess() {
                        Log.i("imsdk", "success")
                        EventBus.getDefault().post(QLiveLoginChangeBus.getInstance("1"))
                        V2TIMManager.getInstance().joinGroup(
                            "NOTIFY_ROOM",
                            "some reason", object : V2TIMCallback {
                                override fun onError(code: Int, desc: String?) {}

                                override fun onSuccess() {}
                            }
                        )
                    }
                })
        }
        val map: MutableMap<String, String> = HashMap()
        map["Tag_Profile_IM_Image"] = MyUserInstance.getInstance()?.userinfo?.avatar ?: ""
        val tags: MutableList<String> = ArrayList()
        tags.add(MyUserInstance.getInstance()?.userinfo?.account ?: "")
        V2TIMManager.getInstance().getUsersInfo(tags,
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onError(code: Int, desc: String?) {
                    if (code == 6014 || code == 6206) {
                        if (MyUserInstance.getInstance()?.userinfo?.token != null && !TextUtils.equals(
                                MyUserInstance.getInstance()?.userinfo?.token,
                                ""
                            )
                        ) {
                            return
                        }
                        if (retryCount < 10) {
                            retryCount++
                            MyUserInstance.getInstance()?.initVistor()
                        }
                    }
                }

                override fun onSuccess(result: List<V2TIMUserFullInfo>?) {
                    if (result != null && !result.isEmpty()) {
                        val mineInfo = result[0]
                        mineInfo.faceUrl = MyUserInstance.getInstance()?.userinfo?.avatar
                        V2TIMManager.getInstance().setSelfInfo(mineInfo, null)
                    }
                }
            })
        // 处理IM消息
        initIMessageListener()
        mV2TIMConversationListener =
            object : V2TIMConversationListener() {

                override fun onNewConversation(conversations: List<V2TIMConversation>?) {
                    super.onNewConversation(conversations)
                    fetchConversations()
                }

                override fun onConversationChanged(conversations: List<V2TIMConversation>?) {
                    // 如果某个会话的新消息未读数发生变化，SDK 会通过此接口通知
                    // 通知的会话列表需要更新
                    super.onConversationChanged(conversations)
                    fetchConversations()
                }

                override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                    // 如果会话未读数变化，SDK 会通过此接口通知，此接口会返回当前的总未读数
                    // 通知最新的未读总数
                    super.onTotalUnreadMessageCountChanged(totalUnreadCount)
                    updateUnread(totalUnreadCount)
                    fetchConversations()
                }
            }
        V2TIMManager.getConversationManager().addConversationListener(mV2TIMConversationListener)
        fetchConversations()
    }

    private var mSdkListener: V2TIMSDKListener? = null
    private var mV2TIMConversationListener: V2TIMConversationListener? = null

    private fun clearImsdk() {
        removeRedPacketMessageListener()
        V2TIMManager.getInstance().logout(null)
        if (mSdkListener != null) {
            V2TIMManager.getInstance().removeIMSDKListener(mSdkListener)
            mSdkListener = null
        }
        if (mV2TIMConversationListener != null) {
            V2TIMManager.getConversationManager()
                .removeConversationListener(mV2TIMConversationListener)
            mV2TIMConversationListener = null
        }
        V2TIMManager.getInstance().unInitSDK()
    }

    private var onGetUnRead: QLiveOnGetUnRead? = null
    fun setOnGetUnRead(onGetUnRead: QLiveOnGetUnRead?) {
        this.onGetUnRead = onGetUnRead
    }

    private fun fetchConversations() {
        val nextSeq: Long = 0
        V2TIMManager.getConversationManager().getConversationList(
            nextSeq,
            Int.MAX_VALUE, object : V2TIMValueCallback<V2TIMConversationResult?> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    if (result == null || result.conversationList == null || result.conversationList.isEmpty()) {
                        return
                    }
                    var unreadCount = 0
                    Log.i(
                        "imsdk",
                        "success nextSeq:" + result.nextSeq + ", isFinish:" + result.isFinished
                    )
                    for (conversation in result.conversationList) {
                        Log.i(
                            "imsdk",
                            "success showName:" + conversation.showName
                        )
                        if (conversation.type == V2TIMConversation.V2TIM_C2C &&
                            !TextUtils.equals("broadcast", conversation.showName)
                        ) {
                            unreadCount += conversation.unreadCount
                        }
                    }
                    updateUnread(unreadCount.toLong())
                }

                override fun onError(code: Int, desc: String?) {
                    Log.i("imsdk", "failure, code:$code, desc:$desc")
                }
            })
    }

    private fun initShouFei(s: String, hotLive: QLiveHotLive, gold: String) {
        val builder = QLiveLivePriceDialog.Builder(this)
        builder.create()
        builder.setContent(WordUtil.getString(R.string.Paid) + " " + s + WordUtil.getString(R.string.Coin_Time))
        builder.setTitle(WordUtil.getString(R.string.Paid))
        builder.setSubmitText(WordUtil.getString(R.string.Submit))
        builder.setOnSubmit {
            builder.livePriceDialog.dismiss()
            if (MyUserInstance.getInstance()
                    ?.visitorIsLogin() == true
            ) {
                if (!TextUtils.isEmpty(gold) && !TextUtils.isEmpty(s) && gold.toInt() > s.toInt()) {
                    startActivity(
                        Intent(this, QLiveSuperPlayerActivity::class.java).putExtra(
                            "studio_info",
                            hotLive
                        )
                    )
                } else {
                    ToastUtils.showT("金币不足,请获取更多金币后进入房间")
                }
            } else {
                ToastUtils.showT(resources.getString(R.string.no_login_tip))
            }
        }
        builder.setCanCancel(true)
        builder.livePriceDialog.show()
    }

    private fun goLive(hotLive: QLiveHotLive?) {
        hotLive?.let { live ->
            live.room_type?.let { room_type ->
                when (room_type) {//0:公有,1:加密 2:收费,
                    "0" -> if (MyUserInstance.getInstance()?.visitorIsLogin() == true) {
                        startActivity(
                            Intent(this, QLiveSuperPlayerActivity::class.java).putExtra(
                                "studio_info",
                                live
                            )
                        )
                    }
                    "1" -> {
                        live.password?:ToastUtils.showT("当前房间密码有误,请联系客服").also { return }
                        val builder = QLivePassWordDialog.Builder(this)
                        builder.setOnFinishListener { s, dialog ->
                            val visitorIsLogin = MyUserInstance.getInstance()?.visitorIsLogin()
                            if (visitorIsLogin != true) {
                                ToastUtils.showT(resources.getString(R.string.no_login_tip))
                                return@setOnFinishListener
                            }
                            val md5 = StringUtil.md5(s)
                            if (TextUtils.equals(md5, live.password.uppercase(Locale.getDefault()))) {
                                startActivity(
                                    Intent(this, QLiveSuperPlayerActivity::class.java).putExtra(
                                        "studio_info",
                                        live
                                    )
                                )
                            } else {
                                ToastUtils.showT("密码输入错误,请输入正确的密码")
                            }
                            dialog.dismiss()
                        }
                        builder.create().show()
                        builder.setHint("请输入房间密码")
                        builder.setTitle("私密房间")
                    }

                    "2" -> initShouFei(
                        live.price, live, MyUserInstance.getInstance()?.userinfo?.gold ?: ""
                    )
                }
            }
        }
    }

    private fun handleJPushSkipLivePage(liveId: String?) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))
            return
        }
        HttpUtils.getInstance().getLiveInfo(liveId, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                        val dataJson = jsonObject.getJSONObject("data")
                        if (dataJson != null) {
                            val liveInfo = GsonUtils.fromJson(
                                dataJson.toJSONString(),
                                QLiveLiveInfo::class.java
                            )
                            goLive(liveInfo?.live)
                        }
                    } else {
                        ToastUtils.showT("直播已结束")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun handleJPushSkipNewsPage(newsId: String?, type: String?) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))
            return
        }
        HttpUtils.getInstance().getNewsInfo(newsId, type, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    val dataJson = jsonObject.getJSONObject("data")
                    val newInfo = GsonUtils.fromJson(dataJson.toJSONString(), QLiveNews::class.java)
                    QLiveNewsDetailActivity.start(this@QLiveHomeActivity, newInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun handleJPushSkipMomentPage(moment_id: String?) {
        HttpUtils.getInstance().getMomentInfo(moment_id, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                        val dataJson = jsonObject.getJSONObject("data")
                        val trend = GsonUtils.fromJson(dataJson.toJSONString(), QLiveTrend::class.java)
                        startActivity(
                            Intent(
                                this@QLiveHomeActivity,
                                QLiveUserTrendsActivity::class.java
                            ).putExtra("momentData", trend)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun handleJPushSkipRacePage(isLive: Boolean, matchId: String?) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))
            return
        }
        HttpUtils.getInstance().getMatchInfo(isLive, matchId, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                try {
                    val jsonObject = HttpUtils.getInstance().check(response)
                    if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                        val dataJson = jsonObject.getJSONObject("data")
                        val matchLiveItem =
                            GsonUtils.fromJson(dataJson.toJSONString(), QLiveMatchList::class.java)
                        startActivity(
                            Intent(
                                this@QLiveHomeActivity,
                                QLiveMatchInfoActivity::class.java
                            ).putExtra("matchroomID", "matchroom_$matchId")
                                .putExtra("MatchList", matchLiveItem)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun checkJPushExtra(mIntent: Intent?) {
        if (isDestroyed || isFinishing) {
            return
        }
        findViewById<View>(android.R.id.content).postDelayed({
            if (isDestroyed || isFinishing) {
                return@postDelayed
            }
            val json = mIntent?.getStringExtra("jpush_extra") ?: ""
            Log.d("HomeActivity", "checkJPushExtra: $json")
            if (TextUtils.isEmpty(json)) {
                return@postDelayed
            }
            try {
                val bean = GsonUtils.fromJson(json, QLiveJPushExtra::class.java)

                val action = bean?.action ?: return@postDelayed
                val data = bean.data
                if (TextUtils.equals(action, "race")) {
                    val isLive = data.sport_id == 2
                    val matchId = data.match_id
                    handleJPushSkipRacePage(isLive, matchId)
                } else if (TextUtils.equals(action, "anchor")) { //主播跳转
                    val anchorId = data.anchor_id
                    if (isLoggedIn(true)) {
                        startActivity(
                            Intent(this, QLiveAnchorCenterFollowActivity::class.java)
                                .putExtra("data", anchorId).putExtra("id", anchorId)
                        )
                    }
                } else if (TextUtils.equals(action, "live")) { //直播地址
                    val liveId = data.live_id
                    handleJPushSkipLivePage(liveId)
                } else if (TextUtils.equals(action, "news")) { //资讯地址
                    val newsId = data.news_id
                    val type = data.fr
                    handleJPushSkipNewsPage(newsId, type)
                } else if (TextUtils.equals(action, "moment")) {
                    handleJPushSkipMomentPage(data.moment_id)
                } else if (TextUtils.equals(action, "task")) { //任務中心
                    if (!isLoggedIn(true)) {
                        return@postDelayed
                    }
                    startActivity(Intent(this, QLiveTaskCenterActivity::class.java))
                } else if (TextUtils.equals(action, "activity")) { //活動頁
                    val id = data.activity_id
                    startActivity(
                        Intent(this, QLiveWebShopActivity::class.java).putExtra(
                            "jump_url",
                            "${APIService.GetActivityId}$id?sp_source=9"
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 1000L)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(info: QLiveUpdateUserInfo?) {
        mQLitePresenter?.getUserInfo()
    }


    private fun updateUserInfo() {
        if (MyUserInstance.getInstance()?.hasToken() == true) {
            mQLitePresenter?.getUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun UpdateUnReadMsgEvent(updateUnReadMsgEvent: QLiveUpdateUnReadMsgEvent) {
        updateUnread(updateUnReadMsgEvent.unReadCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imlogin(event: QLiveImLoginEvent) {
        initIMSDK()
    }

    override fun availablePackage(result: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>?>?) {
        drawRedPacket?.visibility = View.GONE
        if (result?.data != null && (result.data?.size
                ?: 0) > 0
        ) {
            RedPacketManager.getInstance()
                .setRedPacketMsg(result.data?.get(result.data!!.size - 1))
            updateFloatRedPacket()
        }
    }

    val version: String
        get() {
            var versionName = ""
            try {
                val packageManager = packageManager
                val packInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = packInfo.versionName
                Log.d("wish", "versionName-->$versionName")
            } catch (e: Exception) {
                e.printStackTrace()
                return "无法获取到版本号"
            }
            return versionName
        }

    override fun setUserInfo(user: QLiveUserRegist?) {
        if (user == null) {
            return
        }
        MyUserInstance.getInstance()?.setUserInfo(user)
        val registInfoStr = JSON.toJSONString(user)
        SPUtils.getInstance().put("USER_REGIST", registInfoStr)
    }

    override fun getHomePopAd(result: QLiveBaseResponse<QLiveHomeAd?>?) {
        if (result != null) {
            if (result.data != null) {
                val dialog: Dialog = QLiveHomeDialog(this, result.data!!)
                if (!isFinishing) {
                    dialog.show()
                }
            }
        }
    }

    override fun getCommonConfig(result: QLiveBaseResponse<QLiveUserConfig>) {
        if (result.isSuccess) {
            val configBean = result.data
            MyApp.site_h5_prep_domain = result.data?.config?.site_h5_prep_domain
            SPUtils.getInstance().put("site_h5_prep_domain", result.data?.config?.site_h5_prep_domain)
            MyUserInstance.getInstance()?.setUserConfig(configBean)
            val configBeanStr = JSON.toJSONString(configBean)
            SPUtils.getInstance().put("USER_CONFIG", configBeanStr)
        }
    }

    override fun onQLiveErrorCathed(throwable: Throwable?) {}

    /**
     * 更新未读消息数量
     */
    fun updateUnread(i: Long) {
        var unreadCount = i
        val unreadCountStr: String
        if (unreadCount > 99) {
            unreadCountStr = "99+"
        } else {
            if (unreadCount < 0) {
                unreadCount = 0
            }
            unreadCountStr = unreadCount.toString()
        }
        if (isFinishing) {
            return
        }
        if (tvChatCount == null) {
            return
        }
        if (!TextUtils.isEmpty(unreadCountStr) && unreadCountStr != "0") {
            tvChatCount!!.visibility = View.VISIBLE
            tvChatCount!!.text = unreadCountStr
        } else {
            tvChatCount!!.visibility = View.GONE
        }
        mQLiveMyFragment?.setNumStr(unreadCountStr)
        onGetUnRead?.getUnReadCount(unreadCountStr)
    }

    private fun updateFloatRedPacket() {
        if (myrootView == null) {
            myrootView = findViewById<View>(android.R.id.content) as FrameLayout
        }
        if (RedPacketManager.getInstance().isExpire()) {
            drawRedPacket?.visibility = View.GONE
        } else {
            if (drawRedPacket == null) {
                initFloatRedPacket(context)
            } else {
                if (RedPacketManager.getInstance().isShowAnchorRoom()) {
                    drawRedPacket?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initFloatRedPacket(context: Context) {
        drawRedPacket = QLiveDragImageView(context)
        drawRedPacket?.setImageResource(R.mipmap.ic_redpacket_float)
        val params = FrameLayout.LayoutParams(SizeUtils.dp2px(45f), SizeUtils.dp2px(60f))
        params.bottomMargin = SizeUtils.dp2px(80f)
        params.rightMargin = SizeUtils.dp2px(10f)
        params.gravity = Gravity.END or Gravity.BOTTOM
        myrootView?.addView(drawRedPacket, params)
        drawRedPacket?.setOnCustomDragListener { }
        drawRedPacket?.setOnClickListener(View.OnClickListener {
            if (drawRedPacket?.isDrag == true) {
                return@OnClickListener
            }
            QLiveRedpacketListDialog(context).show(supportFragmentManager)
        })
        if (!RedPacketManager.getInstance().isShowAnchorRoom()) {
            drawRedPacket?.visibility = View.GONE
        }
    }

    private fun isAppOnForeground(): Boolean {
        try {
            val activityManager =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val packageName = applicationContext.packageName
            val appProcesses = activityManager?.runningAppProcesses
            if (appProcesses == null || appProcesses.isEmpty()) {
                return false
            }
            for (appProcess in appProcesses) {
                if (appProcess != null && TextUtils.equals(
                        packageName,
                        appProcess.processName
                    ) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                ) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun addOnlineStage() {
        var onlineTime = 0L
        val value = SPUtils.getInstance().getString(KEY_ONLINE_COUNT, "")
        val check = !TextUtils.isEmpty(value)
        if (check && value.contains("-")) {
            val time = value.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (DateUtil.isToday(time[0].toLong()) == false) {
                SPUtils.getInstance().put(KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-" + 0L)
                return
            }
            if (time.size > 1) {
                onlineTime = time[1].toLong()
            }
            if (startOnTime > 0L) {
                val countTime = System.currentTimeMillis() - startOnTime
                if (countTime > 0L) {
                    onlineTime += countTime
                    SPUtils.getInstance().put(
                        KEY_ONLINE_COUNT, System.currentTimeMillis().toString()
                                + "-" + onlineTime
                    )
                }
                startOnTime = System.currentTimeMillis()
            }
            // 在线满 30 分钟才提交
            if (onlineTime < 1800000L) {
                return
            }
            if (MyUserInstance.getInstance()?.visitorIsLogin2() != true) {
                return
            }
            HttpUtils.getInstance().addOnlineStage(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    SPUtils.getInstance().put(
                        KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-" + 0L
                    )
                }
            })
            return
        }
        SPUtils.getInstance().put(KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-" + 0L)
    }

    /** Today's stored online total, as addOnlineStage reads it; a value from another day is 0. */
    private fun storedOnlineTime(): Long {
        val time = SPUtils.getInstance().getString(KEY_ONLINE_COUNT, "").split("-")
        return if (time.size > 1 && DateUtil.isToday(time[0].toLongOrNull() ?: 0L)) time[1].toLongOrNull() ?: 0L else 0L
    }

    override fun onPause() {
        if (!isAppOnForeground()) {
            // APP退到后台
            if (startOnTime > 0L) {
                val countTime = System.currentTimeMillis() - startOnTime
                SPUtils.getInstance().put(
                    KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-" + (storedOnlineTime() + countTime)
                )
                startOnTime = 0L
            }
            isForeground = false
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isForeground) {
            isForeground = true
            startOnTime = System.currentTimeMillis()
        }

        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            initIMSDK()
        }
    }

    override fun onDestroy() {
        HttpUtils.getInstance().cancelAll()
        MyApp.getsInstance().stopCastService()
        EventBus.getDefault().unregister(this)
        clearImsdk()
        if (mUpdateDialog != null) {
            mUpdateDialog!!.dismiss()
        }
        if (startOnTime > 0L) {
            val countTime = System.currentTimeMillis() - startOnTime
            SPUtils.getInstance().put(
                KEY_ONLINE_COUNT, System.currentTimeMillis().toString() + "-" + (storedOnlineTime() + countTime)
            )
            startOnTime = 0L
        }
        if (onlineCountDownTimer != null) {
            onlineCountDownTimer?.cancel()
            onlineCountDownTimer = null
        }
        homeNewsFragment = null
        mQLiveMyFragment = null
        mQLiveHomeScoreFragment = null
        microVideoFragment = null
        mQLiveConversationListFragment = null
        if (mDialogFragmentSet != null) {
            mDialogFragmentSet!!.clear()
        }
        mUpdateDialog = null
        mFragments.clear()
        super.onDestroy()
    }

    override fun onNewIntent(mIntent: Intent?) {
        setIntent(mIntent)
        Log.d("HomeActivity", "onNewIntent")
        super.onNewIntent(mIntent)
        checkJPushExtra(mIntent)
    }

    override fun onBackPressed() {
        if (!mBackKeyPressed) {
            ToastUtils.showT("再按一次退出程序")
            mBackKeyPressed = true
            val timer = Timer()
            val task: TimerTask = object : TimerTask() {
                override fun run() {
                    mBackKeyPressed = false
                }
            }
            timer.schedule(task, 2000)
        } else {
            AppManager.getAppManager().finishAllActivity()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChange(message: QLiveLoginChangeBus) {
        fetchConversations()
        val params = HttpParams()
        params.put("platform", "2")
        params.put("sp_source", "9")
        params.put("app_version", StringUtil.getVersionCode(MyApp.getsInstance()))
        params.put("mobile_model", Build.BRAND + Build.MODEL)
        params.put("system_ver", Build.VERSION.SDK_INT)
        params.put("channel_code", SPUtils.getInstance().getString("flavor_qlite"))
        if (MyUserInstance.getInstance()?.visitorIsLogin2() == true && MyUserInstance.getInstance()?.userinfo != null) {
            params.put("token", MyUserInstance.getInstance()?.userinfo?.token)
            params.put("uid", MyUserInstance.getInstance()?.userinfo?.id)
        }
        OkGo.getInstance().addCommonParams(params)
        if (homeNewsFragment != null) {
            val h5Args = Bundle()
            h5Args.putBoolean("checkLogin", true)
            h5Args.putString("url", "%s/database?sp_source=%s".format(APIService.H5_prep, "9"))
            if (notchHeight > 0) {
                h5Args.putInt("marginTop", notchHeight)
            }
            homeNewsFragment?.setArguments(h5Args)
            (homeNewsFragment as QLiveWebFragment).setUrl(
                "%s/database?sp_source=%s".format(
                    APIService.H5_prep, "9"
                ), true
            )
        }
    }

}
