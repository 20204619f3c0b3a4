/*
 * Reads the stored user config once in initData and fills three text lines, hiding any line whose
 * value is empty. The online button shows only when a service link is configured. A missing user,
 * config or field reads as empty through the null-tolerant calls.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.MyUserInstance
import kotlin.jvm.JvmField

/**
 * 联系客服: the customer-service texts of the config (customer_title_info,
 * customer_title_contact, service_email) and a button to the online service link.
 */
class QLiveContactCustomerActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.tv_info)
    @JvmField
    var tvInfo: TextView? = null

    @BindView(R.id.tv_contact)
    @JvmField
    var tvContact: TextView? = null

    @BindView(R.id.tv_email)
    @JvmField
    var tvEmail: TextView? = null

    @BindView(R.id.tv_online)
    @JvmField
    var tvOnline: TextView? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_contact_customer
    }

    override fun initView() {
        setBaseTitle("联系客服")
    }

    override fun initData() {
        val config = MyUserInstance.getInstance()?.userConfig?.config
        showText(tvInfo, config?.customer_title_info)
        showText(tvContact, config?.customer_title_contact)
        // The email line gets its label only when an address exists: a value X becomes "客服邮箱：X",
        // while an empty value passes null and hides the line.
        showText(tvEmail, if (TextUtils.isEmpty(config?.service_email)) null else "客服邮箱：" + config?.service_email)
        // The online service needs the configured link.
        tvOnline?.visibility = if (TextUtils.isEmpty(config?.service_link)) View.GONE else View.VISIBLE
    }

    /** An empty value hides its line. */
    private fun showText(tv: TextView?, text: String?) {
        if (TextUtils.isEmpty(text)) {
            tv?.visibility = View.GONE
        } else {
            tv?.visibility = View.VISIBLE
            tv?.text = text
        }
    }

    @OnClick(R.id.tv_online)
    fun onClick(view: View) {
        // The button is gone when service_link is empty, so this runs only when a link is
        // configured.
        CommonUtils.openMeiqia(this)
    }

    /**
     * Nothing here requests data, so there is no dialog to close.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {}
}
