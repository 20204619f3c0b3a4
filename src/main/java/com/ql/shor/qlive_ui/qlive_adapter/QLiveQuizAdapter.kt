/*
 * Binds quiz cards, each a match that offers a home, draw or away pick, into a list and keeps each
 * card's voting state in step with the clock. For each item, convert fills team logos, names and
 * stage labels, then uses match_timestamp plus minL minutes to decide whether the pick buttons
 * stay open or the score area shows. Tapping an open button with no earlier vote goes through
 * DialogT, which shows one QLiveQuizSubmitDialog at a time. Each bound card with voting time left
 * starts a CountDownTimer, kept in countDownMap, that calls the registered OnFinishListener when
 * the window closes; cancelAllTimers stops them all.
 */
package com.ql.shor.qlive_ui.qlive_adapter

import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ql.shor.R
import com.ql.shor.qlive_dialog.QLiveQuizSubmitDialog
import com.ql.shor.qlive_model.qlive_entity.QLiveQuiz
import com.ql.shor.qlive_util.DateUtil

/**
 * fm is the manager every submit dialog is shown on, and tg is passed unchanged into each dialog.
 */
class QLiveQuizAdapter(
    list: MutableList<QLiveQuiz>?,
    private val fm: FragmentManager,
    var tg: String
) :
    BaseQuickAdapter<QLiveQuiz, BaseViewHolder>(R.layout.quiz_adapter, list) {
    /**
     * One dialog slot for all rows: a newer pick dismisses whatever dialog is still showing.
     */
    private var quizSubmitDialog: QLiveQuizSubmitDialog? = null

    /**
     * Opens the submit dialog for one pick. str_vote is the vote key ("home", "draw" or "away"),
     * logo and str_change are the chosen side's logo and display name, and item supplies the quiz
     * id and min_gold.
     */
    private fun DialogT(
        radioButton: RadioButton,
        item: QLiveQuiz,
        str_vote: String,
        tg: String,
        logo: String,
        str_change: String
    ) {
        quizSubmitDialog?.dismissAllowingStateLoss()
        // Clears the tapped button at once, so the group shows no pick until the dialog's outcome
        // is reflected by a later rebind.
        radioButton.isChecked = false
        quizSubmitDialog = QLiveQuizSubmitDialog()
        quizSubmitDialog?.min = item.min_gold
        quizSubmitDialog?.str_change = str_change
        quizSubmitDialog?.quzi_id = item.id
        quizSubmitDialog?.vote_item = str_vote
        quizSubmitDialog?.tg = tg
        quizSubmitDialog?.logo = logo
        quizSubmitDialog?.show(fm, TAG)
    }

    /**
     * Also used as the fragment tag when the dialog is shown.
     */
    var TAG = QLiveQuizAdapter::class.java.simpleName
    // Minutes after the match start during which voting stays open
    private val minL: Long = 15

    /**
     * TAG is declared above this block, so it is already set when the log line runs.
     */
    init {
        Log.e(TAG, "tg:$tg")
    }

    /**
     * A null item skips the whole block. Every view below is set in both branches because recycled
     * holders still carry the previous item's state.
     */
    protected override fun convert(helper: BaseViewHolder, item: QLiveQuiz?) {
        item?.apply {
            Glide.with(helper.itemView.context)
                .setDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.ic_unknow_team).fallback(R.mipmap.ic_unknow_team))
                .load(home_logo)
                .into(helper.getView(R.id.civ_home_logo) as ImageView)
            Glide.with(helper.itemView.context)
                .setDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.ic_unknow_team).fallback(R.mipmap.ic_unknow_team))
                .load(away_logo)
                .into(helper.getView(R.id.civ_away_logo) as ImageView)
            // Prefers the short event name and falls back to the full one.
            if (TextUtils.isEmpty(event_short_name_zh)) {
                helper.setText(R.id.tv_event_name, event_name_zh)
            } else {
                helper.setText(R.id.tv_event_name, event_short_name_zh)
            }
            if (TextUtils.isEmpty(stage_group)) {
                helper.getView<View>(R.id.tv_stage_group).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.tv_stage_group).visibility = View.VISIBLE
                helper.setText(R.id.tv_stage_group, stage_group + "组")
            }
            if (TextUtils.isEmpty(stage_round)) {
                helper.getView<View>(R.id.tv_stage_round).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.tv_stage_round).visibility = View.VISIBLE
                helper.setText(R.id.tv_stage_round, "第" + stage_round + "轮")
            }
            // With no start time the match counts as upcoming: voting stays open and there is no
            // countdown.
            if (TextUtils.isEmpty(match_timestamp)) {
                helper.setText(R.id.tv_status_info, "即将开始")
                helper.getView<View>(R.id.rl_score).visibility = View.GONE
                helper.getView<View>(R.id.rg_btn).visibility = View.VISIBLE
                enableRadioGroup(helper.getView<RadioGroup>(R.id.rg_btn))
                helper.getView<View>(R.id.rb_home).setBackgroundResource(R.mipmap.ic_quiz_false)
                helper.getView<View>(R.id.rb_draw).setBackgroundResource(R.mipmap.ic_quiz_false)
                helper.getView<View>(R.id.rb_away).setBackgroundResource(R.mipmap.ic_quiz_false)
            } else {
                // Status 4 gets the in-progress label; any other status shows the formatted start
                // time.
                if (status == 4) {
                    helper.setText(R.id.tv_status_info, "进行中")
                } else {
                    helper.setText(
                        R.id.tv_status_info,
                        DateUtil.YearMonthDayHour(match_timestamp) + "开始"
                    )
                }
                // Both sides are treated as seconds. Example: start 1000 and now 1500 give a
                // window end of 1000 + 15*60 = 1900, so voting is still open. A timestamp that is
                // not numeric makes toLong throw.
                if (DateUtil.getNowTimeTenByte() < match_timestamp.toLong() + minL * 60) {
                    helper.getView<View>(R.id.rl_score).visibility = View.GONE
                    helper.getView<View>(R.id.rg_btn).visibility = View.VISIBLE
                    enableRadioGroup(helper.getView<RadioGroup>(R.id.rg_btn))
                    helper.getView<View>(R.id.rb_home).isEnabled = true
                    helper.getView<View>(R.id.rb_draw).isEnabled = true
                    helper.getView<View>(R.id.rb_away).isEnabled = true
                    helper.getView<View>(R.id.rb_home).setBackgroundResource(R.mipmap.ic_quiz_false)
                    helper.getView<View>(R.id.rb_draw).setBackgroundResource(R.mipmap.ic_quiz_false)
                    helper.getView<View>(R.id.rb_away).setBackgroundResource(R.mipmap.ic_quiz_false)
                } else {
                    // Window closed: the score area shows and the three buttons are disabled and
                    // painted gray.
                    helper.getView<View>(R.id.rl_score).visibility = View.VISIBLE
                    helper.getView<View>(R.id.rb_home).isEnabled = false
                    helper.getView<View>(R.id.rb_draw).isEnabled = false
                    helper.getView<View>(R.id.rb_away).isEnabled = false
                    helper.getView<View>(R.id.rb_home)
                        .setBackgroundColor(helper.itemView.context.resources.getColor(R.color.gray3))
                    helper.getView<View>(R.id.rb_draw)
                        .setBackgroundColor(helper.itemView.context.resources.getColor(R.color.gray3))
                    helper.getView<View>(R.id.rb_away)
                        .setBackgroundColor(helper.itemView.context.resources.getColor(R.color.gray3))
                }
            }
            // Button labels prefer the short team name, then the full name with the win suffix,
            // then an unknown-team label.
            if (TextUtils.isEmpty(home_short_name_zh)) {
                if (TextUtils.isEmpty(home_name_zh)) {
                    helper.setText(R.id.rb_home, "未知球队")
                } else {
                    helper.setText(R.id.rb_home, home_name_zh + "胜")
                }
            } else {
                helper.setText(R.id.rb_home, home_short_name_zh + "胜")
            }
            if (TextUtils.isEmpty(away_short_name_zh)) {
                if (TextUtils.isEmpty(away_name_zh)) {
                    helper.setText(R.id.rb_away, "未知球队")
                } else {
                    helper.setText(R.id.rb_away, away_name_zh + "胜")
                }
            } else {
                helper.setText(R.id.rb_away, away_short_name_zh + "胜")
            }

            // Any match_result other than "home" or "away", including null, hides both win
            // markers.
            if (match_result == "home") {
                helper.getView<View>(R.id.iv_home_win).visibility = View.VISIBLE
                helper.getView<View>(R.id.iv_away_win).visibility = View.GONE
            } else if (match_result == "away") {
                helper.getView<View>(R.id.iv_home_win).visibility = View.GONE
                helper.getView<View>(R.id.iv_away_win).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.iv_home_win).visibility = View.GONE
                helper.getView<View>(R.id.iv_away_win).visibility = View.GONE
            }
            // Only status 2 shows the real score; every other status shows "?:?".
            if (status == 2) {
                helper.setText(R.id.tv_score, "$home_score:$away_score")
            } else {
                helper.setText(R.id.tv_score, "?:?")
            }

            // The draw button is shown only when sport_id is exactly "1".
            if (TextUtils.equals("1", sport_id)) {
                helper.getView<View>(R.id.rb_draw).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.rb_draw).visibility = View.GONE
            }
            // Runs after the open/closed branch, so an existing vote overrides the enabling done
            // above and locks the whole group.
            if (user_votes != null && !user_votes.isNullOrEmpty()) {
                var v = helper.getView<View>(R.id.rg_btn) as RadioGroup
                disableRadioGroup(v)
                Log.e(TAG, "vote_item:" + user_votes?.get(0)?.vote_item)
                // Only the first entry of user_votes is read. The chosen button gets the colored
                // icon while the window is open (or there is no start time) and the grey one after
                // it closes. Unknown keys leave the backgrounds as set above.
                when (user_votes?.get(0)?.vote_item) {
                    "home" -> {
                        // The same open-window test as above, with a missing timestamp counted as
                        // open.
                        if (TextUtils.isEmpty(match_timestamp) || DateUtil.getNowTimeTenByte() < (match_timestamp.toLong() + minL * 60)) {
                            helper.getView<RadioButton>(R.id.rb_home).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_true)
                        } else {
                            helper.getView<RadioButton>(R.id.rb_home).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_grey_true)
                        }
                    }
                    "draw" -> {
                        if (TextUtils.isEmpty(match_timestamp) || DateUtil.getNowTimeTenByte() < (match_timestamp.toLong() + minL * 60)) {
                            helper.getView<RadioButton>(R.id.rb_draw).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_true)
                        } else {
                            helper.getView<RadioButton>(R.id.rb_draw).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_grey_true)
                        }

                    }
                    "away" -> {
                        if (TextUtils.isEmpty(match_timestamp) || DateUtil.getNowTimeTenByte() < (match_timestamp.toLong() + minL * 60)) {
                            helper.getView<RadioButton>(R.id.rb_away).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_true)
                        } else {
                            helper.getView<RadioButton>(R.id.rb_away).background =
                                helper.itemView.context.resources.getDrawable(R.mipmap.ic_quiz_grey_true)
                        }
                    }
                }
            }

            // A new listener replaces the one left by the previous bind, so it always captures the
            // current item and its votes.
            helper.getView<RadioGroup>(R.id.rg_btn)
                .setOnCheckedChangeListener { group, checkedId ->
                    when (checkedId) {
                        R.id.rb_home -> {
                            // A dialog opens only when the user has no vote on this quiz yet.
                            if (null == user_votes || user_votes.isNullOrEmpty()) {
                                DialogT(
                                    helper.getView<RadioButton>(R.id.rb_home),
                                    item,
                                    "home",
                                    tg,
                                    home_logo,
                                    home_name_zh
                                )
                            }

                        }
                        R.id.rb_away -> {

                            if (null == user_votes || user_votes.isNullOrEmpty()) {
                                DialogT(
                                    helper.getView<RadioButton>(R.id.rb_away),
                                    item,
                                    "away",
                                    tg,
                                    away_logo,
                                    away_name_zh
                                )
                            }
                        }
                        R.id.rb_draw -> {

                            if (null == user_votes || user_votes.isNullOrEmpty()) {
                                // A draw has no team logo, so an empty logo and the draw label are
                                // sent.
                                DialogT(
                                    helper.getView<RadioButton>(R.id.rb_draw),
                                    item,
                                    "draw",
                                    tg,
                                    "",
                                    "平局"
                                )
                            }
                        }
                        else -> {}
                    }
                }

            // Seconds left in the voting window: 0 with no start time, and negative once it has
            // passed. Example: window end 1900 and now 1500 give 400.
            var time_day: Long = if (TextUtils.isEmpty(match_timestamp)) 0
                else match_timestamp.toLong() + minL * 60 - DateUtil.getNowTimeTenByte()
            Log.e("TAG", "data.getSender().getNick_name()->${time_day * 1000}")
            // Timers are keyed by the card view's hash, so rebinding a recycled view stops the
            // countdown it was running for its previous item.
            if (countDownMap?.get(helper.itemView.hashCode()) != null) {
                countDownMap?.get(helper.itemView.hashCode())?.cancel()
            }
            // Only a positive remainder starts a timer. 400 seconds becomes a 400000 ms countdown
            // that ticks every second.
            if (time_day * 1000 > 0) {
                countDownTimer = object : CountDownTimer(time_day * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        Log.e(
                            "TAG",
                            "${item.event_name_zh} ${item.stage_round} :  $millisUntilFinished"
                        )
                    }

                    // Fires once when this card's window closes. The listener is told nothing
                    // about which card it was.
                    override fun onFinish() {
                        Log.e("TAG", "${item.event_name_zh} 1 ${item.stage_round}")
                        onFinishListener?.onFinish()
                    }
                }
                countDownTimer?.start()
                // The map keeps the timer so it can be cancelled on rebind or by cancelAllTimers.
                countDownMap?.put(helper.itemView.hashCode(), countDownTimer)
            }
        }
    }



    /**
     * Makes every child of the group unclickable, not only the three known buttons.
     */
    private fun disableRadioGroup(radioGroup: RadioGroup) {
        for (i in 0 until radioGroup.childCount) {
            radioGroup.getChildAt(i).isEnabled = false
            radioGroup.getChildAt(i).isClickable = false
            radioGroup.getChildAt(i).isFocusable = false
        }
    }

    /**
     * Reverses disableRadioGroup for every child.
     */
    private fun enableRadioGroup(radioGroup: RadioGroup) {
        for (i in 0 until radioGroup.childCount) {
            radioGroup.getChildAt(i).isEnabled = true
            radioGroup.getChildAt(i).isClickable = true
            radioGroup.getChildAt(i).isFocusable = true
        }
    }

    /**
     * Callback for the end of any card's voting window.
     */
    interface OnFinishListener {
        fun onFinish();
    }

    /**
     * At most one listener; setting null stops further notifications.
     */
    private var onFinishListener: OnFinishListener? = null
    fun setOnFinishListener(listener: OnFinishListener?) {
        onFinishListener = listener;
    }

    /**
     * Holds only the most recently created timer. The map is what tracks all of them.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Sparse map from card view hash to that view's current countdown.
     */
    private val countDownMap: SparseArray<CountDownTimer>? = SparseArray<CountDownTimer>()
    /**
     * Stops every timer kept in the map. Entries are left in place, and cancelling a timer that
     * has already finished has no further effect.
     */
    fun cancelAllTimers() {
        if (countDownMap == null) {
            return
        }
        Log.e("TAG", "size :  ${countDownMap?.size()}")
        for (i in 0 until countDownMap.size()) {
            if (countDownMap.get(countDownMap.keyAt(i)) != null) {
                (countDownMap.get(countDownMap.keyAt(i))).cancel()
            }

        }


    }
}
