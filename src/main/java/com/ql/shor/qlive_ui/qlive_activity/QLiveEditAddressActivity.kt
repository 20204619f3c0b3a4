/*
 * Shows an existing delivery address for editing, filled in from the serialized "address" extra,
 * and lets the user pick a new area from a dialog anchored to the bottom that holds an address
 * picker. The picker's choice replaces the area text directly, while the other fields are plain
 * inputs. Address-list results from the presenter are forwarded to QLiveAddressCallbacks.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveAddressContract
import com.ql.shor.qlive_model.qlive_entity.QLiveAddress
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_presenter.QLiveAddressPresenter
import com.ql.shor.qlive_widget.address_picker.QLiveAddressPickerView
import app.dispatch.QLiveAddressCallbacks
import kotlin.jvm.JvmField

class QLiveEditAddressActivity : QLiveMvpActivity<QLiveAddressPresenter>(), QLiveAddressContract.View {
    /**
     * Set from the launching intent in initView; it stays null when no "address" extra was passed,
     * and then all fields are left empty.
     */
    var address: QLiveAddress? = null
    @BindView(R.id.et_name)
    @JvmField
    var etName: EditText? = null
    @BindView(R.id.et_mobile)
    @JvmField
    var etMobile: EditText? = null
    @BindView(R.id.tv_area)
    @JvmField
    var tvArea: TextView? = null
    @BindView(R.id.et_address)
    @JvmField
    var etAddress: EditText? = null
    @BindView(R.id.cb_default)
    @JvmField
    var cbDefault: CheckBox? = null

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setBaseTitle("修改地址")
        hideOtherMenu(false)
        setRightBtn("保存")
        mQLitePresenter = QLiveAddressPresenter()
        mQLitePresenter!!.attachView(this)

        address = intent.getSerializableExtra("address") as QLiveAddress?
        if (address != null) {
            etName?.setText(address?.name)
            etMobile?.setText(address?.mobile)
            // Province, city and district are joined with no separator into one area line.
            tvArea?.text = address?.province + address?.city + address?.district
            etAddress?.setText(address?.address)
            // TextUtils.equals accepts nulls, so a missing isdefault leaves the box unchecked;
            // only the exact string "1" checks it.
            cbDefault?.isChecked = TextUtils.equals(address?.isdefault, "1")
        }
    }

    override fun onQLiveErrorCathed(error: Throwable?) {
        // Any error only closes the loading indicator, and no message is shown.
        dismissQLiveLoading()
    }

    override fun getUserAddressList(response: QLiveBaseResponse<ArrayList<QLiveAddress>>?) {
        QLiveAddressCallbacks.getUserAddressList(this, response)
    }

    /**
     * 设置背景亮度
     *
     * @param alpha 0.0-1.0
     */
    private fun bgAlpha(alpha: Float) {
        val lp = window.attributes
        lp.alpha = alpha
        window.attributes = lp
    }

    /**
     * The handler acts only when the clicked view's id is tv_area; any other id falls through the
     * when with no effect.
     */
    @OnClick(2131363585, 2131363437)
    fun onClick(view: View) {

        when (view.id) {
            R.id.tv_area -> {
                //弹出地址列表
                val builder = AlertDialog.Builder(this)
                // The picker is placed as the dialog's custom title rather than as its content.
                val addressPickerView = QLiveAddressPickerView(this)
                builder.setCustomTitle(addressPickerView)
                builder.setCancelable(true)
                val dialog = builder.show()
                // The listener is attached after show(); its address parameter is the picker's
                // chosen text and shadows the activity's address field, which stays unchanged.
                addressPickerView.setSelectAddressListener(object : QLiveAddressPickerView.ISelectAddressListener {
                    override fun onSelectAddress(address: String?) {
                        dialog.dismiss()
                        tvArea?.text = address
                    }

                    override fun cancel() {
                        dialog.dismiss()
                    }
                })
                val window = dialog.window
                window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

                // If the dialog has no window, the layout changes are skipped; otherwise the
                // dialog is pinned to the bottom at full width.
                val lp = window?.attributes ?: return
                lp.gravity = Gravity.BOTTOM
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = lp
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_edit_address
    }

    override fun initData() {
    }
}
