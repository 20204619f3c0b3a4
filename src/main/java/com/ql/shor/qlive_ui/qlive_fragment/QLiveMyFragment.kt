/*
 * Shows the signed-in user's profile summary and opens the personal screens from a list of
 * entries. setUserInfo refills the bound views on each resume and each time the tab is shown
 * again, so a login, logout or new balance made elsewhere appears here without a reload. The
 * unread badge is driven from outside through setNumStr. The address entry goes through the
 * presenter, and its reply arrives in getUserAddressList, which opens the edit screen.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveAddressContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_presenter.QLiveAddressPresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveAccountBillsActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveEditAddressActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveFanMangActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveFollowMangActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveMallActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveMyTrendActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveNotifyMessageActivity
import com.ql.shor.qlive_ui.qlive_activity.QLivePersonCenterActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveRoomRecordActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveSettingActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveSystemMessageActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveTaskCenterActivity
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import java.util.ArrayList
import kotlin.jvm.JvmField

/**
 * The "我" tab of the home screen: the signed-in user's avatar, nickname, level and gold, and the
 * entries to the personal screens. Each entry but settings needs a signed-in user; a guest is sent
 * to login instead.
 */
class QLiveMyFragment : QLiveMvpFragment<QLiveAddressPresenter>(), QLiveAddressContract.View {

    @BindView(R.id.iv_avatar)
    @JvmField
    var ivAvatar: ImageView? = null

    @BindView(R.id.tv_nickname)
    @JvmField
    var tvNickname: TextView? = null

    @BindView(R.id.iv_level)
    @JvmField
    var ivLevel: ImageView? = null

    @BindView(R.id.tv_gold)
    @JvmField
    var tvGold: TextView? = null

    @BindView(R.id.tv_msg_count)
    @JvmField
    var tvMsgCount: TextView? = null

    @BindView(R.id.rl_room_manager)
    @JvmField
    var rlRoomManager: View? = null

    /** The last unread count from the home screen, kept until the view exists. */
    private var numStr = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initView(view: View) {
        // The presenter is attached to this fragment so that its address reply comes back through
        // getUserAddressList.
        presenter = QLiveAddressPresenter()
        presenter?.attachView(this)
        showNum()
    }

    override fun onResume() {
        super.onResume()
        setUserInfo()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden tab does not resume the fragment, so the profile is refreshed here as
        // well as in onResume.
        if (!hidden) setUserInfo()
    }

    /**
     * Unread message count from the home screen ("99+" above 99); "0" or empty hides the badge.
     */
    fun setNumStr(num: String) {
        numStr = num
        // If the badge view is not bound yet, the ?. calls in showNum do nothing and the count
        // stays in numStr for initView.
        showNum()
    }

    private fun showNum() {
        // Example: "" or "0" hides the badge; "5" or "99+" is shown as given.
        if (TextUtils.isEmpty(numStr) || TextUtils.equals(numStr, "0")) {
            tvMsgCount?.visibility = View.GONE
        } else {
            tvMsgCount?.visibility = View.VISIBLE
            tvMsgCount?.text = numStr
        }
    }

    private fun setUserInfo() {
        val instance = MyUserInstance.getInstance()
        val user = instance?.userinfo
        // No token or no cached user both count as a guest: every field gets its default, the
        // nickname invites a tap to log in, and the room manager entry is hidden.
        if (instance?.hasToken() != true || user == null) {
            ivAvatar?.setImageResource(R.mipmap.moren)
            tvNickname?.text = "点击登录"
            ivLevel?.visibility = View.GONE
            tvGold?.text = "0"
            rlRoomManager?.visibility = View.GONE
            return
        }
        // If the avatar view is not bound, the method stops here and the nickname, level and gold
        // keep their old values.
        Glide.with(this).load(user.avatar).placeholder(R.mipmap.moren).into(ivAvatar ?: return)
        tvNickname?.text = user.nick_name
        ivLevel?.visibility = View.VISIBLE
        // getLevel turns user_level into the drawable resource that is shown.
        ivLevel?.setImageResource(instance.getLevel(user.user_level))
        tvGold?.text = if (TextUtils.isEmpty(user.gold)) "0" else user.gold
        // Only an anchor has room managers.
        rlRoomManager?.visibility = if (TextUtils.equals(user.is_anchor, "1")) View.VISIBLE else View.GONE
    }

    @OnClick(
        R.id.rl_user, R.id.rl_follow, R.id.rl_fans, R.id.rl_trend, R.id.rl_task, R.id.rl_mall,
        R.id.rl_bills, R.id.rl_redpacket, R.id.rl_room_manager, R.id.rl_system_message, R.id.rl_notify_message,
        R.id.rl_address, R.id.rl_setting
    )
    fun onClick(view: View) {
        if (isFastClick()) {
            return
        }
        // Settings is handled before the login check so that a guest can still open it.
        if (view.id == R.id.rl_setting) {
            startActivity(Intent(context, QLiveSettingActivity::class.java))
            return
        }
        if (!isLoggedIn(true)) {
            return
        }
        when (view.id) {
            // The user's own id is read at click time and passed as "userId".
            R.id.rl_user -> startActivity(
                Intent(context, QLivePersonCenterActivity::class.java)
                    .putExtra("userId", MyUserInstance.getInstance()?.userinfo?.id)
            )
            R.id.rl_follow -> startActivity(Intent(context, QLiveFollowMangActivity::class.java))
            R.id.rl_fans -> startActivity(Intent(context, QLiveFanMangActivity::class.java))
            R.id.rl_trend -> startActivity(Intent(context, QLiveMyTrendActivity::class.java))
            R.id.rl_task -> startActivity(Intent(context, QLiveTaskCenterActivity::class.java))
            R.id.rl_mall -> startActivity(Intent(context, QLiveMallActivity::class.java))
            R.id.rl_bills -> startActivity(Intent(context, QLiveAccountBillsActivity::class.java))
            // The red packet and room manager entries open the same screen; only the manager entry
            // passes "type", so the red packet entry gets that screen's behaviour when the extra
            // is absent.
            R.id.rl_redpacket -> startActivity(Intent(context, QLiveRoomRecordActivity::class.java))
            R.id.rl_room_manager -> startActivity(
                Intent(context, QLiveRoomRecordActivity::class.java).putExtra("type", QLiveRoomRecordActivity.TYPE_MANAGER)
            )
            R.id.rl_system_message -> startActivity(Intent(context, QLiveSystemMessageActivity::class.java))
            R.id.rl_notify_message -> startActivity(Intent(context, QLiveNotifyMessageActivity::class.java))
            // The address screen edits the default address, or the first one, or a new one.
            R.id.rl_address -> presenter?.getUserAddressList()
        }
    }

    /**
     * A null or failed response only shows its message, and no screen is opened.
     */
    override fun getUserAddressList(response: QLiveBaseResponse<ArrayList<QLiveAddress>>?) {
        if (response == null || !response.isSuccess) {
            ToastUtils.showT(response?.msg)
            return
        }
        val list = response.data
        // Example: isdefault values "0", "1" pick the second address; all "0" pick the first; a
        // null or empty list picks none, and the screen opens without an "address" extra.
        val address = list?.firstOrNull { TextUtils.equals(it.isdefault, "1") } ?: list?.firstOrNull()
        val intent = Intent(context, QLiveEditAddressActivity::class.java)
        if (address != null) {
            intent.putExtra("address", address)
        }
        startActivity(intent)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // A failed request only dismisses the loading indicator, so a failed address fetch opens
        // nothing.
        dismissQLiveLoading()
    }
}
