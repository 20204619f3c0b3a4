/*
 * Confirm action of a QLiveCommDialog: sends the unlock request for the given plan, with its id
 * turned into a string, and passes the reply to a QLiveSchemeBuyOnFinishCallback bound to the same
 * activity.
 */
package com.ql.shor.qlive_ui.qlive_activity

import com.ql.shor.qlive_dialog.QLiveCommDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_util.HttpUtils

//弹窗确认后解锁专家方案
 class  QLiveSchemeBuyOnFinishListener(
         private var plan: QLiveGetExpertPlan,
         private var activity: QLiveSchemeBuyActivity
 ) : QLiveCommDialog.OnFinishListener {

     override fun onFinish() {
         HttpUtils.getInstance().unlockExpertPlan(""+plan.id, QLiveSchemeBuyOnFinishCallback(activity))
     }

}
