/*
 * Shows a plan record whose colored marker on rl_color and one-character label on tv_color depend
 * on plan_status. The status is turned into text and matched against "1" to "4". Each branch picks
 * a different shape drawable and label. A status outside those four matches no branch and leaves
 * both views unchanged.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.qlive_model.qlive_entity.QLiveRedFormPlan

class QLiveRedFormPlanAdapter(list: List<QLiveRedFormPlan>?) :
    BaseQuickAdapter<QLiveRedFormPlan, BaseViewHolder>(R.layout.adapter_record, list) {
    var compareStr: String = "0.50"
    override fun convert(helper: BaseViewHolder, item: QLiveRedFormPlan?) {
        if(item==null)  return
        // String concatenation matches the status by its text form, so an integer 3 becomes "3"
        // and takes the third branch.
        when("" + item.plan_status){
            "1"->{
                // Context.getDrawable(int) exists from API 21. Level 21 itself takes the
                // ContextCompat path, and both paths load the drawable through the application
                // instance.
                if (Build.VERSION.SDK_INT > 21) {
                    helper.getView<View>(R.id.rl_color).background =
                            MyApp.getInstance().getDrawable(R.drawable.shape_blue_319cfc)
                } else {
                    helper.getView<View>(R.id.rl_color).background =
                            ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.shape_blue_319cfc)
                }
                // Status 1 uses the blue shape.
                helper.setText(R.id.tv_color,"?")
            }
            "2"->{
                if (Build.VERSION.SDK_INT > 21) {
                    helper.getView<View>(R.id.rl_color).background =
                            MyApp.getInstance().getDrawable(R.drawable.shape_red)
                } else {
                    helper.getView<View>(R.id.rl_color).background =
                            ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.shape_red)
                }
                // Status 2 uses the red shape.
                helper.setText(R.id.tv_color,"红")
            }
            "3"->{
                if (Build.VERSION.SDK_INT > 21) {
                    helper.getView<View>(R.id.rl_color).background =
                            MyApp.getInstance().getDrawable(R.drawable.shape_gray)
                } else {
                    helper.getView<View>(R.id.rl_color).background =
                            ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.shape_gray)
                }
                // Status 3 uses the gray shape.
                helper.setText(R.id.tv_color,"黑")
            }
            "4"->{
                if (Build.VERSION.SDK_INT > 21) {
                    helper.getView<View>(R.id.rl_color).background =
                            MyApp.getInstance().getDrawable(R.drawable.shape_green)
                } else {
                    helper.getView<View>(R.id.rl_color).background =
                            ContextCompat.getDrawable(MyApp.getInstance(), R.drawable.shape_green)
                }
                // Status 4 uses the green shape.
                helper.setText(R.id.tv_color,"过")
            }
        }
    }


}
