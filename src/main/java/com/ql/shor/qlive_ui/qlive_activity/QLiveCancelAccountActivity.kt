/*
 * Checks the typed reason, shows a progress dialog, and sends the request through HttpUtils with
 * an OkGo StringCallback. On an accepted answer it toasts and closes the screen; on a network
 * error it toasts a failure. The pending request is cancelled by its tag when the screen is
 * destroyed.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import butterknife.BindView
import butterknife.OnClick
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.ToastUtils
import kotlin.jvm.JvmField

/**
 * 注销账号: sends the user's reason as a cancellation request (user/cancelAccountApply); the
 * account itself is closed by the server after review.
 */
class QLiveCancelAccountActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.et_reason)
    @JvmField
    var etReason: EditText? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cancel_account
    }

    override fun initView() {
        setBaseTitle("注销账号")
    }

    override fun initData() {
    }

    /**
     * This only closes the dialog; the error itself is not shown here.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        dismissQLiveLoading()
    }

    @OnClick(R.id.tv_submit)
    fun onClick(view: View) {
        // A null view, null text and blank input all become "", so a reason made only of spaces is
        // refused below.
        val reason = etReason?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showT("请填写注销原因")
            return
        }
        showQLivePrgDlg()
        HttpUtils.getInstance().cancelAccountApply(reason, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // The dialog is dismissed before the finishing check, so it closes even when the
                // screen is already going away.
                dismissQLiveLoading()
                if (isDestroyed || isFinishing) return
                val json = HttpUtils.getInstance().check(response)
                // swtichStatus shows the server's message itself when the request is refused.
                if (HttpUtils.getInstance().swtichStatus(json)) {
                    ToastUtils.showT("注销申请已提交，审核通过后账号将被注销")
                    finish()
                }
            }

            override fun onError(response: Response<String>?) {
                // super.onError is kept so the callback's base error handling still runs.
                super.onError(response)
                dismissQLiveLoading()
                ToastUtils.showT("提交失败，请稍后再试")
            }
        })
    }

    override fun onDestroy() {
        // The tag must match the one cancelAccountApply gives its request, or the cancel has no
        // effect and a late callback can still arrive.
        HttpUtils.getInstance().cancelByTag("cancelAccountApply")
        super.onDestroy()
    }
}
