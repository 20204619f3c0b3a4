/*
 * Shows the detail screen for one paid expert plan and keeps it in step with the server through
 * QLiveHomePresenter. initView attaches the presenter, reads the plan id and hides every pick
 * marker. Each onResume then calls getData, and the reply arrives in getExpertPlan, which redraws
 * the status blocks, the expert card, the recent-plan strip and the first prediction's grid.
 * Follow and match-follow taps send a request, and the attentAnchor and attentMatch callbacks flip
 * the cached expert and prediction fields along with their buttons. The inner CountDownUtil counts
 * down to the plan's due time while the plan is in status "0" and refetches the plan when it
 * reaches zero; onPause stops it.
 */
package com.ql.shor.qlive_ui.qlive_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ql.shor.R
import com.ql.shor.common.MyApp
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_dialog.QLiveCommDialog
import com.ql.shor.qlive_interfaces.QLiveOnCountDownTimerListener
import com.ql.shor.qlive_model.qlive_entity.QLiveBaseResponse
import com.ql.shor.qlive_model.qlive_entity.QLiveGetExpertPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveRedFormExpert
import com.ql.shor.qlive_model.qlive_entity.QLiveRedFormPlan
import com.ql.shor.qlive_model.qlive_entity.QLiveRedFormPrediction
import com.ql.shor.qlive_model.qlive_entity.QLiveUserRegist
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_ui.qlive_adapter.QLiveRedFormPlanAdapter
import com.ql.shor.qlive_util.CommonUtils
import com.ql.shor.qlive_util.DateUtil
import com.ql.shor.qlive_util.HttpUtils
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import com.ql.shor.qlive_util.WebUtils
import com.ql.shor.qlive_widget.QLiveRedFormBasketBallStatus
import com.ql.shor.qlive_widget.QLiveRedFormFoodBallStatus

import de.hdodenhof.circleimageview.CircleImageView

/**
 * qlive_description:红单方案详情页
 *
 */
class QLiveSchemeBuyActivity : QLiveMvpActivity<QLiveHomePresenter>(), QLiveHomeContract.View {
    /**
     * Presenter errors are dropped here, so a failed load leaves whatever the last getExpertPlan
     * call drew on screen.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {}

    /**
     * Runs after a follow request for the expert returns, and the response body is not read. The
     * new state comes from flipping the cached is_attent: "1" becomes "0" with the filled "+关注"
     * button, and any other value becomes "1" with the light "已关注" button. The click handler in
     * getExpertPlan picks its request value from this same field, so both places must keep using
     * the same flag values.
     */
    override fun attentAnchor(qLiveBaseResponse: QLiveBaseResponse<Any>?) {
        if (QLiveRedFormExpert.is_attent == "1") {
            rl_attend_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_30))
            tv_attend_title?.setText("+关注")
            tv_attend_title?.setTextColor(Color.parseColor("#FFFFFF"))
            QLiveRedFormExpert.is_attent = "0"
        } else {
            rl_attend_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light_30))
            tv_attend_title?.setText("已关注")
            tv_attend_title?.setTextColor(Color.parseColor("#319CFC"))
            QLiveRedFormExpert.is_attent = "1"
        }
    }

    /**
     * Match counterpart of attentAnchor. The response is ignored, and is_attent_match on the
     * cached prediction flips between "1" and "0" while the match-follow button is restyled to
     * match. A value other than "1" is treated as not followed and becomes "1".
     */
    override fun attentMatch(qLiveBaseResponse: QLiveBaseResponse<Any>?) {
        if (QLiveRedFormPrediction.is_attent_match == "1") {
            rl_attend_match_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_3))
            tv_attend_match?.setText("+关注比赛")
            tv_attend_match?.setTextColor(Color.parseColor("#FFFFFF"))
            QLiveRedFormPrediction.is_attent_match = "0"
        } else {
            rl_attend_match_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light_3))
            tv_attend_match?.setText("已关注比赛")
            tv_attend_match?.setTextColor(Color.parseColor("#319CFC"))
            QLiveRedFormPrediction.is_attent_match = "1"
        }
    }

    /**
     * A null registration is ignored. Otherwise the data goes into the shared MyUserInstance,
     * which the live-card click reads when it checks whether the user is logged in.
     */
    override fun setUserInfo(regist: QLiveUserRegist?) {
        if (regist == null) {
            return
        }
        MyUserInstance.getInstance()?.setUserInfo(regist)
    }

    /**
     * Requests the plan named by plan_id, and the reply comes back through getExpertPlan. It is
     * called on every onResume and when the countdown finishes, so each call redraws the whole
     * screen from fresh data.
     */
    fun getData(){
        mQLitePresenter?.getExpertPlan(plan_id)
    }



    /**
     * Builds the horizontal recent-plans strip once, with a horizontal divider drawable between
     * items. The adapter is given the QLiveRedFormPlans list itself, so new data reaches the strip
     * only through clear/addAll on that list followed by notifyDataSetChanged.
     */
    private fun initRedFormPlanAdapter() {
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv?.setLayoutManager(mLayoutManager)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.bg_divide_hor_10))
        rv?.addItemDecoration(dividerItemDecoration);
        QLiveRedFormPlanAdapter = QLiveRedFormPlanAdapter(QLiveRedFormPlans)
        rv?.setAdapter(QLiveRedFormPlanAdapter)

    }


    /**
     * Creates the adapter on first use and otherwise only refreshes it. Callers fill
     * QLiveRedFormPlans before calling, so the notify sees the new rows.
     */
    private fun setRedFormPlanAdapter() {
        if (QLiveRedFormPlanAdapter == null) {
            initRedFormPlanAdapter()
        }
        QLiveRedFormPlanAdapter?.notifyDataSetChanged()
    }

    private val compareStr = "0.50"
    /**
     * Redraws the whole screen from one plan reply, and a null reply changes nothing. Order
     * matters: plan_status first decides which blocks are visible, then is_unlock == 1 can hide
     * the status blocks again and show the reasoning, and only after that are the header, expert
     * card and first prediction filled. Three Glide calls return from this method when their
     * target view is null, so everything after such a call is skipped for that reply.
     */
    @SuppressLint("SetTextI18n")
    override fun getExpertPlan(QLiveGetExpertPlan: QLiveGetExpertPlan?) {
        // Any purchase dialog still open from an earlier tap is closed first, so a new reply, for
        // example the refetch after the countdown ends, never sits under an old price prompt.
        builder?.dialog?.dismiss()
        QLiveGetExpertPlan?.run {
            // plan_status "2", "3" and "4" pick the red_form, black_form and guo_form drawables,
            // and any other status hides the image. The status branch below sets this image's
            // visibility again, so the drawable is only seen for statuses other than "0" and "1".
            when (plan_status) {
                "2" -> {
                    // Context.getDrawable needs API 21 or later. At API 21 and below, the
                    // ContextCompat path with the application instance is taken instead.
                    if (Build.VERSION.SDK_INT > 21) {
                        iv_color_form?.setBackground(context.getDrawable(R.mipmap.red_form))
                    } else {
                        iv_color_form?.setBackground(ContextCompat.getDrawable(MyApp.getInstance(), R.mipmap.red_form))
                    }
                }
                "3" -> {
                    if (Build.VERSION.SDK_INT > 21) {
                        iv_color_form?.setBackground(context.getDrawable(R.mipmap.black_form))
                    } else {
                        iv_color_form?.setBackground(ContextCompat.getDrawable(MyApp.getInstance(), R.mipmap.black_form))
                    }
                }
                "4" -> {
                    if (Build.VERSION.SDK_INT > 21) {
                        iv_color_form?.setBackground(context.getDrawable(R.mipmap.guo_form))
                    } else {
                        iv_color_form?.setBackground(ContextCompat.getDrawable(MyApp.getInstance(), R.mipmap.guo_form))
                    }
                }
                else -> {
                    iv_color_form?.setVisibility(View.GONE)
                }
            }
            // unlock_price is shown as text, with "0" used when its string form is empty. The same
            // value is reused as the price inside the purchase prompt below.
            if (TextUtils.isEmpty(unlock_price.toString())) {
                tv_coin_num?.setText("0")
            } else {
                tv_coin_num?.setText(unlock_price.toString())
            }

            // 剩余秒数 = 截止时间 - 当前时间
            var tempTime = (DateUtil.date2TimeStamp3(QLiveGetExpertPlan.due_time).toInt() - (System.currentTimeMillis() / 1000).toInt())
            // A non-positive remainder sets the countdown duration to zero, and startDownTimer
            // only runs a timer when that stored value is above zero.
            if (tempTime > 0) {
                // Example: a due time 3725 seconds from now gives setDownTime(3725000), and the
                // first tick shows 01:02:05.
                countDownUtil?.setDownTime(tempTime*1000)
            } else {
                countDownUtil?.setDownTime(0)
            }

            // The listener is replaced on each reply. When the timer reaches zero, the listener
            // stops the timer and refetches, so the screen moves on to whatever status the server
            // reports after the due time.
            countDownUtil?.setDownTimerListener(object : QLiveOnCountDownTimerListener {
                override fun onFinish() {
                    countDownUtil?.cancelDownTimer()
                    getData()
                }
            })
            // Status "0" shows only the waiting block, with the purchase button and the running
            // countdown. The reasoning WebView, result image, status row, live card and
            // in-progress block are all hidden.
            if (QLiveGetExpertPlan.plan_status == "0") {
                wv_content?.setVisibility(View.GONE)
                iv_color_form?.setVisibility(View.GONE)
                ll_plan_status?.setVisibility(View.GONE)
                cv_live?.setVisibility(View.GONE)
                rl_match_beginning?.setVisibility(View.GONE)
                ll_match_beginning?.setVisibility(View.GONE)
                rl_match_ready?.setVisibility(View.VISIBLE)
                ll_match_ready?.setVisibility(View.VISIBLE)

                // coinNum is captured once here, so the prompt keeps showing this reply's price
                // until the next reply builds a new listener.
                var coinNum = "0"
                if (!TextUtils.isEmpty(QLiveGetExpertPlan.unlock_price.toString())) {
                    coinNum = "" + QLiveGetExpertPlan.unlock_price
                }

                // Each tap builds a new confirmation dialog and keeps its builder in the field, so
                // the next getExpertPlan can dismiss it. What happens on confirm is left to
                // QLiveSchemeBuyOnFinishListener, which receives this plan and the activity.
                rl_pay_for?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Returns early when isFastClick reports a repeated tap, so a double tap
                        // does not open two dialogs.
                        if (isFastClick()) {
                            return
                        }

                        builder = QLiveCommDialog.Builder(context)
                        builder?.setTitle("温馨提示")
                        builder?.setMessage("查看专家方案需支付" + coinNum + "金币， 您确定购买吗？")
                        builder?.setOnFinishListener(QLiveSchemeBuyOnFinishListener(QLiveGetExpertPlan, this@QLiveSchemeBuyActivity))
                        builder?.create()?.show()
                    }
                })
                // Starts a timer only if setDownTime above stored a positive value. Each start
                // builds a new CountDownTimer from the stored duration.
                countDownUtil?.startDownTimer()
            } else
                // 比赛进行中
                if (QLiveGetExpertPlan.plan_status == "1") {
                    // Status "1" shows the in-progress block, the status row and the live card. It
                    // hides the reasoning and the waiting block and stops the countdown.
                    iv_color_form?.setVisibility(View.GONE)
                    ll_plan_status?.setVisibility(View.VISIBLE)
                    cv_live?.setVisibility(View.VISIBLE)
                    wv_content?.setVisibility(View.GONE)
                    rl_match_beginning?.setVisibility(View.VISIBLE)
                    ll_match_beginning?.setVisibility(View.VISIBLE)
                    rl_match_ready?.setVisibility(View.GONE)
                    ll_match_ready?.setVisibility(View.GONE)
                    countDownUtil?.cancelDownTimer()
                } else {
                    // Any other status is treated as finished. The result image is shown, every
                    // waiting and in-progress block is hidden, and the reasoning HTML is loaded
                    // and shown in the WebView when present.
                    iv_color_form?.setVisibility(View.VISIBLE)
                    ll_plan_status?.setVisibility(View.GONE)
                    cv_live?.setVisibility(View.GONE)
                    rl_view?.setVisibility(View.GONE)
                    rl_match_beginning?.setVisibility(View.GONE)
                    ll_match_beginning?.setVisibility(View.GONE)
                    rl_match_ready?.setVisibility(View.GONE)
                    ll_match_ready?.setVisibility(View.GONE)
                    if (!TextUtils.isEmpty(QLiveGetExpertPlan.recommend_reason)) {
                        wv_content?.setVisibility(View.VISIBLE)
                        // The WebView is set up before content is loaded into it. The same pair of
                        // calls is repeated for unlocked plans and once more further down.
                        CommonUtils.initH5WebView(context, wv_content)
                        WebUtils.showWebContent(QLiveGetExpertPlan.recommend_reason, wv_content)
                    }
                    countDownUtil?.cancelDownTimer()
                }

            //购买方案
            if (QLiveGetExpertPlan.is_unlock == 1){
                // An unlocked plan (is_unlock == 1) overrides the blocks chosen above, whatever
                // the status. The waiting and in-progress blocks are hidden, the countdown stops,
                // and the reasoning is shown. The live card and status row keep what the status
                // branch set.
                rl_view?.setVisibility(View.GONE)
                rl_match_beginning?.setVisibility(View.GONE)
                ll_match_beginning?.setVisibility(View.GONE)
                rl_match_ready?.setVisibility(View.GONE)
                ll_match_ready?.setVisibility(View.GONE)
                rl_view?.setVisibility(View.GONE)
                if (!TextUtils.isEmpty(QLiveGetExpertPlan.recommend_reason)) {
                    wv_content?.setVisibility(View.VISIBLE)
                    CommonUtils.initH5WebView(context, wv_content)
                    WebUtils.showWebContent(QLiveGetExpertPlan.recommend_reason, wv_content)
                }
                countDownUtil?.cancelDownTimer()
            }

            // create_time becomes a label. When getTodayOrYesterday returns "0", the label is
            // "今天"; otherwise it is the full date from allTimeToString2.
            day = DateUtil.getTodayOrYesterday(DateUtil.date2TimeStamp(QLiveGetExpertPlan.create_time))
            if (day == "0") {
                day = "今天"
            } else {
                day =DateUtil.allTimeToString2(DateUtil.date2TimeStamp(QLiveGetExpertPlan.create_time))
            }
            tv_creat_time?.setText(day)
            // Example: a buy_count of 12 shows "12人已购买".
            tv_bought?.setText("" + QLiveGetExpertPlan.buy_count+"人已购买")

            // This loads the reasoning into the WebView for every status but does not change its
            // visibility. So when is_unlock is not 1 and the status is "0" or "1", the content is
            // loaded but stays hidden.
            if (!TextUtils.isEmpty(QLiveGetExpertPlan.recommend_reason)) {
                CommonUtils.initH5WebView(context, wv_content)
                WebUtils.showWebContent(QLiveGetExpertPlan.recommend_reason, wv_content)
            }
            tv_match_title?.setText(QLiveGetExpertPlan.title)

            // The expert card is filled only when the reply has an expert. Without one, both the
            // cached QLiveRedFormExpert and the card keep their previous values.
            if (QLiveGetExpertPlan.expert != null) {
                // Stored in the field because attentAnchor and the follow click read it after this
                // method returns.
                QLiveRedFormExpert = QLiveGetExpertPlan.expert
                tv_name?.setText(QLiveRedFormExpert.nick_name)
                tv_name_title?.setText(QLiveRedFormExpert.title)

                // If civ_ava is null, the elvis return leaves getExpertPlan here. The follow
                // button, win rate, recent plans and the whole prediction section are then not
                // drawn for this reply.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren))
                    .load(QLiveRedFormExpert.avatar)

                    .into(civ_ava ?: return)

                // Any is_attent other than "0" or null counts as followed.
                if (QLiveRedFormExpert.is_attent != "0"&&QLiveRedFormExpert.is_attent != null) {
                    rl_attend_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light_30))
                    tv_attend_title?.setText("已关注")
                    tv_attend_title?.setTextColor(Color.parseColor("#319CFC"))
                } else {
                    rl_attend_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_30))
                    tv_attend_title?.setText("+关注")
                    tv_attend_title?.setTextColor(Color.parseColor("#FFFFFF"))
                }

                // The click asks for the opposite of the cached state: followed sends "0",
                // otherwise "1". A null uid is sent as an empty string. The button changes only
                // when attentAnchor runs on the reply.
                rl_attend_color?.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(view: View?) {
                        if (!QLiveRedFormExpert.is_attent.equals("0")&&QLiveRedFormExpert.is_attent != null){
                            mQLitePresenter?.attentAnchor(QLiveRedFormExpert.uid?:"","0")
                        }else {
                            mQLitePresenter?.attentAnchor(QLiveRedFormExpert.uid?:"","1")
                        }
                    }

                })


                Log.e("${className}","${(QLiveRedFormExpert.win_rate.toFloat() * 100).toInt().toString() + "%"}")
                // win_rate is a fraction string scaled to a whole percent, with the decimals cut
                // off: "0.625" becomes 62.5 and then "62%". A value that cannot be parsed as a
                // number makes toFloat throw.
                tv_win_rate?.setText((QLiveRedFormExpert.win_rate.toFloat() * 100).toInt().toString() + "%")

                // Recent plans replace the list only when the reply has at least one. An empty or
                // missing list keeps the strip from the previous reply.
                if (QLiveRedFormExpert.recent_plans != null && QLiveRedFormExpert.recent_plans.size != 0) {
                    QLiveRedFormPlans.clear()
                    QLiveRedFormPlans.addAll(QLiveRedFormExpert.recent_plans)
                    setRedFormPlanAdapter()
                }
            }

            // Only the first prediction is shown, and it is cached in QLiveRedFormPrediction for
            // attentMatch and the click handlers. With no predictions, the section keeps its old
            // content.
            if (QLiveGetExpertPlan.predictions != null && QLiveGetExpertPlan.predictions.size != 0) {
                QLiveRedFormPrediction = QLiveGetExpertPlan.predictions.get(0)

                // sport_id 1 gets the football label, and every other id gets the basketball
                // label.
                if (QLiveRedFormPrediction.sport_id == 1) {
                    tv_sport_type?.setText("[足球]")
                } else {
                    tv_sport_type?.setText("[篮球]")
                }

                if (QLiveRedFormPrediction.live != null) {
                    // Opening the live player needs a logged-in user. A missing user instance, or
                    // one whose visitorIsLogin is false, gets the no_login_tip toast instead. The
                    // live object is passed under the "studio_info" extra.
                    cv_live?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {

                            if (isFastClick()) {
                                return
                            }
                            val userData = MyUserInstance.getInstance()
                            if (userData == null || !userData.visitorIsLogin()) {
                                ToastUtils.showT(resources.getString(R.string.no_login_tip))
                                return
                            }

                            startActivity(
                                Intent(context, QLiveSuperPlayerActivity::class.java)
                                    .putExtra("studio_info", QLiveRedFormPrediction.live)
                            )
                        }
                    })
                } else {
                    // Without live data the card is hidden. With live data, its visibility stays
                    // as the status branch set it.
                    cv_live?.setVisibility(View.GONE)
                }
                // Both labels come from match_timestamp, and YearMonthDayHourMs takes it as a
                // string.
                tv_day?.setText(DateUtil.getWeekTen(QLiveRedFormPrediction.match_timestamp))
                tv_time?.setText(DateUtil.YearMonthDayHourMs("" + QLiveRedFormPrediction.match_timestamp))
                tv_league?.setText(QLiveRedFormPrediction.event_short_name_zh)

                // The match-follow button is drawn from is_attent_match: exactly "1" is followed,
                // and anything else is not followed.
                if (QLiveRedFormPrediction.is_attent_match == "1") {
                    rl_attend_match_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_light_3))
                    tv_attend_match?.setText("已关注比赛")
                    tv_attend_match?.setTextColor(Color.parseColor("#319CFC"))
                } else {
                    rl_attend_match_color?.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_3))
                    tv_attend_match?.setText("+关注比赛")
                    tv_attend_match?.setTextColor(Color.parseColor("#FFFFFF"))
                }

                rl_attend_match_color?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (isFastClick()) {
                            return
                        }
                        // Sends the wanted state; the screen flips in attentMatch.
                        mQLitePresenter?.attentMatch(
                            QLiveRedFormPrediction.match_id.toString(),
                            QLiveRedFormPrediction.sport_id, if (QLiveRedFormPrediction.is_attent_match == "1") "0" else "1")
                    }
                })

                tv_home_team?.setText(QLiveRedFormPrediction.home_short_name_zh)

                // A null civ_home_logo returns from getExpertPlan here, which skips the score,
                // match status, away side and the whole odds grid.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren))
                    .load(QLiveRedFormPrediction.home_logo)
                    .into(civ_home_logo ?: return)

                // Scores are joined with a colon; for example, home "2" and away "1" give "2:1".
                tv_score?.setText(QLiveRedFormPrediction.home_score + ":" + QLiveRedFormPrediction.away_score)
                // Status names come from the football or basketball mapper, chosen by sport_id.
                // Ids other than 1 and 2 leave the previous text.
                when (QLiveRedFormPrediction.sport_id) {
                    1 -> {
                        tv_match_type?.setText(QLiveRedFormFoodBallStatus.getName(QLiveRedFormPrediction.match_status))
                    }
                    2 -> {
                        tv_match_type?.setText(QLiveRedFormBasketBallStatus.getName(QLiveRedFormPrediction.match_status))
                    }
                }

                tv_away_team?.setText(QLiveRedFormPrediction.away_short_name_zh)

                // A null civ_away_logo returns from getExpertPlan here, which skips the odds grid
                // below.
                Glide.with(context).applyDefaultRequestOptions(RequestOptions().centerCrop().placeholder(R.mipmap.moren))
                    .load(QLiveRedFormPrediction.away_logo)
                    .into(civ_away_logo ?: return)

                // play_type picks the grid. 1 shows ll_rang_ball with home, draw and away cells, 2
                // shows ll_small_big_ball with big and small cells, and anything else hides both.
                when (QLiveRedFormPrediction.play_type) {
                    1 -> {
                        ll_rang_ball?.setVisibility(View.VISIBLE)
                        ll_small_big_ball?.setVisibility(View.GONE)
                        // play_data is split on commas with trailing empty fields dropped, and
                        // indexes 0–3 fill tv_rang_ball_data and the home, draw and away cells.
                        // Example: "-1,2.10,3.20,3.00" fills all four. "-1,2.10" fills two, and
                        // the out-of-range read is caught, so draw and away keep their old text.
                        var play_datas = QLiveRedFormPrediction.play_data.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        try {
                            tv_rang_ball_data?.setText(play_datas[0])
                            tv_home_data?.setText(play_datas[1])
                            tv_draw_data?.setText(play_datas[2])
                            tv_away_data?.setText(play_datas[3])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        Log.d(className, "redformPrediction:  " + QLiveRedFormPrediction)
                        // Three cases follow. With no result yet, the pick gets "#319CFC" and "推",
                        // but only when unlocked. When the result equals the pick, the pick cell
                        // gets "#EC5C69", "已中" and its sign image. When they differ, the result
                        // cell gets "#EC5C69" with its sign image and the pick cell gets "#939BAD"
                        // with "推".
                        if (TextUtils.isEmpty(QLiveRedFormPrediction.play_result)) {
                            // 已解锁时才显示推荐项
                            if ( QLiveGetExpertPlan.is_unlock==1 ){
                                when (QLiveRedFormPrediction.play_prediction) {
                                    /*主队*/"home" -> {
                                        rl_home_sign?.setVisibility(View.VISIBLE)
                                        tv_home_sign?.setText("推")
                                        rl_home_color?.setBackgroundColor(Color.parseColor("#319CFC"))
                                        tv_home_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                        tv_home_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                    }
                                    /*平局*/"draw" -> {
                                        rl_draw_sign?.setVisibility(View.VISIBLE)
                                        tv_draw_sign?.setText("推")
                                        rl_draw_color?.setBackgroundColor(Color.parseColor("#319CFC"))
                                        tv_draw_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                        tv_draw_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                    }
                                    /*客队*/"away" -> {
                                        rl_away_sign?.setVisibility(View.VISIBLE)
                                        tv_away_sign?.setText("推")
                                        rl_away_color?.setBackgroundColor(Color.parseColor("#319CFC"))
                                        tv_away_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                        tv_away_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                    }
                                }
                            }
                        } else if (TextUtils.equals(QLiveRedFormPrediction.play_prediction, QLiveRedFormPrediction.play_result)) {
                            // The prediction matched the result, so only the picked cell is marked
                            // as a hit.
                            when (QLiveRedFormPrediction.play_prediction) {
                                /*主队*/"home" -> {
                                    rl_home_sign?.setVisibility(View.VISIBLE)
                                    tv_home_sign?.setText("已中")
                                    rl_home_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_home_sign?.setVisibility(View.VISIBLE)
                                    tv_home_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_home_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                                /*平局*/"draw" -> {
                                    rl_draw_sign?.setVisibility(View.VISIBLE)
                                    tv_draw_sign?.setText("已中")
                                    rl_draw_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_draw_sign?.setVisibility(View.VISIBLE)
                                    tv_draw_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_draw_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                }
                                /*客队*/"away" -> {
                                    rl_away_sign?.setVisibility(View.VISIBLE)
                                    tv_away_sign?.setText("已中")
                                    rl_away_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_away_sign?.setVisibility(View.VISIBLE)
                                    tv_away_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_away_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                            }
                        } else {
                            // The result cell is coloured first, then the pick cell is drawn in
                            // grey. The two differ in this branch, so they never land on the same
                            // cell.
                            when (QLiveRedFormPrediction.play_result) {
                                /*主队*/"home" -> {
                                    rl_home_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_home_sign?.setVisibility(View.VISIBLE)
                                    tv_home_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_home_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                                /*平局*/"draw" -> {
                                    rl_draw_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_draw_sign?.setVisibility(View.VISIBLE)
                                    tv_draw_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_draw_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                                /*客队*/"away" -> {
                                    rl_away_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                    iv_away_sign?.setVisibility(View.VISIBLE)
                                    tv_away_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_away_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                            }
                            when (QLiveRedFormPrediction.play_prediction) {
                                /*主队*/"home" -> {
                                    rl_home_sign?.setVisibility(View.VISIBLE)
                                    tv_home_sign?.setText("推")
                                    rl_home_color?.setBackgroundColor(Color.parseColor("#939BAD"))
                                    iv_home_sign?.setVisibility(View.VISIBLE)
                                    tv_home_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_home_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                                /*平局*/"draw" -> {
                                    rl_draw_sign?.setVisibility(View.VISIBLE)
                                    tv_draw_sign?.setText("推")
                                    rl_draw_color?.setBackgroundColor(Color.parseColor("#939BAD"))
                                    iv_draw_sign?.setVisibility(View.VISIBLE)
                                    tv_draw_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_draw_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                }
                                /*客队*/"away" -> {
                                    rl_away_sign?.setVisibility(View.VISIBLE)
                                    tv_away_sign?.setText("推")
                                    rl_away_color?.setBackgroundColor(Color.parseColor("#939BAD"))
                                    iv_away_sign?.setVisibility(View.VISIBLE)
                                    tv_away_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                    tv_away_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                }
                            }
                        }
                    }
                    // The big/small grid follows the same three cases as the grid above, with one
                    // more result value, "ow", handled separately.
                    2 -> {
                        ll_rang_ball?.setVisibility(View.GONE)
                        ll_small_big_ball?.setVisibility(View.VISIBLE)
                        // Indexes 0–2 are read as the line, the big value and the small value. With
                        // fewer fields, the rest keep their old text.
                        val play_data2 = QLiveRedFormPrediction.play_data.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        try {
                            tv_small_big_num?.setText(play_data2[0])
                            tv_big_data?.setText(play_data2[1])
                            tv_small_data?.setText(play_data2[2])
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // An empty play_result means no result yet, and the pick is marked only
                        // for unlocked plans.
                        if (TextUtils.isEmpty(QLiveRedFormPrediction.play_result)) {

                            // 已解锁时才显示推荐项
                            if ( QLiveGetExpertPlan.is_unlock==1 ){
                                when (QLiveRedFormPrediction.play_prediction) {
                                    /*小*/"small" -> {
                                        rl_small_sign?.setVisibility(View.VISIBLE)
                                        tv_small_sign?.setText("推")
                                        rl_small_color?.setBackgroundColor(Color.parseColor("#319CFC"))
                                        tv_small_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                        tv_small_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                    }
                                    /*大*/"big" -> {
                                        rl_big_sign?.setVisibility(View.VISIBLE)
                                        tv_big_sign?.setText("推")
                                        rl_big_color?.setBackgroundColor(Color.parseColor("#319CFC"))
                                        tv_big_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                        tv_big_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                    }
                                }
                            }
                        } else {
                            // A play_result of "ow" only shows the rl_*_guo_sign of the predicted
                            // side. No cell is coloured and no sign image is shown.
                            if (QLiveRedFormPrediction.play_result.equals("ow")) {
                                when (QLiveRedFormPrediction.play_prediction) {
                                    /*小*/"small" -> {
                                        rl_small_guo_sign?.setVisibility(View.VISIBLE)
                                    }
                                    /*大*/"big" -> {
                                        rl_big_guo_sign?.setVisibility(View.VISIBLE)
                                    }
                                }

                            } else {
                                // Pick equals result: the picked side gets "#EC5C69", "已中" and its
                                // sign image.
                                if (TextUtils.equals(QLiveRedFormPrediction.play_prediction, QLiveRedFormPrediction.play_result)) {
                                    when (QLiveRedFormPrediction.play_prediction) {
                                        /*小*/"small" -> {
                                            rl_small_sign?.setVisibility(View.VISIBLE)
                                            tv_small_sign?.setText("已中")
                                            rl_small_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                            iv_small_sign?.setVisibility(View.VISIBLE)
                                            tv_small_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_small_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                        }
                                        /*大*/"big" -> {
                                            rl_big_sign?.setVisibility(View.VISIBLE)
                                            tv_big_sign?.setText("已中")
                                            rl_big_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                            iv_big_sign?.setVisibility(View.VISIBLE)
                                            tv_big_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_big_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                        }
                                    }
                                } else {
                                    // The result side gets "#EC5C69" first, then the pick side
                                    // gets "#939BAD" with "推".
                                    when (QLiveRedFormPrediction.play_result) {
                                        /*小*/"small" -> {
                                            rl_small_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                            iv_small_sign?.setVisibility(View.VISIBLE)
                                            tv_small_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_small_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                        }
                                        /*大*/"big" -> {
                                            rl_big_color?.setBackgroundColor(Color.parseColor("#EC5C69"))
                                            iv_big_sign?.setVisibility(View.VISIBLE)
                                            tv_big_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_big_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                        }
                                    }
                                    when (QLiveRedFormPrediction.play_prediction) {
                                        /*小*/"small" -> {
                                            rl_small_sign?.setVisibility(View.VISIBLE)
                                            tv_small_sign?.setText("推")
                                            rl_small_color?.setBackgroundColor(Color.parseColor("#939BAD"))
                                            iv_small_sign?.setVisibility(View.VISIBLE)
                                            tv_small_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_small_data?.setTextColor(Color.parseColor("#FFFFFF"))

                                        }
                                        /*大*/"big" -> {
                                            rl_big_sign?.setVisibility(View.VISIBLE)
                                            tv_big_sign?.setText("推")
                                            rl_big_color?.setBackgroundColor(Color.parseColor("#939BAD"))
                                            iv_big_sign?.setVisibility(View.VISIBLE)
                                            tv_big_title?.setTextColor(Color.parseColor("#FFFFFF"))
                                            tv_big_data?.setTextColor(Color.parseColor("#FFFFFF"))
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Unknown play types hide both grids.
                        ll_rang_ball?.setVisibility(View.GONE)
                        ll_small_big_ball?.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Cached expert from the latest reply that had one; it starts as an empty instance.
     * attentAnchor changes its is_attent, and the follow click reads it.
     */
    private var QLiveRedFormExpert: QLiveRedFormExpert = QLiveRedFormExpert()

    @BindView(R.id.tv_name) @JvmField var tv_name: TextView? = null

    @BindView(R.id.tv_name_title) @JvmField var tv_name_title: TextView? = null

    @BindView(R.id.tv_win_rate) @JvmField var tv_win_rate: TextView? = null

    @BindView(R.id.civ_ava) @JvmField var civ_ava: CircleImageView? = null

    @BindView(R.id.rl_attend_color) @JvmField var rl_attend_color: RelativeLayout? = null

    @BindView(R.id.tv_attend_title) @JvmField var tv_attend_title: TextView? = null

    @BindView(R.id.ll_rang_ball) @JvmField var ll_rang_ball: LinearLayout? = null

    /**
     * Home cell of the ll_rang_ball grid. rl_home_sign and tv_home_sign hold the "推" or "已中" tag,
     * iv_home_sign is the sign image, and rl_home_color is the cell background.
     */
    @BindView(R.id.iv_home_sign) @JvmField var iv_home_sign: ImageView? = null

    @BindView(R.id.tv_home_sign) @JvmField var tv_home_sign: TextView? = null

    @BindView(R.id.civ_home_logo) @JvmField var civ_home_logo: CircleImageView? = null

    @BindView(R.id.rl_home_color) @JvmField var rl_home_color: RelativeLayout? = null

    @BindView(R.id.tv_home_title) @JvmField var tv_home_title: TextView? = null

    @BindView(R.id.tv_home_data) @JvmField var tv_home_data: TextView? = null

    @BindView(R.id.rl_home_sign) @JvmField var rl_home_sign: RelativeLayout? = null

    /**
     * Shows field 0 of play_data for play_type 1.
     */
    @BindView(R.id.tv_rang_ball_data) @JvmField var tv_rang_ball_data: TextView? = null


    /**
     * Draw cell views, laid out like the home cell: the tag, the sign image, the background and
     * the odds text.
     */
    @BindView(R.id.iv_draw_sign) @JvmField var iv_draw_sign: ImageView? = null

    @BindView(R.id.tv_draw_sign) @JvmField var tv_draw_sign: TextView? = null

    @BindView(R.id.rl_draw_color) @JvmField var rl_draw_color: RelativeLayout? = null

    @BindView(R.id.tv_draw_title) @JvmField var tv_draw_title: TextView? = null

    @BindView(R.id.tv_draw_data) @JvmField var tv_draw_data: TextView? = null

    @BindView(R.id.rl_draw_sign) @JvmField var rl_draw_sign: RelativeLayout? = null


    /**
     * Away cell views, laid out like the home cell.
     */
    @BindView(R.id.iv_away_sign) @JvmField var iv_away_sign: ImageView? = null

    @BindView(R.id.tv_away_sign) @JvmField var tv_away_sign: TextView? = null

    @BindView(R.id.civ_away_logo) @JvmField var civ_away_logo: CircleImageView? = null

    @BindView(R.id.rl_away_color) @JvmField var rl_away_color: RelativeLayout? = null

    @BindView(R.id.tv_away_title) @JvmField var tv_away_title: TextView? = null

    @BindView(R.id.tv_away_data) @JvmField var tv_away_data: TextView? = null

    @BindView(R.id.rl_away_sign) @JvmField var rl_away_sign: RelativeLayout? = null

    @BindView(R.id.tv_creat_time) @JvmField var tv_creat_time: TextView? = null

    @BindView(R.id.tv_bought) @JvmField var tv_bought: TextView? = null

    @BindView(R.id.tv_match_title) @JvmField var tv_match_title: TextView? = null


    /**
     * Big cell of the ll_small_big_ball grid, laid out like the home cell. Its odds come from
     * field 1 of play_data.
     */
    @BindView(R.id.iv_big_sign) @JvmField var iv_big_sign: ImageView? = null

    @BindView(R.id.tv_big_sign) @JvmField var tv_big_sign: TextView? = null

    @BindView(R.id.rl_big_color) @JvmField var rl_big_color: RelativeLayout? = null

    @BindView(R.id.tv_big_title) @JvmField var tv_big_title: TextView? = null

    @BindView(R.id.tv_big_data) @JvmField var tv_big_data: TextView? = null

    @BindView(R.id.rl_big_sign) @JvmField var rl_big_sign: RelativeLayout? = null


    /**
     * Shows field 0 of play_data for play_type 2.
     */
    @BindView(R.id.tv_small_big_num) @JvmField var tv_small_big_num: TextView? = null

    @BindView(R.id.tv_small_data) @JvmField var tv_small_data: TextView? = null

    @BindView(R.id.tv_small_sign) @JvmField var tv_small_sign: TextView? = null

    @BindView(R.id.iv_small_sign) @JvmField var iv_small_sign: ImageView? = null

    @BindView(R.id.rl_small_color) @JvmField var rl_small_color: RelativeLayout? = null

    @BindView(R.id.tv_small_title) @JvmField var tv_small_title: TextView? = null

    @BindView(R.id.rl_small_sign) @JvmField var rl_small_sign: RelativeLayout? = null

    /**
     * Match-follow button. Its look is set in getExpertPlan and flipped in attentMatch.
     */
    @BindView(R.id.rl_attend_match_color) @JvmField var rl_attend_match_color: RelativeLayout? = null

    @BindView(R.id.tv_attend_match) @JvmField var tv_attend_match: TextView? = null

    @BindView(R.id.ll_small_big_ball) @JvmField var ll_small_big_ball: LinearLayout? = null

    @BindView(R.id.tv_day) @JvmField var tv_day: TextView? = null

    @BindView(R.id.tv_time) @JvmField var tv_time: TextView? = null

    @BindView(R.id.tv_league) @JvmField var tv_league: TextView? = null

    @BindView(R.id.tv_away_team) @JvmField var tv_away_team: TextView? = null

    @BindView(R.id.tv_home_team) @JvmField var tv_home_team: TextView? = null

    /**
     * Live card. Only the status "1" branch makes it visible, it is hidden when the prediction has
     * no live data, and a tap opens QLiveSuperPlayerActivity.
     */
    @BindView(R.id.cv_live) @JvmField var cv_live: CardView? = null
    @BindView(R.id.tv_sport_type) @JvmField var tv_sport_type: TextView? = null

    @BindView(R.id.tv_match_type) @JvmField var tv_match_type: TextView? = null

    @BindView(R.id.tv_score) @JvmField var tv_score: TextView? = null

    override fun initData() {

    }

    /**
     * Read from the "plan_id" intent extra in initView, defaulting to empty, and sent by every
     * getData call.
     */
    private var plan_id = ""
    /**
     * Date label built in getExpertPlan and used only there.
     */
    private var day: String = ""

    /**
     * Backing list shared with the adapter. It is refilled in place and, being a val, never
     * reassigned, so the adapter always sees the current rows.
     */
    private val QLiveRedFormPlans: ArrayList<QLiveRedFormPlan> = ArrayList()
    @BindView(R.id.rv) @JvmField var rv: RecyclerView? = null

    /**
     * Null until the first reply with a non-empty recent-plans list.
     */
    private var QLiveRedFormPlanAdapter: QLiveRedFormPlanAdapter? = null
    /**
     * Cached first prediction from the latest reply that had one. attentMatch flips its
     * is_attent_match, and the match-follow click reads it.
     */
    private var QLiveRedFormPrediction: QLiveRedFormPrediction = QLiveRedFormPrediction()


    /**
     * Price label, filled from unlock_price with "0" as the fallback.
     */
    @BindView(R.id.tv_coin_num) @JvmField var tv_coin_num: TextView? = null

    /**
     * Result image. Its drawable is chosen by plan_status, and its visibility is then set by the
     * status branch.
     */
    @BindView(R.id.iv_color_form) @JvmField var iv_color_form: ImageView? = null

    /**
     * Only ever hidden in this class.
     */
    @BindView(R.id.rl_view) @JvmField var rl_view: RelativeLayout? = null

    /**
     * Shows the recommend_reason HTML after CommonUtils.initH5WebView sets it up.
     */
    @BindView(R.id.wv_content) @JvmField var wv_content: WebView? = null

    /**
     * Purchase button. Its click listener is set only for status "0".
     */
    @BindView(R.id.rl_pay_for) @JvmField var rl_pay_for: RelativeLayout? = null

    /**
     * Markers shown only when a big/small result is "ow".
     */
    @BindView(R.id.rl_big_guo_sign) @JvmField var rl_big_guo_sign: RelativeLayout? = null

    @BindView(R.id.rl_small_guo_sign) @JvmField var rl_small_guo_sign: RelativeLayout? = null

    /**
     * In-progress block, visible only for status "1" when the plan is not unlocked.
     */
    @BindView(R.id.rl_match_beginning) @JvmField var rl_match_beginning: RelativeLayout? = null

    /**
     * Waiting block, visible only for status "0" when the plan is not unlocked.
     */
    @BindView(R.id.rl_match_ready) @JvmField var rl_match_ready: RelativeLayout? = null

    /**
     * Countdown digits written on each tick by CountDownUtil.setSecond2, together with tv_hh and
     * tv_ss.
     */
    @BindView(R.id.tv_mm) @JvmField var tv_mm: TextView? = null

    @BindView(R.id.tv_hh) @JvmField var tv_hh: TextView? = null

    @BindView(R.id.tv_ss) @JvmField var tv_ss: TextView? = null

    /**
     * Status row shown only for status "1".
     */
    @BindView(R.id.ll_plan_status) @JvmField var ll_plan_status: LinearLayout? = null

    @BindView(R.id.ll_match_beginning) @JvmField var ll_match_beginning: LinearLayout? = null

    @BindView(R.id.ll_match_ready) @JvmField var ll_match_ready: LinearLayout? = null

    /**
     * Holds the last purchase dialog builder so getExpertPlan can dismiss its dialog. It stays
     * null until the first tap.
     */
    private var builder: QLiveCommDialog.Builder? = null
    /**
     * Created once in initView and reused for every reply.
     */
    internal var countDownUtil: CountDownUtil? =null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_buy_scheme
    }

    /**
     * Attaches the presenter before getData can use it, reads plan_id from the intent (empty if
     * missing), and creates the countdown helper only if none exists.
     */
    override fun initView() {
        mQLitePresenter = QLiveHomePresenter()
        mQLitePresenter?.attachView(this)
        hideBaseTitle(false)
        setBaseTitle("方案详情")
        plan_id = intent.getStringExtra("plan_id")?:""
        if (countDownUtil == null) {
            countDownUtil = CountDownUtil(context)
        }

        // Every pick marker, "ow" sign, WebView and status block starts hidden. getExpertPlan only
        // ever makes markers visible, so this is the one place they are hidden; a marker shown for
        // one reply stays shown after later replies.
        rl_home_sign?.setVisibility(View.GONE)
        rl_draw_sign?.setVisibility(View.GONE)
        rl_away_sign?.setVisibility(View.GONE)
        iv_home_sign?.setVisibility(View.GONE)
        iv_away_sign?.setVisibility(View.GONE)
        iv_draw_sign?.setVisibility(View.GONE)
        rl_small_sign?.setVisibility(View.GONE)
        rl_big_sign?.setVisibility(View.GONE)
        iv_small_sign?.setVisibility(View.GONE)
        iv_big_sign?.setVisibility(View.GONE)
        rl_big_guo_sign?.setVisibility(View.GONE)
        rl_small_guo_sign?.setVisibility(View.GONE)
        wv_content?.setVisibility(View.GONE)
        ll_match_beginning?.setVisibility(View.GONE)
        ll_match_ready?.setVisibility(View.GONE)
        rl_match_beginning?.setVisibility(View.GONE)
        rl_match_ready?.setVisibility(View.GONE)
    }

    override fun onDestroy() {
        // Cancels HTTP calls tagged "unlockExpertPlan" before the base class tears the activity
        // down.
        HttpUtils.getInstance().cancelByTag("unlockExpertPlan")
        super.onDestroy()
    }
    /**
     * 更新倒计时
     */
    inner class CountDownUtil(mContext: Context) {
        private val mContext: Context
        /**
         * Only the most recent timer is kept, and cancelDownTimer acts on this reference.
         */
        private var mCountDownTimer: CountDownTimer? = null
        /**
         * Set from getExpertPlan and called when a timer finishes.
         */
        private var OnCountDownTimerListener: QLiveOnCountDownTimerListener? = null
        /**
         * Duration in milliseconds for the next start. Zero or less makes startDownTimer do
         * nothing.
         */
        private var mMillis = 0

        /**
         * 创建倒计时类
         */
        private fun createCountDownTimer() {
            // Counts down from mMillis with one tick per second. Each tick redraws the hour,
            // minute and second digits, and the finish is forwarded to the listener, which in this
            // activity stops the timer and refetches the plan.
            mCountDownTimer = object : CountDownTimer(mMillis.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    setSecond2(millisUntilFinished)
                }

                override fun onFinish() {
                    if (OnCountDownTimerListener != null) {
                        OnCountDownTimerListener!!.onFinish()
                    }
                }
            }
        }

        /**
         * Turns remaining milliseconds into zero-padded hours, minutes and seconds. Example:
         * 90061000 ms gives 90061 s, so seconds are 1; that is 1501 min, so minutes are 1 and
         * hours are 25, shown as 25, 01, 01. Hours do not wrap at 24, and 100 hours or more show
         * three digits.
         */
        fun setSecond2(l: Long) {
            var l = l
            l = l / 1000
            var mSs = "" + l % 60
            l = l / 60
            var mMM = "" + l % 60
            var mHH = "" + l / 60
            if (mHH.length == 1) mHH = "0$mHH"
            if (mMM.length == 1) mMM = "0$mMM"
            if (mSs.length == 1) mSs = "0$mSs"
            try {
                if (tv_hh != null) {
                    tv_hh?.setText(mHH)
                }
                if (tv_mm != null) {
                    tv_mm?.setText(mMM)
                }
                if (tv_ss != null) {
                    tv_ss?.setText(mSs)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 开始倒计时
         */
        fun startDownTimer() {
            // Needs a positive mMillis; a fresh timer is then built with that duration and
            // started.
            if (mMillis > 0) {
                createCountDownTimer()
                if (mCountDownTimer != null) {
                    mCountDownTimer!!.start()
                }
            }
        }

        /**
         * 取消倒计时
         */
        fun cancelDownTimer() {
            // Does nothing when no timer has been created yet. The stopped timer object is kept,
            // but a later startDownTimer builds a new one anyway.
            if (mCountDownTimer != null) {
                mCountDownTimer!!.cancel()
            }
        }

        /**
         * 设置倒计时时间
         *
         * @param millis 倒计时毫秒数
         */
        fun setDownTime(millis: Int) {
            // Only stores the value. It takes effect on the next startDownTimer, not on a timer
            // that is already running.
            mMillis = millis
        }

        /**
         * 设置倒计时监听器
         *
         * @param listener 监听器
         */
        fun setDownTimerListener(listener: QLiveOnCountDownTimerListener?) {
            // Stored here and read only when a timer finishes.
            OnCountDownTimerListener = listener
        }

        init {
            this.mContext = mContext
        }
    }

    /**
     * Refetches on every resume, so the screen, the countdown and both follow states are redrawn
     * from the server each time the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }
    /**
     * Stops the countdown while the screen is not in front. The refetch in onResume starts it
     * again if the plan is still in status "0" and its due time has not passed.
     */
    override fun onPause() {
        super.onPause()
        countDownUtil?.cancelDownTimer()
    }
}
