/*
 * Sends a report about a user, a moment or a short video, chosen by the extras read in initView.
 * initData fills the RadioGroup with one button per entry of the reason array. onClick joins the
 * checked reason with the optional description and calls the HttpUtils report method for the type.
 * One StringCallback, shared by the three calls, closes the loading and finishes the screen on
 * success. onDestroy cancels the three report requests by tag.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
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
 * 举报: pick a reason, optionally describe it, and send it for the reported object. Extras:
 * "REPORT_ID" (the object's id) and "REPORT_TYPE": "1" a user or anchor (Anchor/reoprt),
 * "2" a moment (Moment/reoprt), "3" a short video (shortvideo/reoprt).
 */
class QLiveReportItemActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.rg_report)
    @JvmField
    var rgReport: RadioGroup? = null

    @BindView(R.id.et_content)
    @JvmField
    var etContent: EditText? = null

    private var reportId: String = ""
    private var reportType: String = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_report_item
    }

    override fun initView() {
        setBaseTitle("举报")
        // Missing extras become empty strings; an empty type falls through to the user report in
        // onClick.
        reportId = intent.getStringExtra("REPORT_ID") ?: ""
        reportType = intent.getStringExtra("REPORT_TYPE") ?: ""
    }

    override fun initData() {
        // One choice per reason; the chosen text is what the report sends.
        for (item in resources.getStringArray(R.array.account_report_items)) {
            val button = RadioButton(this)
            // Each button needs its own id, because the RadioGroup tracks the checked one by id
            // and onClick looks it up again with findViewById.
            button.id = View.generateViewId()
            button.text = item
            button.textSize = 15f
            rgReport?.addView(button)
        }
    }

    @OnClick(R.id.tv_submit)
    fun onClick(view: View) {
        val checked = rgReport?.checkedRadioButtonId ?: View.NO_ID
        // NO_ID means nothing is checked yet; a null group gives NO_ID too and stops here.
        if (checked == View.NO_ID) {
            ToastUtils.showT("请选择举报原因")
            return
        }
        val reason = findViewById<RadioButton>(checked)?.text?.toString() ?: return
        val detail = etContent?.text?.toString()?.trim() ?: ""
        // With reason "A" and description "B" the content is "A：B" with a full-width colon; a
        // blank description sends the reason alone.
        val content = if (TextUtils.isEmpty(detail)) reason else "$reason：$detail"
        val callback = object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                dismissQLiveLoading()
                // The loading is dismissed first; nothing more runs if the screen closed while the
                // request was in flight.
                if (isDestroyed || isFinishing) return
                // swtichStatus shows the server's message itself when the report is refused.
                if (HttpUtils.getInstance().swtichStatus(HttpUtils.getInstance().check(response))) {
                    ToastUtils.showT("举报成功，我们会尽快处理")
                    finish()
                }
            }

            override fun onError(response: Response<String>?) {
                dismissQLiveLoading()
                ToastUtils.showT("举报失败，请稍后再试")
            }
        }
        showQLivePrgDlg()
        // Any type other than "2" or "3", "1" included, reports the user.
        when (reportType) {
            "2" -> HttpUtils.getInstance().reoprtMoment(reportId, content, "", "", callback)
            "3" -> HttpUtils.getInstance().reoprtShortvideo(reportId, content, "", "", callback)
            else -> HttpUtils.getInstance().reoprtAnchor(reportId, content, "", "", callback)
        }
    }

    /**
     * Errors only close the loading; no message is shown here.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        dismissQLiveLoading()
    }

    override fun onDestroy() {
        // All three tags are cancelled, since which report was sent is not tracked.
        HttpUtils.getInstance().cancelByTag("reoprtAnchor")
        HttpUtils.getInstance().cancelByTag("reoprtMoment")
        HttpUtils.getInstance().cancelByTag("reoprtShortvideo")
        super.onDestroy()
    }
}
