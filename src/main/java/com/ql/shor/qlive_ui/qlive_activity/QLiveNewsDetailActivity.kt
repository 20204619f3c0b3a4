/*
 * Shows one news article. It reads a QLiveNews from the "news" intent extra and renders its title,
 * time and HTML body straight away. It then asks QLiveHomePresenter for the full record, and the
 * getNews callback renders that record again and adds its related articles. Tapping a related item
 * opens another instance of this screen, but only for logged-in visitors. The body HTML is wrapped
 * in a page with a viewport tag and image-scaling styles before the WebView loads it.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveNewsCommentDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveNews
import com.ql.shor.qlive_model.qlive_entity.QLiveNewsComment
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveNewsCommentAdapter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveNewsRelatedAdapter
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.VerticalDecoration
import java.util.regex.Pattern

class QLiveNewsDetailActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    @JvmField
    @BindView(R.id.wv_content)
    var wvContent: WebView? = null

    @JvmField
    @BindView(R.id.rv_comment)
    var rvComment: RecyclerView? = null

    @JvmField
    @BindView(R.id.rv_related)
    var rvRelated: RecyclerView? = null

    @JvmField
    @BindView(R.id.tv_name)
    var tvName: TextView? = null

    @JvmField
    @BindView(R.id.tv_time)
    var tvTime: TextView? = null

    /**
     * Holds the article from the intent until the presenter's data replaces it; initNews always
     * renders whatever this holds.
     */
    var mQLiveNews: QLiveNews? = null
    var relatedAdapter: QLiveNewsRelatedAdapter? = null
    var commentAdapter: QLiveNewsCommentAdapter? = null

    /**
     * Shared by reference with relatedAdapter, so adding here and calling notifyDataSetChanged
     * updates the list; clicks index into it by adapter position.
     */
    var relatedArr: MutableList<QLiveNews> = ArrayList()
    /**
     * Given to commentAdapter; initComment adds two empty QLiveNewsComment objects to it.
     */
    var dataArr: MutableList<QLiveNewsComment> = ArrayList()

    override fun getContentLayoutId() = R.layout.activity_news_detail

    override fun initData() {}

    private fun initRelated() {
        rvRelated?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvRelated?.addItemDecoration(VerticalDecoration(this, R.drawable.bg_decoration_20))
        relatedAdapter = QLiveNewsRelatedAdapter(relatedArr).apply {
            setOnItemClickListener { adapter, view, position ->
                val userInstance = MyUserInstance.getInstance()
                // A missing user instance counts as not logged in; the tap then only shows a
                // toast.
                if (userInstance == null || !userInstance.visitorIsLogin()) {
                    ToastUtils.showT(this@QLiveNewsDetailActivity.resources.getString(R.string.no_login_tip))
                    return@setOnItemClickListener
                }
                start(this@QLiveNewsDetailActivity, relatedArr[position])
            }
        }
        rvRelated?.adapter = relatedAdapter
    }

    private fun initComment() {
        rvComment?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dataArr.add(QLiveNewsComment())
        dataArr.add(QLiveNewsComment())
        commentAdapter = QLiveNewsCommentAdapter(dataArr).apply {
            setOnItemChildClickListener { adapter, view, position ->

            }
        }
        rvComment?.adapter = commentAdapter
    }

    override fun initView() {
        // Created and attached before getNews is requested below, since the response is delivered
        // back to this view.
        mQLitePresenter = QLiveHomePresenter().also { it.attachView(this) }

        setBaseTitle("资讯详情")
        hideOtherMenu(true)

        // A missing extra gives null, so nothing is rendered or requested and only the lists are
        // set up.
        mQLiveNews = (intent.getSerializableExtra("news") as QLiveNews?)
        if (mQLiveNews != null) {
            initNews()
            // A null id or fr is sent as an empty string.
            mQLitePresenter?.getNews(mQLiveNews?.id ?: "", mQLiveNews?.fr ?: "")
        }
        initRelated()
        initComment()

        val instance = MyUserInstance.getInstance()
        // This uses visitorIsLogin2, not the visitorIsLogin check used for related-item taps.
        if (instance != null && instance.visitorIsLogin2()) {
            MyUserInstance.getInstance()?.setReadinfo()
        }
    }

    override fun getNews(response: QLiveBaseResponse<QLiveNews?>?) {
        // A null response or null data leaves the intent's article on screen.
        if (response == null || response.data == null)
            return
        mQLiveNews = response.data
        initNews()
        // Items are appended, so anything already in relatedArr stays.
        response.data?.related?.let { relatedArr.addAll(it) }

        relatedAdapter?.notifyDataSetChanged()
    }

    private fun initNews() {
        tvName?.text = mQLiveNews?.title
        if (!TextUtils.isEmpty(mQLiveNews?.pubdate)) {
            // pubdate is appended with "000" before formatting, which multiplies it by 1000 (for
            // example "1700000000" becomes "1700000000000"). An empty pubdate skips the time, and
            // the body is still shown.
            tvTime?.text = DateUtil.getStringDate(mQLiveNews?.pubdate + "000")
        }
        // An empty or null body leaves the WebView unconfigured and blank.
        if (!TextUtils.isEmpty(mQLiveNews?.body)) {
            CommonUtils.initH5WebView(this, wvContent)
            mQLiveNews?.body?.let {
                showWebContent(
                        it,
                        wvContent
                )
            }
        }
    }

    private fun showWebContent(html: String, web: WebView?) {
        var html = html
        if (!TextUtils.isEmpty(html)) {
            // The greedy [\s\S]* spans from the first body tag to the last closing body tag, so
            // group() keeps both tags and everything between them. For example, "<p>a</p>" has no
            // body tag and falls to the else branch.
            val regx = "<body[^>]*>([\\s\\S]*)<\\/body>"
            val pattern =
                    Pattern.compile(regx)
            val matcher = pattern.matcher(html)
            // find() advances the matcher, so its result is read only once
            val found = matcher.find()
            Log.e(className, "matcher.find():" + found)
            // Both branches build a full document with the same head. On a match, any markup
            // outside the body element is dropped.
            html = if (found) {
                ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} body{word-break:break-all;}</style></head>"
                        + matcher.group()) + "</html>"
            } else {
                ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} body{word-break:break-all;}</style></head><body>"
                        + html) + "</body></html>"
            }
        }
        // These settings are applied on every call, after the HTML has been built.
        val setting = web?.settings
        setting?.defaultTextEncodingName = "utf-8"
        web?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        Log.e(className, "matcher.group():$html")
        // With a null base URL, relative image or link paths in the body are not resolved against
        // any site.
        web?.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null)
    }

    /**
     * Presenter errors are ignored, and the screen keeps what it already shows.
     */
    override fun onQLiveErrorCathed(THR: Throwable?) {}

    @OnClick(R.id.tv_comment)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_comment -> QLiveNewsCommentDialog().show(supportFragmentManager)
        }
    }

    companion object {
        /**
         * Puts news under the "news" key that initView reads. A null news opens a screen with no
         * article rendered.
         */
        fun start(context: Context, news: QLiveNews?) {
            val intent = Intent(context, QLiveNewsDetailActivity::class.java)
            intent.putExtra("news", news)
            context.startActivity(intent)
        }
    }
}
