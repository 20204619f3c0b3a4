/*
 * Shows a swipeable full-screen photo gallery. initView reads a serialized list of image URLs and
 * a start index from the launching intent. It wraps each URL in its own QLivePhotoFragment under
 * the "url" argument and hands the fragment list to a pager adapter. It then opens the pager at
 * the requested page. A QLiveHomePresenter is created and attached in initView, while initData and
 * the error callback do nothing.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.os.Bundle
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLivePalyTabFragmentPagerAdapter
import com.ql.shor.qlive_ui.qlive_fragment.QLivePhotoFragment

import kotlin.jvm.JvmField

class QLivePhotoInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    @BindView(R.id.viewPager)
    @JvmField
    var mViewPager: ViewPager? = null

    private var mQLivePalyTabFragmentPagerAdapter: QLivePalyTabFragmentPagerAdapter? = null
    private val mFragments = ArrayList<Fragment>()

    @BindView(R.id.rl_back2)
    @JvmField
    var rlBack2: RelativeLayout? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_photo_info
    }

    override fun initView() {
        hideOtherMenu(true)
        hideBaseTitle(true)
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        // The caller must put a serializable string list under "data": if it is missing, the
        // non-null cast throws.
        val list = intent.getSerializableExtra("data") as ArrayList<String>
        // A missing index falls back to 0, the first photo.
        val positions = intent.getIntExtra("positions", 0)
        // one photo page per image url
        for (url in list) {
            val fragment: Fragment = QLivePhotoFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }
        mQLivePalyTabFragmentPagerAdapter = QLivePalyTabFragmentPagerAdapter(supportFragmentManager, mFragments)
        // Asks the pager to keep every page alive, so swiping back never recreates a photo
        // fragment.
        mViewPager?.offscreenPageLimit = mFragments.size
        mViewPager?.adapter = mQLivePalyTabFragmentPagerAdapter
        // This is set after the adapter, so the index refers to real pages: with 5 URLs and
        // positions 2, the third photo opens first.
        mViewPager?.currentItem = positions
        rlBack2?.setOnClickListener { finish() }
    }



    override fun initData() {
    }


    override fun onQLiveErrorCathed(e: Throwable?) {

    }


}
