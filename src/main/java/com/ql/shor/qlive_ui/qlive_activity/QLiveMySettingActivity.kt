/*
 * Copies the stored user into local fields in initData, lets the user change them, and sends
 * everything in save when the title bar's 保存 button is tapped. gender, signature and avatar live
 * in this activity's fields until a save succeeds, so leaving without saving drops the edits. A
 * new avatar goes from the picker to a cache copy, then temporary COS keys, then upLoadPic, and
 * finally the upload-finish listener that replaces avatar. A new signature comes back from
 * QLiveSetSignActivity through onActivityResult.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.bumptech.glide.Glide
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.lib.base.QLiveBasePresenter
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_eventbus.QLiveUpdateUserInfo
import com.ql.shor.qlive_model.qlive_entity.QLiveProfile
import com.ql.shor.qlive_model.qlive_entity.QLiveQCloudData
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 编辑资料: avatar (a picked picture uploaded through COS), nickname, gender and signature (edited
 * in QLiveSetSignActivity) of the signed-in user, saved through User/editUserInfo; the other
 * profile fields are sent back as they are.
 */
class QLiveMySettingActivity : QLiveMvpActivity<QLiveBasePresenter<*>>() {

    @BindView(R.id.iv_avatar)
    @JvmField
    var ivAvatar: ImageView? = null

    @BindView(R.id.et_nickname)
    @JvmField
    var etNickname: EditText? = null

    @BindView(R.id.tv_sex)
    @JvmField
    var tvSex: TextView? = null

    @BindView(R.id.tv_signature)
    @JvmField
    var tvSignature: TextView? = null

    /** "1" boy, "2" girl, as the profile stores it. */
    private var gender: String = ""
    /**
     * Filled from the profile in initData and from QLiveSetSignActivity's result; empty means no
     * signature, and the hint text shows instead.
     */
    private var signature: String = ""
    /**
     * The avatar url that save sends. It changes only after upLoadPic reports a url, so saving
     * during an upload sends the old one.
     */
    private var avatar: String = ""

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_setting
    }

    override fun initView() {
        setBaseTitle("编辑资料")
        hideOtherMenu(false)
        setRightBtn("保存")
        // save reads the local fields rather than the views, except for the nickname.
        tvRightMenu.setOnClickListener { save() }
    }

    override fun initData() {
        // Only the signed-in user has a profile to edit; a guest is sent to login.
        if (!isLoggedIn(true)) {
            finish()
            return
        }
        // Without a stored user initData returns here and the fields stay empty.
        val user = MyUserInstance.getInstance()?.userinfo ?: return
        avatar = user.avatar ?: ""
        // When ivAvatar is not bound, the return leaves initData here, so the nickname, gender and
        // signature below are not filled.
        Glide.with(this).load(user.avatar).placeholder(R.mipmap.moren).into(ivAvatar ?: return)
        etNickname?.setText(user.nick_name)
        gender = user.profile?.gender ?: ""
        signature = user.profile?.signature ?: ""
        showSex()
        showSignature()
    }

    private fun showSex() {
        val sexes = MyUserInstance.getInstance()?.Sex() ?: arrayListOf()
        // gender "1" maps to index 0 and "2" to index 1 of the Sex() list. An empty or non-numeric
        // value gives -1, and any index outside the list, such as "3" with a two-entry list, shows
        // 未设置.
        val index = (gender.toIntOrNull() ?: 0) - 1
        tvSex?.text = if (index in sexes.indices) sexes[index] else "未设置"
    }

    private fun showSignature() {
        tvSignature?.text = if (TextUtils.isEmpty(signature)) "点击添加介绍,让大家认识你" else signature
    }

    @OnClick(R.id.iv_avatar, R.id.rl_sex, R.id.rl_signature)
    fun onClick(view: View) {
        when (view.id) {
            R.id.iv_avatar -> startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
            R.id.rl_sex -> {
                // Without a Sex() list no dialog opens.
                val sexes = MyUserInstance.getInstance()?.Sex() ?: return
                AlertDialog.Builder(this)
                    .setItems(sexes.toTypedArray()) { dialog, which ->
                        gender = (which + 1).toString()
                        showSex()
                        dialog.dismiss()
                    }
                    .show()
            }
            // The current signature goes out under "sign", and the same key is read back in
            // onActivityResult.
            R.id.rl_signature -> startActivityForResult(
                Intent(this, QLiveSetSignActivity::class.java).putExtra("sign", signature), REQUEST_SIGN
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result keeps the old signature.
        if (requestCode == REQUEST_SIGN && resultCode == Activity.RESULT_OK && data != null) {
            signature = data.getStringExtra("sign") ?: ""
            showSignature()
        }
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK) {
            // A result without a uri is ignored, and the avatar stays as it was.
            data?.data?.let { uploadAvatar(it) }
        }
    }

    /** The picked picture, scaled to at most 400 px, goes up through COS; its url is saved with the rest. */
    private fun uploadAvatar(uri: Uri) {
        // The picked content is copied into one fixed cache file, so each pick overwrites the
        // last.
        val picked = File(cacheDir, "avatar_pick")
        try {
            // A null input stream ends the upload with no message, while a thrown exception shows
            // 获取图片失败.
            contentResolver.openInputStream(uri)?.use { input -> picked.outputStream().use { input.copyTo(it) } } ?: return
        } catch (e: Exception) {
            ToastUtils.showT("获取图片失败")
            return
        }
        // A time-stamped name under cache/temp gives each scaled upload its own file.
        val localPath = cacheDir.path + "/temp/avatar_" + System.currentTimeMillis() + ".jpg"
        // Set before the request so the url reaches it once upLoadPic finishes. It replaces only
        // the local avatar field and the image, not the stored user.
        setOnUploadFinishListener { url ->
            avatar = url
            Glide.with(this).load(url).placeholder(R.mipmap.moren).into(ivAvatar ?: return@setOnUploadFinishListener)
        }
        showQLivePrgDlg()
        HttpUtils.getInstance().getTempKeysForCos(localPath, object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                if (isDestroyed || isFinishing) return
                val result = HttpUtils.getInstance().check(response)
                // A refused request or a missing data object ends the upload here with the dialog
                // closed.
                val keys = if (HttpUtils.getInstance().swtichStatus(result)) result.getJSONObject("data") else null
                if (keys == null) {
                    dismissQLiveLoading()
                    return
                }
                upLoadPic(keys.toJavaObject(QLiveQCloudData::class.java), localPath, true)
            }

            override fun onError(response: Response<String>?) {
                dismissQLiveLoading()
                ToastUtils.showT("上传失败，请稍后再试")
            }
        }, picked.path, 400, 400)
    }

    private fun save() {
        // Without a stored user nothing is sent and no message shows.
        val user = MyUserInstance.getInstance()?.userinfo ?: return
        val nickName = etNickname?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showT("昵称不能为空")
            return
        }
        // A user without a profile gets a new QLiveProfile, and its height, weight and other
        // fields are sent exactly as that new object holds them.
        val profile = user.profile ?: QLiveProfile()
        showQLivePrgDlg()
        // The two "" arguments are sent empty on every save, whatever the profile holds.
        HttpUtils.getInstance().editUserInfo(
            avatar, nickName, signature, gender, profile.height, profile.weight,
            profile.constellation, "", profile.age, profile.career, "",
            object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The dialog is closed before the finishing check, so it never stays up after
                    // a late answer.
                    dismissQLiveLoading()
                    if (isDestroyed || isFinishing) return
                    if (HttpUtils.getInstance().swtichStatus(HttpUtils.getInstance().check(response))) {
                        // Kept locally at once; the home screen then reloads the whole user.
                        user.avatar = avatar
                        user.nick_name = nickName
                        profile.gender = gender
                        profile.signature = signature
                        user.profile = profile
                        EventBus.getDefault().post(QLiveUpdateUserInfo())
                        ToastUtils.showT("保存成功")
                        finish()
                    }
                }

                override fun onError(response: Response<String>?) {
                    dismissQLiveLoading()
                    ToastUtils.showT("保存失败，请稍后再试")
                }
            })
    }

    override fun onQLiveErrorCathed(e: Throwable?) {
        dismissQLiveLoading()
    }

    override fun onDestroy() {
        // Pending save and key requests are cancelled by tag before teardown, so their callbacks
        // do not reach a destroyed screen; the tags must match the ones the HttpUtils calls set.
        HttpUtils.getInstance().cancelByTag("editUserInfo")
        HttpUtils.getInstance().cancelByTag("getTempKeysForCos")
        super.onDestroy()
    }

    companion object {
        /**
         * These codes tell the signature and avatar results apart in onActivityResult; any two
         * distinct values work.
         */
        private const val REQUEST_SIGN = 1201
        private const val REQUEST_AVATAR = 1202
    }
}
