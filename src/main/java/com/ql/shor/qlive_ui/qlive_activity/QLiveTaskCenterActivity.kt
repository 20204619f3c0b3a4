/*
 * Builds the task-center screen: initView creates and attaches the presenter, and initData shows a
 * progress dialog and asks it for task info. The presenter answers through the View callbacks.
 * getTaskInfo fills in the coin count, the three task rows and the seven-column sign-in grid. Taps
 * on a task button or a grid cell send award or check-in requests. Their callbacks ask for task
 * info again, show a result dialog and post QLiveUpdateUserInfo on EventBus. qLiveTaskInfo and
 * needFixSign hold the latest response for the click handlers. initData needs the presenter from
 * initView; without it, the ?. call sends nothing.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveCoinShortDialog
import com.ql.shor.qlive_dialog.QLiveNewsShareDialog
import com.ql.shor.qlive_dialog.QLiveSignFixDialog
import com.ql.shor.qlive_dialog.QLiveTaskSuccessDialog
import com.ql.shor.qlive_eventbus.QLiveTaskPage
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveStages
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo
import com.ql.shor.qlive_net.QLiveTaskCheck
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveSignDateAdapter
import com.ql.shor.qlive_util.GridSpacingItemDecoration
import com.ql.shor.qlive_util.MyUserInstance

import org.greenrobot.eventbus.EventBus

class QLiveTaskCenterActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.iv_online_state)
    @JvmField
    var ivOnlineState: ImageView? = null

    @BindView(R.id.iv_invite_state)
    @JvmField
    var ivInviteState: ImageView? = null

    @BindView(R.id.tv_online_progress)
    @JvmField
    var tvOnlineProgress: TextView? = null

    @BindView(R.id.tv_invite_progress)
    @JvmField
    var tvInviteProgress: TextView? = null

    @BindView(R.id.tv_coin)
    @JvmField
    var tvCoin: TextView? = null

    @BindView(R.id.rv_date)
    @JvmField
    var rvDate: RecyclerView? = null

    @BindView(R.id.tv_continue_date)
    @JvmField
    var tvContinueDate: TextView? = null

    @BindView(R.id.tv_rule_content)
    @JvmField
    var tvRuleContent: TextView? = null

    @BindView(R.id.iv_share_message)
    @JvmField
    var iv_share_message: ImageView? = null

    @BindView(R.id.tv_share_message)
    @JvmField
    var tv_share_message: TextView? = null

    /**
     * Latest task info. It stays null until the first response with data arrives, and each task
     * click handler returns early while it is null.
     */
    var qLiveTaskInfo: QLiveTaskInfo? = null
    /**
     * Created on the first getTaskInfo. Whether it is null decides between first-time grid setup
     * and a plain refresh.
     */
    var mQLiveSignDateAdapter: QLiveSignDateAdapter? = null
    /**
     * Cleared and refilled in place on every response, so the same list object is used throughout.
     */
    var dataArr: MutableList<String> = ArrayList()
    override fun initData() {
        showQLivePrgDlg()
        mQLitePresenter?.getTaskInfo()
    }

    override fun initView() {
        mQLitePresenter = QLiveHomePresenter()  //添加presenter
        mQLitePresenter?.attachView(this)
        hideBaseTitle(true)
        rvDate?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    override fun getTaskInfo(response: QLiveBaseResponse<QLiveTaskInfo>?) {

        qLiveTaskInfo = response?.data?:return
        tvCoin?.text=qLiveTaskInfo?.gold.toString()
        // Each ?:return ends the whole method. For example, a missing inviteFriend item leaves the
        // share-message row and the sign-in grid showing old data.
        setItemState(qLiveTaskInfo?.tasks?.online?:return,ivOnlineState,tvOnlineProgress?:return)
        setItemState(qLiveTaskInfo?.tasks?.inviteFriend?:return,ivInviteState,tvInviteProgress?:return)
        setItemState(qLiveTaskInfo?.tasks?.shareMessage?:return,iv_share_message,tv_share_message?:return)

        // This label shows checkin_continuous_accumulation_new, while the adapter below is given
        // checkin_continuous_accumulation.
        tvContinueDate?.text=qLiveTaskInfo?.checkin_continuous_accumulation_new?.toString()
        // Seven fixed labels, one for each of the seven grid spans set below.
        dataArr.clear()
        dataArr.add("50")
        dataArr.add("60")
        dataArr.add("70")
        dataArr.add("80")
        dataArr.add("90")
        dataArr.add("100")
        dataArr.add("200")

        // A missing count becomes 0 and a missing status becomes an empty string.
        val signDate: Int = qLiveTaskInfo?.checkin_continuous_accumulation?:0
        val checkinNthStatus: String = qLiveTaskInfo?.checkin_nth_status?:""
        // Layout and spacing are set only once, because addItemDecoration stacks another
        // decoration on each call and spacing would grow with every refresh.
        if (mQLiveSignDateAdapter==null){
            rvDate?.layoutManager = GridLayoutManager(this, 7)
            rvDate?.addItemDecoration(GridSpacingItemDecoration(7, DipPxUtils.dip2px(this, 5f), true))
            mQLiveSignDateAdapter = QLiveSignDateAdapter(dataArr)
            // The listener reads needFixSign and qLiveTaskInfo when the tap happens, so it acts on
            // the latest response. The tapped position is ignored.
            mQLiveSignDateAdapter!!.setOnItemChildClickListener { QuickAdapter, view, position ->
                when (view.id) {
                    R.id.lin_item -> if (needFixSign) {
                        QLiveSignFixDialog().apply {
                            setOnResultListener(object : QLiveSignFixDialog.OnChangeResultListener {
                                override fun signFixSuccess() {
                                    // A successful fix triggers a new task-info request, which
                                    // refreshes the grid through the else branch below.
                                    mQLitePresenter!!.getTaskInfo()
                                }
                            })
                        }.show(supportFragmentManager)
                    } else {
                        // Check-in is requested only when the response says checkin is 0; any
                        // other value makes the tap do nothing.
                        if (qLiveTaskInfo?.checkin == 0) {
                            mQLitePresenter?.checkin(0)
                        }
                    }
                }
            }
            mQLiveSignDateAdapter!!.setSignDate(signDate)
            // True only when checkin_nth_status is exactly "supply". TextUtils.equals treats a
            // null status as unequal instead of throwing.
            needFixSign = TextUtils.equals(qLiveTaskInfo?.checkin_nth_status, "supply")
            mQLiveSignDateAdapter!!.setNeedFixSign(needFixSign)
            mQLiveSignDateAdapter!!.setCheckinNthStatus(checkinNthStatus)
            mQLiveSignDateAdapter!!.setCheckinNth(qLiveTaskInfo?.checkin_nth?:0)
            mQLiveSignDateAdapter!!.setIsCheckIn(qLiveTaskInfo?.checkin?:0)
            rvDate?.adapter = mQLiveSignDateAdapter
        }else{
            // The refresh path pushes the same values as the first-time path, then redraws every
            // cell with notifyDataSetChanged.
            mQLiveSignDateAdapter!!.setSignDate(signDate)
            needFixSign = TextUtils.equals(qLiveTaskInfo?.checkin_nth_status, "supply")
            mQLiveSignDateAdapter!!.setNeedFixSign(needFixSign)
            mQLiveSignDateAdapter!!.setCheckinNthStatus(checkinNthStatus)
            mQLiveSignDateAdapter!!.setCheckinNth(qLiveTaskInfo?.checkin_nth?:0)
            mQLiveSignDateAdapter!!.setIsCheckIn(qLiveTaskInfo?.checkin?:0)
            mQLiveSignDateAdapter!!.notifyDataSetChanged()
        }


    }
    /**
     * Only status 1001 leads to the not-enough-coins dialog. Every other status is handled as
     * success: task info is fetched again, other screens are told to refresh user info, and the
     * award is shown, with 0 when data is missing.
     */
    override fun getCheckIn(response: QLiveBaseResponse<QLiveTaskCheck>) {
        if (response.status == 1001) {
            val qLiveCoinShortDialog=QLiveCoinShortDialog.newInstance("您当前金币不足补签金额，再去看看其他任务赚取金币吧！")
            qLiveCoinShortDialog.show(supportFragmentManager)
        } else {
            mQLitePresenter?.getTaskInfo()
            EventBus.getDefault().post(QLiveUpdateUserInfo())
            val qLiveTaskSuccessDialog=QLiveTaskSuccessDialog.newInstance("签到成功",response?.data?.award?:0,true)
            qLiveTaskSuccessDialog.show(supportFragmentManager)
        }
    }


    /**
     * Set from each task-info response and read when a grid cell is tapped.
     */
    var needFixSign = false

    /**
     * Not an override. It only closes the loading indicator.
     */
    fun onError(e: Throwable?) {
        dismissQLiveLoading()
    }

    @OnClick(R.id.iv_top_back, R.id.tv_rule, R.id.iv_online_state, R.id.iv_invite_state,R.id.iv_share_message,R.id.iv_customer)
    fun onClick(view: View) {
        // Repeated taps in quick succession are dropped before any branch runs.
        if (isFastClick()) return
        when (view.id) {
            R.id.iv_top_back -> onBackPressed()
            // Toggles the rules text between visible and gone.
            R.id.tv_rule -> tvRuleContent?.visibility = if (tvRuleContent?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            R.id.iv_online_state -> {
                if(qLiveTaskInfo==null) return
                // stage above received means rewards are still unclaimed. The difference is sent
                // as a string; for example, stage 3 and received 1 sends "2". Otherwise the screen
                // closes and posts QLiveTaskPage(5).
                if ((qLiveTaskInfo?.tasks?.online?.stage?:0) > (qLiveTaskInfo?.tasks?.online?.received?:0)) {
                    showQLivePrgDlg()
                    mQLitePresenter?.getOnlineAward(
                        ""+((qLiveTaskInfo?.tasks?.online?.stage?:0) - (qLiveTaskInfo?.tasks?.online?.received?:0)))
                } else {
                    finish()
                    EventBus.getDefault().post(QLiveTaskPage(5))
                }
            }
            R.id.iv_invite_state -> {
                if(qLiveTaskInfo==null) return
                // The same check as the online task, but the difference is sent as an Int.
                if ((qLiveTaskInfo?.tasks?.inviteFriend?.stage?:0) > (qLiveTaskInfo?.tasks?.inviteFriend?.received?:0)) {
                    showQLivePrgDlg()
                    mQLitePresenter?.getInviteFriendAward(
                        (qLiveTaskInfo?.tasks?.inviteFriend?.stage?:0) - (qLiveTaskInfo?.tasks?.inviteFriend?.received?:0))
                } else if (qLiveTaskInfo?.tasks?.inviteFriend?.stage == qLiveTaskInfo?.tasks?.inviteFriend?.received) {
                    QLiveNewsShareDialog.newInstance(MyUserInstance.getInstance()?.userConfig?.config?.dl_web_page_url)!!.setShareMessage(false)
                        .show(supportFragmentManager)
                }
            }
            R.id.iv_share_message -> {
                if(qLiveTaskInfo==null) return
                // Mirrors the online task: it claims the string difference, or otherwise closes
                // the screen and posts QLiveTaskPage(5).
                if ((qLiveTaskInfo?.tasks?.shareMessage?.stage?:0) > (qLiveTaskInfo?.tasks?.shareMessage?.received?:0)) {
                    showQLivePrgDlg()
                    mQLitePresenter?.getShareMessageAward("" + ((qLiveTaskInfo?.tasks?.shareMessage?.stage?:0) - (qLiveTaskInfo?.tasks?.shareMessage?.received?:0)))
                } else  {
                    finish()
                    EventBus.getDefault().post(QLiveTaskPage(5))
                }
            }
            R.id.iv_customer -> startActivity(Intent(context, QLiveContactCustomerActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_task_center
    }

    @SuppressLint("SetTextI18n")
    fun setItemState(stageItem: QLiveStages.StageItem, view: ImageView?, textView: TextView) {
        if (textView.id == tvInviteProgress?.id) {
            textView.text = "(已邀请" + stageItem.stage + "人)"
        } else {
            textView.text = "(" + stageItem.stage + "/" + stageItem.stage_max + ")"
        }
        if (stageItem.received < stageItem.stage_max) {
            if (stageItem.stage == stageItem.received) {
                view?.setImageResource(R.mipmap.bg_btn_unfinish)
                view?.isEnabled = true
            } else { //未领取
                view?.setImageResource(R.mipmap.bg_btn_receive)
                view?.isEnabled = true
            }
        } else {
            view?.setImageResource(R.mipmap.bg_btn_got)
            view?.isEnabled = false
        }
    }

    /**
     * Shared by all three award callbacks. Task info is always fetched again; the dialog and the
     * user-info event happen only for a non-null response.
     */
    private fun getTaskCoin(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        mQLitePresenter?.getTaskInfo()
        if (response != null) {
            val qLiveTaskSuccessDialog= QLiveTaskSuccessDialog.newInstance("获得奖励",response.data?.award?:0)
            qLiveTaskSuccessDialog.show(supportFragmentManager)
            EventBus.getDefault().post(QLiveUpdateUserInfo())
        }
    }

    /**
     * Presenter errors only close the loading indicator, and the screen keeps showing its last
     * data.
     */
    override fun onQLiveErrorCathed(throwable: Throwable?) {
        dismissQLiveLoading()
    }

    override fun getInviteFriendAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        getTaskCoin(response)
    }

    override fun getOnlineAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        getTaskCoin(response)
    }

    override fun getShareMessageAward(response: QLiveBaseResponse<QLiveTaskCheck>?) {
        getTaskCoin(response)
    }
}
