/*
 * Hosts a full-screen Tencent X5 WebView that loads an H5 page named in the launching intent and
 * lets that page drive native actions through a "jsCallNative" bridge. onCreate resolves the URL,
 * shows a loading dialog, then applies settings and clients; onPageFinished later dismisses the
 * dialog. Navigations stay inside the same view and record pageUrl, which the bridge compares with
 * the starting URL's host before acting on any message. Status-bar requests from the bridge thread
 * reach the main thread through a Handler. File-chooser callbacks are held in fields until
 * onActivityResult answers them.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.ql.lib.utils.AppManager
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.qlive_util.LogUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.QLiveDialogs
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

@Suppress("DEPRECATION")
class QLiveWebShopActivity : Activity() {

    /**
     * WebView from the layout; set in onCreate and nulled in onDestroy, so each use goes through a
     * safe call.
     */
    var forumContext :WebView? = null
    /**
     * Starting address after PQUtils.getH5Url. Its host is the reference host for the bridge
     * check, and a null value here makes onCreate finish.
     */
    var url :String? = ""
    @Volatile private var pageUrl: String? = null // the page now shown; the bridge answers only pages on url's host
    private var dialog: Dialog? = null
    /**
     * Pending chooser callbacks: uploadFile for the single-Uri openFileChooser variants,
     * uploadFiles for onShowFileChooser. Each is answered once in onActivityResult and then
     * cleared.
     */
    private var uploadFile: ValueCallback<Uri>? = null
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    private var mWebSettings : WebSettings?= null
    private var checkLogin = false //是否需要在点击屏幕时检查用户登录

    /**
     * Looks up the platform status_bar_height dimen by name. getIdentifier returns 0 when it is
     * absent, getDimensionPixelSize then throws, and the fallback of 40 pixels is returned.
     */
    private fun getStatusBarHeight(): Int {
        val defaultHeight = 40
        return try {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            defaultHeight
        }
    }

    private fun openFileChooseProcess() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "test"), 0)
    }

    /**
     * Back walks the web history first; only when there is nothing to go back to does the default
     * handling close the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (forumContext?.canGoBack() == true) {
                forumContext?.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    
    
    /**
     * Created while the activity is constructed, so it handles messages on the main thread; bridge
     * calls arrive on another thread and post here to change the window. What 1 carries a tint
     * style and what 2 a colour string, both under the key "msg".
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val bundle = msg.data
                    val style = bundle.getString("msg")
                    // Only "DARK" and "LIGHT" are acted on; any other value or null leaves the bar
                    // unchanged.
                    when (style) {
                        "DARK" -> setAndroidNativeLightStatusBar(true)
                        "LIGHT" -> setAndroidNativeLightStatusBar(false)
                    }
                }
                2 -> {
                    val bundle = msg.data
                    val color = bundle.getString("msg")
                    setStatusBarColor(color)
                }
            }
        }
    }

    /**
     * true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which draws dark icons on a light bar; false
     * replaces it with LAYOUT_STABLE. Each call overwrites systemUiVisibility rather than adding a
     * flag.
     */
    private fun setAndroidNativeLightStatusBar(dark: Boolean) {
        val decor = window.decorView
        if (dark) {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private fun webSettings(){
        mWebSettings = forumContext?.settings
        mWebSettings?.setJavaScriptCanOpenWindowsAutomatically(true) //在H5里可以点击弹出新的界面
        mWebSettings?.javaScriptEnabled = true // 开启js
        mWebSettings?.setSupportZoom(true)//设置是否能够缩放
        mWebSettings?.setBuiltInZoomControls(true)//设置是否使用内置的缩放机制
        mWebSettings?.useWideViewPort = true//设置此属性，可任意比例缩放
        mWebSettings?.loadWithOverviewMode = true//设置为使用webview推荐的窗口方式
        mWebSettings?.setDisplayZoomControls(false)//隐藏原生的缩放控件
        mWebSettings?.domStorageEnabled = true//开启官方DomStroage
    }

    /**
     * The clients and the bridge are attached before loadUrl, so the first page already has them.
     */
    private fun webView(url: String) {
        forumContext?.isFocusable = true
        forumContext?.isFocusableInTouchMode = true
        forumContext?.requestFocus()
        forumContext?.webViewClient =object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Records the final address so the bridge checks the page actually shown;
                // hideLoading ends the dialog opened in onCreate.
                pageUrl = url
                hideLoading()
            }

            override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
                // 证书校验失败时不继续加载
                super.onReceivedSslError(view, sslErrorHandler, sslError)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                //所有跳转的链接都在 url 里面， 可以进行拦截处理或统计工作

                //只有登录游客才能点击链接
                val sp = MyUserInstance.getInstance()
                // When a user instance exists and its visitor is not logged in, every link is
                // blocked with a toast; returning true stops the WebView from loading it.
                if (sp != null && !sp.visitorIsLogin()) {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))
                    return true
                }
                // pageUrl is updated before loading so that a bridge message from the new page is
                // judged by the new page's host. A null url loads the empty string.
                pageUrl = url
                view?.loadUrl(url ?: "")
                return true
            }
        }
        forumContext?.webChromeClient = object : WebChromeClient() {
            //For Android 5.0 弹出打开文件的提示
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                Log.i("test", "openFileChooser 4:$filePathCallback")
                // Keeping the callback and returning true means the app will answer it, which
                // happens in onActivityResult.
                uploadFiles = filePathCallback
                openFileChooseProcess()
                return true
            }

            // For Android > 4.1.1 打开文件的提示
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
                Log.i("test", "openFileChooser 1")
                uploadFile = uploadMsg
                openFileChooseProcess()
            }

            // For Android < 3.0 打开文
            fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
                Log.i("test", "openFileChooser 2")
                uploadFile = uploadMsg
                openFileChooseProcess()
            }
        }

        forumContext?.addJavascriptInterface(object : Any(){
            /**
             * @param json json数据图
             * data
             * method : logout登出（清除用户信息） 和 chat聊天 和 popWebView关闭当前界面 和 setStatusBarTintStyle设置文字颜色 和 setStatusBarBackColor设置背景颜色 和 uploadLog上传日志
             */
            @JavascriptInterface
            fun postMessage(json: String?) {
                if (json == null || Uri.parse(pageUrl ?: url ?: "").host != Uri.parse(url ?: "").host) {
                    return
                }
                try {
                    // Expected shape is {"method": ..., "data": {...}}; a parse error is caught
                    // below and the message is ignored.
                    val root = JSON.parseObject(json)
                    val obj = root?.getJSONObject("data")
                    val method = root?.getString("method")
                                  
                    if (method == null) {
                        return
                    }
                    when (method) {
                        "chat" -> runOnUiThread {   //聊天
                            val sp = MyUserInstance.getInstance()
                            sp?.startChatActivity(
                                this@QLiveWebShopActivity,
                                obj?.getString("uid"),
                                obj?.getString("nick_name"),
                                QLiveChatActivity::class.java
                            )
                        }
                        "popWebView" -> runOnUiThread {  //关闭当前 特殊处理是 show 或者 hide有二级展开详情页
                            // Same rule as the back key: step back out of a detail page in history
                            // before closing.
                            if (null != forumContext && null != forumContext && forumContext!!.canGoBack()) {
                                forumContext?.goBack()
                            } else {
                                finish()
                            }
                        }
                        "setStatusBarTintStyle" ->{ //设置文字颜色
                            val msg = Bundle()
                            msg.putString("msg",obj?.getString("style")) //文字颜色
                            val fromAppMsg = Message.obtain()
                            fromAppMsg.data = msg
                            fromAppMsg.what = 1
                            // Goes through the handler instead of runOnUiThread. setStatusBarColor
                            // resets systemUiVisibility to 0, so a later setStatusBarBackColor
                            // message clears a tint chosen earlier.
                            handler.sendMessage(fromAppMsg)
                        }
                        "setStatusBarBackColor" ->{  //设置背景颜色
                            val bundle = Bundle()
                            bundle.putString("msg",obj?.getString("color")) // 设置背景颜色
                            val msg = Message.obtain()
                            msg.data = bundle
                            msg.what = 2
                            handler.sendMessage(msg)
                        }
                        "logout" -> runOnUiThread {  //登出（清除缓存的userInfo，跳转到登录界面）
                            // Clears the saved registration entry and the in-memory user, opens
                            // the login screen, then finishes every activity tracked by
                            // AppManager, including this one.
                            SPUtils.getInstance().remove("USER_REGIST")
                            val sp = MyUserInstance.getInstance()
                            sp?.setUserInfo(null)
                            AppManager.getAppManager().startActivity(QLivePhoneLoginActivity::class.java)
                            AppManager.getAppManager().finishAllActivity()
                            finish()
                        }
                        "uploadLog" -> {  //上传日志
                            // Runs on the bridge thread; any failure is ignored.
                            try{ LogUtils.uploadTxLogFile(this@QLiveWebShopActivity) }catch (_:Exception){ }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, "jsCallNative")

        forumContext?.loadUrl(url)
    }

    /**
     * Returns early while finishing. The dialog is created once and reused, and errors from show
     * are swallowed.
     */
    fun showLoading() {
        if (isFinishing) {
            return
        }
        hideLoading()

        if (dialog == null) dialog = QLiveDialogs.createLoadingDialog(this)

        try {
            dialog!!.show()
        } catch (e: Exception) {
        }
    }
    fun hideLoading() {
        if (dialog != null && dialog!!.isShowing) {
            try {
                dialog!!.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * On success, only request code 0 from openFileChooseProcess is handled, and RESULT_OK without
     * intent data answers the callbacks with null. Clearing each callback after answering leaves
     * the next chooser request with a fresh one. Result codes other than OK and CANCELED leave the
     * callbacks pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        when (resultCode) {
            RESULT_OK -> {
                if (requestCode == 0) {
                    if (uploadFile != null) {
                        var result: Uri? = null
                        if (intent != null && resultCode == RESULT_OK) {
                            result = intent.data
                        }
                        val fileUri = result // the uri of the selected file
                        uploadFile?.onReceiveValue(fileUri)
                        uploadFile = null
                    }
                    if (uploadFiles != null) {
                        var result: Uri? = null
                        if (intent != null && resultCode == RESULT_OK) {
                            result = intent.data
                        }
                        val fileUri = result // the uri of the selected file
                        // The multi-file callback gets a one-element array, or null when no file
                        // came back.
                        uploadFiles?.onReceiveValue(fileUri?.let { arrayOf(it) })
                        uploadFiles = null
                    }
                }
            }
            // Cancelling answers both callbacks with null, whatever the request code.
            RESULT_CANCELED -> {
                if (uploadFile != null) {
                    uploadFile?.onReceiveValue(null)
                    uploadFile = null
                }
                uploadFiles?.onReceiveValue(null)
                uploadFiles = null
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_activity2)
        forumContext = findViewById(R.id.forum_context)
        showLoading()
        if (intent != null) {
            url = intent.getStringExtra("jump_url")
            // The URL is rewritten using the stored "flavor_qlite" preference; a null result skips
            // loading below.
            url = PQUtils.getH5Url(url, SPUtils.getInstance().getString("flavor_qlite"))
            title = intent.getStringExtra("title")
            if (intent.getBooleanExtra("checkLogin", false)) {
                checkLogin = intent.getBooleanExtra("checkLogin", false)
            }
        }
        if (checkLogin && forumContext != null) {
            // On ACTION_UP, a visitor who is not logged in gets a toast and the tap is consumed so
            // the page never receives it. Other actions and logged-in users pass through.
            forumContext!!.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    val sp = MyUserInstance.getInstance()!!
                    if (!sp.visitorIsLogin()) {
                        ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        return@setOnTouchListener true
                    }

                }
                return@setOnTouchListener false
            }
        }
        val statusBarHeight = getStatusBarHeight()
        if (url != null) {
            webSettings()
            webView(url ?: "")
        } else {
            finish()
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.setMargins(0,statusBarHeight,0,0)
        // Order matters: setStatusBarColor resets systemUiVisibility to 0, so the light-bar flag
        // must be set after it to keep dark icons on the white bar.
        setStatusBarColor("#ffffff")//设置标题栏颜色为白色
        setAndroidNativeLightStatusBar(true)
    }

    override fun onDestroy() {
        hideLoading()
        // Drops queued status-bar messages so none reach the window after destroy; the WebView is
        // then destroyed and nulled.
        handler.removeCallbacksAndMessages(null)
        forumContext?.destroy()
        forumContext = null
        super.onDestroy()
    }

    fun setStatusBarColor(color: String?) {
        val window = window
        // 清除透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加设置状态栏颜色的标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色为指定的 HTML 颜色代码
        window.statusBarColor = try { Color.parseColor(color) } catch (e: Exception) { return }
        // 重置系统 UI 标志
        val decorView = window.decorView
        // Clears every UI flag, including the light-status-bar flag.
        decorView.systemUiVisibility = 0

        // 调整内容视图以适配状态栏颜色
        val rootView = window.findViewById<ViewGroup>(android.R.id.content)
        // Turns off fitsSystemWindows on the layout root and re-dispatches window insets to it for
        // the new bar state.
        val firstChild = rootView.getChildAt(0)
        if (firstChild != null) {
            ViewCompat.setFitsSystemWindows(firstChild, false)
            ViewCompat.requestApplyInsets(firstChild)
        }
    }


}
