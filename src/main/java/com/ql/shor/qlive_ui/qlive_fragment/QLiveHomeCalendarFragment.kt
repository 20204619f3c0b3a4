/*
 * Shows a month calendar that marks each date with a match count fetched through the home
 * presenter, and passes the user's chosen date on to a registered callback. initView attaches the
 * presenter, reads the QLiveRaceSubTabBean from its arguments, preselects any stored search date
 * and requests counts. The presenter answers through getRecentMatchCount, which hands the map to
 * initCalendarData to build the day marks, limit the selectable range and scroll to the selection.
 * Type 3 behaves differently: it marks only dates up to now, its range covers only days with
 * positive counts, and choosing a "无" day shows a toast instead of updating the header.
 */
package com.ql.shor.qlive_ui.qlive_fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.ql.shor.R
import com.ql.shor.common.QLiveMvpFragment
import com.ql.shor.qlive_contract.QLiveHomeContract
import com.ql.shor.qlive_interfaces.QLiveHomeCalendarSelectedCallback
import com.ql.shor.qlive_livedata.QLiveScoreFilterLiveData
import com.ql.shor.qlive_model.qlive_entity.QLiveRaceSubTabBean
import com.ql.shor.qlive_presenter.QLiveHomePresenter
import com.ql.shor.qlive_util.MyUserInstance
import com.ql.shor.qlive_util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * 首页Calendar日历界面
 */
class QLiveHomeCalendarFragment : QLiveMvpFragment<QLiveHomePresenter>(),
    QLiveHomeContract.View, CalendarView.OnCalendarSelectListener {

    /**
     * Read back from the "Data" argument in initView; its data drives the first count request.
     */
    private var mQLiveRaceSubTabBean: QLiveRaceSubTabBean? = null
    /**
     * Filter flag sent with every count request and kept current by the LiveData observer, so the
     * first request may still carry the empty default.
     */
    private var isFc: String? = ""
    /**
     * Sub-tab type from the bean, 0 when absent; the value 3 switches marking, range and selection
     * to the past-only rules.
     */
    private var mType: Int = 0

    @JvmField
    @BindView(R.id.tv_year)
    var mTextYear: TextView? = null
    @JvmField
    @BindView(R.id.tv_month_day)
    var mTextMonthDay: TextView? = null
    @JvmField
    @BindView(R.id.tv_lunar)
    var mTextLunar: TextView? = null
    @JvmField
    @BindView(R.id.tv_current_day)
    var mTextCurrentDay: TextView? = null
    @JvmField
    @BindView(R.id.calendarView)
    var mCalendarView: CalendarView? = null
    private var mYear: Int = 0
    /**
     * Receives every accepted selection; it stays null until setCallBack is called.
     */
    private var mHomeCalendarSelectedCallback: QLiveHomeCalendarSelectedCallback? = null

    companion object {

        /**
         * Stores the bean under the "Data" key, the same key initView reads, so the two must stay
         * in step.
         */
        fun newInstance(data: QLiveRaceSubTabBean?): QLiveHomeCalendarFragment {
            val newCalendarFragment =
                QLiveHomeCalendarFragment()
            val bundle = Bundle()
            bundle.putSerializable("Data", data)
            newCalendarFragment.arguments = bundle
            return newCalendarFragment
        }
    }


    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        val homePresenter = QLiveHomePresenter()
        presenter = homePresenter
        homePresenter.attachView(this)
        arguments?.let {
            mQLiveRaceSubTabBean = it.getSerializable("Data") as QLiveRaceSubTabBean?
            mType = mQLiveRaceSubTabBean?.type ?: 0
        }
        mCalendarView?.setOnCalendarSelectListener(this)
        // A stored search date is parsed as yyyy-MM-dd and preselected before any counts arrive.
        if (MyUserInstance.getInstance()?.selectSearchTimeBean != null) {
            val selectSearchTimeBean =
                MyUserInstance.getInstance()?.selectSearchTimeBean
            val format = SimpleDateFormat("yyyy-MM-dd")
            val parse = format.parse(selectSearchTimeBean?.upTime ?: "0")
            val calendar = java.util.Calendar.getInstance()
            calendar.time = parse
            val year1 = calendar[java.util.Calendar.YEAR]
            // java.util.Calendar months are zero-based, so 1 is added to match the library's 1 to
            // 12 months, e.g. March reads 2 and is stored as 3.
            val month1 = calendar[java.util.Calendar.MONTH] + 1
            val day1 = calendar[java.util.Calendar.DAY_OF_MONTH]
            val calendar1 = Calendar()
            calendar1.day = day1
            calendar1.month = month1
            calendar1.year = year1
            calendar1.upTime = selectSearchTimeBean?.upTime
            mCalendarView?.selectedCalendar = calendar1
        }
        // The header starts on today's date rather than the preselected one, and the lunar field
        // shows the day number until a selection supplies real lunar text.
        mTextYear?.text = mCalendarView?.curYear.toString()
        mTextMonthDay?.text = mCalendarView?.curMonth.toString() + "月" + mCalendarView?.curDay + "日"
        mTextLunar?.text = mCalendarView?.curDay.toString() + "日"
        mTextCurrentDay?.text = mCalendarView?.curDay.toString()
        QLiveScoreFilterLiveData.getInstance().getIsFc().observe(viewLifecycleOwner) { s -> isFc = s }

        // Counts are requested only when the bean carries data; otherwise the calendar stays
        // unmarked.
        mQLiveRaceSubTabBean?.data?.let { data -> loadData(data, data.sportId) }
    }

    /**
     * sportId 1 sends eventId as the league with team -1, sportId 2 sends it as the team with
     * league -1, and any other sportId sends "0" for both.
     */
    fun loadData(data: QLiveRaceSubTabBean.DataBean, sportId:Int){
        var leagueId: String = "0"
        var teamId: String = "0"
        when (sportId) {
            1 -> {
                leagueId = data.eventId.toString()
                teamId = "-1"
            }
            2 -> {
                leagueId = "-1"
                teamId = data.eventId.toString()
            }

            else ->{

            }
        }
        presenter?.getRecentMatchCount(leagueId, teamId, isFc, mType)

    }
    /**
     * Presenter callback; a null map is ignored, leaving the previous marks in place.
     */
    override fun getRecentMatchCount(map : Map<String, Int>?) {
        map?.also { initCalendarData(map) }
    }

    /**
     * Only type 3 reacts, warning when the out-of-range day is marked "无".
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {
        if (calendar != null && mType == 3) {
            if (calendar.hasScheme() && TextUtils.equals(calendar.scheme, "无")) {
                ToastUtils.showT("当前日期无数据")
            }
        }
    }

    /**
     * For type 3, a "无" day returns early, so neither the header nor the callback sees it; every
     * other non-null day updates the header and is forwarded with its isClick flag.
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        if (mType == 3 && calendar != null) {
            if (calendar.hasScheme() && TextUtils.equals(calendar.scheme, "无")) {
                ToastUtils.showT("当前日期无数据")
                return
            }
        }
        mTextLunar?.visibility = View.VISIBLE
        mTextYear?.visibility = View.VISIBLE
        if (calendar != null) {
            mTextMonthDay?.text = calendar.month.toString() + "月" + calendar.day + "日"
            mTextYear?.text = calendar.year.toString()
            mTextLunar?.text = calendar.lunar
            mYear = calendar.year
            mTextCurrentDay?.text = calendar.day.toString()
            mHomeCalendarSelectedCallback?.onCalendarSelect(calendar, isClick)
        }


    }

    /**
     * Errors from the presenter are swallowed, so a failed request leaves the calendar as it was.
     */
    override fun onQLiveErrorCathed(e: Throwable?) {
    }


    /**
     * Start and end dates come from the processed entries in the map's iteration order, not from
     * sorting the keys.
     */
    private fun initCalendarData(scoreNumberData : Map<String, Int>) {
        val schemeDate =
            HashMap<String, Calendar>()

        val curYear = mCalendarView?.curYear
        val curMonth = mCalendarView?.curMonth
        val curDay = mCalendarView?.curDay
        val size = scoreNumberData.size
        var index = 0
        var startY = 0
        var startM = 0
        var startD = 0
        var endY = 0
        var endM = 0
        var endD = 0
        val dateFormat =
            SimpleDateFormat("yyyy-MM-dd")
        val calendar =
            java.util.Calendar.getInstance()
        scoreNumberData.forEach {
            try {
                // type 3 only marks dates up to today
                if (mType != 3 ||(mType == 3 &&  dateFormat.parse(it.key) <= Date())) {
                    val key = it.key
                    val value = it.value
                    val parse = dateFormat.parse(key)
                    calendar.time = parse
                    val year = calendar[java.util.Calendar.YEAR]
                    val month = calendar[java.util.Calendar.MONTH] + 1
                    val day = calendar[java.util.Calendar.DAY_OF_MONTH]
                    if (mType != 3 && index == 0) {
                        startY = year
                        startM = month
                        startD = day
                    }
                    if (mType != 3 && index == size - 1) {
                        endY = year
                        endM = month
                        endD = day
                    }
                    val calendar1:Calendar
                    // A positive count is labelled with the number, e.g. 4 gives "4场"; for type 3
                    // the first positive date fixes the start and each later one moves the end. A
                    // zero or lower count is labelled "无".
                    if (value > 0) {
                        if (mType == 3) {
                            if (startY == 0) {
                                startY = year
                                startM = month
                                startD = day
                            }
                            endY = year
                            endM = month
                            endD = day
                        }
                        calendar1 = getSchemeCalendar(year, month, day, 0xCCCCCD,value.toString() + "场")

                    } else {
                        calendar1 = getSchemeCalendar(year, month, day, 0x999999,"无")
                    }
                    calendar1.upTime = key
                    // Keyed by the day's string form, so a second entry for the same day replaces
                    // the first.
                    schemeDate[calendar1.toString()] = calendar1
                    index++
                }
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
        calendar.setTime(Date())

        mCalendarView?.setSchemeDate(schemeDate)
        // Without a stored search date this stays an empty Calendar and is still used for the
        // range selection and the scroll.
        val bCalendar = Calendar()
        if (MyUserInstance.getInstance()?.selectSearchTimeBean != null) {
            val selectSearchTimeBean =
                MyUserInstance.getInstance()?.selectSearchTimeBean
            val format = SimpleDateFormat("yyyy-MM-dd")
            val parse = format.parse(selectSearchTimeBean?.upTime ?: "0")
            val calendar1 = java.util.Calendar.getInstance()
            calendar.setTime(parse)
            calendar1.setTime(parse)
            val year1 = calendar1[java.util.Calendar.YEAR]
            val month1 = calendar1[java.util.Calendar.MONTH] + 1
            val day1 = calendar1[java.util.Calendar.DAY_OF_MONTH]
            bCalendar.day = day1
            bCalendar.month = month1
            bCalendar.year = year1
            bCalendar.upTime = selectSearchTimeBean?.upTime ?: null
            mCalendarView?.selectedCalendar = bCalendar

        }

        // If no entry qualified, the start and end values are still 0 when passed here.
        mCalendarView?.setRangeAndSelectedCalendar(startY, startM, startD, endY, endM, endD, bCalendar)
        mCalendarView?.setSelectSingleMode()
        mCalendarView?.scrollToCalendar(bCalendar.year, bCalendar.month, bCalendar.day)

    }

    /**
     * Builds a marked day carrying the given color and text, plus one empty scheme and two
     * fixed-color schemes labelled "假" and "节".
     */
    private fun getSchemeCalendar(
        year: Int,
        month: Int,
        day: Int,
                color: Int,
        text: String
    ): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        calendar.addScheme(Calendar.Scheme())
        calendar.addScheme(-0xff7800, "假")
        calendar.addScheme(-0xff7800, "节")
        return calendar
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_calendar
    }

    /**
     * Bound to the currentDay view; the branch for it does nothing.
     */
    @OnClick(R.id.currentDay)
    fun onClick(view: View){
        when(view.id){
            R.id.currentDay -> {
            }

        }

    }
    /**
     * Until this is called, selections update only the header and are not passed on.
     */
    fun setCallBack(callback: QLiveHomeCalendarSelectedCallback?) {
        this.mHomeCalendarSelectedCallback = callback
    }

}
