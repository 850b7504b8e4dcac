/*
 * Sums logged hours per calendar day, then records the Mondays of the oldest and newest logged
 * days as the limits for scrolling. showWeek is the only place that sets weekStart: it rebuilds
 * the seven values in weekHours, asks for a redraw and reports the range to the listener. onDraw
 * reads nothing but weekHours. The scroll methods do nothing until setData has shown a week,
 * because both return while weekStart is null.
 */
package pk.calrivia.team.ui.payroll

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import pk.calrivia.team.R
import pk.calrivia.team.data.model.DailyLog

/**
 * Hours worked per day, Monday to Sunday, one week at a time. setData shows the newest week that
 * has data; scrollBack and scrollForward move a week, never past the newest. After each change the
 * listener gets the week's first and last day as short dates.
 */
class WeeklyBarChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Keys are epoch millis of local midnight, as parsed by the yyyy-MM-dd pattern. Values are the
     * total hours of every log on that day.
     */
    private val hoursByDay = mutableMapOf<Long, Double>()
    /**
     * Newest and oldest are null when no log had a date that parsed, and scrolling then stays put.
     */
    private var newestWeek: Long? = null
    private var oldestWeek: Long? = null
    private var weekStart: Long? = null
    private var onWeekRangeChanged: ((String, String) -> Unit)? = null

    /** The shown week's hours, Monday first; empty before any data. */
    var weekHours: List<Double> = emptyList()
        private set

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.premium_gold) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.premium_text_secondary)
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    /**
     * The listener is called only from showWeek, so setting it after setData does not report the
     * week already shown.
     */
    fun setOnWeekRangeChanged(listener: (String, String) -> Unit) {
        onWeekRangeChanged = listener
    }

    fun setData(logs: List<DailyLog>) {
        hoursByDay.clear()
        // A log with a null date, or one the pattern can't parse, is skipped by the continue. A
        // log with null hours adds 0. For example, two logs on one day with 3.5 and 4.0 hours
        // store 7.5.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        for (log in logs) {
            val day = try {
                log.date?.let { dateFormat.parse(it) }
            } catch (e: Exception) {
                null
            } ?: continue
            hoursByDay[day.time] = (hoursByDay[day.time] ?: 0.0) + (log.hours ?: 0.0)
        }
        // On an empty map both limits are null, and showWeek(null) clears weekHours without
        // calling the listener.
        newestWeek = hoursByDay.keys.maxOrNull()?.let { mondayOf(it) }
        oldestWeek = hoursByDay.keys.minOrNull()?.let { mondayOf(it) }
        showWeek(newestWeek)
    }

    fun scrollBack() {
        val start = weekStart ?: return
        // Goes back only while the shown Monday is later than the oldest one. If oldestWeek is
        // null, the elvis makes the comparison false.
        if (start > (oldestWeek ?: start)) showWeek(shift(start, -1))
    }

    fun scrollForward() {
        val start = weekStart ?: return
        if (start < (newestWeek ?: start)) showWeek(shift(start, 1))
    }

    private fun showWeek(start: Long?) {
        weekStart = start
        // Looks up the seven days start+0 to start+6. Days with no entry read as 0. The lookups
        // match the map keys because shift keeps the local midnight time that parse produced.
        weekHours = if (start == null) emptyList() else (0..6).map { hoursByDay[shift(start, 0, it)] ?: 0.0 }
        invalidate()
        if (start != null) {
            val shortDate = SimpleDateFormat("MMM dd", Locale.getDefault())
            onWeekRangeChanged?.invoke(shortDate.format(Date(start)), shortDate.format(Date(shift(start, 0, 6))))
        }
    }

    /**
     * With Monday set as the first day of the week, setting DAY_OF_WEEK to MONDAY moves within
     * that Monday-to-Sunday week. A Sunday therefore maps to the Monday six days earlier, and the
     * time of day is kept.
     */
    private fun mondayOf(day: Long): Long = Calendar.getInstance().run {
        timeInMillis = day
        firstDayOfWeek = Calendar.MONDAY
        set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        timeInMillis
    }

    /**
     * Adds calendar days rather than fixed milliseconds, so a week that crosses a daylight-saving
     * change still lands on the same local time.
     */
    private fun shift(start: Long, weeks: Int, days: Int = 0): Long = Calendar.getInstance().run {
        timeInMillis = start
        add(Calendar.DAY_OF_MONTH, weeks * 7 + days)
        timeInMillis
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (weekHours.isEmpty()) return
        // Keeps two text heights free above the bars for value labels and two below for day
        // labels. The bars get what is left of the height.
        val labelSpace = textPaint.textSize * 2
        val slot = width / 7f
        val chartHeight = height - 2 * labelSpace
        // Bars scale to the largest value. If every value is 0, it falls back to 1.0 so the
        // division gives zero-height bars instead of NaN. For example, with 8 and 4 hours, the
        // 8-hour bar reaches labelSpace and the 4-hour bar reaches halfway down.
        val most = weekHours.maxOrNull()?.takeIf { it > 0 } ?: 1.0
        weekHours.forEachIndexed { i, hours ->
            val centre = slot * i + slot / 2
            val top = labelSpace + chartHeight * (1 - (hours / most).toFloat())
            canvas.drawRect(centre - slot / 4, top, centre + slot / 4, labelSpace + chartHeight, barPaint)
            // The value label sits half a text size above the bar top and is skipped for empty
            // days. The day label sits near the view's bottom edge.
            if (hours > 0) canvas.drawText(String.format(Locale.getDefault(), "%.1f", hours), centre, top - textPaint.textSize / 2, textPaint)
            canvas.drawText(DAY_LABELS[i], centre, height - textPaint.textSize / 2, textPaint)
        }
    }

    private companion object {
        /**
         * The order matches weekHours, which starts on Monday.
         */
        val DAY_LABELS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    }
}
