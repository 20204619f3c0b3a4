/*
 * Shows the current user's profile page. initView registers with EventBus, attaches a
 * QLiveHomePresenter, reads a "userId" extra and adds a QLiveUserTrendsFragment with type 14.
 * initData asks the presenter for user info, which comes back through setUserInfo and fills the
 * bound views and the shared MyUserInstance. A QLiveUpdateUserInfo event triggers the same request
 * again. Clicks go back, open settings, or load the avatar and then open a share dialog.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveShareDialog
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_fragment.QLiveUserTrendsFragment
import com.ql.shor.qlive_util.MyUserInstance

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QLivePersonCenterActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    private var userId: String? = null

    @BindView(R.id.iv_avatar)
    @JvmField
    var ivAvatar: CircleImageView? = null

    @BindView(R.id.tv_nickname)
    @JvmField
    var tvNickname: TextView? = null

    @BindView(R.id.tv_fans)
    @JvmField
    var tvFans: TextView? = null

    @BindView(R.id.tv_coin)
    @JvmField
    var tvCoin: TextView? = null

    @BindView(R.id.iv_user_level)
    @JvmField
    var ivUserLevel: ImageView? = null

    @BindView(R.id.iv_sex)
    @JvmField
    var ivSex: ImageView? = null

    @BindView(R.id.tv_signature)
    @JvmField
    var tvSignature: TextView? = null

    @BindView(R.id.tv_follow)
    @JvmField
    var tvFollow: TextView? = null


    @OnClick(R.id.tv_edit, R.id.iv_share, R.id.iv_back_white, R.id.tv_signature)
    fun onClick(view: View) {
        // Ignores the click whenever the inherited isFastClick flag is true.
        if (isFastClick) {
            return
        }
        when (view.id) {
            R.id.iv_back_white -> onBackPressed()
            R.id.iv_share -> {
                val userInfo = MyUserInstance.getInstance()?.userinfo
                // The dialog is built only inside onResourceReady, so it appears only after the
                // avatar loads, and not at all if the load fails. The loaded drawable itself is
                // not used.
                Glide.with(this).load(userInfo?.avatar).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        val builder = QLiveShareDialog.Builder(this@QLivePersonCenterActivity)
                        // The share link is the configured share_live_url with the user id
                        // appended directly.
                        builder.setShare_url(MyUserInstance.getInstance()?.userConfig?.config?.share_live_url + userInfo?.id)
                        builder.create().show()
                        builder.showBottom2(false)
                        builder.setContent("想和我的距离再近一点，那我的直播你必须到场，与你不期而遇")
                        builder.setTitle(getString(R.string.live_recommend))
                        builder.showWechatAndQQ(true)
                        builder.hideCollect()
                        builder.setType("1")
                        builder.setId(userInfo?.id)
                    }
                })

            }
            R.id.tv_edit -> {
                startActivity(Intent(this, QLiveMySettingActivity::class.java))
            }
            R.id.tv_signature -> {
                startActivity(Intent(this, QLiveMySettingActivity::class.java))
            }
        }
    }

    public override fun onQLiveErrorCathed(t: Throwable?) {

    }

    override fun getContentLayoutId(): Int = R.layout.activity_personal_center

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initData and updateUserInfo reach the presenter through ?., so they do nothing if it is
        // not set here.
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        hideBaseTitle(true)
        val intent = intent
        userId = intent.getStringExtra("userId")
        val fragment = QLiveUserTrendsFragment()
        val bundle = Bundle()
        bundle.putInt("type", 14)
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.fl_trends, fragment).commit()
    }

    /**
     * Stores the result in MyUserInstance before touching any view, so a later share click reads
     * the new avatar and id.
     */
    override fun setUserInfo(regist: QLiveUserRegist?) {
        if (regist == null) return
        val myUserInstance = MyUserInstance.getInstance()
        myUserInstance?.setUserInfo(regist)
        Glide.with(this).load(regist.avatar)
                .into(ivAvatar ?: return)
        tvNickname?.text = regist.nick_name
        // Falls back to resource 0 when MyUserInstance is null.
        ivUserLevel?.setImageResource(myUserInstance?.getLevel(regist.user_level) ?: 0)
        // Only a gender of exactly "1" shows the boy icon; null, empty or any other value shows
        // the girl icon.
        val boy = !TextUtils.isEmpty(regist.profile?.gender) && TextUtils.equals(regist.profile?.gender, "1")
        if (boy) {
            ivSex?.setImageResource(R.mipmap.boy)
        } else {
            ivSex?.setImageResource(R.mipmap.girl)
        }
        // A null or empty signature shows a prompt inviting the user to add an introduction.
        if (regist.profile?.signature == null) {
            tvSignature?.text = "点击添加介绍,让大家认识你"
        } else {
            if (TextUtils.equals(regist.profile?.signature, "")) {
                tvSignature?.text = "点击添加介绍,让大家认识你"
            } else {
                tvSignature?.text = regist.profile?.signature
            }
        }
        // Counts above 10000 are shown in units of 万
        if (Integer.valueOf(regist.attent_count) > 10000) {
            // Integer division truncates: "25000" gives 2, shown as "2万", while exactly "10000" is
            // shown unchanged. A non-numeric count makes Integer.valueOf throw
            // NumberFormatException.
            tvFollow?.text = (Integer.valueOf(regist.attent_count) / 10000).toString() + "万"
        } else {
            tvFollow?.text = regist.attent_count
        }
        if (Integer.valueOf(regist.fans_count) > 10000) {
            tvFans?.text = (Integer.valueOf(regist.fans_count) / 10000).toString() + "万"
        } else {
            tvFans?.text = regist.fans_count
        }
        // Gold uses the same 万 rule as the follow and fan counts.
        if (Integer.valueOf(regist.gold) > 10000) {
            tvCoin?.text = (Integer.valueOf(regist.gold) / 10000).toString() + "万"
        } else {
            tvCoin?.text = regist.gold
        }
    }

    override fun initData() {
        mQLitePresenter?.getUserInfo()
    }


    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the new request starts from there, the same thread initData
     * uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(info: QLiveUpdateUserInfo?) {
        mQLitePresenter?.getUserInfo()
    }
}
