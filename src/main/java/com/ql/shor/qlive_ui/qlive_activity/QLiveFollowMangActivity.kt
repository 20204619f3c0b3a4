/*
 * Shows a paged list of followed anchors, with pull-to-refresh, load-more and an unfollow action
 * confirmed in a dialog. initView attaches the presenter and wires the listeners, and initData
 * asks the presenter for the current page. The presenter answers through setAttentUser,
 * attentAnchorFollow, showMgs or onQLiveErrorCathed. The page counter, allLists and attendId are
 * shared between these callbacks. The adapter holds allLists itself, so the list is changed in
 * place and then notified. onResume shows or hides a banner that links to the notification
 * settings.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveFollowMangAdatper
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.SpacesItemDecoration
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlin.jvm.JvmField

class QLiveFollowMangActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    @JvmField
    @BindView(R.id.rv_follow)
    var rvFollow: RecyclerView? = null

    @JvmField
    @BindView(R.id.rl_nothing)
    var rlNothing: RelativeLayout? = null

    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: RefreshLayout? = null

    @JvmField
    @BindView(R.id.rl_notify)
    var rlNotify: RelativeLayout? = null

    @JvmField
    @BindView(R.id.tv_notify)
    var tvNotify: TextView? = null


    /**
     * One-based page index. It is raised before a load-more request and lowered again when that
     * page comes back empty or fails.
     */
    var page = 1
    /**
     * The adapter is built on this same instance, so it must be cleared or added to, never
     * reassigned, or the adapter stops seeing updates.
     */
    var allLists: MutableList<QLiveAttentUser> = ArrayList()
    var followAdapter: QLiveFollowMangAdatper? = null
    /**
     * Holds the id from the dialog until attentAnchorFollow uses it to find which rows to drop.
     */
    var attendId: String = ""

    override fun getContentLayoutId(): Int = R.layout.activity_user_follow_mang

    override fun initView() {
        setBaseTitle("关注管理")
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        rlNothing?.visibility = View.VISIBLE
        refreshLayout?.setOnLoadMoreListener { refreshLayout: RefreshLayout? ->
            page++
            initData()
        }
        // Load-more is turned back on here because an empty later page turns it off.
        refreshLayout?.setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            allLists.clear()
            if (followAdapter != null) {
                followAdapter!!.notifyDataSetChanged()
            }
            refreshLayout.setEnableLoadMore(true)
            initData()
        }
        tvNotify?.setOnClickListener { view: View? -> gotoSet() }
    }

    override fun initData() {
        mQLitePresenter?.getAttentAnchors(page, 0)
    }

    /**
     * A null list returns early, without finishing either indicator.
     */
    override fun setAttentUser(list: ArrayList<QLiveAttentUser>?) {
        if (list == null) {
            return
        }
        // Page 1 replaces the whole list, while later pages are appended.
        if (page == 1) {
            refreshLayout?.finishRefresh()
            allLists.clear()
        } else {
            refreshLayout?.finishLoadMore()
        }
        // Example: if page 3 comes back empty, page returns to 2 and load-more stays off until the
        // next refresh.
        if (list.size == 0 && page == 1) {
            rlNothing?.visibility = View.VISIBLE
            return
        } else if (list.size == 0 && page > 1) {
            // No more pages: step back and stop loading more
            page--
            refreshLayout?.setEnableLoadMore(false)
            return
        }
        rlNothing?.visibility = View.GONE
        allLists.addAll(list)
        // The layout manager, decoration and adapter are set up once, on the first non-empty
        // result. Later results only notify.
        if (followAdapter == null) {
            val layoutManager = LinearLayoutManager(context)
            rvFollow?.layoutManager = layoutManager
            rvFollow?.addItemDecoration(SpacesItemDecoration(DipPxUtils.dip2px(context, 12f)))
            followAdapter = QLiveFollowMangAdatper(allLists)
            followAdapter?.setOnAttendClickListener(object : QLiveFollowMangAdatper.OnAttendClickListener {
                override fun onAttendClick(followBean: QLiveAttentUser?) {
                    // A missing id is stored as empty.
                    attendId = followBean?.id ?: ""
                    AlertDialog.Builder(context)
                        .setTitle("取消关注").setMessage("将收不到开播消息，是否取消").setCancelable(true)
                        .setNegativeButton("否"){
                                dialog, which -> dialog.dismiss()
                        }. setPositiveButton("取消关注") {
                                dialog, which ->
                            mQLitePresenter?.attentAnchorFollow(followBean?.id ?: "", "0", "")
                            dialog.dismiss()
                        }. show()
                }
            })
            rvFollow?.adapter = followAdapter
        } else {
            followAdapter?.notifyDataSetChanged()
        }
    }

    override fun showMgs(msg: String?) {
        msg?.let {
            // A message containing this word only stops the refresh and load-more indicators. Any
            // other message is shown as a toast.
            if (it.contains("参数")) {
                refreshLayout?.finishLoadMore(true)
                refreshLayout?.finishRefresh(true)
            } else {
                ToastUtils.showT(it)
            }
        }
    }

    override fun attentAnchorFollow(followData: QLiveBaseResponse<*>?) {
        // Remove the unfollowed anchor; iterate backwards so removals don't shift pending indices
        for (i in allLists.size - 1 downTo 0) {
            // Every row whose id matches is removed, duplicates included.
            if (TextUtils.equals(allLists[i].id, attendId)){
                allLists.removeAt(i)
            }
        }
        followAdapter?.notifyDataSetChanged()
        attendId = ""
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        // Page 1 is never lowered, so a failed refresh retries page 1. Example: a failed load of
        // page 4 sets page to 3, so the next load-more asks for 4 again.
        if (page > 1) {
            page -= 1
        }
        refreshLayout?.finishLoadMore(true)
        refreshLayout?.finishRefresh(true)
    }


    override fun onResume() {
        super.onResume()
        // Checked on each resume, so coming back from the settings screen updates the banner.
        if (!isNotificationEnabled(context)) {
            rlNotify?.visibility = View.VISIBLE
        } else {
            rlNotify?.visibility = View.GONE
        }
    }

    // Opens this app's notification settings page
    private fun gotoSet() {
        val intent = Intent()
        // From Android O on, the package goes in the platform's package extra. Older versions get
        // package and uid extras instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onDestroy() {
        // Cancels requests made under this tag before the screen is destroyed.
        HttpUtils.getInstance().cancelByTag("attentAnchorNotify")
        super.onDestroy()
    }

    private fun isNotificationEnabled(context: Context): Boolean {
        var isOpened = false
        // Any exception leaves the result false, so the banner is shown.
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isOpened
    }
}
