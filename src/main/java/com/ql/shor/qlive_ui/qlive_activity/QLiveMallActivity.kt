/*
 * Shows the exchange-mall screen: the signed-in user's avatar, nickname, coin balance and time
 * from MyUserInstance at the top, and a paged three-column grid of goods below. initView attaches
 * a QLiveHomePresenter to this view and asks it for page 1. The pull-to-refresh and load-more
 * listeners reset or advance page and ask again. The presenter answers through getGoodList, which
 * replaces or extends dataArr and redraws the grid, or through onQLiveErrorCathed, which closes
 * the refresh indicators and shows the message. page is shared by these callbacks, so getGoodList
 * relies on it still holding the requested page when deciding whether to clear.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ql.lib.utils.DipPxUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveGoodAdapter
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.GridSpacingItemDecoration
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.jvm.JvmField

//兑换商城
class QLiveMallActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    /**
     * Backing list for the grid; item clicks index into it by adapter position, so it must stay in
     * step with what the adapter displays.
     */
    var dataArr = mutableListOf<QLiveGood>()

    var mQLiveGoodAdapter: QLiveGoodAdapter? = null

    @BindView(R.id.iv_avatar)
    @JvmField
    var ivAvatar: CircleImageView? = null

    @BindView(R.id.tv_coin)
    @JvmField
    var tvCoin: TextView? = null

    @BindView(R.id.iv_level)
    @JvmField
    var ivLevel: ImageView? = null

    @BindView(R.id.tv_nickname)
    @JvmField
    var tvNickname: TextView? = null

    @BindView(R.id.srl_refresh)
    @JvmField
    var srlRefresh: SmartRefreshLayout? = null

    @BindView(R.id.tv_time)
    @JvmField
    var tvTime: TextView? = null

    @BindView(R.id.rv_good)
    @JvmField
    var rvGood: RecyclerView? = null

    /**
     * Page last requested from the presenter, starting at 1; getGoodList clears the list only when
     * it is 1.
     */
    var page = 1


    override fun getContentLayoutId(): Int {
        return R.layout.activity_mall
    }

    override fun initView() {
        setBaseTitle("兑换商城")
        hideOtherMenu(false)
        setRightMenuLayout(20, 20)
        setRightMenuBackGround(R.mipmap.ic_customer_right)
        // The presenter must be attached before any getGoodList call, including the one at the end
        // of this method.
        mQLitePresenter = QLiveHomePresenter().apply {
            attachView(this@QLiveMallActivity)
        }
        var userInfo = MyUserInstance.instance?.userinfo

        // If ivAvatar is unbound, the elvis return leaves initView here, so the user texts, the
        // list setup and the first fetch are all skipped.
        Glide.with(this).applyDefaultRequestOptions(
            RequestOptions().centerCrop()
                .placeholder(R.mipmap.moren))
            .load(userInfo?.avatar)
            .into(ivAvatar ?: return)
        tvNickname?.text = userInfo?.nick_name
        // A null gold shows as the text "null", since toString is called on the nullable value.
        tvCoin?.text = userInfo?.gold.toString()
        tvTime?.text = userInfo?.regist_time



        initGoodList()
        mQLitePresenter?.getGoodList(1)
    }

    override fun initData() {
    }

    /**
     * 设置商品列表
     */
    private fun initGoodList() {
        srlRefresh?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                mQLitePresenter?.getGoodList(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mQLitePresenter?.getGoodList(page)
            }
        })
        rvGood?.layoutManager = GridLayoutManager(this, 3)
        rvGood?.addItemDecoration(GridSpacingItemDecoration(3, DipPxUtils.dip2px(this, 12f), false))
        mQLiveGoodAdapter = QLiveGoodAdapter(dataArr)
        // Opens the detail screen with the tapped good passed under the "good" extra.
        mQLiveGoodAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(
                Intent(this, QLiveGoodDetailActivity::class.java).putExtra(
                    "good",
                    dataArr[position]
                )
            )
        }
        rvGood?.adapter = mQLiveGoodAdapter
    }

    override fun getGoodList(bean: QLiveBaseResponse<ArrayList<QLiveGood>>) {
        // Both indicators are closed whichever action triggered the request.
        srlRefresh?.finishRefresh()
        srlRefresh?.finishLoadMore()
        // A total below 10, e.g. 7, turns load-more off; 10 or more leaves it on.
        if (bean.total < 10) {
            srlRefresh?.setEnableLoadMore(false)
        } else {
            srlRefresh?.setEnableLoadMore(true)
        }
        // Page 1 comes from the first load or a refresh, so old goods are dropped before the new
        // ones are added; later pages append. A null data adds nothing but the grid is still
        // redrawn.
        if (page == 1) {
            dataArr.clear()
        }
        bean.data?.let {
            dataArr.addAll(it)
        }
        mQLiveGoodAdapter?.notifyDataSetChanged()
    }

    @OnClick(2131363585, 2131363505, 2131363606)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_other -> {
                //客服
                CommonUtils.goCustomer(this)
            }

            R.id.tv_record -> {
                //兑换记录
                startActivity(Intent(this, QLiveExchangeRecordActivity::class.java))
            }
        }
    }

    /**
     * With 25 goods held the page becomes (25 + 9) / 10 = 3; with an empty list it becomes 0, so
     * the next load-more asks for page 1.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        // Goes back to the last page the list holds (10 goods a page), so after a failed refresh or
        // load-more the next load-more asks for the page after it.
        page = (dataArr.size + 9) / 10
        dismissQLiveLoading()
        srlRefresh?.finishRefresh()
        srlRefresh?.finishLoadMore()
        ToastUtils.showT(e?.message)
    }
}
