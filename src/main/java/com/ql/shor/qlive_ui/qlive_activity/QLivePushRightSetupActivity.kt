/*
 * Guides the user through permission setup for push delivery. initData binds the views, routes the
 * button and icon clicks to onClick, and shows background-running steps from RomUtils. It shows
 * either a status label or a request button, depending on whether the app is exempt from battery
 * optimization. The button opens the system exemption dialog through
 * requestIgnoreBatteryOptimizations. onActivityResult checks again and asks again until the
 * exemption is granted, then swaps in the status label. The push icon only flips a local flag and
 * its image.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.ql.shor.R
import com.ql.shor.common.QLiveBase2Activity
import com.ql.shor.qlive_util.RomUtils

/**
 * 激活权限设置
 */
class QLivePushRightSetupActivity : QLiveBase2Activity(), View.OnClickListener {

    /**
     * True means the push icon is treated as on, so the first tap switches it to the closed image.
     */
    private var isOpen = true

    private var ivOpenPushMessage: ImageView? = null
    private var batteryOptimizeStatusTv: TextView? = null
    private var batteryOptimizeBtn: Button? = null
    /**
     * Keeps exactly one of the two views visible: exempt shows the status label and hides the
     * button, not exempt does the reverse.
     */
    private fun extracted(isIgnoring: Boolean) {
        batteryOptimizeStatusTv?.visibility = if (isIgnoring) View.VISIBLE else View.GONE
        batteryOptimizeBtn?.visibility = if (isIgnoring) View.GONE else View.VISIBLE
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var isIgnoring = false
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager?
        powerManager?.let { isIgnoring = it.isIgnoringBatteryOptimizations(packageName) }
        return isIgnoring
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_push_right_setup
    }

    override fun initData() {
        setBaseTitle(getString(R.string.PushAccessSetup))
        batteryOptimizeBtn = findViewById(R.id.battery_optimize_btn)
        ivOpenPushMessage = findViewById(R.id.iv_open_push_message)


        batteryOptimizeBtn?.setOnClickListener(this)
        // Uses !!, so this throws if the layout lacks this button.
        findViewById<View>(R.id.background_running_access_btn)!!.setOnClickListener(this)


        ivOpenPushMessage?.setOnClickListener(this)

        batteryOptimizeStatusTv = findViewById(R.id.battery_optimize_status_tv)
        // Battery optimization exists only from API 23; older devices are shown as already exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isIgnoring = isIgnoringBatteryOptimizations()
            extracted(isIgnoring)
        } else {
            batteryOptimizeStatusTv?.visibility = View.VISIBLE
            batteryOptimizeBtn?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.background_running_steps_tv).text =
            RomUtils.getBackgroundAccessSetupSteps()
    }



    companion object{
        /**
         * Tags the exemption request so onActivityResult can match its result.
         */
        const val REQUEST_CODE_IGNORE_BATTERY: Int = 22116
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        // Starting the settings intent can throw if nothing handles it; the error is only printed
        // and the screen stays as it was.
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_CODE_IGNORE_BATTERY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled dialog leaves the button visible.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IGNORE_BATTERY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If the app is still not exempt, the dialog is launched again right away, so the
                // user keeps being asked.
                if (!isIgnoringBatteryOptimizations()) {
                    requestIgnoreBatteryOptimizations()
                } else {
                    batteryOptimizeStatusTv?.visibility = View.VISIBLE
                    batteryOptimizeBtn?.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.background_running_access_btn -> RomUtils.skipHandlingBackgroundAccess(
                this
            )

            // When the app is already exempt, a tap does nothing.
            R.id.battery_optimize_btn -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isIgnoringBatteryOptimizations()) requestIgnoreBatteryOptimizations()
            }
            R.id.iv_open_push_message -> {
                // Shows the image for the new state and then flips the flag; nothing else reads
                // isOpen.
                if (isOpen) {
                    ivOpenPushMessage?.setBackgroundResource(R.mipmap.ic_close)
                } else {
                    ivOpenPushMessage?.setBackgroundResource(R.mipmap.ic_open)
                }
                isOpen = !isOpen
            }
            else -> {}
        }
    }
}
