/*
 * Edit screen for the personal signature. It shows the text passed in the "sign" extra, and when
 * the back view is tapped it returns the trimmed text under the same key with RESULT_OK.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import butterknife.BindView
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import kotlin.jvm.JvmField

class QLiveSetSignActivity : QLiveMvpActivity<QLiveBasePresenter<*>>(), View.OnClickListener {
    @JvmField
    @BindView(R.id.et_sign)
    var etSign: EditText? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_set_sign
    }

    override fun initData() {
        // A missing extra becomes an empty field rather than null.
        var sign = intent.getStringExtra("sign")
        if (sign == null) {
            sign = ""
        }
        etSign?.setText(sign)
    }

    override fun initView() {
        setBaseTitle("个性签名")
        // Only the back view gets this listener, and onClick acts on R.id.rl_back alone.
        vBack.setOnClickListener(this)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {}
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_back -> {
                val intent = intent
                // Reuses the launching intent, so its other extras are returned too. The trim
                // drops leading and trailing chars up to ' ', e.g. "  hi\n" becomes "hi".
                intent.putExtra("sign", etSign?.text?.toString()?.trim { it <= ' ' })
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
