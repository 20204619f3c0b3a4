/*
 * Shows a list of short videos as a vertical full-screen pager and plays the video on the selected
 * page. The launching Intent supplies the list, the start position and the time the list was
 * fetched. Page callbacks from ViewPagerLayoutManager and the activity lifecycle start, pause,
 * stop and release the VideoView in the matching view holder. data, mPosition and
 * lastFetchDataTimeMap are shared state: when a video's info is older than 15 minutes the
 * presenter is asked for fresh info, and getVideoInfo swaps it in and restarts playback. Leaving
 * returns the adapter's list to the caller with result code 1003.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAuthor
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveShortVideoAdapter
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_widget.pagerlayoutmanager.OnViewPagerListener
import com.ql.shor.qlive_widget.pagerlayoutmanager.ViewPagerLayoutManager
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class QLiveShortVideoActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View, OnViewPagerListener, QLiveShortVideoAdapter.CommentListener {
    override fun onAvatarClick(author: QLiveAuthor?){
    }

    override fun onAttend(aid: String?, type: String?){
    }

    override fun onClick(video: QLiveShortVideo?){

    }

    @JvmField
    @BindView(R.id.rl_back2)
    var rl_back2: RelativeLayout? = null


    @JvmField
    @BindView(R.id.back_video)
    var back_video : View? = null

    private var pagerLayoutManager: ViewPagerLayoutManager? = null
    private var videoAdapter: QLiveShortVideoAdapter? = null

    @JvmField
    @BindView(R.id.recycler)
    var rv_short: RecyclerView? = null

    var action: Boolean = false

    @JvmField
    @BindView(R.id.iv_emoji)
    var iv_emoji: ImageView? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_short_video
    }

    @JvmField
    @BindView(R.id.tv_comment)
    var tv_comment: TextView? = null

    private var zanListener: ZanListener? = null



    interface ZanListener {
        fun onZanClick()
    }

    private var data: MutableList<QLiveShortVideo>? = null
    private var mPosition: Int = 0
    override fun initData() {
    }

    /**
     * Filled by setAttend: maps each author id to the positions of that author's videos in data.
     */
    var hs_attend: HashMap<String, ArrayList<*>> = HashMap()

    /**
     * The time the caller fetched the list. When the extra is missing it defaults to now, so no
     * refresh is requested at startup.
     */
    private var lastFetchDataTime = System.currentTimeMillis()
    /**
     * Last fetch time per video id. playVideo and onResume only check ids that are already keys
     * here.
     */
    private var lastFetchDataTimeMap: MutableMap<String?, Long>? = HashMap()
    /**
     * 15 minutes in milliseconds, which is 900,000.
     */
    private val minute_15 = 15 * 60 * 1000L


    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        val intent = intent
        // If the extra is missing, data stays null and every later data?.let block is skipped.
        data = intent.getSerializableExtra("data") as MutableList<QLiveShortVideo>?
        lastFetchDataTime = intent.getLongExtra("lastFetchDataTime", System.currentTimeMillis())
        mPosition = intent.getIntExtra("position", 0)

        mQLitePresenter = QLiveHomePresenter()
        // The presenter must be attached before the getVideoInfo calls made later in this method
        // and in the page callbacks.
        mQLitePresenter!!.attachView(this)

        baseTitleView.visibility = View.GONE

        rv_short?.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    if (rv_short?.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        // The drag is stopped only when all three hold: the snap position is the
                        // first page, the first child's top sits at y 0, and the list can still
                        // scroll down.
                        val scrollTooFast = pagerLayoutManager?.findSnapPosition() == 0
                        if (scrollTooFast) {
                            // First item fully at the top: stop the drag
                            if (rv_short?.getChildAt(0)?.y == 0f) {
                                if (rv_short?.canScrollVertically(1) == true) {
                                    rv_short?.stopScroll()
                                }
                            }
                        }
                    }
                }
            }
            // Returning false leaves the event to the RecyclerView, so normal scrolling and paging
            // still work.
            false
        }






        pagerLayoutManager = ViewPagerLayoutManager(this@QLiveShortVideoActivity, OrientationHelper.VERTICAL)
        // The listener is set before the adapter gets data, so onInitComplete can start playback
        // at mPosition once the first layout is done.
        pagerLayoutManager!!.setOnViewPagerListener(this)
        videoAdapter = QLiveShortVideoAdapter(this@QLiveShortVideoActivity)
        rv_short?.layoutManager = pagerLayoutManager
        rv_short?.adapter = videoAdapter
        videoAdapter?.addData(data)
        videoAdapter?.setCommentListener(this)
        rv_short?.scrollToPosition(mPosition)
        // Builds hs_attend from the same list the adapter was given.
        setAttend(data)

        rl_back2?.setOnClickListener {
            val intent = Intent()
            // Returns the adapter's current list, which can hold entries refreshed by
            // getVideoInfo, with result code 1003.
            intent.putExtra("data", videoAdapter?.dataList as Serializable)
            setResult(1003, intent)
            finish()
        }

        data?.let {
            // Seeds every non-null video with the caller's fetch time. If that time is, say, 20
            // minutes old, the video at the start position is refreshed at once.
            if (it.size > mPosition && it[mPosition] != null) {
                for (video in it) {
                    if(video == null) continue
                    lastFetchDataTimeMap?.put(video.id, lastFetchDataTime)
                }
                if (System.currentTimeMillis() - lastFetchDataTime > minute_15) {
                    mQLitePresenter?.getVideoInfo(data?.get(mPosition)?.id ?: "")
                }
            }
        }
    }

    /**
     * playVideo does not read mPosition, so calling it first is fine. Updating mPosition
     * afterwards means a getVideoInfo reply for the previous page no longer matches and is
     * dropped.
     */
    override fun onPageSelected(position: Int, isBottom: Boolean) {
        Log.e("aaa", "onPageSelected $position")
        playVideo(position, false)
        mPosition = position
    }

    override fun onPageRelease(isNext: Boolean, position: Int) {
        Log.e("aaa", "onPageRelease $position")
        stopVideo(position)
    }

    override fun onInitComplete() {
        playVideo(mPosition, false)
    }

    /**
     * Refreshes the video's info first if it is stale, then plays the page's holder. A page that
     * is not laid out has no holder, so nothing plays.
     */
    private fun playVideo(position: Int, restartVideo: Boolean) {
        // Refresh the video's info when it was last fetched more than 15 minutes ago
        data?.let {
            if (it.size > position && it[position] != null) {
                lastFetchDataTimeMap?.let { map ->
                    if (map.containsKey(it[position]?.id)) {
                        val now = System.currentTimeMillis()
                        val lastTime = map[it[position]?.id] ?: 0L
                        // For example, a lastTime 16 minutes ago gives 960,000 > 900,000, so a
                        // fetch is requested. At 14 minutes nothing is fetched.
                        if (now - lastTime > minute_15)
                            mQLitePresenter?.getVideoInfo(data?.get(position)?.id ?: "")
                    }
                }
            }
        }


        if (rv_short == null) return
        val viewHolder = rv_short?.findViewHolderForLayoutPosition(position)
                as QLiveShortVideoAdapter.VideoViewHolder?
        val video = videoAdapter?.getDataByPosition(position)
        // A holder that is already playing is left alone unless restartVideo is true. getVideoInfo
        // passes true so the new play_url is loaded.
        if (viewHolder != null && (!viewHolder.videoView.isPlaying || restartVideo)) {

            var url = video?.play_url ?: ""
            Log.e(className, "url:$url")
            // The player is reset before setVideoPath so it can take a new source even when it
            // already had one.
            viewHolder.videoView.reset()

            viewHolder.videoView.setVideoPath(url)
            viewHolder.videoView.setLooping(true) //循环播放
            viewHolder.videoView.start()
            viewHolder.iv_pause.setImageResource(R.mipmap.ic_vod_pause_normal)
        }
    }

    /**
     * Toggles the video on the current page, showing iv_pause while it is paused and hiding it
     * while it plays.
     */
    private fun clickVideo() {
        val viewHolder = rv_short?.findViewHolderForLayoutPosition(mPosition)
                as QLiveShortVideoAdapter.VideoViewHolder?
            ?: return

        if (viewHolder.videoView.isPlaying) {
            viewHolder.videoView.pause()
            viewHolder.iv_pause.visibility = View.VISIBLE
        } else {
            viewHolder.videoView.start()
            viewHolder.iv_pause.visibility = View.GONE
        }
    }

    private fun stopVideo(position: Int) {
        if (rv_short == null) return
        val viewHolder = rv_short?.findViewHolderForLayoutPosition(position)
                as QLiveShortVideoAdapter.VideoViewHolder?
        viewHolder?.videoView?.stopPlayback()
    }

    override fun onVideoClick() {
    }

    /**
     * Halts any running scroll, then releases the player of the given page.
     */
    private fun releaseVideo(position: Int) {
        if (rv_short == null) return
        rv_short?.stopScroll()
        val viewHolder = rv_short?.findViewHolderForLayoutPosition(position)
                as QLiveShortVideoAdapter.VideoViewHolder?

        viewHolder?.videoView?.release()
    }


    override fun onZanClick(uid: String?) {
        if (uid == null) return
        // The listener is called only for a uid that is non-null, not empty and not "0".
        if (!TextUtils.equals(uid, "") && !TextUtils.equals(uid, "0")) {

            zanListener?.onZanClick()

        }
    }

    /**
     * If the current video is stale, a refresh is requested and the method returns without
     * restarting. Playback then resumes through getVideoInfo, or through onQLiveErrorCathed if the
     * request fails.
     */
    override fun onResume() {
        super.onResume()
        data?.let {
            if (it.size > mPosition && it[mPosition] != null) {
                val map = lastFetchDataTimeMap
                if (map != null && map.containsKey(data?.get(mPosition)?.id)) {
                    val now = System.currentTimeMillis()
                    val lastTime = map[data?.get(mPosition)?.id] ?: 0L
                    if (now - lastTime > minute_15) {
                        mQLitePresenter?.getVideoInfo(data?.get(mPosition)?.id ?: "")
                        return
                    }
                }
            }
        }
        restartVideo()
    }

    private fun restartVideo() {
        // Uses the snapped page rather than mPosition, falling back to 0 when there is no layout
        // manager. A negative snap position skips the restart.
        val position = pagerLayoutManager?.findSnapPosition() ?: 0
        if (position >= 0) {
            val viewHolder = rv_short?.findViewHolderForLayoutPosition(position)
                    as QLiveShortVideoAdapter.VideoViewHolder?
            viewHolder?.videoView?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
        action = false
    }

    private fun pauseVideo() {
        // Mirrors restartVideo: it targets the snapped page and skips a negative position.
        val position = pagerLayoutManager?.findSnapPosition() ?: 0
        if (position >= 0) {
            val viewHolder = rv_short?.findViewHolderForLayoutPosition(position)
                    as QLiveShortVideoAdapter.VideoViewHolder?
            viewHolder?.videoView?.pause()
        }
    }

    override fun onDestroy() {
        HttpUtils.getInstance(). cancelByTag("likeVideo")
        HttpUtils.getInstance(). cancelByTag("attentAnchor")
        if (zanListener != null) {
            zanListener = null
        }

        // With data null, a getVideoInfo reply that arrives late skips its whole body.
        data = null

        // The player is released before super.onDestroy. mPosition is the last page set by
        // onPageSelected.
        releaseVideo(mPosition)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        pagerLayoutManager?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {

        val intent = Intent()
        // Same result as the back button in rl_back2, so the caller gets the list either way.
        intent.putExtra("data", videoAdapter?.dataList as Serializable)
        setResult(1003, intent)
        super.onBackPressed()
    }

    override fun onQLiveErrorCathed(ex: Throwable?) {
        // onResume may have skipped its restart while waiting for the refresh, so playback is
        // resumed here instead.
        restartVideo()
    }

    override fun getVideoInfo(data: QLiveShortVideo?) {
        this.data?.let {
            if (it.size > mPosition && it[mPosition] != null) {
                // A reply is used only while it matches the video on the current page. A null
                // reply, or one for another id, changes nothing.
                if (data == null || !TextUtils.equals(data.id, this.data?.get(mPosition)?.id)) {
                    return
                }
                if (lastFetchDataTimeMap == null) lastFetchDataTimeMap = HashMap()
                // Stores the fetch time so that replaying this page within 15 minutes does not
                // fetch again. A null id is stored under the key "".
                lastFetchDataTimeMap?.put(this.data?.get(mPosition)?.id ?: "", System.currentTimeMillis())
                this.data?.set(mPosition, data)
                videoAdapter?.notifyItemChanged(mPosition)
                // Passing true forces the holder to reload, even while it plays the old url.
                playVideo(mPosition, true)
            }
        }
    }

    // Groups the positions of the videos by their author's id
    private fun setAttend(data: List<QLiveShortVideo?>?) {
        // For example, author ids [a, b, a] give {a=[0, 2], b=[1]}. Videos with a null author or
        // author id are grouped under a null key.
        hs_attend.clear()
        val list = ArrayList<String?>()
        if (data != null) {
            for (i in data.indices) {
                list.add(data[i]?.author?.id)
            }
            // The HashSet removes duplicate ids, so each author gets one entry. The key order does
            // not matter because the result is a map.
            val set = HashSet<String?>(list)
            list.clear()
            list.addAll(set)
            for (i in list.indices) {
                val mList =  ArrayList<Int>()
                for (j in data.indices) {
                    if (TextUtils.equals(list[i], data[j]?.author?.id))
                        mList.add(j)
                }
                (hs_attend as MutableMap<String?, ArrayList<*>>).put(list[i], mList)
            }
        }
    }
}
