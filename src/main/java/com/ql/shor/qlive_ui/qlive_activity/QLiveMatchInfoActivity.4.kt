package com.ql.shor.qlive_ui.qlive_activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpActivity
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_model.qlive_entity.QLiveMatchList
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.TCVodHLSSmallView
import kotlin.jvm.JvmField

class QLiveMatchInfoActivity : QLiveMvpActivity<QLiveHomePresenter>(), View.OnClickListener, QLiveHomeContract.View, SuperPlayerView.OnSuperPlayerViewCallback, TCVodHLSSmallView.Callback {

    @BindView(R.id.match_score_per_quarter)
    @JvmField
    var matchScorePerQuarter: TextView ?= null

    @BindView(R.id.match_time_tv)
    @JvmField
    var matchTimeTv: TextView ?= null

    private var qliveMatchList: QLiveMatchList? = null

    @BindView(R.id.start_time_tv)
    @JvmField
    var startTimeTv: TextView ?= null

    /**
     * These start as empty lists, so the size checks give 0 before any score data is assigned.
     */
    private var home_score_arr: List<Int>? = listOf()
    private var away_score_arr: List<Int>? = listOf()


    // Updates the match time and per-quarter score labels according to the basketball match status.
    private fun setBasketBallTime(qliveMatchList: QLiveMatchList?) {
        // The guard reads the stored field, not the argument. Every status check below reads the
        // argument, so a non-null argument does nothing while the field is null.
        if (this.qliveMatchList == null) {
            return
        }

        // Status is a numeric string. TextUtils.equals accepts null, so a null or unlisted status
        // reaches the final else branch.
        if (TextUtils.equals(qliveMatchList?.status, "1")) {
            //未开赛
            matchTimeTv?.let {
                // Status 1 leaves startTimeTv and the score label as they were.
                it.text = "未开赛"
                it.visibility = View.VISIBLE
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "2")) {
            //第一节
            startTimeTv?.let {
                // A null remaining time is passed on as an empty string.
                it.text = "第一节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

        } else if (TextUtils.equals(qliveMatchList?.status, "3")) {
            //第一节结束
            matchTimeTv?.let {
                it.text = "第一节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            // Each list holds one score per period, with index 0 as the first. The size check on
            // both lists must cover the highest index read below, because the !! reads throw on a
            // null list and indexing past the end throws too. A null list counts as size 0 here.
            if ((home_score_arr?.size ?: 0) > 0 && (away_score_arr?.size ?: 0) > 0) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d", home_score_arr!![0], away_score_arr!![0])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "4")) {
            //第二节
            startTimeTv?.let {
                it.text = "第二节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // With home [25, 30] and away [22, 28] this prints "25-22 | 30-28". A list with only
            // one entry clears the label rather than showing one column.
            if ((home_score_arr?.size ?: 0) > 1 && (away_score_arr?.size ?: 0) > 1) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "5")) {
            //第二节结束
            matchTimeTv?.let {
                it.text = "第二节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            if ((home_score_arr?.size ?: 0) > 1 && (away_score_arr?.size ?: 0) > 1) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "6")) {
            //第三节
            startTimeTv?.let {
                it.text = "第三节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            if ((home_score_arr?.size ?: 0) > 2 && (away_score_arr?.size ?: 0) > 2) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "7")) {
            //第三节结束
            matchTimeTv?.let {
                it.text = "第三节完"
                it.visibility = View.VISIBLE
            }
            startTimeTv?.let {
                it.visibility = View.GONE
            }

            if ((home_score_arr?.size ?: 0) > 2 && (away_score_arr?.size ?: 0) > 2) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "8")) {
            //第四节
            startTimeTv?.let {
                it.text = "第四节 " + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Statuses 3, 5 and 7 set startTimeTv to GONE. This is the only branch in this method
            // that sets it back to VISIBLE.
            startTimeTv?.let {
                it.visibility = View.VISIBLE
            }


            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "9")) {
            //加时
            startTimeTv?.let {
                it.text = "加时" + getRemainingTime2(qliveMatchList?.period_remaining_time ?: "")
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Overtime needs two things: a non-empty home_overtime_score_arr on the stored field,
            // and at least five entries in each score list. Index 4 is the fifth column. If either
            // is missing, the score label is cleared.
            if ((this.qliveMatchList?.home_overtime_score_arr?.size ?: 0) > 0 && (home_score_arr?.size ?: 0) > 4 && (away_score_arr?.size ?: 0) > 4) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3], home_score_arr!![4], away_score_arr!![4])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "10")) {
            //完场
            matchTimeTv?.let {
                it.text = "完场"
                it.visibility = View.VISIBLE
            }

            // A finished match shows five columns only when the overtime condition holds.
            // Otherwise it falls back to four columns, and with fewer entries it clears the label.
            // For example, home [25, 30, 20, 27] and away [22, 28, 24, 26] with no overtime give
            // "25-22 | 30-28 | 20-24 | 27-26".
            if ((this.qliveMatchList?.home_overtime_score_arr?.size ?: 0) > 0 && (home_score_arr?.size ?: 0) > 4 && (away_score_arr?.size ?: 0) > 4) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3], home_score_arr!![4], away_score_arr!![4])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "11")) {
            //中断
            startTimeTv?.let {
                it.text = "中断"
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            // Statuses 11 and 14 always ask for four periods. With fewer entries the label is
            // cleared rather than showing the periods that exist.
            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "12")) {
            //取消
            startTimeTv?.let {
                // Statuses 12, 13 and 15, like the final else, never write matchScorePerQuarter,
                // so text set under an earlier status stays on screen.
                it.text = "取消"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "13")) {
            //延期
            startTimeTv?.let {
                it.text = "延期"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "14")) {
            //腰斩
            startTimeTv?.let {
                it.text = "腰斩"
            }
            matchTimeTv?.let {
                it.text = " - "
            }

            if ((home_score_arr?.size ?: 0) > 3 && (away_score_arr?.size ?: 0) > 3) {
                val bufferResult: StringBuffer = StringBuffer()
                val str: String? = String.format("%d-%d | %d-%d | %d-%d | %d-%d", home_score_arr!![0], away_score_arr!![0], home_score_arr!![1], away_score_arr!![1], home_score_arr!![2], away_score_arr!![2], home_score_arr!![3], away_score_arr!![3])
                bufferResult.append(str)
                matchScorePerQuarter?.let {
                    it.text = bufferResult.toString()
                }
            } else {
                matchScorePerQuarter?.let {
                    it.text = ""
                }
            }
        } else if (TextUtils.equals(qliveMatchList?.status, "15")) {
            //待定
            startTimeTv?.let {
                it.text = "待定"
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        } else {
            startTimeTv?.let {
                it.text = ""
            }
            matchTimeTv?.let {
                it.text = " - "
            }
        }
    }

}
