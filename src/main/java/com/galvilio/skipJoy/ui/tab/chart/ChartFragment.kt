package com.galvilio.skipJoy.ui.tab.chart

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.model.GradientColor
import com.github.mvi.architecture.core.base.view.BaseFragment
import com.uber.autodispose.AutoDispose.autoDisposable
import com.yanyusong.y_divideritemdecoration.Y_Divider as Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration as DividerDecoration
import com.yanyusong.y_divideritemdecoration.Y_SideLine as DividerStyle

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.SkipParent
import com.galvilio.skipJoy.entity.room.RoomAccount
import com.galvilio.skipJoy.entity.room.RoomSkip
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.share.DetailActivity
import com.galvilio.skipJoy.utils.CalcUtil
import com.galvilio.skipJoy.utils.DataUtil
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.galvilio.skipJoy.utils.TimeConverter
import com.galvilio.skipJoy.utils.toJson

import java.util.ArrayList

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.fragment_chart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChartFragment : BaseFragment<ChartIntent, ChartViewState>(), BaseQuickAdapter.OnItemChildClickListener {
  override val layoutId = R.layout.fragment_chart
  lateinit var mViewModel: ChartViewModel

  private lateinit var mAdapter: ChartAdapter
  private val devSkipIntent: PublishSubject<ChartIntent.SkipDataDelIntent> = PublishSubject.create()
  private val queryIntent: PublishSubject<ChartIntent.QueryDataIntent> = PublishSubject.create()
  private var tabPosition = 0
  private val yearMap = mutableListOf<SkipParent>() // year
  private val weekMap = mutableListOf<SkipParent>() //  week
  private val monthMap = mutableListOf<SkipParent>() //  month
  private val dayMap = mutableListOf<SkipParent>() //  day
  private val dayEntry = mutableListOf<BarEntry>() //  日
  private val weekEntry = mutableListOf<BarEntry>() //  周
  private val monthEntry = mutableListOf<BarEntry>() //  月
  private val yearEntry = mutableListOf<BarEntry>() //  年
  private var highLight: Highlight? = null
  private var lang = "en"

  private fun addBarEntry(
      list: MutableList<BarEntry>,
      list2: MutableList<SkipParent>
  ) {
    if (list.isEmpty()) {
      list2.forEachIndexed { index, entry ->
        list.add(
            BarEntry(
                index.toFloat(), entry.totalCount.toFloat()
            )
        )
      }
    }
  }

  companion object {
    fun instance(): ChartFragment {
      return ChartFragment()
    }
  }

  private var totalCout = 0
  private var totalTime = 0
  private var totalKcal = 0.0

  private var xAxisTimeShow = ""
  override fun render(state: ChartViewState) {
    when (state.uiEvent) {
      is ChartViewState.ChartViewStateEvent.InitialSuccess -> {
        LogUtil.log(
            className, "InitialSuccess ${state.uiEvent.resp.size}"
        )
        if (state.uiEvent.resp.isNullOrEmpty()) {
          calData(mutableListOf())

          chartFragNum.text = "- -"
          chartFragCountTitle.text = "- -"
          chartFragKCalTitle.text = "- -"
          chartFragCostTitle.text = "- -"
          chartFragNumUnit.text = StringUtil.getDisString("each_key", context!!, R.string.each_key)
          chartFragKCalValue.text = StringUtil.getDisString("calorie_consumption", context!!, R.string.calorie_consumption)
          chartFragCostValue.text = StringUtil.getDisString("time_excercise", context!!, R.string.time_excercise)
          chartFragCountValue.text = StringUtil.getDisString("rope_skipping_times", context!!, R.string.rope_skipping_times)
          chart_line.visibility = View.INVISIBLE
        } else {
          chart_line.visibility = View.VISIBLE
          calData(state.uiEvent.resp)
        }
      }
      is ChartViewState.ChartViewStateEvent.SkipDelSuccess -> {
        LogUtil.log(
            className, "render SkipDelSuccess"
        )
        val item = mAdapter.getItem(currentPosition)
        val lastWt = SpHelper.getLastWt()
        val lastRoomWeight: RoomSkip? = GsonUtils.getINSTANCE().fromJson(lastWt, RoomSkip::class.java)
        if (item != null && item.data_id == lastRoomWeight?.data_id) {
          SpHelper.putLastData("")
        }
        mAdapter.remove(currentPosition)
        if (mAdapter.itemCount > 0) {
          SpHelper.putLastData(mAdapter.getItem(mAdapter.itemCount - 1)!!.toJson())
        }
        queryIntent.onNext(ChartIntent.QueryDataIntent)
      }
    }
    ChartPb.visibility = when {
      state.isLoading -> {
        SysytemUtil.blockInput(activity!!.window)
        View.VISIBLE
      }
      else -> {
        SysytemUtil.unblockInput(activity!!.window)
        View.GONE
      }
    }
  }


  private fun calData(list: List<RoomSkip>) {
    LogUtil.log(className, "calData:${list.size}")
    dayMap.clear()
    weekMap.clear()
    monthMap.clear()
    yearMap.clear()
    for (item in list) {
      if (item.year.isNullOrEmpty() || item.month.isNullOrEmpty() || item.week.isNullOrEmpty() || item.day.isNullOrEmpty()) {
        DataUtil.addYearKey(item)
      }
      if (item.skip_count > 0) {
        addToMap(
            dayMap, item, 0
        )
        addToMap(
            weekMap, item, 1
        )
        addToMap(
            monthMap, item, 2
        )
        addToMap(
            yearMap, item, 3
        )
      }
    }
    LogUtil.log(className, "calData tab $tabPosition")
    switchTab(tabPosition)
  }


  private fun initBar(list: MutableList<BarEntry>) {
    chartFragBar.description.isEnabled = false
    chartFragBar.xAxis.setDrawGridLines(false)
    chartFragBar.axisLeft.setDrawGridLines(false)
    chartFragBar.xAxis.setDrawAxisLine(true)
    chartFragBar.axisRight.setDrawGridLines(false)
    chartFragBar.axisRight.isEnabled = false
    chartFragBar.isHighlightPerDragEnabled = true
    chartFragBar.setOnChartValueSelectedListener(
        object : OnChartValueSelectedListener {
          override fun onNothingSelected() {
            if (highLight != null) chartFragBar.highlightValue(
                highLight, false
            )
            LogUtil.log(
                "", "-------onNothingSelected"
            )
          }

          @SuppressLint("SetTextI18n")
          override fun onValueSelected(
              e: Entry,
              h: Highlight
          ) {
            highLight = h
            LogUtil.log(
                "", "-------onValueSelected"
            )
            val skipParent: SkipParent? = when (tabPosition) {
              0 -> {
                val skipParent = dayMap[e.x.toInt()]
                chartFragTime.text = TimeConverter.formatDayAndMonth(
                    skipParent.showTime, lang
                )
                skipParent
              }
              1 -> {
                val skipParent = weekMap[e.x.toInt()]
                chartFragTime.text = TimeConverter.formatWeek(
                    skipParent.showTime, lang
                )
                skipParent
              }
              2 -> {
                val skipParent = monthMap[e.x.toInt()]
                chartFragTime.text = TimeConverter.formatMonthAndYear(
                    skipParent.showTime, lang
                )
                skipParent
              }
              3 -> {
                val skipParent = yearMap[e.x.toInt()]
                chartFragTime.text = skipParent.key
                skipParent
              }
              else -> {
                null
              }
            }
            totalCout = skipParent!!.totalCount
            totalTime = skipParent.totalTime
            totalKcal = skipParent.totalKCal.toDouble()
            if (totalCout > 0) {
              chartFragNum.text = totalCout.toString()
              chartFragNumUnit.text = StringUtil.getDisString("each_key", context!!, R.string.each_key)
              chartFragCountValue.text = StringUtil.getDisString("rope_skipping_times", context!!, R.string.rope_skipping_times)
              chartFragKCalValue.text = StringUtil.getDisString("calorie_consumption", context!!, R.string.calorie_consumption)
              chartFragCostValue.text = StringUtil.getDisString("time_excercise", context!!, R.string.time_excercise)

              val textCount = skipParent.list.size.toString()
              val sumCount = textCount.length
              val countStr = " " + StringUtil.getDisString("times_key", context!!, R.string.times_key)
              chartFragCountTitle.text = skipParent.list.size.toString() + countStr
              val builderCount = SpannableString(chartFragCountTitle.text)
              builderCount.setSpan(
                  RelativeSizeSpan(
                      1.5f
                  ), 0, sumCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
              chartFragCountTitle.text = builderCount
              chartFragKCalTitle.text = CalcUtil.disUnitPointFormat(
                  totalKcal, 1, " kcal"
              )
              val sumKcal = CalcUtil.disUnitPointFormat(totalKcal, 1, "").length
              val builderKCal = SpannableString(chartFragKCalTitle.text)
              builderKCal.setSpan(
                  RelativeSizeSpan(
                      1.5f
                  ), 0, sumKcal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
              chartFragKCalTitle.text = builderKCal
              chartFragCostTitle.text = CalcUtil.secondDisplayFormat(
                  totalTime
              )
              val builder = SpannableString(chartFragCostTitle.text)
              builder.setSpan(
                  RelativeSizeSpan(
                      1.5f
                  ), 0, chartFragCostTitle.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
              )
              chartFragCostTitle.text = builder
              chart_line.visibility = View.VISIBLE
            } else {
              chartFragNum.text = ""
              chartFragCountTitle.text = ""
              chartFragKCalTitle.text = ""
              chartFragCostTitle.text = ""
              chartFragNumUnit.text = StringUtil.getDisString("each_key", context!!, R.string.each_key)
              chartFragKCalValue.text = StringUtil.getDisString("calorie_consumption", context!!, R.string.calorie_consumption)
              chartFragCostValue.text = StringUtil.getDisString("time_excercise", context!!, R.string.time_excercise)
              chartFragCountValue.text = StringUtil.getDisString("rope_skipping_times", context!!, R.string.rope_skipping_times)
              chart_line.visibility = View.INVISIBLE
            }
            initAdapter(
                skipParent.list, RoomAccount(), "en"
            )
          }
        })
    val leftAxis = chartFragBar.axisLeft
    leftAxis.axisLineColor = ContextCompat.getColor(
        context!!, R.color.bar_end_color
    )

    val bottomAxis = chartFragBar.xAxis
    bottomAxis.axisLineColor = ContextCompat.getColor(
        context!!, R.color.bar_end_color
    )
    chartFragBar.xAxis.setDrawAxisLine(true)
    chartFragBar.xAxis.textColor = Color.BLACK
    chartFragBar.xAxis.setDrawLabels(true)
    chartFragBar.xAxis.labelCount = 1

    val xAxis = chartFragBar.xAxis
    xAxis.granularity = 1f
    xAxis.isGranularityEnabled = true
    chartFragBar.xAxis.textSize = (context!!.resources.displayMetrics.density * 4 + 0.5f).toInt().toFloat()
    chartFragBar.xAxis.valueFormatter = object : ValueFormatter() {
      override fun getFormattedValue(value: Float): String {
        xAxisTimeShow = ""
        when (tabPosition) {
          0 -> {
            val index = value.toInt()
            if (index < dayMap.size) {
              xAxisTimeShow = TimeConverter.formatDayAndMonth(
                  dayMap[index].list[0].measured_time, lang
              )
            }
          }

          1 -> {
            val index = value.toInt()
            if (index < weekMap.size) {
              xAxisTimeShow = TimeConverter.formatWeek(
                  weekMap[index].list[0].measured_time, lang
              )
            }
          }
          2 -> {
            val index = value.toInt()
            if (index < monthMap.size) {
              xAxisTimeShow = TimeConverter.formatMonthAndYear(
                  monthMap[index].list[0].measured_time, lang
              )
            }
          }
          3 -> {
            val index = value.toInt()
            if (index < yearMap.size) {
              xAxisTimeShow = yearMap[index].list[0].year
            }
          }
        }
        return xAxisTimeShow
      }
    }
    chartFragBar.setScaleEnabled(false)
    val l = chartFragBar.legend
    // 将 legend 的显示形态换成指定的形状，即设置一个颜色图例
    l.form = Legend.LegendForm.SQUARE
    fillChart(list)
    chartFragBar.setFitBars(true) // make the x-axis fit exactly all bars
    chartFragBar.animateXY(
        500, 500, Easing.EaseInOutQuad
    )
    chartFragBar.axisLeft.run {
      axisMinimum = 0f  //自定义Y轴最小值  无这行代码 axis会选择数据中的最小值作为最小值
    }
    chartFragBar.axisLeft.setDrawAxisLine(false)
    chartFragBar.xAxis.setDrawLabels(false)
    chartFragBar.xAxis.textSize = 10f

    chartFragBar.setNoDataTextColor(Color.BLACK)
  }

  private fun initAdapter(
    list: List<RoomSkip>,
    account: RoomAccount,
    language: String
  ) {
    val data = ArrayList(list)
    data.sortByDescending { it.measured_time }
    if (data.isNotEmpty()) {
      iv_no_data_chart.visibility = View.GONE
      tv_no_data.visibility = View.GONE
      chart_line.visibility = View.VISIBLE
      chart_bt_line.visibility = View.VISIBLE

      charFragRcy.visibility = View.VISIBLE
      chartFragBar.visibility = View.VISIBLE
      SpHelper.putLastData(data[0].toJson())
      EventBus.getDefault().post(
          MessageEvent(
              22, -1
          )
      )
    } else {
      chart_line.visibility = View.GONE
      chart_bt_line.visibility = View.GONE
      charFragRcy.visibility = View.GONE
      chartFragBar.visibility = View.GONE
      iv_no_data_chart.visibility = View.VISIBLE
      tv_no_data.visibility = View.VISIBLE
    }
    if (charFragRcy.adapter == null) {
      mAdapter = ChartAdapter(
          data, account, language
      )
      charFragRcy.adapter = mAdapter
      charFragRcy.addItemDecoration(DividerItemDecoration(context!!))
      mAdapter.setOnItemChildClickListener(this)
    } else {
      mAdapter.setNewData(data)
    }
  }

  private fun addToMap(
    list: MutableList<SkipParent>, skip: RoomSkip, type: Int
  ) {
    val key = when (type) {
      0 -> skip.day
      1 -> skip.week
      2 -> skip.month
      3 -> skip.year
      else -> {
        ""
      }
    }
    val index = list.indexOfFirst { it.key == key }
    if (index >= 0) {
      list[index].list.add(skip)
      list[index].type = type
      list[index].showTime = skip.measured_time
      list[index].totalCount = list[index].totalCount + skip.skip_count
      list[index].totalKCal = list[index].totalKCal + skip.calories_burned
      list[index].totalTime = list[index].totalTime + skip.elapsed_time
    } else {
      val temp = mutableListOf<RoomSkip>()
      temp.add(skip)
      list.add(
          SkipParent(
              type, key, type, skip.skip_count, skip.calories_burned, skip.elapsed_time, skip.measured_time, temp
          )
      )
    }
  }

  private fun switchTab(tab: Int) {
    tabPosition = tab
    chartFragBar?.data?.let {
      it.dataSets?.clear()
      it.notifyDataChanged()
      chartFragBar.invalidate()
    }
    val entries = when (tabPosition) {
      0 -> {
        dayEntry.clear()
        addBarEntry(dayEntry, dayMap)
        fillChart(dayEntry)
        dayEntry
      }
      1 -> {
        weekEntry.clear()
        addBarEntry(weekEntry, weekMap)
        fillChart(weekEntry)
        weekEntry
      }
      2 -> {
        monthEntry.clear()
        addBarEntry(monthEntry, monthMap)
        fillChart(monthEntry)
        monthEntry
      }
      3 -> {
        yearEntry.clear()
        addBarEntry(yearEntry, yearMap)
        fillChart(yearEntry)
        yearEntry
      }
      else -> return
    }

    if (chartFragBar == null || chartFragBar.data == null || chartFragBar.data.dataSets.isEmpty()) {
      return
    }
    // select the last bar so that its details are shown
    chartFragBar.highlightValue(entries.size - 1f, 0)
  }


  private fun fillChart(list: MutableList<BarEntry>) {
    val dataSets = BarDataSet(
        list, ""
    )
    val barData = BarData(dataSets)
    val startColor: Int = ContextCompat.getColor(context!!, R.color.chart_bar_color_normal)
    val endColor = ContextCompat.getColor(context!!, R.color.bar_light_green)
    val gradientColors = ArrayList<GradientColor>()
    gradientColors.add(
        GradientColor(
            startColor, endColor
        )
    )
    val normalBar_color: Int = ContextCompat.getColor(context!!, R.color.chart_bar_normalColor)
    /*这一块决定样式*/
    if (dataSets.colors == null) {
      dataSets.colors = ArrayList()
    }
    dataSets.colors!!.clear()
    dataSets.colors!!.add(normalBar_color)

    dataSets.highLightColor = ContextCompat.getColor(
        context!!, R.color.colorPrimary
    )
    LogUtil.log(className, "initbar -->")
    if (list.isEmpty()) {
      LogUtil.log(className, "noData -->")
      chartFragBar.setNoDataText(StringUtil.getDisString("no_data", context!!, R.string.no_data))
      chartFragTime.text = ""
      chartFragBar.data = null
      chartFragBar.invalidate()
      chart_line.visibility = View.INVISIBLE
      chart_bt_line.visibility = View.INVISIBLE
      charFragRcy.visibility = View.INVISIBLE
      chartFragBar.visibility = View.INVISIBLE
      iv_no_data_chart.visibility = View.VISIBLE
      tv_no_data.visibility = View.VISIBLE
      tv_no_data.text = StringUtil.getDisString("no_data", context!!, R.string.no_data)
    } else {
      iv_no_data_chart.visibility = View.GONE
      tv_no_data.visibility = View.GONE
      chart_line.visibility = View.VISIBLE
      chart_bt_line.visibility = View.VISIBLE
      charFragRcy.visibility = View.VISIBLE
      chartFragBar.visibility = View.VISIBLE
      LogUtil.log(className, "has data -->")
      barData.barWidth = 0.4f
      chartFragBar.data = barData
    }
    // 设置数值（柱状图上显示的数字）
    for (set in barData.dataSets) set.setDrawValues(false)
    chartFragBar.setVisibleXRange(
        1f, 4f
    )
  }

  private var day = ""
  private var week = ""
  private var month = ""
  private var year = ""
  private fun initTab() {
    day = StringUtil.getDisString("day", context!!, R.string.day)
    week = StringUtil.getDisString("week", context!!, R.string.week)
    month = StringUtil.getDisString("month", context!!, R.string.month)
    year = StringUtil.getDisString("year", context!!, R.string.year)

    rbt_recently.text = day
    rbt_week.text = week
    rbt_month.text = month
    rbt_year.text = year
    chartTabMode.check(R.id.rbt_recently)
    chartTabMode.setOnCheckedChangeListener { radioGroup, checkedId ->
      val tab = when (checkedId) {
        R.id.rbt_recently -> 0
        R.id.rbt_week -> 1
        R.id.rbt_month -> 2
        R.id.rbt_year -> 3
        else -> {
          return@setOnCheckedChangeListener
        }
      }
      switchTab(tab)
    }
  }

  override fun onViewCreated(
    view: View, savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
    initTab()
    val lastWt = SpHelper.getLastWt()
    val lastRoomWeight: RoomSkip? = GsonUtils.getINSTANCE().fromJson(lastWt, RoomSkip::class.java)

    if (lastRoomWeight != null) {
      LogUtil.log(className, "onViewCreated -------initAdapter$lastRoomWeight")
      initAdapter(
          listOf(lastRoomWeight), RoomAccount(), "en"
      )
    }
    binds()
    initBar(mutableListOf())
    lang = SpHelper.getLanguage()
  }

  private fun binds() {
    mViewModel.states().`as`(autoDisposable(scopeProvider)).subscribe { render(it) }
    mViewModel.processIntents(intents())
  }

  override fun intents(): Observable<ChartIntent> {
    return Observable.mergeArray<ChartIntent>(devSkipIntent, queryIntent).startWith(ChartIntent.InitialIntent)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    LogUtil.log(className, "onDestroyView")
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  class DividerItemDecoration(val context: Context) : DividerDecoration(context) {
    override fun getDivider(itemPosition: Int): Divider? {
      val color: Int = ContextCompat.getColor(context, R.color.transparent)
      val shownStyle: DividerStyle = DividerStyle(true, color, 1f, 0f, 0f)
      val hiddenStyle: DividerStyle = DividerStyle(false, -0x99999a, 0f, 0f, 0f)
      val divider: Divider = Divider(
          hiddenStyle, hiddenStyle, hiddenStyle, shownStyle
      )
      return divider
    }
  }

  private var currentPosition = -1
  override fun onItemChildClick(
    adapter: BaseQuickAdapter<*, *>?,
    view: View?,
    position: Int
  ) {
    when (view!!.id) {
      R.id.chartBtnDelete -> {
        currentPosition = position
        val list = mutableListOf<RoomSkip>()
        list.add(mAdapter.getItem(position)!!)
        devSkipIntent.onNext(ChartIntent.SkipDataDelIntent(list))
      }
      R.id.chartItemDisplayRoot -> {
        mAdapter.getItem(position)?.let { roomSkip ->
          val intent = Intent(
              activity, DetailActivity::class.java
          )
          intent.putExtra("roomWeight", roomSkip.toJson())
          intent.putExtra("type", 6)
          DetailActivity.launch(activity as MainActivity, intent)
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(ev: MessageEvent) {
    when (ev.code) {
      42 -> {
        if (rbt_recently != null) {
          day = StringUtil.getDisString("day", context!!, R.string.day)
          week = StringUtil.getDisString("week", context!!, R.string.week)
          month = StringUtil.getDisString("month", context!!, R.string.month)
          year = StringUtil.getDisString("year", context!!, R.string.year)

          rbt_recently.text = day
          rbt_week.text = week
          rbt_month.text = month
          rbt_year.text = year
        }
      }
    }
  }

  override fun setMenuVisibility(menuVisible: Boolean) {
    if (menuVisible) {
      LogUtil.log("图表", "setMenuVisibility")
      queryIntent.onNext(ChartIntent.QueryDataIntent)
    }
    super.setMenuVisibility(menuVisible)
    if (menuVisible) {
      if (chartTabMode != null) {
        rbt_recently.text = day
        rbt_week.text = week
        rbt_month.text = month
        rbt_year.text = year
      }
    }
  }
}
