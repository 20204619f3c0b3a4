/*
 * Plays an anchor's live stream and runs the room around it. initView reads the QLiveHotLive
 * extra, finishing when it is absent, then fills the header and the config buttons and starts
 * playback. initData asks the presenter for live info and registers the IM listener and the watch
 * tick; the live-info answer refreshes the header and builds the chat tabs once. Room traffic goes
 * out through roomMessage and sendToRoom and comes back through imListener into onRoomMessage,
 * which sends each action to the chat tab, the entry list, the gift banner or a red-packet
 * refresh. onResume rechecks the follow state and rejoins the group; onDestroy clears the handler,
 * quits the group and releases the player.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.example.sharelib.GiftData
import com.example.sharelib.MultipleCopy
import com.example.sharelib.PullUrlMultipleCopy
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_bean.QLiveMessage
import com.ql.shor.qlive_bean.QLiveMessageData
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_dialog.QLiveLinkAnchroDialog
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_eventbus.AttendChangeEvent
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_livedata.QLiveChatLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveChatGiftBean
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveChatResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLivePalyTabFragmentPagerAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveBagGiftHorizontalFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatGiftFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatGiftHorizontalFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveChatUserBagGiftFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLivePrivateChatFragment
import com.ql.shor.qlive_ui.qlive_uiinterfae.QLiveShowGift
import com.ql.shor.qlive_ui.qlive_uiinterfae.SendText
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.RedPacketManager
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.ArraryListListener.ArrayListChange
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus

/**
 * An anchor's live room (extra "studio_info", a QLiveHotLive): the stream in the player, the
 * anchor header with follow, contact and share, the room buttons and announcement, and under them
 * the room chat and the private chat with the room's operator as tabs, and the gift panel (gifts
 * and the bag) over them. The room's IM group (chatroomid) carries the chat, the entries, the
 * gifts and the red-packet notices. The views are
 * set by the committed QLiveSuperPlayerActivity_ViewBinding, which also routes the clicks to
 * onClickView.
 */
class QLiveSuperPlayerActivity : QLiveMvpActivity<QLiveSuperPlayerPresenter>(), QLiveSuperPlayerContrat.View,
    SuperPlayerView.OnSuperPlayerViewCallback {

    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null
    @JvmField
    var magicIndicator: MagicIndicator? = null
    @JvmField
    var myViewPager: ViewPager? = null
    @JvmField
    var titleBar: RelativeLayout? = null
    @JvmField
    var tvGiftInfo: TextView? = null
    @JvmField
    var ivAnchorAvatar: ImageView? = null
    @JvmField
    var tvAnchorName: TextView? = null
    @JvmField
    var ivAnchorLevel: ImageView? = null
    @JvmField
    var tvNumFans: TextView? = null
    @JvmField
    var llHot: LinearLayout? = null
    @JvmField
    var tvHot: TextView? = null
    @JvmField
    var llOnlineNum: LinearLayout? = null
    @JvmField
    var tvOnlineNum: TextView? = null
    @JvmField
    var tvAttend: TextView? = null
    @JvmField
    var linAnnouncement: LinearLayout? = null
    @JvmField
    var tvAnnouncement: TextView? = null
    @JvmField
    var group1: RelativeLayout? = null
    @JvmField
    var root: RelativeLayout? = null
    @JvmField
    var linMichatDownload: LinearLayout? = null
    @JvmField
    var ivMichatLogo: ImageView? = null
    @JvmField
    var tvMichatText: TextView? = null
    @JvmField
    var tvDownloadMichat: TextView? = null
    @JvmField
    var ivClose: ImageView? = null
    @JvmField
    var llDm: LinearLayout? = null
    @JvmField
    var llDownApk: LinearLayout? = null
    @JvmField
    var llGetGift: LinearLayout? = null
    @JvmField
    var ivLeftButtonIcon: ImageView? = null
    @JvmField
    var ivRightButtonIcon: ImageView? = null
    @JvmField
    var tvRightBtnText: TextView? = null
    @JvmField
    var tvLeftBtnText: TextView? = null
    @JvmField
    var vDownloadApk: View? = null
    @JvmField
    var mBrowseContainer: ViewGroup? = null

    /**
     * Other viewers' entries, shown one after another by the chat tab's entry toast, which takes
     * each one out once shown.
     */
    val messageDataList = ArrayListChange<QLiveMessageData>()

    /**
     * Replaced by the live that getLiveInfo returns when the server sends one; most methods return
     * early while it is null.
     */
    private var hotLive: QLiveHotLive? = null
    private var chatFragment: QLiveChatFragment? = null
    private val fragments = ArrayList<Fragment>()
    private var model: SuperPlayerModel? = null
    /**
     * Current follow state, set only through showAttent; attentAnchor reads it to choose type "0"
     * or "1".
     */
    private var attented = false
    /**
     * The IM user that last started a join; joinRoom skips a second join for the same user, and a
     * failed join clears it so the next call tries again.
     */
    private var joinedUser: String? = null
    /**
     * Retries of joinRoom while IM is not logged in; reset to 0 in each onResume.
     */
    private var joinTries = 0
    /**
     * The player container's height, captured in initView so onStopFullScreenPlay can restore it
     * after full screen set MATCH_PARENT.
     */
    private var playerHeight = 0
    private var giftPanel: View? = null
    private var tvGiftTab: TextView? = null
    private var tvBagTab: TextView? = null
    private var tvGold: TextView? = null
    /**
     * The tab the gift panel last showed; showGiftList and the full-screen callbacks reopen the
     * same one.
     */
    private var bagTab = false
    /**
     * The gift reported by the current picker; it is cleared whenever the picker or the panel
     * changes, so the send button never sends a pick from a picker that is gone.
     */
    private var checkedGift: QLiveChatGiftBean? = null
    /**
     * One main-looper handler runs the watch tick, the gift-banner timeout and the join retries,
     * so onDestroy can clear all of them in one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Counts the minutes watched for the watch-live task, one tick a minute while the room is open.
     */
    private val watchTick = object : Runnable {
        override fun run() {
            MyUserInstance.getInstance()?.setWatchlive()
            // Reposts itself, so it runs every WATCH_TICK_MS from initData until onDestroy removes
            // it.
            handler.postDelayed(this, WATCH_TICK_MS)
        }
    }

    /**
     * Posted by showGiftInfo three seconds after the latest gift banner.
     */
    private val hideGiftInfo = Runnable { tvGiftInfo?.visibility = View.GONE }

    private val joinRetry = Runnable { joinRoom() }

    /**
     * Text typed in the chat tab: shown in the list at once and sent to the room's group.
     */
    private val roomSendText = object : SendText {
        override fun send(msg: String?) {
            if (TextUtils.isEmpty(msg)) return
            val me = MyUserInstance.getInstance()?.userinfo?.id?.toLongOrNull()
            // The user id is parsed to a Long to match black_list; a missing or non-numeric id
            // skips the mute check.
            if (me != null && hotLive?.black_list?.contains(me) == true) {
                ToastUtils.showT("您已被禁言")
                return
            }
            // roomMessage returns null when there is no signed-in userinfo, and then nothing is
            // shown or sent.
            val message = roomMessage("RoomMessage", msg ?: return) ?: return
            chatFragment?.setCaht(message)
            sendToRoom(message)
        }

        override fun describeContents(): Int = 0

        // Nothing is written, so these callbacks carry no state through a Parcel.
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    /**
     * A gift picked in the chat tab's own gift grid is sent to the anchor.
     */
    private val roomShowGift = object : QLiveShowGift {
        override fun show(msg: GiftData?) {
            sendGift(msg)
        }

        // The panel's pages keep the list; nothing here reads it.
        override fun setQLiveGift(list: ArrayList<GiftData>?) {}

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    private val imListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupCustomMessage(msgID: String?, groupID: String?, sender: V2TIMGroupMemberInfo?, customData: ByteArray?) {
            // Messages for other groups reach the same listener and are dropped by the chatroomid
            // check.
            if (customData == null || !TextUtils.equals(groupID, hotLive?.chatroomid)) return
            onRoomMessage(String(customData, Charsets.UTF_8))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_super_player

    override fun initView() {
        hideBaseTitle(true)
        // The cast gives null for a missing extra, and the screen closes before any view is
        // filled.
        hotLive = intent.getSerializableExtra("studio_info") as QLiveHotLive?
        if (hotLive == null) {
            finish()
            return
        }
        mQLitePresenter = QLiveSuperPlayerPresenter()
        mQLitePresenter?.attachView(this)
        showAnchor()
        showRoomButtons()
        ivAnchorAvatar?.setOnClickListener {
            startActivity(Intent(this, QLiveAnchorCenterFollowActivity::class.java)
                .putExtra("data", hotLive?.anchorid).putExtra("id", hotLive?.anchorid))
        }
        // Read here, before the player can go full screen and change it.
        playerHeight = group1?.layoutParams?.height ?: 0
        giftPanel = findViewById(R.id.ll_gift_panel)
        tvGiftTab = findViewById(R.id.tv_gift_tab)
        tvBagTab = findViewById(R.id.tv_bag_tab)
        tvGold = findViewById(R.id.tv_gold)
        tvGiftTab?.setOnClickListener { showGiftTab(false) }
        tvBagTab?.setOnClickListener { showGiftTab(true) }
        findViewById<View>(R.id.tv_gift_close)?.setOnClickListener { hideGiftPanel() }
        // Sends whatever the current picker last reported; sendGift rejects null with a toast.
        findViewById<View>(R.id.tv_send_gift)?.setOnClickListener { sendGift(checkedGift) }
        mSuperPlayerView?.setPlayerViewCallback(this)
        // Plays the extra's URL at once; getLiveInfo plays again only if this found no URL.
        play()
    }

    override fun initData() {
        val live = hotLive ?: return
        // An empty liveid is still sent; the answer decides whether the room stays open.
        mQLitePresenter?.getLiveInfo(live.liveid ?: "")
        V2TIMManager.getInstance().addSimpleMsgListener(imListener)
        handler.postDelayed(watchTick, WATCH_TICK_MS)
    }

    private fun play() {
        val live = hotLive ?: return
        // pull_url wins; when it is empty the hd entry of pull_url_multiple is used, and with
        // neither nothing plays and model stays null.
        val url = if (TextUtils.isEmpty(live.pull_url)) live.pull_url_multiple?.hd else live.pull_url
        if (TextUtils.isEmpty(url)) return
        model = SuperPlayerModel()
        model?.url = url
        model?.isVideoLive = true
        mSuperPlayerView?.playWithModel(model)
    }

    private fun showAnchor() {
        val live = hotLive ?: return
        ivAnchorAvatar?.let {
            Glide.with(this).applyDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
                .load(live.avatar ?: live.anchor?.avatar).into(it)
        }
        tvAnchorName?.text = live.nick_name ?: live.anchor?.nick_name
        // Falls back to 0 when MyUserInstance is null, which clears the image.
        ivAnchorLevel?.setImageResource(MyUserInstance.getInstance()?.getAnchorLevel(live.anchor_level) ?: 0)
        tvNumFans?.text = "粉丝 " + (live.anchor?.fans_count ?: "0")
        // A badge text, when present, replaces the hot number.
        tvHot?.text = if (TextUtils.isEmpty(live.badge_text)) live.hot.toString() else live.badge_text
        // Anchors do not follow themselves.
        if (TextUtils.equals(live.anchorid, MyUserInstance.getInstance()?.userinfo?.id)) {
            tvAttend?.visibility = View.GONE
        }
        val announcement = live.anchor?.profile?.live_announcement
        if (TextUtils.isEmpty(announcement)) {
            linAnnouncement?.visibility = View.GONE
        } else {
            linAnnouncement?.visibility = View.VISIBLE
            tvAnnouncement?.movementMethod = LinkMovementMethod.getInstance()
            // The announcement is HTML; LinkMovementMethod makes its links clickable.
            tvAnnouncement?.text = HtmlCompat.fromHtml(announcement ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    /**
     * The buttons the server config turns on: the two link buttons under the player, the contact
     * button and the MiChat download bar.
     */
    private fun showRoomButtons() {
        val config = MyUserInstance.getInstance()?.userConfig?.config
        val right = TextUtils.equals("1", config?.room_right_button_enable)
        val left = TextUtils.equals("1", config?.room_left_button_enable)
        llGetGift?.visibility = if (right) View.VISIBLE else View.GONE
        llDownApk?.visibility = if (left) View.VISIBLE else View.GONE
        // The divider shows only when both buttons do.
        vDownloadApk?.visibility = if (left && right) View.VISIBLE else View.GONE
        if (right) {
            ivRightButtonIcon?.let { Glide.with(this).load(config?.room_right_button_icon).into(it) }
            tvRightBtnText?.text = config?.room_right_button_text
        }
        if (left) {
            ivLeftButtonIcon?.let { Glide.with(this).load(config?.room_left_button_icon).into(it) }
            tvLeftBtnText?.text = config?.room_left_button_text
        }
        llDm?.visibility = if (TextUtils.equals("1", config?.switch_room_player_contact)) View.VISIBLE else View.GONE
        if (TextUtils.equals("1", config?.switch_michat_check)) {
            linMichatDownload?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(config?.michat_logo)) {
                ivMichatLogo?.let { Glide.with(this).load(config?.michat_logo).into(it) }
            }
            if (!TextUtils.isEmpty(config?.michat_text)) {
                tvMichatText?.text = config?.michat_text
            }
            // The config is captured when the screen opens, so the link is the one loaded then.
            tvDownloadMichat?.setOnClickListener { openLink(config?.dl_michat_url) }
            ivClose?.setOnClickListener { linMichatDownload?.visibility = View.GONE }
        } else {
            linMichatDownload?.visibility = View.GONE
        }
    }

    private fun openLink(link: String?) {
        if (TextUtils.isEmpty(link)) {
            ToastUtils.showT("链接地址是空")
            return
        }
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun initTabs(liveInfo: QLiveLiveInfo, liveChat: QLiveLiveChatResponse?) {
        val titles = ArrayList<String>()
        val chat = QLiveChatFragment.newInstance(roomShowGift, roomSendText, hotLive)
        // The history has to be in before the chat tab builds its list.
        liveInfo.history_message?.let { chat.setHistoryMessage(it) }
        chatFragment = chat
        fragments.add(chat)
        titles.add("聊天")
        // The private tab needs both a chat response and switch_room_operate "1"; otherwise the
        // chat tab is the only one.
        if (liveChat != null && TextUtils.equals("1", MyUserInstance.getInstance()?.userConfig?.config?.switch_room_operate)) {
            val privateChat = QLivePrivateChatFragment()
            val args = Bundle()
            args.putString("type", liveChat.type)
            args.putString("liveId", hotLive?.liveid)
            args.putSerializable("liveChatResponse", liveChat)
            privateChat.arguments = args
            fragments.add(privateChat)
            titles.add("私聊")
        }
        // Every tab stays alive, so the chat keeps its list when the user switches tabs.
        myViewPager?.offscreenPageLimit = fragments.size
        myViewPager?.adapter = QLivePalyTabFragmentPagerAdapter(supportFragmentManager, fragments)
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.normalColor = resources.getColor(R.color.color_4C4C4C)
                titleView.selectedColor = resources.getColor(R.color.match_tab_selected_color)
                titleView.textSize = 16f
                titleView.text = titles[index]
                // Clicking a title moves the pager; the bind below moves the indicator on swipes.
                titleView.setOnClickListener { myViewPager?.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // The line under the selected title has a fixed width of 13dp.
                indicator.lineWidth = UIUtil.dip2px(context, 13.0).toFloat()
                indicator.setColors(resources.getColor(R.color.match_tab_selected_color))
                return indicator
            }
        }
        magicIndicator?.navigator = navigator
        ViewPagerHelper.bind(magicIndicator, myViewPager)
    }

    // ---- the room's IM group ----

    /**
     * Joins the room's group once IM is logged in (QLiveHomeActivity logs in at start and after
     * each login), and again when the IM user changed, e.g. after a guest logged in from here.
     */
    private fun joinRoom() {
        val group = hotLive?.chatroomid
        if (TextUtils.isEmpty(group) || isFinishing) return
        val im = V2TIMManager.getInstance()
        // While IM is not logged in, retries run once a second up to JOIN_TRIES times: with
        // joinTries at 9 one more retry is posted, at 10 none. removeCallbacks keeps at most one
        // retry pending.
        if (im.loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
            handler.removeCallbacks(joinRetry)
            if (joinTries++ < JOIN_TRIES) handler.postDelayed(joinRetry, 1000)
            return
        }
        // The same IM user as the last join means the group is already joined or being joined.
        if (TextUtils.equals(im.loginUser, joinedUser)) return
        // Set before the callback, so a second call while the join is pending returns early.
        joinedUser = im.loginUser
        im.joinGroup(group, "", object : V2TIMCallback {
            override fun onSuccess() {
                if (isFinishing) return
                // Announces the entry to the room and shows the current member count.
                roomMessage("EnterRoomMessage", "进入直播间")?.let { sendToRoom(it) }
                refreshOnline()
            }

            override fun onError(code: Int, desc: String?) {
                joinedUser = null
            }
        })
    }

    private fun refreshOnline() {
        val group = hotLive?.chatroomid ?: return
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(group, object : V2TIMValueCallback<Int> {
            override fun onSuccess(count: Int?) {
                if (isFinishing) return
                // The config may show the count multiplied.
                val magnification = MyUserInstance.getInstance()?.userConfig?.config?.room_people_magnification ?: 0
                llOnlineNum?.visibility = View.VISIBLE
                // 25 online with a magnification of 4 shows 100; 0 or a missing value shows 25.
                tvOnlineNum?.text = ((count ?: 0) * (if (magnification > 0) magnification else 1)).toString()
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    /**
     * A room message as the chat list shows it: the action, the text and the signed-in sender.
     */
    private fun roomMessage(action: String, text: String): QLiveMessage? {
        val user = MyUserInstance.getInstance()?.userinfo ?: return null
        val sender = QLiveMessageData.MessageChat.Sender()
        sender.id = user.id
        sender.nick_name = user.nick_name
        // The anchor watching their own room is marked as the anchor.
        sender.is_anchor = if (TextUtils.equals(user.id, hotLive?.anchorid)) "1" else "0"
        sender.is_anchor_admin = user.is_anchor_admin
        // A missing or non-numeric level becomes 0.
        sender.user_level = user.user_level?.toIntOrNull() ?: 0
        val chat = QLiveMessageData.MessageChat()
        chat.nick_name = user.nick_name
        chat.message = text
        chat.sender = sender
        val data = QLiveMessageData()
        data.chat = chat
        val message = QLiveMessage()
        message.action = action
        message.data = data
        return message
    }

    private fun sendToRoom(message: QLiveMessage) {
        val group = hotLive?.chatroomid ?: return
        // The message goes out as UTF-8 JSON of QLiveMessage, the same form onRoomMessage parses.
        V2TIMManager.getInstance().sendGroupCustomMessage(GsonUtils.toJson(message).toByteArray(Charsets.UTF_8), group,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL, object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(sent: V2TIMMessage?) {}

                override fun onError(code: Int, desc: String?) {
                    // Only chat text reports a failure; a failed entry notice stays silent.
                    if (TextUtils.equals(message.action, "RoomMessage")) ToastUtils.showT("发送失败")
                }
            })
    }

    /**
     * A message of the room's group, {"Action":..,"Data":..} as the chat list reads it.
     */
    private fun onRoomMessage(json: String) {
        // A payload that fails to parse is dropped.
        val message = try {
            GsonUtils.fromJson(json, QLiveMessage::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        when (message.action) {
            "RoomMessage", "AttentAnchor", "RoomNotification", "OtherRoomPackageNotify" -> chatFragment?.setCaht(message)
            "EnterRoomMessage" -> {
                chatFragment?.setCaht(message)
                // An entry also goes to messageDataList for the entry toast and refreshes the
                // online count.
                message.data?.let { messageDataList.add(it) }
                refreshOnline()
            }
            "GiftAnimation" -> {
                chatFragment?.setCaht(message)
                showGiftInfo(message)
            }
            "SendPackage", "OneLuckyMoneyFinished", "AllLuckyMoneyFinished" -> mQLitePresenter?.availablePackage(hotLive?.anchorid ?: "")
        }
    }

    /**
     * The gift effect over the player, unless the chat tab turned gift effects off (false).
     */
    private fun showGiftInfo(message: QLiveMessage) {
        // Only an explicit false skips the banner; a null value, before the chat tab sets one,
        // still shows it.
        if (QLiveChatLiveData.getInstance().isDisableEffect.value == false) return
        val gift = message.data?.gift ?: return
        // Sender "A", gift "Rose" and count 3 give "A 送出 Rose x3"; a missing count shows x1.
        tvGiftInfo?.text = "${gift.sender?.nick_name ?: ""} 送出 ${gift.title ?: ""} x${gift.count ?: 1}"
        tvGiftInfo?.visibility = View.VISIBLE
        handler.removeCallbacks(hideGiftInfo)
        // A new gift restarts the three-second timeout instead of adding a second one.
        handler.postDelayed(hideGiftInfo, 3000)
    }

    // ---- follow, gifts, clicks ----

    private fun checkAttent() {
        // Without a token the button shows not followed and no request is made.
        if (MyUserInstance.getInstance()?.hasToken() != true) {
            showAttent(false)
            return
        }
        HttpUtils.getInstance().checkAttent(hotLive?.anchorid, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (isFinishing) return
                val data = HttpUtils.getInstance().check(response)?.getJSONObject("data") ?: return
                // attented "1" means followed; any other value shows not followed, and a missing
                // data object leaves the button unchanged.
                showAttent(TextUtils.equals("1", data.getString("attented")))
            }
        })
    }

    private fun showAttent(attented: Boolean) {
        this.attented = attented
        tvAttend?.text = if (attented) "已关注" else "关注"
        tvAttend?.setBackgroundResource(if (attented) R.drawable.shape_corner_gray_dark_25 else R.drawable.shape_corner_blue_25)
    }

    private fun attentAnchor() {
        // Only a result of true goes on; anything else stops here.
        if (MyUserInstance.getInstance()?.visitorIsLogin(this) != true) return
        // Toggles from the current state: "1" follows and "0" unfollows.
        val type = if (attented) "0" else "1"
        HttpUtils.getInstance().attentAnchor(hotLive?.anchorid, type, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (isFinishing) return
                val result = HttpUtils.getInstance().check(response)
                // When swtichStatus returns false the method stops, so the button keeps its old
                // state.
                if (!HttpUtils.getInstance().swtichStatus(result)) return
                showAttent(type == "1")
                result?.getJSONObject("data")?.getString("fans_count")?.let { tvNumFans?.text = "粉丝 $it" }
                // The room learns of a new follower through the chat.
                if (type == "1") chatFragment?.attentionListener()
                EventBus.getDefault().post(AttendChangeEvent())
            }
        })
    }

    /**
     * Sends one of the gift to the anchor, from the bag when it was picked in the bag (its pickers
     * mark it localGiftType 1, its pages bag "1"), otherwise paid in coins.
     */
    private fun sendGift(gift: GiftData?) {
        if (gift == null) {
            ToastUtils.showT("请选择礼物")
            return
        }
        if (MyUserInstance.getInstance()?.visitorIsLogin(this) != true) return
        // A QLiveChatGiftBean with localGiftType 1 or bag "1" sends isBag "1"; any other GiftData
        // sends "0".
        val isBag = if (gift is QLiveChatGiftBean && (gift.localGiftType == 1 || TextUtils.equals("1", gift.bag))) "1" else "0"
        mQLitePresenter?.sendGift("1", hotLive?.anchorid ?: "", hotLive?.liveid ?: "", gift.id ?: "", isBag)
    }

    /**
     * Opens the gift panel: the gifts and the bag as tabs, each picker in its landscape form while
     * the player is full screen.
     */
    fun showGiftList() {
        giftPanel?.visibility = View.VISIBLE
        showGold()
        // Reopens the tab last chosen, each time with a new picker.
        showGiftTab(bagTab)
    }

    private fun hideGiftPanel() {
        giftPanel?.visibility = View.GONE
        // Clearing the choice means a later send needs a new pick.
        checkedGift = null
    }

    private fun showGold() {
        tvGold?.text = "金币：" + (MyUserInstance.getInstance()?.userinfo?.gold ?: "0")
    }

    /**
     * A fresh picker each time, so the bag is fetched again and nothing stays checked.
     */
    private fun showGiftTab(bag: Boolean) {
        bagTab = bag
        checkedGift = null
        tvGiftTab?.setTextColor(resources.getColor(if (bag) R.color.color_999999 else R.color.white))
        tvBagTab?.setTextColor(resources.getColor(if (bag) R.color.white else R.color.color_999999))
        // The same playMode 2 test that onBackPressed uses picks the horizontal pickers.
        val landscape = mSuperPlayerView?.playMode == 2
        val picker: Fragment = if (bag) {
            if (landscape) {
                QLiveBagGiftHorizontalFragment().also {
                    it.setActionListener(object : QLiveBagGiftHorizontalFragment.ActionListener {
                        override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
                            checkedGift = giftBean
                        }
                    })
                }
            } else {
                QLiveChatUserBagGiftFragment().also {
                    it.setActionListener(object : QLiveChatUserBagGiftFragment.ActionListener {
                        override fun onItemChecked(bean: QLiveChatGiftBean?) {
                            checkedGift = bean
                        }
                    })
                }
            }
        } else {
            if (landscape) {
                QLiveChatGiftHorizontalFragment().also {
                    it.setActionListener(object : QLiveChatGiftHorizontalFragment.ActionListener {
                        override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
                            checkedGift = giftBean
                        }
                    })
                }
            } else {
                QLiveChatGiftFragment().also {
                    it.setActionListener(object : QLiveChatGiftFragment.ActionListener {
                        override fun onItemChecked(giftBean: QLiveChatGiftBean?) {
                            checkedGift = giftBean
                        }
                    })
                }
            }
        }
        // The old picker goes first: its onDestroy cancels its request by tag, which the new one shares.
        supportFragmentManager.findFragmentById(R.id.fl_gift)?.let { supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        // Allowing state loss keeps the commit from throwing when this runs after the state was
        // saved, for example from sendSuccess.
        supportFragmentManager.beginTransaction().replace(R.id.fl_gift, picker).commitAllowingStateLoss()
    }

    fun onClickView(v: View) {
        // Taps that isFastClick reports as too quick are ignored.
        if (isFastClick()) return
        when (v.id) {
            R.id.tv_attend -> attentAnchor()
            R.id.ll_dm -> {
                val dialog = QLiveLinkAnchroDialog()
                dialog.setAvatar(hotLive?.avatar)
                dialog.setName(hotLive?.nick_name)
                dialog.setLink_content(hotLive?.anchor?.profile?.chat_id)
                dialog.show(supportFragmentManager, "linkAnchor")
            }
            R.id.ll_down_apk -> openLink(MyUserInstance.getInstance()?.userConfig?.config?.room_left_button_link)
            R.id.ll_get_gift -> openLink(MyUserInstance.getInstance()?.userConfig?.config?.room_right_button_link)
            R.id.iv_share -> {
                val builder = QLiveShareDialog.Builder(this)
                // The anchor id is appended to the configured share URL; with no config the URL is
                // just the id.
                builder.setShare_url((MyUserInstance.getInstance()?.userConfig?.config?.share_live_url ?: "") + hotLive?.anchorid)
                builder.create().show()
                builder.setTitle(getString(R.string.live_recommend))
                builder.setContent(hotLive?.title)
                builder.showWechatAndQQ(true)
                builder.hideCollect()
                builder.setId(hotLive?.liveid)
                builder.setType("1")
            }
        }
    }

    // ---- presenter callbacks ----

    override fun getLiveInfo(isFirstLoad: Boolean, liveInfo: QLiveLiveInfo?, liveChat: QLiveLiveChatResponse?) {
        if (isFinishing) return
        // Anything but a first load that carries info is taken as the live having ended, and the
        // room closes.
        if (!isFirstLoad || liveInfo == null) {
            ToastUtils.showT("直播已结束")
            finish()
            return
        }
        liveInfo.live?.let {
            hotLive = it
            showAnchor()
            // Plays here only if initView found no URL.
            if (model == null) play()
        }
        // The tabs are built once; later answers only refresh the header.
        if (chatFragment == null) initTabs(liveInfo, liveChat)
        mQLitePresenter?.availablePackage(hotLive?.anchorid ?: "")
    }

    /**
     * A packet of this room (else any other open one) becomes the one the float opens.
     */
    override fun availablePackage(data: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) {
        if (isFinishing) return
        val list = data?.data
        // With packets for rooms B and A while this room is A, A's packet is picked; with none for
        // A, B's is picked as the first.
        val packet = list?.firstOrNull { TextUtils.equals(it.liveid, hotLive?.liveid) } ?: list?.firstOrNull()
        if (packet != null) RedPacketManager.getInstance().setRedPacketMsg(packet)
        // The float stays hidden when there is no packet or the stored one has expired.
        chatFragment?.ivRedpFloat?.visibility =
            if (packet != null && !RedPacketManager.getInstance().isExpire) View.VISIBLE else View.GONE
    }

    override fun sendSuccess(giftNumber: String?) {
        if (isFinishing) return
        // The presenter's value is stored as the new coin balance.
        MyUserInstance.getInstance()?.userinfo?.gold = giftNumber
        showGold()
        // The bag tab is fetched again, so a gift used up leaves it.
        if (bagTab && giftPanel?.visibility == View.VISIBLE) showGiftTab(true)
        ToastUtils.showT("赠送成功")
        EventBus.getDefault().post(QLiveUpdateUserInfo())
    }

    override fun showMessage(message: String?) {
        if (!TextUtils.isEmpty(message)) ToastUtils.showT(message)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {}

    // ---- the player ----

    override fun onStartFullScreenPlay() {
        // Full screen stretches the player container; an open panel is rebuilt so its picker
        // switches to the horizontal form.
        group1?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        group1?.requestLayout()
        titleBar?.visibility = View.GONE
        if (giftPanel?.visibility == View.VISIBLE) showGiftTab(bagTab)
    }

    override fun onStopFullScreenPlay() {
        // Restores the height captured in initView, and an open panel goes back to the portrait
        // picker.
        group1?.layoutParams?.height = playerHeight
        group1?.requestLayout()
        titleBar?.visibility = View.VISIBLE
        if (giftPanel?.visibility == View.VISIBLE) showGiftTab(bagTab)
    }

    override fun onClickFloatCloseBtn() {
        mSuperPlayerView?.resetPlayer()
        finish()
    }

    override fun onClickSmallReturnBtn() {
        onBackPressed()
    }

    override fun onStartFloatWindowPlay() {}

    override fun onPlayUrl(copy: MultipleCopy?) {
        model?.url = copy?.url
        mSuperPlayerView?.playWithModel(model)
    }

    override fun onPullUrlMultipleSelect(multiple: PullUrlMultipleCopy?) {}

    override fun hideCahtGIftList() {
        hideGiftPanel()
    }

    override fun showGift(gift: GiftData?) {
        sendGift(gift)
    }

    override fun onBackPressed() {
        // Back first leaves full screen, then closes the browse container, then the gift panel,
        // and only after those leaves the room.
        if (mSuperPlayerView?.playMode == 2) {
            mSuperPlayerView?.goBack()
            return
        }
        if (mBrowseContainer?.visibility == View.VISIBLE) {
            mBrowseContainer?.visibility = View.GONE
            return
        }
        if (giftPanel?.visibility == View.VISIBLE) {
            hideGiftPanel()
            return
        }
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The stream needs the player licence; it is checked again while it has not passed.
        if (!MyApp.isLicenseCheckSuccess) {
            MyApp.getsInstance().checkTXLicense()
        }
    }

    override fun onResume() {
        super.onResume()
        mSuperPlayerView?.onResume()
        // Also on the way back from the login screen: the follow state and the IM user may have
        // changed.
        if (hotLive != null) {
            checkAttent()
            // Each return to the screen gets a fresh retry budget.
            joinTries = 0
            joinRoom()
        }
    }

    override fun onPause() {
        super.onPause()
        mSuperPlayerView?.onPause()
    }

    override fun onDestroy() {
        // Clears the watch tick, the join retry and the banner timeout together.
        handler.removeCallbacksAndMessages(null)
        V2TIMManager.getInstance().removeSimpleMsgListener(imListener)
        // The group is quit only when a join was started.
        hotLive?.chatroomid?.let { if (joinedUser != null) V2TIMManager.getInstance().quitGroup(it, null) }
        HttpUtils.getInstance().cancelByTag("checkAttent")
        HttpUtils.getInstance().cancelByTag("attentAnchor")
        mSuperPlayerView?.release()
        messageDataList.setChangeListener(null)
        messageDataList.clear()
        fragments.clear()
        chatFragment = null
        super.onDestroy()
    }

    companion object {
        /**
         * One watch tick a minute; at most ten join retries, one second apart.
         */
        private const val WATCH_TICK_MS = 60 * 1000L
        private const val JOIN_TRIES = 10
    }
}
