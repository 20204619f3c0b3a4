/*
 * Binds a list of followed users to RecyclerView rows that show a nickname, a signature, an
 * avatar, a level badge and a follow toggle. onCreateViewHolder inflates each row and builds the
 * Glide options, and onBindViewHolder needs those options before it can load avatars or attach
 * listeners. Tapping the avatar opens the user's follow center. Tapping the follow icon flips the
 * item's isattent string, sends the new state through HttpUtils, and redraws the icon only when
 * the reply status is "0"; otherwise it reverts the model. The list items are changed in place, so
 * their isattent value is the state shared between binds and network callbacks.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.R
import com.ql.shor.qlive_model.qlive_entity.QLiveAttentUser
import com.ql.shor.qlive_ui.qlive_activity.QLiveAnchorCenterFollowActivity
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import de.hdodenhof.circleimageview.CircleImageView

class QLiveAttendUserAdatper(private val attentAnchors: List<QLiveAttentUser>, var context: Context) : RecyclerView.Adapter<QLiveAttendUserAdatper.ViewHolder>() {
    /**
     * Set in onCreateViewHolder with a placeholder mipmap and center crop, then shared by every
     * row.
     */
    var options: RequestOptions? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var attentAnchor = attentAnchors.get(position)



        holder.tvNickname.text = attentAnchor.nick_name
        // Null and empty signatures both fall back to the same placeholder text.
        if (attentAnchor.profile.signature == null) {
            holder.tvSign.text = "当前用户暂无签名"
        } else if (TextUtils.equals(attentAnchor.profile.signature, "")) {
            holder.tvSign.text = "当前用户暂无签名"
        } else {
            holder.tvSign.text = attentAnchor.profile.signature
        }
        val manager: RequestManager = Glide.with(context)
        // If options is still null, the rest of this bind is skipped: no avatar, no click
        // listeners and no level icon. onCreateViewHolder normally sets it before any row is
        // bound.
        if (options == null) {
            return;
        }
        manager.applyDefaultRequestOptions(
            options!!
        ).load(attentAnchor.avatar).into(holder.civAvatar)
        holder.civAvatar.setOnClickListener {
            // The same id is passed under both the "data" and the "id" extras.
            context.startActivity(
                Intent(context, QLiveAnchorCenterFollowActivity::class.java)
                    .putExtra("data", attentAnchor.id)
                    .putExtra("id", attentAnchor.id)
            )
        }



        // The missing value is written back into the item itself, so a null isattent is treated as
        // not followed from now on.
        if (attentAnchor.isattent == null) {
            attentAnchor.isattent="0"
        }
        if (TextUtils.equals(attentAnchor.isattent, "1")) {
            holder.ivFollow.setImageDrawable(context?.getDrawable(R.mipmap.youliao_yiguanzhu))
        } else {
            holder.ivFollow.setImageDrawable(context?.getDrawable(R.mipmap.youliao_guanzhu))
        }

        holder.ivFollow.setOnClickListener {
            // The model is toggled before the request, but the icon changes only after the server
            // confirms. For example, isattent "0" gives flag 1 and sets the model to "1", and the
            // request sends the uid with "1"; if the reply status is "0", the icon switches to the
            // followed image.
            var flag = 0
            if (TextUtils.equals(attentAnchor.isattent, "0")) {
                flag = 1
                attentAnchor.isattent="1"
            } else {
                flag = 0
                attentAnchor.isattent="0"
            }


                HttpUtils.getInstance().attentAnchor(
                    "" + attentAnchor.profile.uid,
                    "" + flag,
                    object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            if (null == context || null == response) {
                                return;
                            }
                            // check turns the response into a JSON object, and only a status of
                            // "0" leads to the icon update; any other status reverts the model.
                            var jsonObject = HttpUtils.getInstance().check(response)
                            if (TextUtils.equals((jsonObject.get("status") as Any?).toString(), "0")) {
                                // The holder may have been recycled for another row while the
                                // request ran. If its adapter position no longer maps to this same
                                // item object, the view is left alone, though the model keeps its
                                // new value.
                                if (attentAnchors.getOrNull(holder.adapterPosition) !== attentAnchor) {
                                    return
                                }
                                if (TextUtils.equals(attentAnchor.isattent, "0")) {
                                    holder.ivFollow.setImageDrawable(context.getDrawable(R.mipmap.youliao_guanzhu))
                                }
                                if (TextUtils.equals(attentAnchor.isattent, "1")) {
                                    holder.ivFollow.setImageDrawable(context.getDrawable(R.mipmap.youliao_yiguanzhu))
                                }
                                if (TextUtils.equals(attentAnchor.isattent, "0")) {
                                    attentAnchor.isattent="0"
                                } else {
                                    attentAnchor.isattent="1"
                                }

                            } else {
                                // Request failed: undo the optimistic toggle
                                if (TextUtils.equals(attentAnchor.isattent, "0")) {
                                    attentAnchor.isattent = "1"
                                } else if (TextUtils.equals(attentAnchor.isattent, "1")) {
                                    attentAnchor.isattent = "0"
                                }

                            }
                        }

                        // Only the model is reverted here, because the icon had not yet been
                        // changed for this click.
                        override fun onError(response: Response<String>?) {
                            // Request failed: undo the optimistic toggle
                            if (TextUtils.equals(attentAnchor.isattent, "0")) {
                                attentAnchor.isattent = "1"
                            } else if (TextUtils.equals(attentAnchor.isattent, "1")) {
                                attentAnchor.isattent = "0"
                            }
                        }

                    })


        }
        // getLevel maps user_level to a drawable resource id, and 0 is used when no user instance
        // is available.
        holder.ivUserLevel.setImageResource(
            MyUserInstance.getInstance()?.getLevel(attentAnchor.user_level) ?: 0
        )





    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewHolder = ViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_info_item, parent, false)
        )
        // These options are rebuilt with the same settings on every inflation and replace the
        // shared field each time.
        options = RequestOptions()
            .placeholder(R.mipmap.moren)
            .centerCrop()
        return viewHolder
    }


    override fun getItemCount(): Int {
        return attentAnchors.size
    }


    /**
     * Looks up the five row views once per inflated row, so that binding reuses them; v1 is not
     * assigned here.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvNickname: TextView
        var tvSign: TextView
        var civAvatar: CircleImageView
        var ivFollow: ImageView
        var ivUserLevel: ImageView
        var v1: View? = null




        init {
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvSign = view.findViewById(R.id.tv_sign)
            civAvatar = view.findViewById(R.id.civ_avatar)
            ivFollow = view.findViewById(R.id.iv_follow)
            ivUserLevel = view.findViewById(R.id.iv_user_level)

        }
    }

}
