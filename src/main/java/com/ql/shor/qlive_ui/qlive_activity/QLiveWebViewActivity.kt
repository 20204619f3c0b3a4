/*
 * Shows a web page in a WebView and lets that page's script call back into the activity. start
 * packs a title and url into the intent, and initView reads them back and rewrites the url through
 * PQUtils.getH5Url. It then sets up the WebView settings and loads the page, or finishes at once
 * if the url is empty. The WebViewClient records each page it moves to in pageUrl, and the
 * jsCallNative bridge acts on popWebView or uploadLog only when that page's host matches url's
 * host. The login view callbacks, apart from the empty error handler, pass straight to
 * QLiveLoginCallbacks.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveLoginContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_presenter.QLiveLoginPresenter
import com.ql.shor.qlive_util.LogUtils

import app.dispatch.QLiveLoginCallbacks

import kotlin.jvm.JvmField
import com.ql.shor.qlive_model.qlive_entity.QLiveCodeMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveUserConfig
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist

class QLiveWebViewActivity : QLiveMvpActivity<QLiveLoginPresenter>(), QLiveLoginContract.View {

    /**
     * Bound by ButterKnife; every use goes through ?. so an unbound view makes the WebView setup
     * do nothing rather than throw.
     */
    @BindView(R.id.forum_context)
    @JvmField var forumContext: WebView? = null


    private var titleStr: String = ""
    /**
     * Its host is the one the bridge accepts, and it stands in for pageUrl until the first page is
     * recorded.
     */
    var url: String = ""
    /**
     * Volatile because the WebViewClient writes it on the UI thread while postMessage reads it on
     * the WebView's JavaScript bridge thread.
     */
    @Volatile private var pageUrl: String? = null // the page now shown; the bridge answers only pages on url's host


    private var mWebSettings: WebSettings? = null

    private fun webSettings() {
        mWebSettings = forumContext?.settings

        //支持javascript
        mWebSettings?.javaScriptEnabled = true

        //支持缩放
        mWebSettings?.setSupportZoom(true)
        // Built-in zoom enables pinch gestures, and turning off display controls hides the
        // on-screen zoom buttons.
        mWebSettings?.builtInZoomControls = true
        mWebSettings?.displayZoomControls = false

        // Gives pages localStorage and sessionStorage.
        mWebSettings?.domStorageEnabled = true
    }

    private fun webView(url: String) {
        forumContext?.isFocusable = true
        forumContext?.isFocusableInTouchMode = true
        forumContext?.requestFocus()

        forumContext?.webViewClient = object : WebViewClient() {

            // Whichever comes first, this or progress reaching 100, closes the loading dialog
            // opened in initView.
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                pageUrl = url
                dismissQLiveLoading()
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }

            // Records the target before loading, so the bridge checks the new host from the start
            // of navigation. Returning true stops the WebView's own load, since loadUrl here does
            // it; a null url loads an empty string.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                pageUrl = url
                view?.loadUrl(url ?: "")
                return true
            }
        }
        forumContext?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress >= 100) {
                    dismissQLiveLoading()
                }
            }
        }
        forumContext?.loadUrl(url)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.webview_activity
    }

    override fun initView() {
        showQLivePrgDlg()
        this.titleStr = intent.getStringExtra("title") ?: ""
        this.url = intent.getStringExtra("url") ?: ""
        // The rewrite happens before the empty check below, so an empty result also closes the
        // activity.
        this.url  = PQUtils.getH5Url(this.url,SPUtils.getInstance().getString("flavor_qlite"))
        // An empty title gets the text 网页, but the title bar is then hidden below, so that text is
        // not shown.
        if (!TextUtils.isEmpty(this.titleStr)) {
            setBaseTitle(this.titleStr)
        } else {
            setBaseTitle("网页")
        }

        if (TextUtils.isEmpty(this.titleStr)) {
            hideBaseTitle(true)
        }

        if (!TextUtils.isEmpty(this.url)) {
            // Settings come first so JavaScript is already on for the first load.
            webSettings()
            webView(this.url)
            Log.d("webView","url:"+url)
        } else {
            finish()
        }
    }

    override fun initData() {


        // Page script reaches this as jsCallNative.postMessage(jsonString); only the
        // @JavascriptInterface method is exposed.
        forumContext?.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun postMessage(json: String?) {
                // Example: if url is on host h and the WebView has moved to a page on host g, the
                // call is dropped.
                if (json == null || Uri.parse(pageUrl ?: url).host != Uri.parse(url).host) return
                try {
                    // Malformed JSON throws and is caught below; a missing method matches neither
                    // branch and is ignored.
                    val jsonObject = JSON.parseObject(json)
                    val method = jsonObject?.getString("method")
                    // WebView navigation and finish must run on the UI thread, not on the bridge
                    // thread.
                    if (method == "popWebView") runOnUiThread {
                        if (forumContext?.canGoBack() == true) {
                            forumContext?.goBack()
                        } else {
                            finish()
                        }
                    } else if (method == "uploadLog") {
                        // The upload runs on the bridge thread, and any exception from it stops
                        // here.
                        try {
                            LogUtils.uploadTxLogFile(this@QLiveWebViewActivity)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, "jsCallNative")

    }

    override fun bindPhone(response: QLiveBaseResponse<*>?) {
        QLiveLoginCallbacks.bindPhone(this,response)
    }

    override fun getCode(response: QLiveBaseResponse<QLiveCodeMsg>?) {
        QLiveLoginCallbacks.getCode(this,response)
    }

    override fun getCommonConfig(response: QLiveBaseResponse<QLiveUserConfig>?) {
        QLiveLoginCallbacks.getCommonConfig(this,response)
    }

    override fun userLogin(response: QLiveBaseResponse<QLiveUserRegist>?) {
        QLiveLoginCallbacks.userLogin(this,response)
    }

    override fun userRegist(response: QLiveBaseResponse<QLiveUserRegist>?) {
        QLiveLoginCallbacks.userRegist(this,response)
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
    }

    override fun thirdBindPhone(thirdSource: String?, accessToken: String?, openId: String?, phoneBound: Boolean) {
        QLiveLoginCallbacks.thirdBindPhone(this,thirdSource,accessToken,openId,phoneBound)
    }


    companion object {
        @JvmStatic
        fun start(context: Context, title: String?, url: String?) {
            val intent = Intent(context, QLiveWebViewActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }


}
