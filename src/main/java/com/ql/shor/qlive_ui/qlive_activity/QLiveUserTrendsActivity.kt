/*
 * Shows one moment passed in through the intent, together with its comment thread, and lets the
 * signed-in user like, collect, share, report, unlock and comment on it. initView reads the extra,
 * attaches the presenter, wires the listeners and renders the moment; initData then requests the
 * first page of comments. Unlock, collect and comment-page requests go through the presenter and
 * come back through the View callbacks. Likes, reloads and new comments call HttpUtils directly
 * and re-render from their own callbacks. The moment, the comment list, the lastId cursor and the
 * repliesOf/pageLoading pair are shared by all of these paths.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveChatDialog
import com.ql.shor.qlive_dialog.QLiveCommDialog
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveMomentDetail
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.FormatCurrentData
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.MyBGANinePhotoLayout
import com.ql.shor.qlive_widget.MyStandardVideoController
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

/**
 * 动态详情: the moment of the "momentData" extra with its author, text, pictures or video, and its
 * comments (20 a page, pull up for more). A comment's replies open under it; tapping a comment
 * replies to it. Like, collect, share and report; a locked moment is unlocked with coins.
 *
 * Its views are bound by the committed QLiveUserTrendsActivity_ViewBinding (every view optional),
 * so this class carries no ButterKnife annotations.
 */
class QLiveUserTrendsActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {

    /**
     * The binding class fills these; any of them may be null, so each use goes through ?.
     */
    @JvmField var cvTrends: RecyclerView? = null
    @JvmField var rlBack: RelativeLayout? = null
    @JvmField var civAvatar: CircleImageView? = null
    @JvmField var tvName: TextView? = null
    @JvmField var ivUserLevel: ImageView? = null
    @JvmField var ageTv: TextView? = null
    @JvmField var refreshLayout: SmartRefreshLayout? = null
    @JvmField var tvComment: TextView? = null
    @JvmField var ivEmoji: ImageView? = null
    @JvmField var reportTv: TextView? = null
    @JvmField var rlZan: RelativeLayout? = null
    @JvmField var ivZan: ImageView? = null
    @JvmField var rlCollection: RelativeLayout? = null
    @JvmField var ivCollection: ImageView? = null
    @JvmField var ivShare: ImageView? = null
    @JvmField var tvTrendTitle: TextView? = null
    @JvmField var ivSinglePic: ImageView? = null
    @JvmField var ivSinglePicFufei: ImageView? = null
    @JvmField var nplItemMomentPhotos: MyBGANinePhotoLayout? = null
    @JvmField var llOthers: RelativeLayout? = null
    @JvmField var player: VideoView? = null
    @JvmField var rlSinglePic: RelativeLayout? = null
    @JvmField var tvTime: TextView? = null
    @JvmField var ivSinglePicZTv: TextView? = null
    @JvmField var tvCommentCount: TextView? = null

    /**
     * Set once from the extra and replaced as a whole by reloadMoment; if it is null, initView
     * finishes the activity.
     */
    private var moment: QLiveTrend? = null
    /**
     * The same list is handed to CommentAdapter as its data, so changing it and then calling
     * notifyDataSetChanged updates the screen. It holds top comments with any opened replies
     * inserted in display order.
     */
    private val comments = ArrayList<QLiveMomentDetail>()
    private val commentAdapter = CommentAdapter(comments)

    /** The comment whose replies were asked for; null while a page of comments is loading. */
    private var repliesOf: QLiveMomentDetail? = null
    /**
     * Paging cursor: the id of the last comment of the last page. "0" means the first page, and
     * setMomentDetail also reads it to decide whether to clear the list.
     */
    private var lastId = "0"
    /** True while a page of comments is loading. */
    private var pageLoading = false

    override fun getContentLayoutId(): Int = R.layout.activity_user_trends

    override fun initView() {
        hideBaseTitle(true)
        // A missing or null extra gives null here, and the activity closes.
        moment = intent.getSerializableExtra("momentData") as QLiveTrend?
        if (moment == null) {
            finish()
            return
        }
        // The presenter is attached before any listener or initData can call it.
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        rlBack?.setOnClickListener { finish() }
        cvTrends?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        cvTrends?.isNestedScrollingEnabled = false
        cvTrends?.adapter = commentAdapter
        // Pull-to-refresh restarts from the first page; pulling up continues after lastId.
        refreshLayout?.setOnRefreshListener { loadComments(true) }
        refreshLayout?.setOnLoadMoreListener { loadComments(false) }
        // Both entry points write on the moment itself (no target comment); only the dialog mode
        // differs.
        tvComment?.setOnClickListener { writeComment(null, 0) }
        ivEmoji?.setOnClickListener { writeComment(null, 1) }
        rlZan?.setOnClickListener { like() }
        rlCollection?.setOnClickListener { collect() }
        ivShare?.setOnClickListener { share() }
        reportTv?.setOnClickListener {
            if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return@setOnClickListener
            startActivity(Intent(this, QLiveReportItemActivity::class.java)
                .putExtra("REPORT_ID", moment?.id).putExtra("REPORT_TYPE", "2"))
        }
        // A single picture or a video cover counts as position 0.
        val mediaClick = View.OnClickListener { openMedia(0) }
        rlSinglePic?.setOnClickListener(mediaClick)
        nplItemMomentPhotos?.setDelegate(object : BGANinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
                openMedia(position)
            }

            override fun onClickExpand(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {}
        })
        showMoment()
    }

    override fun initData() {
        // moment is null only after initView has called finish, and no comments are requested
        // then.
        if (moment != null) loadComments(true)
    }

    private fun isUnlocked(trend: QLiveTrend): Boolean {
        // && binds tighter than ||, so a moment counts as open if its unlocked flag is set and not
        // "0", if its price is "0", or if it belongs to the current user. Example: unlocked null,
        // price "5", another author gives locked.
        return !trend.unlocked.isNullOrEmpty() && trend.unlocked != "0" || trend.unlock_price == "0"
                || trend.uid == MyUserInstance.getInstance()?.userinfo?.id
    }

    /** The comma-separated urls, empty entries left out. */
    private fun urls(list: String?): ArrayList<String> {
        val result = ArrayList<String>()
        // Example: "a.jpg,,b.jpg" gives [a.jpg, b.jpg]; a null string gives an empty list.
        list?.split(",")?.filterTo(result) { it.isNotEmpty() }
        return result
    }

    private fun showMoment() {
        val trend = moment ?: return
        val user = trend.user
        civAvatar?.let {
            Glide.with(this).applyDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren)).load(user?.avatar).into(it)
        }
        tvName?.text = user?.nick_name
        // When there is no user instance, 0 is passed as the resource.
        ivUserLevel?.setImageResource(MyUserInstance.getInstance()?.getLevel(user?.user_level) ?: 0)
        // Example: age "20" shows "20岁"; an empty age shows nothing.
        ageTv?.text = if (TextUtils.isEmpty(user?.age)) "" else user?.age + "岁"
        tvTime?.text = FormatCurrentData.getTimeRange2(trend.create_time)
        tvTrendTitle?.text = trend.title
        tvTrendTitle?.visibility = if (TextUtils.isEmpty(trend.title)) View.GONE else View.VISIBLE
        // One cannot report one's own moment.
        llOthers?.visibility = if (trend.uid == MyUserInstance.getInstance()?.userinfo?.id) View.GONE else View.VISIBLE
        showCounts()

        val unlocked = isUnlocked(trend)
        // All media views are hidden first, so a second render after reloadMoment starts from a
        // clean state.
        rlSinglePic?.visibility = View.GONE
        nplItemMomentPhotos?.visibility = View.GONE
        player?.visibility = View.GONE
        ivSinglePicFufei?.visibility = if (unlocked) View.GONE else View.VISIBLE
        ivSinglePicZTv?.visibility = if (unlocked) View.GONE else View.VISIBLE
        // The price label is filled even when it is hidden.
        ivSinglePicZTv?.text = trend.unlock_price + "金币"
        // Only an open video plays, using the first image url as its thumbnail, and it returns
        // before any pictures are shown. A locked video falls through to the single-picture view.
        if (trend.itemType == 3 && unlocked) {
            player?.visibility = View.VISIBLE
            val controller = MyStandardVideoController(this)
            Glide.with(this).load(trend.image_url).into(controller.thumb)
            player?.setUsingSurfaceView(false)
            player?.setVideoController(controller)
            player?.setUrl(trend.video_url)
            return
        }
        // A locked moment shows its blurred pictures (or the placeholder) under the price.
        val pictures = urls(if (unlocked || trend.blur_image_url == null) trend.image_url else trend.blur_image_url)
        // A locked video or exactly one picture uses the single view; two or more use the grid; no
        // pictures and no video show no media at all.
        if (trend.itemType == 3 || pictures.size == 1) {
            rlSinglePic?.visibility = View.VISIBLE
            // The placeholder is used only when the moment is locked and has no pictures. A
            // missing ivSinglePic ends showMoment here, which is its last step anyway.
            Glide.with(this).load(if (unlocked || pictures.isNotEmpty()) pictures.firstOrNull() else R.mipmap.zhanwei)
                .into(ivSinglePic ?: return)
        } else if (pictures.isNotEmpty()) {
            nplItemMomentPhotos?.visibility = View.VISIBLE
            // The grid is told whether the moment is locked, and it is given the price only in
            // that case.
            nplItemMomentPhotos?.setData(pictures, !unlocked, if (unlocked) "" else trend.unlock_price)
        }
    }

    private fun showCounts() {
        val trend = moment ?: return
        // An empty or "0" flag shows the plain icon; any other value shows the pressed one.
        ivZan?.setImageResource(if (trend.liked.isNullOrEmpty() || trend.liked == "0") R.mipmap.ic_zan else R.mipmap.ic_zan_pre)
        ivCollection?.setImageResource(if (trend.collected.isNullOrEmpty() || trend.collected == "0") R.mipmap.ic_favorite else R.mipmap.ic_favorite_pre)
        // A null count shows as "评论 0".
        tvCommentCount?.text = "评论 " + (trend.comment_count ?: "0")
    }

    /** Opens the pictures of an unlocked moment, or offers to unlock a locked one. */
    private fun openMedia(position: Int) {
        val trend = moment ?: return
        // Login is required even just to view the pictures.
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        if (isUnlocked(trend)) {
            val pictures = urls(trend.image_url)
            // When open, only itemType 2 with at least one picture opens the viewer; an open video
            // or an empty list does nothing here.
            if (trend.itemType != 2 || pictures.isEmpty()) return
            startActivity(Intent(this, QLivePhotoInfoActivity::class.java)
                .putExtra("data", pictures).putExtra("positions", position))
            return
        }
        val builder = QLiveCommDialog.Builder(this)
        builder.setTitle("温馨提示")
        builder.setMessage("查看该动态需支付" + trend.unlock_price + "金币，您确定解锁吗？")
        // On confirm, a progress dialog is shown and the presenter unlocks the moment. Success
        // comes back in unlockMoment, and showMgs dismisses the dialog.
        builder.setOnFinishListener {
            showQLivePrgDlg()
            mQLitePresenter?.unlockMoment(trend.id)
        }
        builder.create().show()
    }

    /**
     * Presenter callback after a successful unlock. It posts QLiveUpdateUserInfo for any
     * subscribers, then reloads the moment so the real pictures replace the blurred ones.
     */
    override fun unlockMoment() {
        ToastUtils.showT("解锁成功")
        EventBus.getDefault().post(QLiveUpdateUserInfo())
        reloadMoment()
    }

    /** Reads the moment again, e.g. with its real pictures once it is unlocked. */
    private fun reloadMoment() {
        // onDestroy cancels requests by the tag "getMomentInfo".
        HttpUtils.getInstance().getMomentInfo(moment?.id, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                // Skips rendering into an activity that is already closing.
                if (isFinishing) return
                val result = HttpUtils.getInstance().check(response)
                // check parses the reply into JSON and swtichStatus decides success; any other
                // result is dropped silently.
                if (!HttpUtils.getInstance().swtichStatus(result)) return
                val data = result.getJSONObject("data") ?: return
                // The whole moment is replaced; the comment list is left as it is.
                moment = data.toJavaObject(QLiveTrend::class.java)
                showMoment()
            }
        })
    }

    private fun like() {
        val trend = moment ?: return
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // The server takes a second like as taking it back.
        HttpUtils.getInstance().likeMoment(trend.id, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val result = HttpUtils.getInstance().check(response)
                if (!HttpUtils.getInstance().swtichStatus(result)) return
                val data = result.getJSONObject("data") ?: return
                // The server returns the new state and count, and these are copied onto the
                // moment.
                trend.liked = data.getString("liked")
                trend.like_count = data.getString("like_count")
                showCounts()
            }
        })
    }

    private fun collect() {
        val trend = moment ?: return
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // Asks for the opposite of the current state: "1" when the flag is empty or "0", otherwise
        // "0".
        mQLitePresenter?.collectMoment(trend.id, if (trend.collected.isNullOrEmpty() || trend.collected == "0") "1" else "0")
    }

    /**
     * Presenter callback after a collect request. It flips the local flag rather than reading the
     * response; example: "0" becomes "1" and the toast says 收藏成功.
     */
    override fun collectMoment(response: QLiveBaseResponse<*>?) {
        val trend = moment ?: return
        trend.collected = if (trend.collected.isNullOrEmpty() || trend.collected == "0") "1" else "0"
        ToastUtils.showT(if (trend.collected == "1") "收藏成功" else "取消收藏")
        showCounts()
    }

    private fun share() {
        val trend = moment ?: return
        // This check uses == false, so unlike the other actions it goes on when there is no user
        // instance.
        if (MyUserInstance.getInstance()?.visitorIsLogin() == false) return
        val builder = QLiveShareDialog.Builder(this)
        // The share link is the configured moment url prefix followed by the moment id.
        builder.setShare_url(MyUserInstance.getInstance()?.userConfig?.config?.share_moment_url + trend.id)
        builder.create().show()
        builder.showBottom2(false)
        builder.setContent(trend.title)
        builder.setTitle("推荐你这个动态")
        // The dialog gets the current state as "0"/"1", and its collect listener writes back the
        // new state and redraws the icons.
        builder.setIs_collect(if (trend.collected.isNullOrEmpty() || trend.collected == "0") "0" else "1")
        builder.setType("2")
        builder.setId(trend.id)
        builder.setOnCollectListener { collect ->
            trend.collected = collect
            showCounts()
        }
    }

    /** From the start, or the page after the last comment shown. */
    private fun loadComments(fromStart: Boolean) {
        val trend = moment ?: return
        // A refresh resets the cursor; load-more keeps it.
        if (fromStart) lastId = "0"
        // Clearing repliesOf marks the coming setMomentDetail result as a page of comments, not
        // replies.
        repliesOf = null
        pageLoading = true
        val userinfo = MyUserInstance.getInstance()?.userinfo
        mQLitePresenter?.getMomentDetail(userinfo?.id ?: "", userinfo?.token ?: "", trend.id, lastId)
    }

    private fun loadReplies(comment: QLiveMomentDetail) {
        // Pages and replies share the callback setMomentDetail. Setting repliesOf while a page is
        // pending would make that page be taken as replies, so a reply request is refused during a
        // page load.
        if (pageLoading) return
        repliesOf = comment
        val userinfo = MyUserInstance.getInstance()?.userinfo
        // Asks for the replies from the start, 20 at most.
        mQLitePresenter?.getMomentCommentReplys(userinfo?.id ?: "", userinfo?.token ?: "", comment.id, "0", "20")
    }

    /**
     * Callback for both comment pages and replies; a non-null repliesOf means replies. A null list
     * is treated as empty.
     */
    override fun setMomentDetail(userRegists: ArrayList<QLiveMomentDetail>?) {
        val list = userRegists ?: ArrayList()
        val root = repliesOf
        if (root != null) {
            // The replies go right under their comment, in place of those shown before.
            comments.removeAll { it !== root && it.rootid == root.id }
            val at = comments.indexOf(root)
            // If a refresh has dropped the root in the meantime, the replies are discarded.
            if (at >= 0) comments.addAll(at + 1, list)
            // Marking the root as opened hides its 查看N条回复 link.
            commentAdapter.expanded.add(root.id)
        } else {
            pageLoading = false
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // lastId is still the cursor sent with the request, so "0" here means a first page,
            // which replaces the list.
            if (lastId == "0") {
                comments.clear()
                commentAdapter.expanded.clear()
            }
            comments.addAll(list)
            // The cursor moves to the last id received; an empty page leaves it unchanged.
            list.lastOrNull()?.let { lastId = it.id }
            // A page of fewer than 20 is taken as the last; example: 20 keeps load-more on, 7
            // turns it off.
            refreshLayout?.setEnableLoadMore(list.size >= 20)
        }
        commentAdapter.notifyDataSetChanged()
    }

    /** Writes a comment on the moment, or a reply to the comment given; mode 1 opens the faces. */
    private fun writeComment(to: QLiveMomentDetail?, mode: Int) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // The dialog only collects the text; sending happens in sendComment.
        val dialog = QLiveChatDialog(null, mode)
        dialog.setOnComentSendListener { content -> sendComment(to, content) }
        dialog.show(supportFragmentManager, "comment")
    }

    private fun sendComment(to: QLiveMomentDetail?, content: String) {
        val trend = moment ?: return
        if (content.trim().isEmpty()) {
            ToastUtils.showT("评论内容不能为空")
            return
        }
        // A reply keeps the top comment of its thread as root.
        val root = when {
            to == null -> "0"
            // Examples: on the moment gives "0"; to top comment A gives A.id; to a reply whose
            // rootid is A.id gives A.id again.
            to.rootid.isNullOrEmpty() || to.rootid == "0" -> to.id
            else -> to.rootid
        }
        // The request carries the moment id, the text, the root, the target comment id and the
        // target user id; the last two are empty for a comment on the moment.
        HttpUtils.getInstance().setMomentComment(trend.id, content, root, to?.id ?: "", to?.uid ?: "", object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                if (isFinishing) return
                if (!HttpUtils.getInstance().swtichStatus(HttpUtils.getInstance().check(response))) return
                ToastUtils.showT("评论成功")
                // The count is kept as text; an unparsable or null count counts as 0 before adding
                // 1.
                trend.comment_count = ((trend.comment_count?.toIntOrNull() ?: 0) + 1).toString()
                showCounts()
                // A comment on the moment has root "0", which matches no comment here, so the list
                // reloads from the first page. A reply bumps its thread's count and reloads that
                // thread's replies.
                val rootComment = comments.firstOrNull { it.id == root }
                if (rootComment != null) {
                    rootComment.reply_count = ((rootComment.reply_count?.toIntOrNull() ?: 0) + 1).toString()
                    // loadReplies does nothing while a page is loading, and then the thread is not
                    // refreshed.
                    loadReplies(rootComment)
                } else {
                    loadComments(true)
                }
            }
        })
    }

    private fun likeComment(comment: QLiveMomentDetail) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // Same toggle as like(): the server returns the new state and count for the comment.
        HttpUtils.getInstance().likeMomentComment(comment.id, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val result = HttpUtils.getInstance().check(response)
                if (!HttpUtils.getInstance().swtichStatus(result)) return
                val data = result.getJSONObject("data") ?: return
                comment.liked = data.getString("liked")
                comment.like_count = data.getString("like_count")
                commentAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Presenter message; it also dismisses the progress dialog shown for unlocking.
     */
    override fun showMgs(message: String?) {
        dismissQLiveLoading()
        ToastUtils.showT(message)
    }

    /**
     * Presenter error: ends the page load and stops both refresh indicators, marked as failed.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
        pageLoading = false
        refreshLayout?.finishRefresh(false)
        refreshLayout?.finishLoadMore(false)
    }

    override fun onDestroy() {
        // Cancels the in-flight requests of this screen by tag, and releases the player before the
        // base teardown.
        HttpUtils.getInstance().cancelByTag("getMomentInfo")
        HttpUtils.getInstance().cancelByTag("likeMoment")
        HttpUtils.getInstance().cancelByTag("likeMomentComment")
        HttpUtils.getInstance().cancelByTag("setMomentComment")
        player?.release()
        super.onDestroy()
    }

    /** Comments and, under the ones opened, their replies (indented, "回复 name："). */
    private inner class CommentAdapter(list: List<QLiveMomentDetail>) :
        BaseQuickAdapter<QLiveMomentDetail, BaseViewHolder>(R.layout.item_moment_comment, list) {

        /** Ids of the comments whose replies are shown. */
        val expanded = HashSet<String>()

        override fun convert(helper: BaseViewHolder, item: QLiveMomentDetail) {
            // A reply is any item with a rootid other than empty or "0"; replies are indented 56dp
            // instead of 12dp.
            val isReply = !item.rootid.isNullOrEmpty() && item.rootid != "0"
            helper.itemView.setPadding(if (isReply) dp(56) else dp(12), dp(10), dp(12), dp(10))
            Glide.with(this@QLiveUserTrendsActivity).applyDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
                .load(item.user?.avatar).into(helper.getView<CircleImageView>(R.id.civ_avatar))
            helper.setText(R.id.tv_name, item.user?.nick_name)
            val to = item.touser
            // The "回复 name：" prefix appears only when a reply answers another reply (tocommentid
            // differs from rootid); a direct reply to the top comment shows its plain text.
            helper.setText(R.id.tv_content, if (isReply && to != null && item.tocommentid != item.rootid) "回复 " + to.nick_name + "：" + item.content else item.content)
            helper.setText(R.id.tv_time, FormatCurrentData.getTimeRange2(item.create_time))
            helper.setText(R.id.tv_like, item.like_count ?: "0")
            helper.setTextColor(R.id.tv_like, resources.getColor(if (item.liked == "1") R.color.color_EC5C69 else R.color.color_999999))
            val replies = item.reply_count?.toIntOrNull() ?: 0
            // The link shows only on top comments with at least one reply that are not already
            // opened.
            helper.setGone(R.id.tv_replies, !isReply && replies > 0 && !expanded.contains(item.id))
            helper.setText(R.id.tv_replies, "查看" + replies + "条回复")
            // Listeners are bound again on every bind, so each one acts on the item currently
            // shown in the row.
            helper.getView<View>(R.id.tv_replies).setOnClickListener { loadReplies(item) }
            helper.getView<View>(R.id.tv_like).setOnClickListener { likeComment(item) }
            // Tapping a row opens the writer to reply to that comment.
            helper.itemView.setOnClickListener { writeComment(item, 0) }
        }

        /**
         * Converts dp to pixels, truncating; example: density 3 turns 12 into 36.
         */
        private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()
    }
}
