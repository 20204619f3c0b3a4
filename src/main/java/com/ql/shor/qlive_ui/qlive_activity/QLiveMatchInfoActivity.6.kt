package com.ql.shor.qlive_ui.qlive_activity

import android.Manifest
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.lib.event.BrightChangeEvent
import com.ql.lib.utils.PermissionUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveAnchorInMatchAdapter
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener, QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    @BindView(R.id.rv_anchor)
    @JvmField
    var rvAnchor: RecyclerView? = null

    private var qliveAnchorInMatchAdapter: QLiveAnchorInMatchAdapter? = null

    private var qliveUserRegists: ArrayList<QLiveUserRegist> = ArrayList()

    private var mScreenBrightness: Int = 0

    /**
     * 亮度改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun brightChangeEvent(bean: BrightChangeEvent) {
        Log.e("test", "HomeActivity brightChangeEvent bean.getBrightProgress" + bean.brightProgress)
        // Maps a 0–100 percent to the 0–255 brightness range with integer division, e.g. 50 * 255
        // / 100 = 127.
        mScreenBrightness = bean.brightProgress * 255 / 100
        when {
            // From API 23, writing system settings needs the canWrite grant; older versions set
            // brightness directly.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {

                if (Settings.System.canWrite(this)) {
                    setScreenBrightness(mScreenBrightness)
                } else {
                    // Limits the permission prompt to once per 5 seconds; events inside that
                    // window are dropped without changing brightness.
                    if (System.currentTimeMillis() - lastBrightTime < 5 * 1000) {
                        return
                    }
                    // The time is stored before prompting, so events arriving while the prompt is
                    // open are also throttled.
                    lastBrightTime = System.currentTimeMillis()
                    Log.e("home", "没有修改系统屏幕亮度权限")
                    PermissionUtils.checkPermission(getString(R.string.app_name) + "请求修改系统设置权限以修改屏幕亮度",
                            object : PermissionUtils.CheckPermissionCallBack {
                                override fun onAgreen() {
                                    // Reads the field when permission is granted, so the latest
                                    // event's value is applied.
                                    setScreenBrightness(mScreenBrightness)
                                }

                                override fun onDenied(forever: Boolean) {
                                    Log.e("home", "拒绝了系统屏幕亮度权限")
                                }
                            }, false, Manifest.permission.WRITE_SETTINGS)
                }
            }
            else -> {

                setScreenBrightness(mScreenBrightness)
            }
        }
    }

    /**
     * Starting at 0 means the first prompt is never throttled.
     */
    private var lastBrightTime: Long = 0

    override fun initData() {

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvAnchor?.layoutManager = linearLayoutManager
        qliveAnchorInMatchAdapter = QLiveAnchorInMatchAdapter(qliveUserRegists)
        qliveAnchorInMatchAdapter?.setOnItemClickListener { adapter, view, position ->
            onAnchorItemClick(adapter, view, position)
        }
        rvAnchor?.adapter = qliveAnchorInMatchAdapter
    }

}
