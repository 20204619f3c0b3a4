/*
 * Binds a list of QLiveTrend posts into three row layouts (text, pictures and video) and wires
 * each row's share, like, avatar and media clicks. convert is the binding path: it fills the
 * header fields every row has, then branches on the row's item type to choose which media
 * containers are visible, whether real or blurred images are shown, and how images are sized
 * through setViewInfo and px2dip. A post counts as unlocked when its unlocked flag is non-empty
 * and not "0", or when its unlock price is "0". Locked media show a price overlay and send clicks
 * to the ShowPriceDialogClick callback. Glide results check an identity tag on iv_single_pic so a
 * recycled holder ignores images meant for an earlier post, and like and collect results are
 * written back into the QLiveTrend objects so later rebinds show the new state.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveTrend
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity
import com.ql.shor.qlive_ui.qlive_activity.QLivePhotoInfoActivity
import com.ql.shor.qlive_util.FormatCurrentData
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_widget.MyBGANinePhotoLayout
import com.ql.shor.qlive_widget.MyStandardVideoController
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The primary constructor registers no layouts, so rows can only be inflated when the secondary
 * constructor, which calls addItemType, is used.
 */
class QLiveTrendsAdapter(list: List<QLiveTrend>?) :
        BaseMultiItemQuickAdapter<QLiveTrend, BaseViewHolder>(list) {

    /**
     * Used for Glide loads, screen density and starting activities; when null, px2dip returns 0
     * and convert stops at its first Glide call, leaving the rest of the row unbound.
     */
    var context: Context? = null
    /**
     * Stored from the constructor; the nine-photo layout in picture rows gets its own inline
     * delegate set in convert, not this one.
     */
    var delegate: BGANinePhotoLayout.Delegate? = null
    /**
     * Receives row taps from both the whole item view and the content text, with the holder's
     * current layout position.
     */
    private var onItemClick: OnItemClick? = null
    /**
     * Asked to show the unlock-price dialog when a locked picture or video is tapped by a
     * logged-in user.
     */
    private var showPriceDialogClick: ShowPriceDialogClick? = null
    /**
     * Delegates to the base adapter, which maps each item's own type to one of the layouts
     * registered in the constructor.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Context?,
                list: List<QLiveTrend>?,
                delegate: BGANinePhotoLayout.Delegate?) : this(list) {
        this.context = context
        this.delegate = delegate
        // Type 1 is a text-only row, 2 a picture row and 3 a video row; convert's when on
        // itemViewType relies on these same numbers.
        addItemType(1, R.layout.trends_item_text)
        addItemType(2, R.layout.trends_item_pic)
        addItemType(3, R.layout.trends_item_video)
    }

    // 通过屏幕密度将dip转换为像素
    private fun px2dip(px: Float): Int {

        // Multiplies the value by the display density and rounds to the nearest integer, so with a
        // density of 3.0 an input of 224 gives 224 * 3 + 0.5 = 672.5, truncated to 672.
        return if (context != null) {
            // A missing resources chain gives a density of 0, so the result becomes (0 +
            // 0.5).toInt(), which is 0.
            val density = context?.resources?.displayMetrics?.density ?: 0f
            (px * density + 0.5f).toInt()
        } else {
            0
        }
    }

    /**
     * 根据拿到的drawable动态设置高杨宽
     */
    fun setViewInfo(drawable: Drawable, imageView: ImageView, videoView: VideoView?, relativeLayout: RelativeLayout) {

        // Only the aspect of the drawable is used; the chosen box has a fixed size and does not
        // scale with the image's pixel count.
        val width = drawable.intrinsicWidth // 获取图片宽度
        val height = drawable.intrinsicHeight // 获取图片高度
        // A zero dimension leaves the views as they were, including their current visibility and
        // drawable.
        if (height == 0 || width == 0) {
            return
        }
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(drawable)

        // Square images get a 224 by 224 box, passed through px2dip; the image, its RelativeLayout
        // container and the optional video view all receive the same size so the player overlays
        // the cover exactly.
        if (width == height) {
            Log.e("TAG", "正方形")
            imageView.layoutParams.width = px2dip(224f)
            imageView.layoutParams.height = px2dip(224f)
            relativeLayout.layoutParams.width = px2dip(224f)
            relativeLayout.layoutParams.height = px2dip(224f)
            if (videoView != null) {
                videoView.layoutParams.width = px2dip(224f)
                videoView.layoutParams.height = px2dip(224f)
            }
        } else if (width > height) {
            //长方形横版
            Log.e("TAG", "长方形横")
            // Landscape images get a fixed 345 by 201 box regardless of how wide they really are,
            // so a 4000x1000 image and a 1200x1000 image end up the same size.
            imageView.layoutParams.width = px2dip(345f)
            imageView.layoutParams.height = px2dip(201f)
            relativeLayout.layoutParams.width = px2dip(345f)
            relativeLayout.layoutParams.height = px2dip(201f)
            if (videoView != null) {
                videoView.layoutParams.width = px2dip(345f)
                videoView.layoutParams.height = px2dip(201f)
            }
        } else if (width < height) {
            //长方形竖版
            Log.e("TAG", "长方形竖")

            // Portrait images get a 224 by 300 box; the three branches cover every case once both
            // sizes are known to be non-zero.
            imageView.layoutParams.width = px2dip(224f)
            imageView.layoutParams.height = px2dip(300f)
            relativeLayout.layoutParams.width = px2dip(224f)
            relativeLayout.layoutParams.height = px2dip(300f)
            if (videoView != null) {
                videoView.layoutParams.width = px2dip(224f)
                videoView.layoutParams.height = px2dip(300f)
            }
        }
    }


    /**
     * Renders a drawable into a new bitmap at its intrinsic size; Bitmap.createBitmap throws for a
     * width or height of zero or less, so drawables without an intrinsic size can't be passed
     * here.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Non-opaque drawables need an alpha channel, so they get ARGB_8888; fully opaque ones use
        // the smaller RGB_565 format.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // Bounds are set before drawing because a drawable paints only inside its bounds, and
        // without this step it could draw nothing or draw at the wrong size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, data: QLiveTrend?) {
        // A null item leaves the holder showing whatever it last bound.
        if (data == null) {
            return
        }
        // Stores the position at bind time; it is not refreshed if items move without a rebind,
        // unlike helper.layoutPosition, which the click handlers read when clicked.
        helper.setTag(R.id.ll_item, helper.layoutPosition)
        helper.setText(R.id.tv_name, data.user.nick_name)

        helper.setText(R.id.tv_content, data.title)
        // Because holders are recycled, the content view's original layout params are kept in its
        // tag the first time it is collapsed, then put back when a later item has a title; the tag
        // check keeps a second collapse from overwriting the saved params with the zero-size ones.
        if (data.title.isNullOrEmpty()) {
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height = 0
            layoutParams.width = 0
            helper.getView<View>(R.id.tv_content).visibility = View.GONE
            if (helper.getView<View>(R.id.tv_content).tag == null) {
                helper.getView<View>(R.id.tv_content).tag = helper.getView<View>(R.id.tv_content).layoutParams
            }
            helper.getView<View>(R.id.tv_content).layoutParams = layoutParams
        } else if (helper.getView<View>(R.id.tv_content).tag is ViewGroup.LayoutParams) {
            helper.getView<View>(R.id.tv_content).layoutParams = helper.getView<View>(R.id.tv_content).tag as ViewGroup.LayoutParams
            helper.getView<View>(R.id.tv_content).visibility = View.VISIBLE
        }
        helper.setText(R.id.tv_time, FormatCurrentData.getTimeRange2(data.create_time))


        // A count of exactly "0" is replaced by a label, so an item with like_count "0" shows text
        // rather than a zero; any other string, including an empty one, is shown as is.
        if (data.like_count == "0") {
            helper.setText(R.id.tv_zan, "点赞")
        } else {
            helper.setText(R.id.tv_zan, data.like_count)
        }
        if (data.comment_count == "0") {
            helper.setText(R.id.tv_liuyan, "评论")
        } else {
            helper.setText(R.id.tv_liuyan, data.comment_count)
        }
        // Marking the user's own post as unlocked changes the shared model, so every unlock check
        // below, and in later rebinds, treats one's own media as free.
        if (data.uid == MyUserInstance.getInstance()?.userinfo?.id) {
            data.unlocked = "1"
            //不是自己的动态才可有有分享按钮
            helper.setVisible(R.id.ll_share, false)
        } else {
            helper.setVisible(R.id.ll_share, true)
        }

        // One listener serves both the more icon and the share row; a visitor who is not logged in
        // gets no dialog.
        val listener = View.OnClickListener {
            if (MyUserInstance.getInstance()?.visitorIsLogin() == false) {
                return@OnClickListener
            }
            val builder = QLiveShareDialog.Builder(context)
            // The share link is the configured moment-share URL with the post id appended
            // directly, with no separator added.
            val urlList = MyUserInstance.getInstance()?.userConfig?.config?.share_moment_url + data.id
            builder.setShare_url(urlList)
            builder.create().show()
            builder.showBottom2(false)
            builder.setContent(data.title)
            builder.setTitle("推荐你这个动态")
            // Any non-null value other than "0" counts as collected, so the dialog starts in the
            // state held on the model.
            if (data.collected != null && data.collected != "0") {
                // 已经收藏
                builder.setIs_collect("1")
            } else {
                // 未收藏
                builder.setIs_collect("0")
            }
            builder.setType("2")
            builder.setId(data.id)
            // The callback reports "1" for collected and anything else for uncollected; the model
            // is updated so the next time this dialog opens it reads the new state.
            builder.setOnCollectListener { collect ->
                if (collect == "1") {
                    ToastUtils.showT("收藏成功")
                } else {
                    ToastUtils.showT("取消收藏")
                }
                // Finds the first adapter item with the same id and updates its collected flag,
                // then stops, so duplicates further down the list are left unchanged.
                for (i in 0 until this@QLiveTrendsAdapter.data.size) {
                    val trends = this@QLiveTrendsAdapter.data[i]
                    if (trends?.id != null && trends.id == data.id) {
                        trends.collected = collect
                        break
                    }
                }
            }
        }

        // Both listeners are set again on every bind, replacing the previous row's handlers on a
        // recycled holder.
        helper.getView<View>(R.id.iv_more).setOnClickListener(listener)
        helper.getView<View>(R.id.ll_share).setOnClickListener(listener)
        if (data.user.profile.gender == "1") {
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_male)
        } else {
            helper.setImageResource(R.id.iv_sex, R.mipmap.ic_female)
        }
        helper.setImageResource(R.id.iv_user_level, MyUserInstance.getInstance()?.getLevel(data.user.user_level) ?: 0)

        // If context is null this return leaves convert, so the avatar, like icon, click handlers
        // and media below are not bound for this row.
        Glide.with(context ?: return)
                .applyDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.moren))
                .load(data.user.avatar)
                .into(helper.getView<CircleImageView>(R.id.civ_avatar))

        // Opens the anchor page, passing the post owner's uid as "data" and the post id as "id".
        helper.getView<View>(R.id.civ_avatar).setOnClickListener {
            context?.startActivity(Intent(context, QLiveAnchorCenterFollowActivity::class.java)
                    .putExtra("data", data.uid)
                    .putExtra("id", data.id)
            )
        }

        helper.getView<View>(R.id.tv_content).setOnClickListener {
            onItemClick?.onItemclickListener(helper.layoutPosition, data)
        }
        /**
         * 判断是否被点赞
         */
        when(data.liked) {
            // A null liked flag and "0" both show the unliked icon, and any other value shows the
            // liked one; the like click handler uses the same grouping.
            null -> {
                Glide.with(context ?: return)
                        .applyDefaultRequestOptions(RequestOptions())
                        .load(R.mipmap.ic_zan)
                        .into(helper.getView<View>(R.id.iv_zan) as ImageView)
            }
            "0" -> {
                Glide.with(context ?: return)
                        .applyDefaultRequestOptions(RequestOptions())
                        .load(R.mipmap.ic_zan)
                        .into(helper.getView<View>(R.id.iv_zan) as ImageView)
            }
            else -> {
                Glide.with(context ?: return)
                        .applyDefaultRequestOptions(RequestOptions())
                        .load(R.mipmap.ic_zan_pre)
                        .into(helper.getView<View>(R.id.iv_zan) as ImageView)
            }
        }
        // Row taps pass the position read at click time, so the position stays correct even after
        // items above the row have been inserted or removed.
        helper.itemView.setOnClickListener { v ->
            onItemClick?.onItemclickListener(helper.layoutPosition, data)
        }
        // Requires a logged-in user; a null user instance also blocks the click, because null !=
        // true.
        helper.getView<View>(R.id.ll_zan).setOnClickListener {
            if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                return@setOnClickListener
            }
            when (data.liked) {
                // Only unliked posts send a request; tapping an already-liked post does nothing,
                // because the when has no other branch.
                null, "0" -> {
                    HttpUtils.getInstance().likeMoment(data.id, object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            if (context == null) {
                                return
                            }
                            // check parses the response and swtichStatus decides success; only
                            // then are the icon, the count and the model updated.
                            val check = HttpUtils.getInstance().check(response)
                            if (HttpUtils.getInstance().swtichStatus(check)) {
                                Glide.with(context ?: return)
                                        .applyDefaultRequestOptions(RequestOptions())
                                        .load(R.mipmap.ic_zan_pre)
                                        .into(helper.getView<View>(R.id.iv_zan) as ImageView)
                                helper.setText(R.id.tv_zan, check.getJSONObject("data").getString("like_count"))

                                // Writing the server's count and liked = "1" into the model keeps
                                // the row liked when it is rebound, because the binding above
                                // reads these fields.
                                data.like_count = check.getJSONObject("data").getString("like_count")
                                data.liked = "1"
                            }
                        }
                    })
                }
            }
        }
        // Type 1 text rows need no media binding and fall through with no branch.
        when (helper.itemViewType) {
            2 -> {
                // Tagging with the item lets each asynchronous Glide target compare by identity
                // (!==) and drop results that arrive after the holder has been rebound to another
                // post.
                helper.getView<View>(R.id.iv_single_pic).tag = data
                val arrayList = ArrayList<String>()
                // image_url is asserted non-null here, so a picture post without it throws.
                val imageUrlParse: MutableList<String> = data.image_url!!.split(",").toMutableList()
                // Trailing empty entries are trimmed: "a.jpg,b.jpg," splits into three parts, the
                // last non-empty index is 1, and subList(0, 2) keeps two URLs. An empty string
                // gives index -1 and an empty list, which takes the multi-picture branch below.
                val urls = imageUrlParse.subList(0, imageUrlParse.indexOfLast { it.isNotEmpty() } + 1)
                for (url in urls) {
                    arrayList.add(url)
                }

                // Both containers are hidden first so nothing stale shows while the image loads;
                // each branch then shows the one it needs.
                if (arrayList.size == 1) {
                    helper.setGone(R.id.rl_single_pic, false)
                    helper.setGone(R.id.npl_item_moment_photos, false)
                    // && binds tighter than ||, so the test reads (unlocked is non-empty and not
                    // "0") or price is "0", the same rule used in every unlock check in this
                    // method.
                    if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                        helper.setGone(R.id.rl_single_pic, true)
                        helper.setGone(R.id.iv_single_pic_fufei, false)
                        helper.setGone(R.id.iv_single_pic_z_tv, false)
                        // An unlocked single image shows its own container right away, hides the
                        // lock icon and price, and sizes the box once the real image arrives.
                        Glide.with(context ?: return)
                                .applyDefaultRequestOptions(RequestOptions())
                                .load(arrayList[0])
                                .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // A recycled holder's tag now points to another item, so this
                                // result is ignored.
                                if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                    return
                                }
                                setViewInfo(resource, helper.getView<View>(R.id.iv_single_pic) as ImageView, null, helper.getView<View>(R.id.rl_single_pic) as RelativeLayout)
                            }
                        })
                    } else {
                        // Without a blurred URL the local placeholder image is loaded, so the box
                        // still gets an aspect to size to, and the lock overlay is shown over it.
                        if (data.blur_image_url == null) {
                            Glide.with(context ?: return)
                                    .applyDefaultRequestOptions(RequestOptions())
                                    .load(R.mipmap.zhanwei)
                                    .into(object : SimpleTarget<Drawable>() {
                                // A failed load hides the whole single-picture container instead
                                // of leaving an empty box.
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                        return
                                    }
                                    super.onLoadFailed(errorDrawable)
                                    helper.setGone(R.id.rl_single_pic, false)
                                }

                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                        return
                                    }
                                    // The lock icon, price text and container are shown only once
                                    // an image is ready, so the price overlay never shows over an
                                    // empty box.
                                    helper.setGone(R.id.iv_single_pic_fufei, true)
                                    helper.setGone(R.id.iv_single_pic_z_tv, true)
                                    helper.setGone(R.id.rl_single_pic, true)
                                    helper.setText(R.id.iv_single_pic_z_tv, data.unlock_price + "金币")
                                    setViewInfo(resource, helper.getView<View>(R.id.iv_single_pic) as ImageView, null, helper.getView<View>(R.id.rl_single_pic) as RelativeLayout)
                                }
                            })
                        } else {
                            // The blurred URLs are trimmed the same way as image_url, and only the
                            // first one is loaded for a single picture.
                            val arrayList = ArrayList<String>()
                            val imageUrlParse: MutableList<String> = data.blur_image_url!!.split(",").toMutableList()
                            val urls = imageUrlParse.subList(0, imageUrlParse.indexOfLast { it.isNotEmpty() } + 1)

                            for (url in urls) {
                                arrayList.add(url)
                            }
                            Glide.with(context ?: return)
                                    .applyDefaultRequestOptions(RequestOptions())
                                    .load(arrayList[0])
                                    .into(object : SimpleTarget<Drawable>() {
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                        return
                                    }
                                    super.onLoadFailed(errorDrawable)
                                    helper.setGone(R.id.rl_single_pic, false)
                                }

                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                        return
                                    }
                                    helper.setGone(R.id.iv_single_pic_fufei, true)
                                    helper.setGone(R.id.iv_single_pic_z_tv, true)
                                    helper.setGone(R.id.rl_single_pic, true)
                                    helper.setText(R.id.iv_single_pic_z_tv, data.unlock_price + "金币")

                                    setViewInfo(resource, helper.getView<View>(R.id.iv_single_pic) as ImageView, null, helper.getView<View>(R.id.rl_single_pic) as RelativeLayout)
                                }
                            })

                        }


                    }


                } else {
                    // Several images use the nine-photo layout, and the single-picture container
                    // stays hidden.
                    helper.setGone(R.id.rl_single_pic, false)
                    helper.setGone(R.id.npl_item_moment_photos, true)
                    // Unlocked posts pass the real URLs with the locked flag off and an empty
                    // price.
                    if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                        (helper.getView<View>(R.id.npl_item_moment_photos) as MyBGANinePhotoLayout).setData(arrayList, false, "")
                    } else {

                        // Locked posts pass a list as long as the real image list, so the layout
                        // shows one locked cell per real image.
                        val blurList = ArrayList<String>()
                        // With no blurred URLs every cell gets an empty string, so 4 images give 4
                        // empty entries along with the price.
                        if (data.blur_image_url == null) {
                            for (i in 0 until arrayList.size) {
                                blurList.add("")
                            }
                            (helper.getView<View>(R.id.npl_item_moment_photos) as MyBGANinePhotoLayout).setData(blurList, true, data.unlock_price)
                        } else {
                            val imageUrlParse: MutableList<String> = data.blur_image_url!!.split(",").toMutableList()
                            val urls = imageUrlParse.subList(0, imageUrlParse.indexOfLast { it.isNotEmpty() } + 1)

                            for (url in urls) {
                                blurList.add(url)
                            }
                            // A shorter blurred list is padded with empty strings: 4 images and 2
                            // blurred URLs give 2 URLs plus 2 empty entries. A longer blurred list
                            // is passed unchanged.
                            if (blurList.size < arrayList.size) {
                                val i = arrayList.size - blurList.size
                                for (ii in 0 until i) {
                                    blurList.add("")
                                }
                            }
                            (helper.getView<View>(R.id.npl_item_moment_photos) as MyBGANinePhotoLayout).setData(blurList, true, data.unlock_price)

                        }

                    }
                }
                (helper.getView<View>(R.id.npl_item_moment_photos) as MyBGANinePhotoLayout).setDelegate(object : BGANinePhotoLayout.Delegate {
                    // This delegate is set for every picture row, including single-picture rows
                    // where the nine-photo layout is hidden.
                    override fun onClickNinePhotoItem(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {
                        if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                            return
                        }
                        // The unlock rule is checked again at click time, so a like or unlock
                        // written into the model after binding takes effect without a rebind.
                        if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                            context?.startActivity(Intent(context, QLivePhotoInfoActivity::class.java)
                                    .putExtra("data", models as ArrayList<String>?)
                                    .putExtra("positions", position)
                            )
                        } else {
                            //未解锁
                            if (showPriceDialogClick != null) {
                                // The position is read when the click happens, so the listener
                                // gets the holder's current place in the list.
                                showPriceDialogClick?.showPriceDialog(helper.layoutPosition)
                            }
                        }
                    }

                    // Expand clicks are accepted and ignored.
                    override fun onClickExpand(ninePhotoLayout: BGANinePhotoLayout?, view: View?, position: Int, model: String?, models: MutableList<String>?) {

                    }
                })
                // The single-picture container opens the viewer when unlocked, or the price dialog
                // when locked, with the same login requirement as the grid.
                helper.getView<View>(R.id.rl_single_pic).setOnClickListener {
                    if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                        return@setOnClickListener
                    }
                    if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                        if (!data.image_url.isNullOrEmpty()) {
                            val photoList = ArrayList<String>()
                            // image_url is split and trimmed again here, and the viewer is started
                            // without a position, so it opens with no "positions" extra.
                            val imageUrlParse: MutableList<String> = data.image_url!!.split(",").toMutableList()
                            val urls = imageUrlParse.subList(0, imageUrlParse.indexOfLast { it.isNotEmpty() } + 1)
                            for (url in urls) {
                                photoList.add(url)
                            }
                            context?.startActivity(Intent(context, QLivePhotoInfoActivity::class.java)
                                    .putExtra("data", photoList)
                            )
                        }
                    } else {
                        //未解锁
                        if (showPriceDialogClick != null) {
                            showPriceDialogClick?.showPriceDialog(helper.layoutPosition)
                        }
                    }
                }

            }
            // Video rows reuse the iv_single_pic tag so their cover loads can also detect a
            // recycled holder.
            3 -> {
                //视频动态
                helper.getView<View>(R.id.iv_single_pic).tag = data
                // An unlocked video shows the player at once, and the cover load then sets up its
                // size, thumbnail and URL.
                if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                    helper.setGone(R.id.player, true)
                    Glide.with(context ?: return)
                            .applyDefaultRequestOptions(RequestOptions())
                            .load(data.image_url)
                            .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                return
                            }
                            helper.setGone(R.id.rl_single_pic, false)
                            helper.setGone(R.id.iv_single_pic_z_tv, false)
                            helper.setGone(R.id.iv_single_pic_fufei, false)
                            // The player view is passed so it gets the same box as the cover, and
                            // the single-picture container and lock overlay are hidden.
                            setViewInfo(resource, helper.getView<View>(R.id.iv_single_pic) as ImageView, helper.getView(R.id.player) as VideoView, helper.getView<View>(R.id.rl_single_pic) as RelativeLayout)
                            helper.setGone(R.id.player, true)

                            val videoView = helper.getView<VideoView>(R.id.player)
                            // false asks the player to render through a TextureView instead of a
                            // SurfaceView.
                            videoView.setUsingSurfaceView(false)
                            // A new controller is made on every successful cover load, with its
                            // full-screen button hidden and the cover image used as its thumbnail
                            // before the URL is set.
                            val controller = MyStandardVideoController(context ?: return)
                            controller.getmFullScreenButton().visibility = View.GONE
                            controller.thumb.setImageDrawable(resource)
                            helper.getView<VideoView>(R.id.player).setVideoController(controller)
                            helper.getView<VideoView>(R.id.player).setUrl(data.video_url)
                        }

                    })
                } else {
                    // A locked video hides the player and shows only the cover, with the lock icon
                    // and the price label.
                    helper.setGone(R.id.player, false)
                    Glide.with(context ?: return)
                            .applyDefaultRequestOptions(RequestOptions())
                            .load(data.image_url)
                            .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            if (helper.getView<View>(R.id.iv_single_pic).tag !== data) {
                                return
                            }
                            helper.setGone(R.id.rl_single_pic, true)
                            helper.setGone(R.id.iv_single_pic_fufei, true)
                            helper.setGone(R.id.iv_single_pic_z_tv, true)
                            helper.setText(R.id.iv_single_pic_z_tv, data.unlock_price + "金币")

                            setViewInfo(resource, helper.getView<View>(R.id.iv_single_pic) as ImageView, null, helper.getView<View>(R.id.rl_single_pic) as RelativeLayout)
                        }

                    })
                }
                helper.getView<View>(R.id.rl_single_pic).setOnClickListener {
                    if (MyUserInstance.getInstance()?.visitorIsLogin() != true) {
                        return@setOnClickListener
                    }
                    // Tapping an unlocked video's cover opens the photo viewer with data.photos; a
                    // locked one asks for the price dialog.
                    if (!data.unlocked.isNullOrEmpty() && data.unlocked != "0" || data.unlock_price == "0") {
                        //点击放大图片
                        context?.startActivity(Intent(context, QLivePhotoInfoActivity::class.java)
                                .putExtra("data", data.photos)
                        )
                    } else {
                        //未解锁
                        if (showPriceDialogClick != null) {
                            showPriceDialogClick?.showPriceDialog(helper.layoutPosition)
                        }
                    }
                }

            }

        }


    }

    /**
     * Passing null turns off row-tap callbacks, because every call site uses a safe call.
     */
    fun setOnItemClick(onItemClick: OnItemClick?) {
        this.onItemClick = onItemClick
    }


    /**
     * Passing null means taps on locked media do nothing.
     */
    fun showPriceDialogClick(showPriceDialogClick: ShowPriceDialogClick?) {
        this.showPriceDialogClick = showPriceDialogClick
    }

    /**
     * Takes the holder's layout position at click time, so the receiver can look up the locked
     * post in its own list.
     */
    interface ShowPriceDialogClick {
        fun showPriceDialog(position: Int)
    }

    /**
     * Receives the tapped position and the post that was bound to the row at the time.
     */
    interface OnItemClick {
        fun onItemclickListener(position: Int, data: QLiveTrend?)
    }
}
