/*
 * Hosts a scores screen where a sport radio group swaps five child fragments inside
 * R.id.fl_content, a banner shows recommended matches loaded through the presenter, and a
 * three-item bar sets an all/fc filter or opens search. initView registers with EventBus, attaches
 * the presenter and requests the banner, then builds the child list before wiring the radio
 * listener that indexes it. Each child is tagged "tab_" plus its list index, so findFragmentByTag
 * can hand back an instance the child manager already holds instead of creating a new one. The
 * filter choice leaves through the shared QLiveScoreFilterLiveData, and sub lists report back
 * through a callback whether the filter bar mLlFlex should show.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.OnClick
import com.google.android.material.appbar.AppBarLayout
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_eventbus.QLiveLoginChangeBus
import com.ql.shor.qlive_livedata.QLiveScoreFilterLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveMatchInfoActivity
import com.ql.shor.qlive_ui.qlive_activity.QLiveSearchScoreActivity
import com.ql.shor.qlive_ui.qlive_adapter.QLiveMatchBannerAdapter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.banner.BannerLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves both as the view that QLiveHomePresenter calls back through getBannerRecMatch and as the
 * container for the score tabs.
 */
class QLiveHomeScoreFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {

    @JvmField
    @BindView(R.id.ll_flex)
    var mLlFlex: LinearLayout? = null

    @JvmField
    @BindView(R.id.toolbar)
    var toolbar: Toolbar? = null

    @JvmField
    @BindView(R.id.v_stick_menu)
    var v_stick_menu: View? = null

    @JvmField
    @BindView(R.id.v_appbar)
    var appBarLayout: AppBarLayout? = null

    @JvmField
    @BindView(R.id.banner_layout)
    var bannerLayout: BannerLayout? = null

    @JvmField
    @BindView(R.id.iv_all)
    var mIVall: ImageView? = null

    @JvmField
    @BindView(R.id.iv_fc)
    var mIVfc: ImageView? = null

    @JvmField
    @BindView(R.id.iv_search)
    var mIVsearch: ImageView? = null

    @JvmField
    @BindView(R.id.ll_all)
    var mLLall: LinearLayout? = null

    @JvmField
    @BindView(R.id.ll_fc)
    var mLLfc: LinearLayout? = null

    @JvmField
    @BindView(R.id.ll_search)
    var mLLsearch: LinearLayout? = null

    @JvmField
    @BindView(R.id.tv_all)
    var mTVall: TextView? = null

    @JvmField
    @BindView(R.id.tv_fc)
    var mTVfc: TextView? = null

    @JvmField
    @BindView(R.id.tv_search)
    var mTVsearch: TextView? = null

    @JvmField
    @BindView(R.id.btn_hot1)
    var btn_hot1: RadioButton? = null

    @JvmField
    @BindView(R.id.btn_football1)
    var btn_football1: RadioButton? = null

    @JvmField
    @BindView(R.id.btn_basketball1)
    var btn_basketball1: RadioButton? = null

    @JvmField
    @BindView(R.id.btn_match_result1)
    var btn_match_result1: RadioButton? = null

    @JvmField
    @BindView(R.id.btn_follow1)
    var btn_follow1: RadioButton? = null

    @JvmField
    @BindView(R.id.rg_sport1)
    var rgSport1: RadioGroup? = null

    /**
     * Order is fixed: 0 hot, 1 football, 2 basketball, 3 match result, 4 follow; the radio
     * listener relies on these indexes and addFragment uses them as tag suffixes.
     */
    private val mFragments: MutableList<Fragment> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_home_score
    }

    override fun initView(view: View) {
        var userInstance = MyUserInstance.getInstance()
        // A null at any step of this chain yields null, and TextUtils.equals("1", null) is false,
        // so only the exact string "1" shows the match-result button.
        var switchPlaybackCheck = userInstance?.userConfig?.config?.switch_playback_check
        if (TextUtils.equals("1",switchPlaybackCheck)) {
            btn_match_result1?.visibility = View.VISIBLE
        } else {
            btn_match_result1?.visibility = View.GONE
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The view is attached before the banner request so the presenter's reply can reach
        // getBannerRecMatch.
        presenter = QLiveHomePresenter().apply {
            attachView(this@QLiveHomeScoreFragment)
        }
        presenter?.getBannerRecMatch()
        initFragments()

        // Only the follow tab hides the filter bar here; the other tabs leave it to the sub
        // fragment callback set in initFragments.
        rgSport1?.setOnCheckedChangeListener { _, checkId ->
            when (checkId!!) {
                R.id.btn_hot1 -> {
                    addFragment(mFragments[0])
                }
                R.id.btn_football1 -> {
                    addFragment(mFragments[1])
                }
                R.id.btn_follow1 -> {
                    mLlFlex?.visibility = View.GONE
                    addFragment(mFragments[4])
                }
                R.id.btn_basketball1 -> {
                    addFragment(mFragments[2])
                }
                R.id.btn_match_result1 -> {
                    addFragment(mFragments[3])
                }
            }
        }
    }

    /**
     * Only 1 (football) and 2 (basketball) are handled; any other value leaves the selection
     * unchanged. Checking a button fires the group listener once, which swaps the shown fragment.
     */
    fun changeRadioGroup(sportPosition:Int) {
        if (sportPosition == 1) {
            btn_football1?.isChecked = true
        } else if (sportPosition == 2) {
            btn_basketball1?.isChecked = true
        }
    }

    /**
     * A fragment already added is shown with the others hidden; a new one has the others hidden
     * and is then added with tag "tab_" plus its index, e.g. basketball at index 2 gets "tab_2",
     * the tag initFragments looks up. Hiding and adding run as two separate commits.
     */
    private fun addFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        if (fragment.isAdded) {
            showFragment(fragment)
        } else {
            hideElseFragment(fragment)
            childFragmentManager.beginTransaction().add(R.id.fl_content, fragment, "tab_" + mFragments.indexOf(fragment))
                    .commit()
        }
    }

    private fun hideElseFragment(fragment: Fragment?) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        val size = mFragments.size
        for (i in 0 until size) {
            val fragment1 = mFragments[i]
            // A null target hides nothing, and fragments never added are skipped because only
            // added ones can be hidden.
            if (fragment !== fragment1 && fragment != null && fragment1.isAdded) {
                fragmentTransaction.hide(fragment1)
            }
        }
        fragmentTransaction.commit()
    }

    private fun showFragment(fragment: Fragment?) {
        // Hiding commits in its own transaction before the show transaction below.
        hideElseFragment(fragment)
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (fragment == null){
            return
        }
        fragmentTransaction.show(fragment).commit()
    }

    /**
     * Each slot reuses a fragment the child manager already holds under its tag and builds a new
     * one only when the lookup returns null.
     */
    private fun initFragments() {
        mFragments.add(childFragmentManager.findFragmentByTag("tab_0") ?: QLiveHomeScoreSubFragment.newInstance(QLiveHomeScoreSubFragment.HOT))
        mFragments.add(childFragmentManager.findFragmentByTag("tab_1") ?: QLiveHomeScoreSubFragment.newInstance(QLiveHomeScoreSubFragment.FOOTBALL))
        mFragments.add(childFragmentManager.findFragmentByTag("tab_2") ?: QLiveHomeScoreSubFragment.newInstance(QLiveHomeScoreSubFragment.BASKETBALL))
        mFragments.add(childFragmentManager.findFragmentByTag("tab_3") ?: QLiveHomeScoreSubFragment.newInstance(QLiveHomeScoreSubFragment.MATCH_RESULT))
        mFragments.add(childFragmentManager.findFragmentByTag("tab_4") ?: QLiveFllowFragment())
        // The hot tab is placed in the container first, before any radio change happens.
        addFragment(mFragments[0])
        for (f in mFragments) {
            // Only QLiveHomeScoreSubFragment instances get the callback, so the follow fragment at
            // index 4 never changes the filter bar.
            if (f is QLiveHomeScoreSubFragment) {
                // The sub list tells whether the filter bar should be shown
                f.setCallback { isShow: Boolean ->
                    if (isShow) {
                        // Visibility is written only when it actually differs from the requested
                        // state.
                        if (mLlFlex?.visibility == View.GONE)
                            mLlFlex?.visibility = View.VISIBLE
                    }
                    if (!isShow) {
                        if (mLlFlex?.visibility == View.VISIBLE)
                        mLlFlex?.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getBannerRecMatch(list: java.util.ArrayList<QLiveMatchList>?) {
        // A null or empty list hides the whole banner and skips building an adapter.
        if (list.isNullOrEmpty()) {
            bannerLayout?.visibility = View.GONE
            return
        }
        bannerLayout?.visibility = View.VISIBLE

        // isNullOrEmpty has already excluded null, so the non-null assertion holds here.
        var qLiveMatchBannerAdapter = QLiveMatchBannerAdapter(list!!)
        qLiveMatchBannerAdapter.setOnItemClickListener { adapter, view, position ->
            val myUserInstance = MyUserInstance.getInstance()
            // Opening a match needs a logged-in visitor; otherwise a toast is shown and nothing
            // starts.
            if (myUserInstance == null || myUserInstance.visitorIsLogin().not()) {
                ToastUtils.showT(resources.getString(R.string.no_login_tip))
                return@setOnItemClickListener
            }
            // The room id is "matchroom_" followed by the match id, e.g. id 42 gives
            // "matchroom_42"; the item is read from the adapter's data at click time.
            startActivity(Intent(context, QLiveMatchInfoActivity::class.java)
                .putExtra("matchroomID", "matchroom_" + qLiveMatchBannerAdapter.data[position].id)
                .putExtra("MatchList", qLiveMatchBannerAdapter.data[position]))
        }
        // The adapter is set before auto play is switched on.
        bannerLayout?.apply {
            adapter = qLiveMatchBannerAdapter
            setAutoPlaying(true)
        }
    }

    @OnClick(R.id.ll_all, R.id.ll_fc, R.id.ll_search)
    fun onClick(view: View) {
        // Taps that isFastClick rejects are dropped before any tab styling or filter change.
        if (isFastClick()) {
            return
        }
        when (view.id) {
            R.id.ll_all -> {
                selectTab(ALL)
                // postValue hands "0" to isFc observers asynchronously on the main thread; the fc
                // branch below posts "1".
                QLiveScoreFilterLiveData.getInstance().isFc.postValue("0")
            }
            R.id.ll_fc -> {
                //fc
                selectTab(FC)
                QLiveScoreFilterLiveData.getInstance().isFc.postValue("1")
            }
            R.id.ll_search -> {
                // Search opens its own screen without calling selectTab, so the bar styling stays
                // on the previous choice.
                startActivity(Intent(activity, QLiveSearchScoreActivity::class.java))
            }
        }
    }

    /**
     * The chosen item gets the rounded white background, the selected text colour and the selected
     * icon, while the other two revert to transparent, white text and plain icons; a value other
     * than ALL, FC or SEARCH changes nothing.
     */
    private fun selectTab(position: Int) {
        if (position == ALL) {
            mLLall?.setBackgroundResource(R.drawable.shape_corner_white_20)
            mLLfc?.setBackgroundResource(R.color.transparent)
            mLLsearch?.setBackgroundResource(R.color.transparent)
            mTVall?.setTextColor(resources.getColor(R.color.match_tab_selected_color))
            mTVfc?.setTextColor(resources.getColor(R.color.white))
            mTVsearch?.setTextColor(resources.getColor(R.color.white))
            mIVall?.setBackgroundResource(R.mipmap.flag_all_match_selected)
            mIVfc?.setBackgroundResource(R.mipmap.flag_fc_match)
            mIVsearch?.setBackgroundResource(R.mipmap.flag_search_match)
        } else if (position == FC) {
            mLLall?.setBackgroundResource(R.color.transparent)
            mLLfc?.setBackgroundResource(R.drawable.shape_corner_white_20)
            mLLsearch?.setBackgroundResource(R.color.transparent)
            mTVall?.setTextColor(resources.getColor(R.color.white))
            mTVfc?.setTextColor(resources.getColor(R.color.match_tab_selected_color))
            mTVsearch?.setTextColor(resources.getColor(R.color.white))
            mIVall?.setBackgroundResource(R.mipmap.flag_all_match)
            mIVfc?.setBackgroundResource(R.mipmap.flag_fc_match_selected)
            mIVsearch?.setBackgroundResource(R.mipmap.flag_search_match)
        } else if (position == SEARCH) {
            mLLall?.setBackgroundResource(R.color.transparent)
            mLLfc?.setBackgroundResource(R.color.transparent)
            mLLsearch?.setBackgroundResource(R.drawable.shape_corner_white_20)
            mTVall?.setTextColor(resources.getColor(R.color.white))
            mTVfc?.setTextColor(resources.getColor(R.color.white))
            mTVsearch?.setTextColor(resources.getColor(R.color.match_tab_selected_color))
            mIVall?.setBackgroundResource(R.mipmap.flag_all_match)
            mIVfc?.setBackgroundResource(R.mipmap.flag_fc_match)
            mIVsearch?.setBackgroundResource(R.mipmap.flag_search_match_selected)
        }
    }

    /**
     * These values only pick a bar item for selectTab and are unrelated to the indexes of
     * mFragments.
     */
    companion object {

        private const val ALL = 0
        private const val FC = 1
        private const val SEARCH = 2
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChange(message: QLiveLoginChangeBus) {
    }

    override fun onDestroy() {
        // Pairs with the registration in initView and runs before super so no event reaches the
        // fragment during teardown.
        EventBus.getDefault().unregister(this@QLiveHomeScoreFragment)
        super.onDestroy()
    }

    override fun onQLiveErrorCathed(throwable: Throwable?) {
    }
}
