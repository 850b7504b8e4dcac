/*
 * Turns a picked instant in epoch milliseconds into two strings, one per format, and passes them
 * to onResult in save-then-display order.
 */
package pk.calrivia.team.ui.admin

import java.text.SimpleDateFormat
import java.util.Date

internal class DatePickerResultHandler(private val dateSaveFormat: SimpleDateFormat, private val dateDisplayFormat: SimpleDateFormat, private val onResult: Function2<String, String, Unit>) : Function1<Long, Unit> {
    override fun invoke(dateMillis: Long) {
        val date = Date(dateMillis)
        val saveDate = dateSaveFormat.format(date)
        val displayDate = dateDisplayFormat.format(date)
        onResult(saveDate, displayDate)
    }
}
