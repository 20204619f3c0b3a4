/*
 * Runs the chat side of a live room: the message list, the gift panel, the input and red packet
 * dialogs, and a short banner for entries queued in the host activity's messageDataList. Arguments
 * written by newInstance are read in onCreate. History passed to setHistoryMessage before initView
 * becomes the first rows. Later messages arrive one at a time through setCaht and go in at index 0
 * of a reversed list, so the newest sits at the bottom. The presenter supplies the gift list,
 * which setGiftList splits into grid pages, and red packet results, which sendPackage turns into
 * toasts or dialogs. The banner path shares isChange, messageData and the run Runnable: a change
 * in the activity list shows its head entry, and run then removes that entry.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.sharelib.GiftData
import com.lxj.xpopup.XPopup
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_bean.QLiveMessage
import com.ql.shor.qlive_bean.QLiveMessageData
import com.ql.shor.qlive_contract.QLiveSuperPlayerContrat
import com.ql.shor.qlive_dialog.QLiveBindPhoneDialog
import com.ql.shor.qlive_dialog.QLiveChatDialog
import com.ql.shor.qlive_dialog.QLiveCommonTitleDialog
import com.ql.shor.qlive_dialog.QLiveRedpacketDialog
import com.ql.shor.qlive_dialog.QLiveRedpacketOpenDialog
import com.ql.shor.qlive_dialog.QLiveUserInfoDialog
import com.ql.shor.qlive_livedata.QLiveChatLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveSendRedpResult
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveSuperPlayerPresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity
import com.ql.shor.qlive_ui.qlive_activity.QLivePhoneLoginActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveSuperPlayerActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveTaskCenterActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveChatListAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLivePalyTabFragmentPagerAdapter
import com.ql.shor.qlive_ui.qlive_uiinterfae.QLiveShowGift
import com.ql.shor.qlive_ui.qlive_uiinterfae.SendText
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.ArraryListListener.ArrayListChangeListener
import com.ql.shor.qlive_widget.QLiveRoomMangePopup
import java.util.regex.Pattern
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Implements the presenter's view contract and handles clicks on all the bound views in onClick.
 * Its activity is cast to QLiveSuperPlayerActivity in several places, so it is meant to be hosted
 * by that activity; with no activity those calls do nothing.
 */
@SuppressLint("ValidFragment")

class QLiveChatFragment : QLiveMvpFragment<QLiveSuperPlayerPresenter>() , QLiveSuperPlayerContrat.View, View.OnClickListener {

    @BindView(R.id.iv_assistant)
    @JvmField
    var ivAssistant: ImageView? = null
    @BindView(R.id.iv_disable_effect)
    @JvmField
    var ivDisableEffect: ImageView? = null
    @BindView(R.id.chat_gitf_iv)
    @JvmField
    var chatGitfIv: ImageView? = null
    @BindView(R.id.chat_et)
    @JvmField
    var chatEt: TextView? = null
    @BindView(R.id.iv_close)
    @JvmField
    var ivClose: ImageView? = null
    @BindView(R.id.gift_view_ager)
    @JvmField
    var giftViewAger: ViewPager? = null
    @BindView(R.id.chat_gitf_ll)
    @JvmField
    var chatGitfLl: LinearLayout? = null
    @BindView(R.id.rl_top)
    @JvmField
    var rlTop: RelativeLayout? = null
    @BindView(R.id.rl_out)
    @JvmField
    var rlOut: RelativeLayout? = null
    @BindView(R.id.send_chat_tv)
    @JvmField
    var sendChatTv: TextView? = null

    @BindView(R.id.rl_bottom)
    @JvmField
    var rlBottom: LinearLayout? = null
    @BindView(R.id.send_grid_gift)
    @JvmField
    var sendGridGift: ImageView? = null
    @BindView(R.id.root_chat)
    @JvmField
    var rootChat: LinearLayout? = null

    @BindView(R.id.lin_announcement)
    @JvmField
    var linAnnouncement: LinearLayout? = null

    @BindView(R.id.tv_announcement)
    @JvmField
    var tvAnnouncement: TextView? = null

    @BindView(R.id.iv_redpacket)
    @JvmField
    var ivRedpacket: ImageView? = null

    @BindView(R.id.talk_manager)
    @JvmField
    var talkManager: ImageView? = null
    @BindView(R.id.iv_expression_switch)
    @JvmField
    var ivExpressionSwitch: ImageView? = null
    @BindView(R.id.iv_redp_float)
    @JvmField
    var ivRedpFloat: ImageView? = null

    @BindView(R.id.recharge_tv)
    @JvmField
    var rechargeTv: TextView? = null

    /**
     * Receives the gift chosen in the panel and the full gift list; it arrives as a Parcelable
     * argument.
     */
    var mQLiveShowGift: QLiveShowGift? = null
    /**
     * The input dialog that is open now; opening a new one dismisses this one first, so only one
     * shows at a time.
     */
    var newVideoInputDialogFragment6: QLiveChatDialog? = null
    var chatListView: RecyclerView? = null


    /**
     * Backing list of the chat adapter; index 0 is the newest message and is drawn at the bottom
     * because the layout is reversed.
     */
    private var chatList: ArrayList<QLiveMessage>? = null
    private var mQLiveChatListAdapter: QLiveChatListAdapter? = null
    private var fragmentList: ArrayList<Fragment>? = null
    /**
     * Gift pages keyed by the gift index at which each page was closed; a LinkedHashMap keeps
     * insertion order, so pages follow the order of the server list.
     */
    private val gridGiftList = LinkedHashMap<Int, ArrayList<GiftData>>(20)

    @JvmField
    var mQLiveHotLive: QLiveHotLive? = null


    @JvmField
    var sendText: SendText? = null

    @BindView(R.id.lin_michat_download)
    @JvmField
    var linMichatDownload: LinearLayout? = null

    @BindView(R.id.tv_download_michat)
    @JvmField
    var tvDownloadMichat: TextView? = null

    var tvUserName: TextView? = null
    var rlToast: RelativeLayout? = null
    /**
     * Gift last selected on any grid page; set through HideGiftList and cleared once it has been
     * sent.
     */
    private var giftData: GiftData? = null
    /**
     * True while a banner from messageDataList is in progress; it stops add events from opening a
     * second banner until a removal leaves the list empty.
     */
    private var isChange = false
    /**
     * Mirrors the latest value of the shared isDisableEffect LiveData; the effect button posts its
     * negation.
     */
    private var mIsDisableEffect = true
    /**
     * Size of chatList just before the latest insert in setCaht.
     */
    var preEndIndex = 1

    /**
     * Set once the manager check reports status 0; the user info dialog then opens with status
     * "3".
     */
    var is_manager: Boolean = false

    /**
     * Asks the server whether the current user manages this anchor's room and, if so, shows the
     * manage button. It also subscribes to the gift effect switch.
     */
    private fun checkIsManager() {
        val myUserInstance = MyUserInstance.getInstance()
        if (null != myUserInstance) {
            if (myUserInstance.hasToken()) {
                // Without a live room neither the manager check nor the effect observer is set up
                if (mQLiveHotLive == null)
                    return
                HttpUtils.getInstance().checkIsMgr(mQLiveHotLive?.anchorid, object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (null == this@QLiveChatFragment.view || null == this@QLiveChatFragment.activity || activity?.isFinishing == true)
                            return
                        // Prefixing an empty string turns the status into text, so a number 0 and
                        // the string "0" both match, while a missing status becomes "null" and
                        // fails.
                        if (TextUtils.equals("" + HttpUtils.getInstance().check(response)["status"], "0")) {
                            talkManager?.visibility = View.VISIBLE
                            is_manager = true
                        }
                    }
                })
            }
        }
        // The view is the owner, so observation stops when the view is destroyed. LiveData replays its latest
        // value to a new observer, so a toast can show as soon as the chat opens.
        QLiveChatLiveData.getInstance().isDisableEffect.observe(viewLifecycleOwner) { isDisableEffect ->
            if (isDisableEffect == true) {
                ivDisableEffect?.setBackgroundResource(R.mipmap.ic_disable_effect)
                ToastUtils.showT("开启礼物特效")
            } else {
                ivDisableEffect?.setBackgroundResource(R.mipmap.ic_no_disable_effect)
                ToastUtils.showT("关闭礼物特效")
            }
            // Stored so the next tap on the effect button posts the opposite value.
            mIsDisableEffect = isDisableEffect
        }
    }

    /**
     * Builds the chat list from the stored history plus one blank QLiveMessage appended last,
     * which lands at the top of the reversed list. History shows only if setHistoryMessage ran
     * before this.
     */
    private fun initRecyclerView() {
        chatList = ArrayList()
        chatList?.addAll(historyMessages)
        chatList?.add(QLiveMessage())
        mQLiveChatListAdapter = context?.let { QLiveChatListAdapter(chatList ?: ArrayList(), it) }
        // reverseLayout true puts index 0 at the bottom, and stackFromEnd keeps a short list
        // pinned there, so scrollToPosition(0) shows the newest message.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        layoutManager.stackFromEnd = true
        chatListView?.layoutManager = layoutManager
        chatListView?.setHasFixedSize(true)
        chatListView?.adapter = mQLiveChatListAdapter
        chatListView?.scrollToPosition(0)
        // Every touch on the outer layout hides the keyboard and closes the gift panel if the
        // touch falls outside it. Returning false leaves the touch unconsumed.
        rlOut?.setOnTouchListener { _, event ->
            val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0);
            if (chatGitfLl != null && chatGitfLl?.visibility == View.VISIBLE) {
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                if (!isTouchPointInView(chatGitfLl, x, y)) {
                    chatGitfLl?.visibility = View.GONE
                }
            }
            false
        }

        mQLiveChatListAdapter?.setOnMyClickListener(object : QLiveChatListAdapter.OnItemClickListener {
            // A tap on a chat sender fetches that user's basic info and opens the user info dialog
            // for this anchor's room.
            override fun Onclick(accountID: String?) {
                HttpUtils.getInstance().getUserBasicInfo(accountID, object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (null == this@QLiveChatFragment.view || null == this@QLiveChatFragment.activity || activity?.isFinishing == true)
                            return
                        // Without a data object in the checked response, no dialog opens.
                        if (HttpUtils.getInstance().check(response) == null || !HttpUtils.getInstance().check(response).containsKey("data"))
                            return
                        val jsonObject = HttpUtils.getInstance().check(response).getJSONObject("data") as JSONObject
                        val builder = QLiveUserInfoDialog.Builder(this@QLiveChatFragment.context)
                        val userRegist = JSON.parseObject(jsonObject.toString(), QLiveUserRegist::class.java)
                        builder.setType("1")
                        builder.setAnchorid(mQLiveHotLive?.anchorid)
                        if (is_manager)
                            builder.setStatus("3")
                        builder.setUserRegist(userRegist)
                        val dialog = builder.create()
                        dialog?.show()
                    }
                })
            }
        })
    }

    /**
     * Hit test in screen coordinates, which matches rawX and rawY; edges count as inside. Example:
     * a view at (100, 500) measuring 200 by 300 contains (300, 800) but not (301, 800). A null
     * view is never hit.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y >= top && y <= bottom && x >= left && x <= right
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_chat
    }

    /**
     * Attaches the presenter, wires every clickable view to onClick, fills the chat list, renders
     * the announcement, hooks up the banner path, and starts the manager check and the gift list
     * request. Nothing is set up when the activity is missing or finishing.
     */
    override fun initView(view: View) {
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        presenter = QLiveSuperPlayerPresenter()
        presenter!!.attachView(this)
        chatListView = view.findViewById(R.id.chat_list_view)
        rlToast = view.findViewById(R.id.rl_toast)
        tvUserName = view.findViewById(R.id.tv_user_name)
        // The input hint comes from the user config only when that value is not empty.
        if (!TextUtils.isEmpty(MyUserInstance.getInstance()?.userConfig?.config?.room_input_placeholder)) {

            chatEt?.hint = MyUserInstance.getInstance()?.userConfig?.config?.room_input_placeholder
        }
        rlBottom?.setOnClickListener(this)
        chatGitfIv?.setOnClickListener(this)
        sendGridGift?.setOnClickListener(this)
        chatGitfLl?.setOnClickListener(this)
        rootChat?.setOnClickListener(this)
        sendChatTv?.setOnClickListener(this)
        rlTop?.setOnClickListener(this)
        rechargeTv?.setOnClickListener(this)
        chatEt?.setOnClickListener(this)
        talkManager?.setOnClickListener(this)
        tvDownloadMichat?.setOnClickListener(this)
        ivClose?.setOnClickListener(this)
        ivAssistant?.setOnClickListener(this)
        ivRedpacket?.setOnClickListener(this)
        ivRedpFloat?.setOnClickListener(this)
        ivExpressionSwitch?.setOnClickListener(this)
        ivDisableEffect?.setOnClickListener(this)
        initRecyclerView()
        linMichatDownload?.visibility = View.GONE
        if (mQLiveHotLive?.anchor != null) {
            val strAnnouncement = mQLiveHotLive?.anchor?.profile?.live_announcement
            if (TextUtils.isEmpty(strAnnouncement)) {
                linAnnouncement?.visibility = View.GONE
            } else {
                linAnnouncement?.visibility = View.GONE
                var str = mQLiveHotLive?.anchor?.profile?.live_announcement
                if (str != null) {
                    // A trailing </p> is cut by its four characters, and a leading <div> wrapper
                    // is removed before HTML parsing. Example: "<div>Hi</div></p>" becomes
                    // "<div>Hi</div>" and then "Hi".
                    if (str.endsWith("</p>")) {
                        str = str.substring(0, str.length - 4)
                    }
                }
                if (str != null) {
                    if (str.startsWith("<div>")) {
                        str = str.replace("<div>", "").replace("</div>", "")
                    }
                }
                Log.d("hjq", str ?: "")
                // LinkMovementMethod makes links in the parsed HTML clickable.
                tvAnnouncement?.movementMethod = LinkMovementMethod.getInstance()
                tvAnnouncement?.text = str?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            }
        }
        activity?.window?.setDimAmount(0.0f)
        (activity as QLiveSuperPlayerActivity?)?.messageDataList?.setChangeListener(object : ArrayListChangeListener {
            override fun isHaveDateChange() {
                if (null == activity || activity?.isFinishing == true || isChange)
                    return
                Log.e(className, " isHaveDateChange ${!isChange}")
                if ((activity as QLiveSuperPlayerActivity?)?.messageDataList?.isEmpty() == false) {
                    if (!((activity as QLiveSuperPlayerActivity?)?.messageDataList?.size() == 0)) {
                        isChange = true
                        val data = (activity as QLiveSuperPlayerActivity?)?.messageDataList?.get(0) ?: return
                        showSuperPlayWindow(context, data)
                    }
                }
            }

            override fun onAddChange() {
                if (null == activity || activity?.isFinishing == true || isChange)
                    return
                Log.e(className, " onAddChange ${!isChange}")
                if ((activity as QLiveSuperPlayerActivity?)?.messageDataList?.isEmpty() == false) {
                    if (!((activity as QLiveSuperPlayerActivity?)?.messageDataList?.size() == 0)) {
                        isChange = true
                        val data = (activity as QLiveSuperPlayerActivity?)?.messageDataList?.get(0) ?: return
                        showSuperPlayWindow(context, data)
                    }
                }
            }

            // Skips the isChange check because a removal is how the current banner ends; isChange
            // stays true while entries remain.
            override fun onRemoveChange() {
                if (null == activity || activity?.isFinishing == true)
                    return
                if ((activity as QLiveSuperPlayerActivity?)?.messageDataList?.isEmpty() == false) {
                    if (!((activity as QLiveSuperPlayerActivity?)?.messageDataList?.size() == 0)) {
                        val data = (activity as QLiveSuperPlayerActivity?)?.messageDataList?.get(0) ?: return
                        showSuperPlayWindow(context, data)
                        return
                    }
                }
                isChange = false
            }

            override fun onAddAllChange() {

            }

        })
        // The red packet button starts hidden. It is shown for gift senders, for anchor admins, or
        // when the user id equals this room's anchor id; none of these checks hides it again.
        ivRedpacket?.visibility = View.GONE
        if ("1" == MyUserInstance.getInstance()?.userinfo?.is_gift_sender || "1" == MyUserInstance.getInstance()?.userinfo?.is_anchor_admin) {
            ivRedpacket?.visibility = View.VISIBLE
        }
        val id = MyUserInstance.getInstance()?.userinfo?.id
        Log.e(className, "id:$id")
        val is_gift_sender = MyUserInstance.getInstance()?.userinfo?.is_gift_sender
        Log.e(className, "Is_gift_sender:$is_gift_sender")
        val is_gift_sender1 = MyUserInstance.getInstance()?.userinfo?.is_gift_sender

        val anchorid = mQLiveHotLive?.anchorid
        val id1 = MyUserInstance.getInstance()?.userinfo?.id
        if ("1" == is_gift_sender1 || anchorid == id1) {
            ivRedpacket?.visibility = View.VISIBLE
        }
        // Both requests answer asynchronously and update views that were bound above.
        checkIsManager()
        presenter?.getGiftList()
    }

    /**
     * Empties the whole list, including the blank entry added in initRecyclerView.
     */
    fun clearChat() {
        Log.e(className, "chatListAdapter clearChat:$mQLiveChatListAdapter")
        chatList?.clear()
        mQLiveChatListAdapter?.notifyDataSetChanged()
    }

    /**
     * Removes every RoomMessage sent by the given account, except its "进入直播间" entries; messages
     * with other actions stay. The iterator's own remove is used so the loop does not break while
     * the list changes. A list of zero or one entries is left as it is.
     */
    fun delBanUserMessage(accountID: String?) {
        if (null == chatList)
            return
        synchronized(chatList!!) {
            if (null == chatList || chatList!!.size == 0 || chatList!!.size == 1)
                return
            val delIterator = chatList!!.iterator()
            while (delIterator.hasNext()) {
                val qLiveMessage = delIterator.next()
                if (!TextUtils.isEmpty(qLiveMessage.action) && TextUtils.equals(qLiveMessage.action, "RoomMessage")) {
                    if (!TextUtils.equals(qLiveMessage.data.chat.message, "进入直播间")) {
                        if (TextUtils.equals(accountID, qLiveMessage.data.chat.sender.id)) {
                            delIterator.remove()
                            continue
                        }
                    }
                }
            }
            mQLiveChatListAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Closes the gift panel and resets it to its first page, so it reopens on page one.
     */
    fun hideGift() {
        if (null == chatGitfLl)
            return
        if (chatGitfLl?.visibility == View.VISIBLE) {
            giftViewAger?.currentItem = 0
            chatGitfLl?.visibility = View.GONE
        }
    }

    /**
     * Handles every view wired in initView; taps that isFastClick rejects are ignored.
     */
    override fun onClick(view: View) {
        if (isFastClick()) {
            return
        }
        when (view.id) {
            R.id.iv_close -> {
                linMichatDownload?.visibility = View.GONE
            }
            R.id.chat_et -> {
                // Unless the config allows guests to chat ("1"), a visitor who is not logged in is
                // sent to phone login with request code 1111 instead of the input dialog.
                val openChatOnlyReg = MyUserInstance.getInstance()?.userConfig?.config?.room_allow_guest_voice
                if (TextUtils.isEmpty(openChatOnlyReg) || !TextUtils.equals(openChatOnlyReg, "1")) {
                    if (MyUserInstance.getInstance()?.visitorIsLogin2() != true) {
                        startActivityForResult(Intent(activity, QLivePhoneLoginActivity::class.java), 1111)
                        return
                    }
                }
                newVideoInputDialogFragment6?.dismissAllowingStateLoss()
                // Mode 0 opens the plain input; the expression button below uses mode 1. Sent text
                // goes through sendText, and logged-in users also get setSendComment.
                newVideoInputDialogFragment6 = QLiveChatDialog(this, 0)
                val fragmentManager = (activity as QLiveSuperPlayerActivity?)?.supportFragmentManager ?: return
                newVideoInputDialogFragment6?.show(fragmentManager, "myAlert")
                newVideoInputDialogFragment6?.setOnComentSendListener { content ->
                    if (!TextUtils.isEmpty(content)) {
                        sendText?.send(content)
                        if (MyUserInstance.getInstance()?.visitorIsLogin2() == true) {
                            MyUserInstance.getInstance()?.setSendComment()
                        }
                    }
                }
            }
            R.id.iv_expression_switch -> {
                if (MyUserInstance.getInstance()?.visitorIsLogin(activity ?: return) == true) {
                    newVideoInputDialogFragment6?.dismissAllowingStateLoss()
                    newVideoInputDialogFragment6 = QLiveChatDialog(this, 1)
                    val fragmentManager = (activity as QLiveSuperPlayerActivity?)?.supportFragmentManager ?: return
                    newVideoInputDialogFragment6?.show(fragmentManager, "myAlert")
                    newVideoInputDialogFragment6?.setOnComentSendListener { content ->
                        if (!TextUtils.isEmpty(content)) {
                            sendText?.send(content)
                            if (MyUserInstance.getInstance()?.visitorIsLogin2() == true) {
                                MyUserInstance.getInstance()?.setSendComment()
                            }
                        }
                    }
                }
            }
            R.id.iv_disable_effect -> {
                // postValue is asynchronous, so mIsDisableEffect and the icon change only when the
                // observer in checkIsManager runs.
                QLiveChatLiveData.getInstance().isDisableEffect.postValue(!mIsDisableEffect)
            }
            R.id.iv_redpacket -> {
                if (MyUserInstance.getInstance()?.visitorIsLogin(activity ?: return) == true) {
                    // The red packet dialog is built once and reused. Its send callback passes its
                    // three values to presenter.sendPackage with this room's anchor and live ids,
                    // or empty strings if they are missing; the result arrives in sendPackage.
                    if (redpacketDialog == null)
                        redpacketDialog = QLiveRedpacketDialog(activity).setOnSendListener { bz, count, me ->
                            presenter?.sendPackage(bz, mQLiveHotLive?.anchorid ?: "", mQLiveHotLive?.liveid ?: "", count, me)
                        }
                    if (redpacketDialog?.isShowing == false) {
                        redpacketDialog?.show(childFragmentManager)
                    }
                }
            }
            R.id.iv_redp_float -> {
                QLiveRedpacketOpenDialog(activity).show(childFragmentManager)

            }

            R.id.iv_assistant -> {
                CommonUtils.openMeiqia(activity)
            }
            R.id.root_chat -> {
                hideGift()
            }
            R.id.send_grid_gift -> {
                // Sends the selected gift. It clears the selection on every page, closes the panel
                // and hands giftData to mQLiveShowGift once, so a second tap without a new
                // selection sends nothing. Nothing happens before setGiftList has built the pages.
                if (fragmentList == null)
                    return
                fragmentList?.forEach { fragment ->
                    (fragment as QLiveGridGiftListFragment).unSelectedGift()
                }
                hideGift()
                giftData?.let {
                    mQLiveShowGift?.show(it)
                    giftData = null
                }
            }

            R.id.chat_gitf_iv -> {
                if (MyUserInstance.getInstance()?.visitorIsLogin(activity ?: return) == true) {
                    val account = MyUserInstance.getInstance()?.userinfo?.account
                    // A logged-in user with an empty account must bind a phone before the gift
                    // list opens.
                    if (TextUtils.isEmpty(account)) {
                        QLiveBindPhoneDialog().show(activity?.supportFragmentManager ?: return, "bindPhone")
                        return
                    }
                    (activity as QLiveSuperPlayerActivity?)?.showGiftList()
                }
            }
            R.id.talk_manager -> {
                XPopup.Builder(context).moveUpToKeyboard(false).asCustom(context?.let { QLiveRoomMangePopup(it, "2", mQLiveHotLive?.anchorid) }).show()
            }
            R.id.tv_download_michat -> {
                // The download link opens with ACTION_VIEW only when the config holds a URL that
                // is not empty.
                val url = MyUserInstance.getInstance()?.userConfig?.config?.dl_michat_url
                if (!url.isNullOrEmpty()) {
                    val uri = Uri.parse(url)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            }
            else -> {
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; it runs the banner timeout.
     */
    private val runHandler: Handler? = Handler()
    /**
     * Ends a banner: it hides the banner and removes the shown entry from the activity's list,
     * which is what lets the next entry appear.
     */
    private val run: Runnable = Runnable {
        Log.e(className, "run")
        rlToast?.visibility = View.INVISIBLE
        (activity as QLiveSuperPlayerActivity?)?.messageDataList?.remove(messageData)
    }
    private var messageData: QLiveMessageData? = null
    private var redpacketDialog: QLiveRedpacketDialog? = null

    /**
     * Reads the arguments written by newInstance. Each key is optional, and a missing one leaves
     * its field null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("showGift")) {
                mQLiveShowGift = it.getParcelable("showGift")
            }
            if (it.containsKey("sendText")) {
                sendText = it.getParcelable("sendText")
            }
            if (it.containsKey("hotLive"))
                mQLiveHotLive = it.getSerializable("hotLive") as QLiveHotLive?
        }
    }

    /**
     * Cancels pending HTTP requests by tag and drops any queued banner timeout, so run cannot
     * touch the list after the fragment is destroyed.
     */
    override fun onDestroy() {
        Log.e(className, "onDestroy")
        HttpUtils.getInstance().cancelByTag("checkAttent")
        HttpUtils.getInstance().cancelByTag("attentAnchor")
        HttpUtils.getInstance().cancelByTag("checkIsMgr")
        HttpUtils.getInstance().cancelByTag("getUserBasicInfo")
        HttpUtils.getInstance().cancelByTag("banUser")
        HttpUtils.getInstance().cancelByTag("setRoomMgr")

        if (runHandler != null) {
            runHandler.removeCallbacks(run)
            rlToast?.visibility = View.INVISIBLE
        }
        super.onDestroy()

    }

    override fun onDestroyView() {
        Log.e(className, "onDestroyView")

        super.onDestroyView()
    }

    /**
     * Handles the red packet result. The dialog closes first. Status 1 shows the server message, 0
     * shows a success toast, and 1001 (not enough coins) offers a button to the task center; any
     * other status shows nothing.
     */
    override fun sendPackage(response: QLiveBaseResponse<QLiveSendRedpResult>) {
        if (activity == null || activity?.isFinishing == true)
            return
        if (redpacketDialog?.isShowing == true)
            redpacketDialog?.dismiss()
        when (response.status) {
            1 -> {
                ToastUtils.showT(response.msg)
            }
            0 -> {
                ToastUtils.showT("红包发送成功")
            }
            1001 -> {
                QLiveCommonTitleDialog.Builder()
                        .setTitle("提示")
                        .setMessage("您的金币不足!\n请前往任务中心获取")
                        .setCancelBtn(null)
                        .setConfirmBtn("任务中心") {
                            activity?.apply {
                                startActivity(Intent(this, QLiveTaskCenterActivity::class.java))
                            }
                        }.build().show(childFragmentManager)
            }
        }
    }

    /**
     * Splits the gift list into QLiveGridGiftListFragment pages, sets them on the view pager, and
     * passes the full list to mQLiveShowGift.
     */
    override fun setGiftList(giftDataList: ArrayList<GiftData>?) {
        if (activity == null || activity?.isFinishing == true)
            return
        if (giftDataList != null) {
            // Split the gifts into pages of eight
            val tempList = ArrayList<GiftData>(20)
            // A page is closed before the ninth gift is added and is keyed by that gift's index.
            // Example with 20 gifts: key 8 holds gifts 0-7, key 16 holds gifts 8-15, and the last
            // 4 are stored under key 20 below.
            for (index in giftDataList.indices) {
                if (tempList.size == 8) {
                    val arrayList = ArrayList<GiftData>(10)
                    arrayList.addAll(tempList)
                    gridGiftList[index] = arrayList
                    tempList.clear()
                }
                tempList.add(giftDataList[index])
            }
            if (tempList.isNotEmpty()) {
                val arrayList = ArrayList<GiftData>(10)
                arrayList.addAll(tempList)
                gridGiftList[giftDataList.size] = arrayList
            }
            fragmentList = ArrayList()
            gridGiftList.forEach { entry ->
                val fragment = QLiveGridGiftListFragment(object : HideGiftList {
                    override fun selectedGift(data: GiftData?) {
                        giftData = data
                    }
                })
                fragment.setGiftList(entry.value)
                fragmentList?.add(fragment)
            }
            // Example: 20 gifts give 2.5, whose text "2.5" matches the pattern, so itemSize
            // becomes 3.5 and the pager keeps 3 pages off screen; 16 gifts give "2.0", which also
            // becomes 3.
            var itemSize = giftDataList.size / 8.0f
            if (Pattern.compile("^[+]?(\\d+(.\\d{1,2})?)$").matcher(itemSize.toString()).matches()) {
                itemSize += 1
            }
            activity?.apply {
                giftViewAger?.adapter = QLivePalyTabFragmentPagerAdapter(supportFragmentManager,
                        fragmentList ?: arrayListOf())
                giftViewAger?.offscreenPageLimit = itemSize.toInt()
                giftViewAger?.currentItem = 0
                mQLiveShowGift?.setQLiveGift(giftDataList)
            }
        }
    }

    /**
     * Shows the banner for one queued entry. A blank nick name hides the banner and posts run at
     * once; otherwise the name shows for 3000 ms before run removes the entry. The name's click
     * listener is replaced on each call, so it opens the sender of the latest entry.
     */
    private fun showSuperPlayWindow(context: Context?, data: QLiveMessageData) {
        Log.e(className, "showSuperPlayWindow1 ${data.chat.sender.nick_name}")
        if (TextUtils.isEmpty(data.chat.sender.nick_name)) {
            Log.e(className, "showSuperPlayWindow2 ${data.chat.sender.nick_name}")
            rlToast?.visibility = View.INVISIBLE
            messageData = data
            runHandler?.post(run)
        } else {
            Log.e(className, "showSuperPlayWindow3 ${data.chat.sender.nick_name}")
            tvUserName?.text = data.chat.sender.nick_name
            rlToast?.visibility = View.VISIBLE
            messageData = data
            // run is the only place that takes the shown entry out of the list. With an empty nick
            // name the removal is posted at once.
            runHandler?.postDelayed(run, 3000)
        }

        tvUserName?.setOnClickListener {
            HttpUtils.getInstance().getUserBasicInfo(data.chat.sender.id, object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (null == this@QLiveChatFragment.view || null == this@QLiveChatFragment.activity || activity?.isFinishing == true)
                        return
                    // A missing response or a data field that is not an object stops here through
                    // as?.
                    val jsonObject = HttpUtils.getInstance().check(response)?.getJSONObject("data") as? JSONObject ?: return
                    val userRegist = JSON.parseObject(jsonObject.toString(), QLiveUserRegist::class.java)
                    context?.apply {
                        // Both extras carry the same user id.
                        startActivity(Intent(context, QLiveAnchorCenterFollowActivity::class.java).putExtra("data", userRegist.id).putExtra("id", userRegist.id))
                    }
                }
            })
        }
    }

    /**
     * Adds one live message at the newest position. Messages whose sender is not available, or
     * that are tagged !android or !app, are dropped, and !ios is stripped. If reading the message
     * throws, the error is ignored and the message is still added. A message that arrives before
     * initRecyclerView has built the adapter is discarded.
     */
    fun setCaht(chat: QLiveMessage) {
        if (activity == null || activity?.isFinishing == true)
            return
        try {
            var message = chat.data.chat.message
            if (!chat.data.chat.sender.isMsgAvailable)
                return
            // Messages tagged for other platforms are hidden; the iOS tag is stripped
            if (message.startsWith("!android") || message.startsWith("!app")) {
                return
            }
            if (message.startsWith("!ios")) {
                message = chat.data.chat.message
                message = message.replace("!ios", "")
                chat.data.chat.message = message
            }
        } catch (e: Exception) {
        }
        Log.e(className, "chatListAdapter setCaht:$mQLiveChatListAdapter")
        mQLiveChatListAdapter?:return
        // Records the size before the insert. notifyItemInserted(0) plus scrollToPosition(0) keep
        // the newest row in view at the bottom.
        preEndIndex = chatList?.size ?: 0
        chatList?.add(0, chat)
        mQLiveChatListAdapter?.notifyItemInserted(0)
        chatListView?.scrollToPosition(0)
    }


    override fun onQLiveErrorCathed(e: Throwable?) {

    }

    /**
     * Opens the activity's gift list after 200 ms, using a new Handler on the calling thread's
     * looper.
     */
    fun showGiftList() {
        Handler().postDelayed({
            (activity as QLiveSuperPlayerActivity?)?.showGiftList()
        }, 200)
    }

    /**
     * Affects the manager check, the announcement and the red packet rules only if it is called
     * before initView.
     */
    fun setHotLive(qLiveHotLive: QLiveHotLive?) {
        mQLiveHotLive = qLiveHotLive
    }

    fun attentionListener() {
        sendText?.send("关注了主播")
    }

    /**
     * Filled by setHistoryMessage; initRecyclerView copies it once, so items added later do not
     * reach the visible list.
     */
    private val historyMessages = arrayListOf<QLiveMessage>()
    /**
     * Applies the same filter as setCaht: items from unavailable senders and items tagged !android
     * or !app are skipped, and !ios is stripped.
     */
    fun setHistoryMessage(list: ArrayList<QLiveMessage>) {
        for (item in list) {
            try {
                var message = item.data.chat.message
                if (!item.data.chat.sender.isMsgAvailable)
                    continue
                if (message.startsWith("!android") || message.startsWith("!app")) {
                    continue
                }
                if (message.startsWith("!ios")) {
                    message = item.data.chat.message
                    message = message.replace("!ios", "")
                    item.data.chat.message = message
                }
                historyMessages.add(item)
            } catch (e: Exception) {
            }
        }
        // After reversing, the last item of the given list is at index 0, the bottom of the
        // chat. An item that throws is skipped.
        historyMessages.reverse()
    }

    companion object {

        /**
         * Puts only the non-null arguments into the bundle, under the keys onCreate reads: the
         * gift and send callbacks as Parcelables and the live room as a Serializable.
         */
        fun newInstance(gift: QLiveShowGift?, send: SendText?,
                        mQLiveHotLive: QLiveHotLive?)
                : QLiveChatFragment {
            val fragment = QLiveChatFragment()
            val bundle = Bundle()
            gift?.let {
                bundle.putParcelable("showGift", it)
            }
            send?.let {
                bundle.putParcelable("sendText", it)
            }
            mQLiveHotLive?.let {
                bundle.putSerializable("hotLive", it)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Callback each gift page uses to report the gift selected on it.
     */
    interface HideGiftList {
        fun selectedGift(data: GiftData?)
    }
}
