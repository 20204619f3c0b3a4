package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveLiveCategory
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveTabFragmentAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveLiveFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveQuizFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveSchemeFragment
import com.ql.shor.qlive_ui.qlive_fragment.QLiveWebFragment
import com.ql.shor.qlive_util.MatchUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import java.util.ArrayList
import kotlin.jvm.JvmField
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * This is the match detail screen, with a tab for each enabled feature and match flag.
 */
class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener, QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {


    @BindView(R.id.magic_indicator)
    @JvmField
    var magicIndicator: MagicIndicator? = null
    @BindView(R.id.viewPager)
    @JvmField
    var viewPager: ViewPager? = null
    /**
     * When this is null, the flag checks on the match fail, so only the switch-driven tabs that
     * need no match data appear.
     */
    private var qliveMatchList: QLiveMatchList? = null
    private var qliveLiveFragment: QLiveLiveFragment? = null
    private var qliveSchemeFragment: QLiveSchemeFragment? = null
    private var qliveQuizFragment: QLiveQuizFragment? = null
    private var outsFragment: QLiveWebFragment? = null
    private var arrayFragment: QLiveWebFragment? = null
    private var analyzeFragment: QLiveWebFragment? = null
    private var indexFragment: QLiveWebFragment? = null
    private var rankFragment: QLiveWebFragment? = null
    private val mFragments = ArrayList<Fragment>()
    private var qliveUserRegists: ArrayList<QLiveUserRegist> = arrayListOf()

    private fun initPage() {
        val c = ArrayList<QLiveLiveCategory>()
        // The anchor tab needs three things: a non-empty anchor list, the anchor-room switch set
        // to "1", and no anchor fragment yet, so a repeat call never adds it twice.
        if (qliveMatchList?.anchors != null && qliveMatchList?.anchors?.size != 0 && TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_anchorroom) && qliveLiveFragment == null) {

            // These default to empty strings when there is no live entry or its ids are empty, so
            // the fragment never gets null ids.
            var sportId: String? = ""
            var matchId: String? = ""
            if (qliveMatchList?.live != null) {
                if (!TextUtils.isEmpty(qliveMatchList?.live?.sport_id)) {
                    sportId = qliveMatchList?.live?.sport_id
                }
                if (!TextUtils.isEmpty(qliveMatchList?.live?.match_id)) {
                    matchId = qliveMatchList?.live?.match_id
                }
            }
            // Each title goes into c next to its fragment in mFragments. onPageSelected reads c by
            // pager position, so both lists must line up.
            c.add(QLiveLiveCategory("主播"))
            qliveLiveFragment = QLiveLiveFragment.newInstance("", sportId, matchId)
            mFragments.add(qliveLiveFragment ?: return)
        }

        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_redform_check)) {
            c.add(QLiveLiveCategory("方案"))
            if (qliveSchemeFragment == null) {
                // String concatenation turns sport_id 1 into "1", and a null sport_id becomes
                // "null".
                qliveSchemeFragment = QLiveSchemeFragment.newInstance("" + qliveMatchList?.sport_id, qliveMatchList?.id)
                mFragments.add(qliveSchemeFragment ?: return)
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_quiz_check)) {
            if (TextUtils.equals("1", qliveMatchList?.is_race_quiz)) {
                if (qliveQuizFragment == null) {
                    c.add(QLiveLiveCategory("猜球"))
                    qliveQuizFragment = QLiveQuizFragment.newInstance("" + qliveMatchList?.sport_id, qliveMatchList?.id, qliveMatchList?.id)
                    mFragments.add(qliveQuizFragment ?: return)
                }
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_status)) {
            c.add(QLiveLiveCategory("赛况"))
            if (outsFragment == null) {
                // A missing sport_id is passed as 0.
                outsFragment = QLiveWebFragment.newInstance(MatchUtils.getHappeningUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(outsFragment ?: return)
            }

        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_lineup)) {
            if (TextUtils.equals("1", qliveMatchList?.is_lineup)) {
                // The lineup tab needs both switches and is shown only for sport_id 1.
                if (qliveMatchList?.sport_id == 1) {
                    c.add(QLiveLiveCategory("阵容"))
                    if (arrayFragment == null) {
                        arrayFragment = QLiveWebFragment.newInstance(MatchUtils.getLineupUrl(qliveMatchList?.id))
                        mFragments.add(arrayFragment ?: return)
                    }
                }
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_analysis)) {
            c.add(QLiveLiveCategory("分析"))
            if (analyzeFragment == null) {
                analyzeFragment = QLiveWebFragment.newInstance(MatchUtils.getAnalysisUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(analyzeFragment ?: return)
            }
        }
        if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_race_index)) {
            c.add(QLiveLiveCategory("指数"))
            if (indexFragment == null) {
                indexFragment = QLiveWebFragment.newInstance(MatchUtils.getIndexUrl(qliveMatchList?.sport_id
                        ?: 0, qliveMatchList?.id))
                mFragments.add(indexFragment ?: return)
            }

        }
        // The rank tab is shown only for sport_id 2.
        if (qliveMatchList?.sport_id == 2) {
            if (TextUtils.equals("1", MyUserInstance.instance?.userConfig?.config?.switch_room_rank)) {
                c.add(QLiveLiveCategory("榜单"))
                if (rankFragment == null) {
                    rankFragment = QLiveWebFragment.newInstance(MatchUtils.getRankUrl(qliveMatchList?.id))
                    mFragments.add(rankFragment ?: return)
                }
            }
        }
        // The adapter shares mFragments with this activity, and the titles come from this call's
        // c.
        val adapter = QLiveTabFragmentAdapter(mFragments,
            c, supportFragmentManager, this)
        if (mFragments.size > 1) {
            viewPager?.offscreenPageLimit = 1
        } else {
            viewPager?.offscreenPageLimit = 0
        }
        viewPager?.adapter = adapter
        initTab(c)

    }

    // Opens the selected anchor's live room, or tells the user to log in first.
    private fun onQLiteDataItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // The login check runs before the list lookup, so logged-out users never reach it.
        if (MyUserInstance.instance?.visitorIsLogin() != true) {
            ToastUtils.showT(resources.getString(R.string.no_login_tip))
            return
        }
        // position indexes qliveUserRegists and must be within its bounds.
        val info = qliveUserRegists[position]
        // An anchor with no live room gets a resting notice instead of the player.
        if (info.live != null) {
            startActivity(Intent(this, QLiveSuperPlayerActivity::class.java).putExtra("studio_info", info.live))
        } else {
            ToastUtils.showT("当前主播正在休息")
        }

    }

    // Opens the configured download link in an external viewer.
    private fun onQLiteViewClick(view: View) {
        if (!TextUtils.isEmpty(MyUserInstance.instance?.userConfig?.config?.dl_michat_url)) {
            // The elvis only satisfies the nullable type, because the line above already rejected
            // an empty or null URL.
            val uri = Uri.parse(MyUserInstance.instance?.userConfig?.config?.dl_michat_url ?: "")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            ToastUtils.showT("链接地址是空")
        }
    }

    private fun initTab(c: ArrayList<QLiveLiveCategory>?) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = QLiveMatchInfoTabAdapter(c, this)
        // Six tabs or fewer share the indicator width. More than six scroll instead. A null list
        // counts as zero.
        commonNavigator.isAdjustMode = (c?.size ?: 0) <= 6
        magicIndicator?.navigator = commonNavigator
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                Log.e(TAG, "onPageSelected:$position")
                // Tabs are matched by title rather than position, so the scheme and anchor
                // refreshes still fire wherever those tabs end up in the order.
                val title = c?.get(position)?.title
                when (title) {
                    "方案" -> {
                        if (qliveSchemeFragment != null) {
                            qliveSchemeFragment?.getData()
                        }
                    }
                    "主播" -> {
                        if (qliveLiveFragment != null) {
                            qliveLiveFragment?.Data()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // This binds the indicator to the pager so tab highlights follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
