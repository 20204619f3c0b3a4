/*
 * Shows an anchor's profile page: a header with avatar, counts and a follow button, a list of the
 * anchor's matches, and an embedded trends fragment. initView attaches a QLiveHomePresenter and
 * reads the anchor id from the "data" extra, then getData asks the presenter for the profile and
 * the matches. The presenter answers through setPersonalAnchorInfo, getAnchorMatch and
 * attentAnchor. The follow state lives in anchorInfo.isattent, where "0" means not followed and
 * any other non-null value means followed. Pull-to-refresh and onResume repeat the same loading.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAnchorCenterFollowAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveUserTrendsFragment2
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.JvmField

class QLiveAnchorCenterFollowActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    @JvmField
    @BindView(R.id.iv_avatar)
    var ivAvatar: CircleImageView? = null
    @JvmField
    @BindView(R.id.iv_sex)
    var ivSex: ImageView? = null
    @JvmField
    @BindView(R.id.iv_user_level)
    var ivUserLevel: ImageView? = null
    @JvmField
    @BindView(R.id.tv_attented)
    var tvAttented: TextView? = null
    @JvmField
    @BindView(R.id.tv_fans)
    var tvFans: TextView? = null
    @JvmField
    @BindView(R.id.tv_tend)
    var tvTend: TextView? = null
    @JvmField
    @BindView(R.id.rl_attend_color)
    var rlAttendColor: RelativeLayout? = null
    @JvmField
    @BindView(R.id.tv_attend_title)
    var tvAttendTitle: TextView? = null
    @JvmField
    @BindView(R.id.tv_signature)
    var tvSignature: TextView? = null
    @JvmField
    @BindView(R.id.refreshLayout)
    var refreshLayout: SmartRefreshLayout? = null
    @JvmField
    @BindView(R.id.tv_nickname)
    var tvNickname: TextView? = null
    @JvmField
    @BindView(R.id.tv_age)
    var tvAge: TextView? = null
    @JvmField
    @BindView(R.id.rv)
    var rv: RecyclerView? = null
    /**
     * Stays empty when the intent has no "data" extra, and getData then sends no requests.
     */
    private var anchorId = ""
    /**
     * Starts as an empty object so the follow-button branch in onClick can read isattent before
     * any profile has arrived.
     */
    private var anchorInfo: QLivePersonalAnchorInfo = QLivePersonalAnchorInfo()
    /**
     * The adapter keeps this same list, so setAdapter changes its contents in place instead of
     * replacing it.
     */
    private val QLiveMatchListArrayList = ArrayList<QLiveMatchList>()
    var followAdapter: QLiveAnchorCenterFollowAdapter? = null
    private var trendsFragment: QLiveUserTrendsFragment2? = null
    /**
     * 关注主播成功回调
     */
    
    override fun attentAnchor(qLiveBaseResponse: QLiveBaseResponse<*>?) {
        // The response is not inspected: the button flips from the last known state. A followed
        // anchor (isattent non-null and not "0") becomes "+关注" and "0"; anything else becomes
        // "已关注" and "1".
        if (anchorInfo.isattent != null && !TextUtils.equals(anchorInfo.isattent, "0")) {
            rlAttendColor?.background = resources.getDrawable(R.drawable.shape_corner_blue_30)
            tvAttendTitle?.text = "+关注"
            tvAttendTitle?.setTextColor(Color.parseColor("#FFFFFF"))
            anchorInfo.isattent = "0"
        } else {
            rlAttendColor?.background = resources.getDrawable(R.drawable.shape_corner_blue_light_30)
            tvAttendTitle?.text = "已关注"
            tvAttendTitle?.setTextColor(Color.parseColor("#319CFC"))
            anchorInfo.isattent = "1"
        }
    }

    /**
     * Presenter errors are dropped, so the views keep whatever they showed before.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {}

    /**
     * 设置获取的数据
     */
    
    @SuppressLint("SetTextI18n")
    override fun setPersonalAnchorInfo(qLivePersonalAnchorInfo: QLivePersonalAnchorInfo?) {
        // A null profile leaves both the previous anchorInfo and the views unchanged.
        if (qLivePersonalAnchorInfo != null) {
            anchorInfo = qLivePersonalAnchorInfo
            Glide.with(context).applyDefaultRequestOptions(RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.moren))
                    .load(anchorInfo.avatar).into(ivAvatar ?: return)
            tvNickname?.text = anchorInfo.nick_name
            // Falls back to resource id 0 when MyUserInstance has no instance.
            ivUserLevel?.setImageResource(MyUserInstance.getInstance()?.getLevel(anchorInfo.user_level) ?: 0)
            // Only gender "1" shows the boy icon; an empty value or any other value shows the girl
            // icon.
            if (!TextUtils.isEmpty(anchorInfo.profile.gender) && TextUtils.equals(anchorInfo.profile.gender, "1")) {
                ivSex?.setImageResource(R.mipmap.boy)
            } else {
                ivSex?.setImageResource(R.mipmap.girl)
            }
            if (TextUtils.isEmpty(anchorInfo.age)) {
                tvAge?.text = "0"
            } else {
                tvAge?.text = anchorInfo.age
            }
            if (TextUtils.isEmpty(anchorInfo.profile.signature)) {
                tvSignature?.text = "当前用户暂无签名"
            } else {
                tvSignature?.text = anchorInfo.profile.signature
            }
            // Same followed/not-followed styling as in attentAnchor, but here it is applied to the
            // state the server reported.
            if (anchorInfo.isattent != null && !TextUtils.equals(anchorInfo.isattent, "0")) {
                rlAttendColor?.background = resources.getDrawable(R.drawable.shape_corner_blue_light_30)
                tvAttendTitle?.text = "已关注"
                tvAttendTitle?.setTextColor(Color.parseColor("#319CFC"))
            } else {
                rlAttendColor?.background = resources.getDrawable(R.drawable.shape_corner_blue_30)
                tvAttendTitle?.text = "+关注"
                tvAttendTitle?.setTextColor(Color.parseColor("#FFFFFF"))
            }
            // Counts above 10000 are shown in units of 万 using integer division, so "25300"
            // becomes 25300/10000 = 2, shown as "2万". Exactly "10000" is shown as is.
            if (Integer.valueOf(anchorInfo.moment_count) > 10000) {
                tvTend?.text = (Integer.valueOf(anchorInfo.moment_count) / 10000).toString() + "万"
            } else {
                tvTend?.text = anchorInfo.moment_count
            }
            if (Integer.valueOf(anchorInfo.fans_count) > 10000) {
                tvFans?.text = (Integer.valueOf(anchorInfo.fans_count) / 10000).toString() + "万"
            } else {
                tvFans?.text = anchorInfo.fans_count
            }
            if (Integer.valueOf(anchorInfo.attent_count) > 10000) {
                tvAttented?.text = (Integer.valueOf(anchorInfo.attent_count) / 10000).toString() + "万"
            } else {
                tvAttented?.text = anchorInfo.attent_count
            }
        }
    }

    
    override fun getAnchorMatch(bean: QLiveBaseResponse<QLiveAnchorMatch>?) {
        if (bean != null) {
            // A null or empty match list only hides the RecyclerView; items from an earlier load
            // stay in the backing list.
            if (bean.data.matchs == null || bean.data.matchs.size == 0) {
                rv?.setVisibility(View.GONE)
            } else {
                rv?.visibility = View.VISIBLE
                setAdapter(bean.data.matchs)
            }
        }
    }

    override fun initView() {
        // The presenter must be created and attached before getData, because getData calls it
        // through mQLitePresenter.
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        hideBaseTitle(true)
        anchorId = intent.getStringExtra("data") ?: ""
        getData()
        initAdapter()
        // The fragment gets type 16 and the anchor id as "authorId". The null check keeps one
        // instance per activity object.
        if (trendsFragment == null) {
            trendsFragment = QLiveUserTrendsFragment2()
            val bundle = Bundle()
            bundle.putInt("type", 16)
            bundle.putString("authorId", anchorId)
            trendsFragment!!.arguments = bundle
        }
        supportFragmentManager.beginTransaction().add(R.id.fl_trends, trendsFragment!!).commit()
        refreshLayout?.setEnableLoadMore(false)
        // The refresh indicator is closed right away, without waiting for the profile, match or
        // fragment reloads to finish.
        refreshLayout?.setOnRefreshListener {
            refreshlayout -> trendsFragment?.controlRefresh()
            getData()
            refreshlayout.finishRefresh()
        }
    }

    private fun getData() {
        // Both requests go out together, and each fills its own part of the page through its own
        // callback.
        if (!TextUtils.isEmpty(anchorId)) {
            mQLitePresenter?.getPersonalAnchorInfo(anchorId)
            mQLitePresenter?.getAnchorMatch(anchorId)
        }
    }

    private fun initAdapter() {
        val manager = LinearLayoutManager(context)
        rv?.layoutManager = manager
        followAdapter = QLiveAnchorCenterFollowAdapter(QLiveMatchListArrayList)
        // On an item click, fast repeat taps are ignored and a visitor who is not logged in gets a
        // toast. Otherwise the app asks for the anchor's current live, and the player opens only
        // when that live's match sport_id and match_id equal the clicked item's sport_id and id.
        followAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (isFastClick()) {

            } else {
                if ((MyUserInstance.getInstance() != null && MyUserInstance.getInstance()!!.visitorIsLogin())) {
                    HttpUtils.getInstance().getLiveByAnchor(anchorId, object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            // The response can arrive after the page has closed, so no activity is
                            // started from a finishing or destroyed screen.
                            if (isDestroyed || isFinishing) {
                                return
                            }
                            val jsonObject: JSONObject = HttpUtils.getInstance().check(response)
                            if (HttpUtils.getInstance().swtichStatus(jsonObject)) {
                                // A parse failure is only logged, with no toast, so the click
                                // seems to do nothing.
                                try {
                                    val liveHotLive: QLiveHotLive = JSON.parseObject(jsonObject.getString("data"), QLiveHotLive::class.java)
                                    if (TextUtils.equals(liveHotLive.matchInfo.sport_id, followAdapter?.getItem(position)?.sport_id.toString()) && TextUtils.equals(liveHotLive.matchInfo.match_id, followAdapter?.getItem(position)?.id.toString())) {
                                        startActivity(Intent(context, QLiveSuperPlayerActivity::class.java).putExtra("studio_info", liveHotLive))
                                    } else {
                                        ToastUtils.showT("比赛尚未开始")
                                    }
                                } catch (e: Exception) {
                                    Log.e("Exception", e.toString())
                                }
                            } else {
                                // A failed status from swtichStatus is reported the same way as a
                                // live showing a different match.
                                ToastUtils.showT("比赛尚未开始")
                            }
                        }
                    })
                } else {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))
                }
            }
        }
        rv?.adapter = followAdapter
    }

    override fun onDestroy() {
        // Cancels requests under the tag "getLiveByAnchor", so an item-click lookup still in
        // flight has no effect after this screen is gone.
        HttpUtils.getInstance().cancelByTag("getLiveByAnchor")
        super.onDestroy()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_anchor_center_follow
    }

    override fun initData() {}

    @OnClick(R.id.iv_back_white, R.id.rl_attend_color, R.id.tv_signature, R.id.rl_report)
    fun onClick(v: View) {
        // Shares the fast-click guard with the list items, so rapid taps do not send duplicate
        // follow requests.
        if (isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_back_white -> onBackPressed()
            // Sends the wanted new state: "0" to unfollow a followed anchor, "1" to follow. The
            // button only changes when attentAnchor is called back.
            R.id.rl_attend_color -> if (anchorInfo.isattent != null && !TextUtils.equals(anchorInfo.isattent, "0")) {
                //取消关注主播
                mQLitePresenter?.attentAnchor(anchorInfo.id ?:"", "0")
            } else {
                //关注主播
                mQLitePresenter?.attentAnchor(anchorInfo.id ?:"", "1")
            }
            R.id.tv_signature -> startActivity(Intent(this, QLiveMySettingActivity::class.java))
            R.id.rl_report -> {
                // Reporting reads a separate "id" extra, not the "data" extra that holds anchorId.
                // Without it, or without a logged-in visitor, the tap does nothing.
                val id: String? = intent.getStringExtra("id")
                Log.d(className, "id--->" + id)
                if (TextUtils.isEmpty(id)) {
                    return
                }
                if (MyUserInstance.getInstance() != null && MyUserInstance.getInstance()!!.visitorIsLogin()) {
                    val intent = Intent(context, QLiveReportItemActivity::class.java)
                    intent.putExtra("REPORT_ID", id)
                    intent.putExtra("REPORT_TYPE", "1")
                    context.startActivity(intent)
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile and matches whenever the activity comes back to the foreground, for
        // example after returning from the settings page opened from tv_signature.
        getData()
    }

    /**
     * Copies the matches into the shared list and builds the adapter only if initAdapter has not
     * already created it.
     */
    private fun setAdapter(matchs: ArrayList<QLiveMatchList>) {
        QLiveMatchListArrayList.clear()
        QLiveMatchListArrayList.addAll(matchs)
        if (followAdapter == null) {
            initAdapter()
        }
        followAdapter?.notifyDataSetChanged()
    }
}
