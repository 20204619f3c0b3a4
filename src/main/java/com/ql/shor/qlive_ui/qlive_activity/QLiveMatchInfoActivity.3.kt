package com.ql.shor.qlive_ui.qlive_activity

import android.view.View
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.MyUserInstance
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import kotlin.jvm.JvmField

class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View,
    View.OnClickListener,SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback{
    /**
     * Filled in by view binding and null before it runs; every call below uses ?., so nothing is
     * applied while this is null.
     */
    @BindView(R.id.spv_player)
    @JvmField
    var mSuperPlayerView: SuperPlayerView? = null

    /**
     * Pushes the same ad settings to both the large and small controllers so either player mode
     * shows the same ads. Each value falls back to "" when the instance, config or field is null.
     */
    private fun setAdData() {
        //设置广告信息
        val raceroom_scroll_left_pic =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_left_pic ?: ""
        val raceroom_scroll_right_pic =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_right_pic ?: ""
        val raceroom_scroll_text =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_text ?: ""

        val raceroom_scroll_left_pic_link =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_left_pic_link
                ?: ""
        val raceroom_scroll_right_pic_link =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_right_pic_link
                ?: ""

        val raceroom_scroll_left_pic_enable =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_left_pic_enable
                ?: ""
        val raceroom_scroll_right_pic_enable =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_right_pic_enable
                ?: ""
        val raceroom_scroll_text_enable =
            MyUserInstance.getInstance()?.getUserConfig()?.config?.raceroom_scroll_text_enable
                ?: ""

        //免广读取
        var is_no_qrad = ""
        // Stays "" when there is no user info.
        MyUserInstance.getInstance()?.getUserinfo()?.is_no_qrad()?.let {
            is_no_qrad = it
        }

        // Arguments go right, then left, then text, which is not the order the values are declared
        // in above.
        mSuperPlayerView?.mVodControllerLarge?.setAdSwitch(raceroom_scroll_right_pic_enable,raceroom_scroll_left_pic_enable,raceroom_scroll_text_enable,is_no_qrad)
        mSuperPlayerView?.mVodControllerSmall?.setAdSwitch(raceroom_scroll_right_pic_enable,raceroom_scroll_left_pic_enable,raceroom_scroll_text_enable,is_no_qrad)

        mSuperPlayerView?.mVodControllerLarge?.setAdData(
            raceroom_scroll_right_pic,
            raceroom_scroll_left_pic,
            raceroom_scroll_text
        )
        mSuperPlayerView?.mVodControllerSmall?.setAdData(
            raceroom_scroll_right_pic,
            raceroom_scroll_left_pic,
            raceroom_scroll_text
        )

        // Links also go right before left, matching the picture order in setAdData.
        mSuperPlayerView?.mVodControllerLarge?.setLink(
            raceroom_scroll_right_pic_link,
            raceroom_scroll_left_pic_link
        )
        mSuperPlayerView?.mVodControllerSmall?.setLink(
            raceroom_scroll_right_pic_link,
            raceroom_scroll_left_pic_link
        )
    }

}
