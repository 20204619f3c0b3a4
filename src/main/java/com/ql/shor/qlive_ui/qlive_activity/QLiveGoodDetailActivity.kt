/*
 * Shows one good passed in the launching Intent under "good" and lets the user exchange it for
 * gold. initView attaches a QLiveHomePresenter, reads the good and fills the views from it and
 * from the cached user gold. A tap on exchange calls showQLivePrgDlg and asks the presenter to
 * order the good. The presenter answers through order on success or through onQLiveErrorCathed on
 * failure, which only dismisses the loading.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveExchangeResultDialog
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.MyUserInstance

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

class QLiveGoodDetailActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * Set from the Intent in initView and null when the extra is missing, in which case the text
     * views show "null" and exchange stays disabled.
     */
    var good: QLiveGood? = null


    @BindView(R.id.tv_name)
    @JvmField
    var tvName: TextView? = null


    @BindView(R.id.tv_current_gold)
    @JvmField
    var tvCurrentGold: TextView? = null


    @BindView(R.id.tv_price)
    @JvmField
    var tvPrice: TextView? = null

    @BindView(R.id.tv_exchange)
    @JvmField
    var tvExchange: TextView? = null


    @BindView(R.id.tv_time)
    @JvmField
    var tvTime: TextView? = null

    @BindView(R.id.iv_thumb)
    @JvmField
    var ivThumb:ImageView? =null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_good_detail
    }

    override fun initView() {
        setBaseTitle("商品详情")
        hideOtherMenu(false)
        setRightMenuLayout(20, 20)
        setRightMenuBackGround(R.mipmap.ic_customer_right)
        // Attached before initGood so that later clicks can reach the presenter.
        mQLitePresenter = QLiveHomePresenter().also { it.attachView(this) }

        good = intent.getSerializableExtra("good") as QLiveGood?
        initGood()
    }

    private fun initGood() {
        // If ivThumb is unbound, this return leaves initGood at once, so none of the other views
        // are filled.
        Glide.with(this).load(good?.img_url).into(ivThumb ?: return)
        tvPrice?.text = "${good?.price}金币"
        tvName?.text = good?.title
        tvTime?.text = "${good?.start_date} 至  ${good?.expire_date}"
        tvCurrentGold?.text = "${MyUserInstance.instance?.userinfo?.gold}"
        // Only status 1 enables exchange; a good with status 0, for example, keeps the button
        // disabled.
        tvExchange?.isEnabled = good != null && good?.status == 1
    }

    override fun initData() {

    }

    @OnClick(R.id.tv_other, R.id.tv_explain, R.id.tv_exchange)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_other -> CommonUtils.goCustomer(this)
            R.id.tv_explain -> {
                val intent = Intent(this, QLiveTextActivity::class.java)
                intent.putExtra("title", "兑换说明")
                intent.putExtra("content", good?.describe)
                startActivity(intent)
            }
            R.id.tv_exchange -> {
                showQLivePrgDlg()
                good?.run {
                    val id = this.id
                    // Orders a quantity of 1 for the good's id; with a null good no order is sent.
                    mQLitePresenter?.order(id,1)
                }

            }
        }

    }


    override fun onQLiveErrorCathed(throwable: Throwable?) {
        dismissQLiveLoading()
    }

    override fun order(bean: QLiveBaseResponse<ArrayList<String>?>) {
        // Once the dialog is dismissed, the exchange record screen opens.
        QLiveExchangeResultDialog.newInstance("兑换成功", good?.category?.title, good?.title, "您已兑换成功请与客服联系使用").setOnDismissListener {
            startActivity(Intent(this@QLiveGoodDetailActivity, QLiveExchangeRecordActivity::class.java))
        }.show(supportFragmentManager)
        // Posted right after the dialog is shown, so subscribers to QLiveUpdateUserInfo can reload
        // the user's data.
        EventBus.getDefault().post(QLiveUpdateUserInfo())

    }
}
