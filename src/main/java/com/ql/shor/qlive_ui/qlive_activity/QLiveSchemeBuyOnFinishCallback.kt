/*
 * Handles the reply to the expert-plan unlock request for a QLiveSchemeBuyActivity. On status "0"
 * it reloads the screen's data, refreshes the user info and stops the countdown; any other status
 * shows the server's msg.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.ToastUtils

//解锁专家方案的请求回调
 class  QLiveSchemeBuyOnFinishCallback(
         private var activity: QLiveSchemeBuyActivity
 ) : StringCallback() {

     override fun onSuccess(response: Response<String>?) {
         // The reply can arrive after the screen has closed, so a destroyed or finishing activity
         // is left untouched.
         if (activity.isDestroyed || activity.isFinishing) {
             return;
         }

         if(response?.body()!=null){
             // Malformed JSON, or a presenter that is not a QLiveHomePresenter (the cast then
             // throws), ends in the catch and is only logged; a null body is skipped.
             try {
                 var jsonObject= JSON.parseObject(response?.body())
                 if(TextUtils.equals(jsonObject?.getString("status"),"0")){
                     ToastUtils.showT("购买成功,专家方案已解锁.请查看!")
                     activity.getData()
                     (activity.mQLitePresenter as QLiveHomePresenter?)?.getUserInfo()
                     activity.countDownUtil?.cancelDownTimer()
                 }else{
                     ToastUtils.showT(jsonObject?.getString("msg"))
                 }

             }catch (e:Exception){
                 e.printStackTrace()
             }
         }

     }
 }
