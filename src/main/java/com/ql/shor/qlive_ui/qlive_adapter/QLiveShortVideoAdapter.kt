/*
 * Feeds a vertical full-screen pager from dataList, which addData fills and onBindViewHolder reads
 * by position. Each bind draws one video bean and wires its clicks; showState draws the like and
 * follow state from the bean's "1" flags. A like or follow tap first needs a logged-in user, then
 * sends its request. On success it writes the new state into the shared bean, redraws the tapped
 * holder only if it still shows that bean, and then calls the listener.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAuthor
import com.ql.shor.qlive_model.qlive_entity.QLiveShortVideo
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_widget.listvideo.ListVideoView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The full-screen pages of the short-video pager: the video (played by the screen through
 * VideoViewHolder.videoView) over its cover, the author with a follow button, the title, and a
 * like button. Likes and follows are sent from here (tags likeVideo and attentAnchor) and then
 * reported to the CommentListener.
 */
class QLiveShortVideoAdapter(private val context: Context) :
    RecyclerView.Adapter<QLiveShortVideoAdapter.VideoViewHolder>() {

    /**
     * The first list added is kept as it is, not copied, so a video the screen replaces in its own
     * list (a refreshed one) is what this adapter shows and hands back.
     */
    var dataList: MutableList<QLiveShortVideo> = ArrayList()
        /**
         * Only addData replaces the list; other code can read it but not swap it.
         */
        private set
    private var commentListener: CommentListener? = null

    fun addData(list: MutableList<QLiveShortVideo>?) {
        if (list == null) return
        // After the first list is adopted, later lists are appended into that same object.
        // Example: addData(a) with 3 videos, then addData(b) with 2, leaves a itself holding 5. A
        // null list changes nothing and sends no notify.
        if (dataList.isEmpty()) dataList = list else dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setCommentListener(commentListener: CommentListener?) {
        this.commentListener = commentListener
    }

    /**
     * Returns null for any position outside 0 until size, such as -1 or size.
     */
    fun getDataByPosition(position: Int): QLiveShortVideo? = dataList.getOrNull(position)

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_short_video, parent, false))
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = dataList[position]
        val author = video.author
        Glide.with(context).load(video.thumb_url).into(holder.ivCover)
        Glide.with(context).applyDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
            .load(author?.avatar).into(holder.civAvatar)
        holder.tvName.text = author?.nick_name
        holder.tvTitle.text = video.title
        // Reset on every bind, so a recycled page never shows the pause icon of the video it held
        // before.
        holder.iv_pause.visibility = View.GONE
        // No follow button on one's own videos.
        holder.tvAttend.visibility =
            if (author?.id == null || author.id == MyUserInstance.getInstance()?.userinfo?.id) View.GONE else View.VISIBLE
        // Uses the same drawing as the request callbacks, so a rebind and a live update look
        // alike.
        showState(holder, video)

        // These lambdas capture this position's video and author, and each bind replaces them, so
        // a recycled holder acts on its new video.
        holder.itemView.setOnClickListener { commentListener?.onVideoClick() }
        holder.civAvatar.setOnClickListener { commentListener?.onAvatarClick(author) }
        holder.tvTitle.setOnClickListener { commentListener?.onClick(video) }
        holder.llZan.setOnClickListener { like(holder, video) }
        holder.tvAttend.setOnClickListener { attend(holder, video) }
    }

    private fun showState(holder: VideoViewHolder, video: QLiveShortVideo) {
        // Any value other than "1", null included, draws the unliked icon and the "+关注" label.
        holder.ivZan.setImageResource(if (video.liked == "1") R.mipmap.ic_zan_pre else R.mipmap.ic_zan)
        holder.tvZan.text = video.like_count
        holder.tvAttend.text = if (video.isattent == "1") "已关注" else "+关注"
    }

    /** Likes the video, or takes the like back when it is liked already. */
    private fun like(holder: VideoViewHolder, video: QLiveShortVideo) {
        // Without a logged-in user the tap does nothing, and no request or listener call follows.
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // Toggles: a liked video ("1") sends "0", and anything else sends "1".
        val type = if (video.liked == "1") "0" else "1"
        HttpUtils.getInstance().likeVideo(video.id, type, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val result = HttpUtils.getInstance().check(response)
                // Only onSuccess is overridden here; a reply that fails the status check leaves
                // the bean as it was.
                if (!HttpUtils.getInstance().swtichStatus(result)) return
                val data = result.getJSONObject("data") ?: return
                // The new state comes from the server reply, not from the toggle sent.
                video.liked = data.getString("liked")
                video.like_count = data.getString("like_count")
                // The holder may show another video by now.
                if (dataList.getOrNull(holder.adapterPosition) === video) showState(holder, video)
                // Passes the current user's id, not the video's.
                commentListener?.onZanClick(MyUserInstance.getInstance()?.userinfo?.id)
            }
        })
    }

    /** Follows the author, or unfollows; every video of that author takes the new state. */
    private fun attend(holder: VideoViewHolder, video: QLiveShortVideo) {
        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) return
        // A video without an author id cannot be followed, so nothing is sent.
        val authorId = video.author?.id ?: return
        val type = if (video.isattent == "1") "0" else "1"
        HttpUtils.getInstance().attentAnchor(authorId, type, object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                if (!HttpUtils.getInstance().swtichStatus(HttpUtils.getInstance().check(response))) return
                // Example: videos 0, 3 and 5 share the author and 3 was tapped. All three take the
                // sent type; 0 and 5 are rebound through notifyItemChanged, and 3 is redrawn by
                // showState below.
                for (i in dataList.indices) {
                    if (!TextUtils.equals(dataList[i].author?.id, authorId)) continue
                    dataList[i].isattent = type
                    if (i != holder.adapterPosition) notifyItemChanged(i)
                }
                // If the holder was detached, adapterPosition is NO_POSITION, getOrNull gives
                // null, and nothing is redrawn.
                if (dataList.getOrNull(holder.adapterPosition) === video) showState(holder, video)
                commentListener?.onAttend(authorId, type)
            }
        })
    }

    /**
     * The !! makes a layout without any of these ids throw when the holder is built.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Not set in onBindViewHolder; the screen drives playback through it.
         */
        val videoView: ListVideoView = itemView.findViewById<ListVideoView>(R.id.video_view)!!
        val iv_pause: ImageView = itemView.findViewById<ImageView>(R.id.iv_pause)!!
        val ivCover: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!
        val civAvatar: CircleImageView = itemView.findViewById<CircleImageView>(R.id.civ_avatar)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val tvAttend: TextView = itemView.findViewById<TextView>(R.id.tv_attend)!!
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        val llZan: View = itemView.findViewById<View>(R.id.ll_zan)!!
        val ivZan: ImageView = itemView.findViewById<ImageView>(R.id.iv_zan)!!
        val tvZan: TextView = itemView.findViewById<TextView>(R.id.tv_zan)!!
    }

    /**
     * Each call comes after the click, and for likes and follows only after a successful reply.
     */
    interface CommentListener {
        fun onAvatarClick(author: QLiveAuthor?)
        fun onAttend(aid: String?, type: String?)
        fun onClick(video: QLiveShortVideo?)
        fun onVideoClick()
        fun onZanClick(uid: String?)
    }
}
