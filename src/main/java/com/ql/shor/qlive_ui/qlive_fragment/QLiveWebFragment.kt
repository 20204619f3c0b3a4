/*
 * Hosts a WebView that shows an H5 page and gives that page a small JavaScript bridge named
 * jsCallNative. The fragment is created through newInstance, which stores the URL in its
 * arguments. initView then reads the URL and optional flags, rewrites the URL through
 * PQUtils.getH5Url using the stored flavor, shows a loading dialog, configures the WebView and
 * loads the page. The dialog is closed either when the page finishes or when progress reaches 100.
 * pageUrl is shared between the UI-thread client callbacks and the bridge thread, and it limits
 * bridge calls to pages on urlStr's host. Every presenter callback falls through to the base
 * implementation.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import butterknife.BindView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.ql.lib.utils.PQUtils
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveLeagueMatchBean
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_model.qlive_entity.QLivePersonalAnchorInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceTagBean
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchAllMatchScoreBean
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchList
import com.ql.shor.qlive_model.qlive_entity.QLiveSportMatchScoreList
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_activity.QLiveHomeActivity
import com.ql.shor.qlive_util.LogUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.example.sharelib.GiftData
import com.ql.shor.qlive_model.qlive_entity.QLiveAnchorMatch
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_model.qlive_entity.QLiveGood
import com.ql.shor.qlive_model.qlive_entity.QLiveHomeAd
import com.ql.shor.qlive_model.qlive_entity.QLiveHotLive
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveNotifyPageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveOrder
import com.ql.shor.qlive_model.qlive_entity.QLivePageInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveProfit
import com.ql.shor.qlive_model.qlive_entity.QLiveProfitConsumeType
import com.ql.shor.qlive_model.qlive_entity.QLiveQuizList
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_model.qlive_entity.QLiveRealLives
import com.ql.shor.qlive_model.qlive_entity.QLiveRedPacketMsg
import com.ql.shor.qlive_model.qlive_entity.QLiveRoomManager
import com.ql.shor.qlive_model.qlive_entity.QLiveSearchTimeBean
import com.ql.shor.qlive_model.qlive_entity.QLiveTaskInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_net.QLiveTaskCheck

class QLiveWebFragment : QLiveMvpFragment<QLiveHomePresenter>(), QLiveHomeContract.View {


    companion object {
        /**
         * Only "url" goes into the bundle, so checkLogin and marginTop keep their defaults unless
         * the caller adds those keys itself.
         */
        fun newInstance(url: String?): QLiveWebFragment {
            val bundle = Bundle()
            bundle.putString("url", url)
            return QLiveWebFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Read only in initView, where it decides whether the login-gating touch listener is
     * installed.
     */
    private var checkLogin = false
    var marginTop = 0

    @BindView(R.id.webView)
    @JvmField
    var webView: WebView? = null
    /**
     * Holds the rewritten H5 URL. The bridge compares the current page's host against this URL's
     * host.
     */
    var urlStr = ""
    /**
     * Volatile because the WebView clients write it on the UI thread while postMessage reads it on
     * the bridge thread.
     */
    @Volatile private var pageUrl: String? = null // the page now shown; the bridge answers only pages on urlStr's host
    private fun webSettings() {
        val webSettings = webView?.settings
        // JavaScript must be on before the first loadUrl, or the page cannot reach jsCallNative.
        webSettings?.javaScriptEnabled = true // 设置支持javascript脚本
        webSettings?.setSupportZoom(true) // 支持缩放
        webSettings?.builtInZoomControls = true // 显示缩放按钮
        webSettings?.displayZoomControls = false // 不显示webview缩放按钮
        webSettings?.domStorageEnabled = true // 支持 DOM 本地存储
    }
    private fun webView(url: String) {
        webView?.isFocusable = true // 相应用户操作
        webView?.isFocusableInTouchMode = true
        webView?.requestFocus()
        // Both clients and the bridge are installed before initView calls loadUrl, so the first
        // page already sees them.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Records the finished page so later bridge calls check the host actually shown,
                // not the starting URL.
                pageUrl = url
                dismissQLiveLoading()
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // Keeps the default handling, which cancels the request on any certificate error,
                // so such pages do not load.
                super.onReceivedSslError(view, handler, error)
            }

            // This login check runs whether or not checkLogin is set. The method returns true on
            // both branches, so the WebView never navigates on its own. A logged-in visitor gets
            // the URL loaded explicitly; anyone else gets a toast and stays on the current page.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 判断用户是否已经登录
                if (MyUserInstance.getInstance()?.visitorIsLogin() == true) {
                    // Set before loading so a bridge call that arrives during navigation is
                    // checked against the target host.
                    pageUrl = url
                    view?.loadUrl(url?:"") // 继续加载该链接指向的页面
                } else {
                    ToastUtils.showT(resources.getString(R.string.no_login_tip))
                    return true
                }

                return true
            }

        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress runs 0 to 100. Together with onPageFinished, this can call
                // dismissQLiveLoading twice for one load.
                if (newProgress >= 100) {
                    dismissQLiveLoading()
                }
            }
        }
        //设置 js调用本地代码
        webView?.addJavascriptInterface(object {
            // Called on the WebView's bridge thread rather than the UI thread, so any WebView
            // access is posted through runOnUiThread.
            @JavascriptInterface
            fun postMessage(json: String?) {
                // The call is dropped on null input or when the fragment is detached. It is also
                // dropped when the shown page's host differs from urlStr's host; for example,
                // after the page links to another host, popWebView from there is ignored. Before
                // any page has finished, urlStr itself is compared and passes.
                if (json == null || activity == null || Uri.parse(pageUrl ?: urlStr).host != Uri.parse(urlStr).host) return
                try {
                    val jsonObject = JSON.parseObject(json)
                    // The expected payload is a JSON object with a "method" field. Unknown methods
                    // are ignored.
                    val method = jsonObject?.getString("method")
                    when (method) {
                        "popWebView" -> activity?.runOnUiThread { if (webView?.canGoBack() == true) webView?.goBack() else if (activity !is QLiveHomeActivity) activity?.finish() }
                        "uploadLog" -> try {
                            // Upload failures are swallowed so the bridge call returns quietly.
                            LogUtils.uploadTxLogFile(activity)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    // Malformed JSON only prints a stack trace, and nothing is sent back to the
                    // page.
                    e.printStackTrace()
                }
            }
        }, "jsCallNative")
    }

    override fun initView(view: View) {
        // A missing argument becomes an empty string before the flavor rewrite.
        var urls = arguments?.getString("url") ?: ""
        urlStr = urls

        urlStr = PQUtils.getH5Url(urlStr, SPUtils.getInstance().getString("flavor_qlite"))


        // Each flag is read only when its key exists, so an absent key leaves the field's default.
        if (arguments?.containsKey("checkLogin") == true) {
            checkLogin = arguments?.getBoolean("checkLogin") ?: false
        }
        if (arguments?.containsKey("marginTop") == true) {
            marginTop = arguments?.getInt("marginTop") ?: 0
        }
        // The dialog stays up until one of the WebView callbacks dismisses it. onQLiveErrorCathed
        // does not close it.
        showQLivePrgDlg()
        if (marginTop > 0) {
            // The cast requires the WebView's parent to give it margin layout params; otherwise it
            // throws.
            val layoutParams = webView?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = marginTop
            webView?.layoutParams = layoutParams
        }
        if (checkLogin) {
            webView?.setOnTouchListener { _, motionEvent ->
                var flag = false
                // Action 1 is ACTION_UP. Returning true consumes only the lift, so a logged-out
                // visitor can still scroll, but a tap never completes as a click.
                if (motionEvent.action == 1) {
                    if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                        ToastUtils.showT(resources.getString(R.string.no_login_tip))
                        flag = true
                    }
                }
                flag
            }
        }
        // Settings, then clients and bridge, then load: this order makes sure the first page runs
        // with JavaScript and the bridge in place.
        webSettings()
        webView(urlStr)
        webView?.loadUrl(urlStr)

        Log.e("test", "WebFragment url=$urlStr")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    /**
     * Nulling the field turns later webView?. calls, such as bridge UI posts, into no-ops after
     * destruction.
     */
    override fun onDestroy() {
        if (webView != null) {
            try {
                webView!!.removeAllViews()
                webView!!.destroy()
            } catch (e: Exception) {
            }
            webView = null
        }
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        webView?.removeAllViews()
        webView?.destroy()
    }

    /**
     * A null or empty URL keeps the current page and only updates checkLogin. Setting checkLogin
     * to true here does not add the touch listener if initView ran with it false. If this runs
     * before initView, the WebView is still null, so nothing loads, and initView later overwrites
     * urlStr from the arguments.
     */
    fun setUrl(url: String?, checkLogin: Boolean) {
        if (!TextUtils.isEmpty(url)) {
            urlStr = url ?: ""
            // Goes through the same flavor rewrite as initView, so the bridge host check uses the
            // rewritten host.
            urlStr = PQUtils.getH5Url(urlStr, SPUtils.getInstance().getString("flavor_qlite"))
            webView?.loadUrl(urlStr)
        }
        this.checkLogin = checkLogin
    }

    /**
     * These view callbacks all forward to the base implementation, so presenter results bring no
     * change to this fragment's page.
     */
    override fun addSendCommentStage(baseResponse: QLiveBaseResponse<String>?) = super.addSendCommentStage(baseResponse)

    override fun addWatchLiveStage(baseResponse: QLiveBaseResponse<String>?) = super.addWatchLiveStage(baseResponse)

    override fun attentAnchor(attent: QLiveBaseResponse<*>?) = super.attentAnchor(attent)

    override fun attentAnchorFollow(baseResponse: QLiveBaseResponse<*>?) = super.attentAnchorFollow(baseResponse)

    override fun attentMatch(baseResponse: QLiveBaseResponse<*>?) = super.attentMatch(baseResponse)

    override fun availablePackage(baseResponse: QLiveBaseResponse<ArrayList<QLiveRedPacketMsg>>?) = super.availablePackage(baseResponse)

    override fun collectMoment(baseResponse: QLiveBaseResponse<*>?) = super.collectMoment(baseResponse)

    override fun getAnchorMatch(baseResponse: QLiveBaseResponse<QLiveAnchorMatch>?) = super.getAnchorMatch(baseResponse)

    override fun getBannerRecMatch(matchList: ArrayList<QLiveMatchList>?) = super.getBannerRecMatch(matchList)

    override fun getCheckIn(baseResponse: QLiveBaseResponse<QLiveTaskCheck>?) = super.getCheckIn(baseResponse)

    override fun getExpertPlan(getExpertPlan: QLiveGetExpertPlan?) = super.getExpertPlan(getExpertPlan)

    override fun getFllowMatchList(matchList: QLiveSportMatchList?) = super.getFllowMatchList(matchList)

    override fun getGoodList(attent: QLiveBaseResponse<ArrayList<QLiveGood>>?) = super.getGoodList(attent)

    override fun getHomePopAd(attent: QLiveBaseResponse<QLiveHomeAd>?) = super.getHomePopAd(attent)

    override fun getInviteFriendAward(baseResponse: QLiveBaseResponse<QLiveTaskCheck>?) = super.getInviteFriendAward(baseResponse)

    override fun getLiveByAnchorLive(baseResponse: QLiveBaseResponse<QLiveHotLive>?) = super.getLiveByAnchorLive(baseResponse)

    override fun getLiveByAnchorPerson(result: String?) = super.getLiveByAnchorPerson(result)

    override fun getLiveExpertPlanList(expertPlanList: ArrayList<QLiveGetExpertPlan>?) = super.getLiveExpertPlanList(expertPlanList)


    override fun getMatchList(baseResponse: QLiveBaseResponse<QLiveSportMatchList>?) = super.getMatchList(baseResponse)

    override fun getNews(baseResponse: QLiveBaseResponse<QLiveNews>?) = super.getNews(baseResponse)

    override fun getNotifyMsg(baseResponse: QLiveBaseResponse<QLiveNotifyPageInfo<QLiveNotifyMsg>>?) = super.getNotifyMsg(baseResponse)

    override fun getOnlineAward(baseResponse: QLiveBaseResponse<QLiveTaskCheck>?) = super.getOnlineAward(baseResponse)

    override fun getOrderList(baseResponse: QLiveBaseResponse<ArrayList<QLiveOrder>>?) = super.getOrderList(baseResponse)

    override fun getProfitConsumeType(baseResponse: QLiveBaseResponse<ArrayList<QLiveProfitConsumeType>>?) = super.getProfitConsumeType(baseResponse)

    override fun getProfitList(baseResponse: QLiveBaseResponse<QLivePageInfo<QLiveProfit>>?) = super.getProfitList(baseResponse)

    override fun getQuizList(baseResponse: QLiveBaseResponse<QLiveQuizList>?, isHead: Boolean) = super.getQuizList(baseResponse, isHead)

    override fun getRaceSubTab(tabData: ArrayList<QLiveRaceSubTabBean>?) = super.getRaceSubTab(tabData)

    override fun getRaceTag(raceTag: QLiveRaceTagBean?) = super.getRaceTag(raceTag)

    override fun getRealLives(baseResponse: QLiveBaseResponse<QLiveRealLives>?) = super.getRealLives(baseResponse)

    override fun getRecentMatchCount(cartMap: MutableMap<String, Int>?) = super.getRecentMatchCount(cartMap)

    override fun getShareMessageAward(baseResponse: QLiveBaseResponse<QLiveTaskCheck>?) = super.getShareMessageAward(baseResponse)

    override fun getShortVideoList(shortVideoList: ArrayList<QLiveShortVideo>?) = super.getShortVideoList(shortVideoList)

    override fun getTaskInfo(baseResponse: QLiveBaseResponse<QLiveTaskInfo>?) = super.getTaskInfo(baseResponse)

    override fun getTimeData(liveList: ArrayList<QLiveSearchTimeBean>?) = super.getTimeData(liveList)

    override fun getVideoInfo(video: QLiveShortVideo?) = super.getVideoInfo(video)

    override fun likeMoment(baseResponse: QLiveBaseResponse<*>?) = super.likeMoment(baseResponse)

    /**
     * Presenter errors are dropped without a toast or dismissing the loading dialog.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        // 错误不做处理
    }

    override fun order(baseResponse: QLiveBaseResponse<ArrayList<String>>?) = super.order(baseResponse)

    override fun searchAllMatchScore(scoreData: QLiveSearchAllMatchScoreBean?) = super.searchAllMatchScore(scoreData)

    override fun searchLeagueMatchScore(scoreData: QLiveLeagueMatchBean?) = super.searchLeagueMatchScore(scoreData)

    override fun searchMatchScore(matchScoreList: QLiveSportMatchScoreList?) = super.searchMatchScore(matchScoreList)

    override fun searchTeamScore(teamScoreList: QLiveLeagueMatchBean?) = super.searchTeamScore(teamScoreList)

    override fun setAttent(isChecked: Boolean?) = super.setAttent(isChecked)

    override fun setAttentUser(users: ArrayList<QLiveAttentUser>?) = super.setAttentUser(users)

    override fun setAttentUserNo(userArrayList: ArrayList<QLiveAttentUser>?) = super.setAttentUserNo(userArrayList)

    override fun setGiftList(giftList: ArrayList<GiftData>?) = super.setGiftList(giftList)

    override fun setMatchInfo(matchList: QLiveMatchList?) =
            super.setMatchInfo(matchList)

    override fun setMoment(moments: ArrayList<QLiveTrend>?) = super.setMoment(moments)

    override fun setMomentDetail(moments: ArrayList<QLiveMomentDetail>?) = super.setMomentDetail(moments)

    override fun setNotalk(users: ArrayList<QLiveUserRegist>?) = super.setNotalk(users)

    override fun setPersonalAnchorInfo(personalAnchorInfo: QLivePersonalAnchorInfo?) = super.setPersonalAnchorInfo(personalAnchorInfo)

    override fun setRoomManager(users: ArrayList<QLiveRoomManager>?) = super.setRoomManager(users)

    override fun setUserInfo(userInfo: QLiveUserRegist?) = super.setUserInfo(userInfo)

    override fun showMgs(msg: String?) = super.showMgs(msg)

    override fun unlockMoment() = super.unlockMoment()


}
