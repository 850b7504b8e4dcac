/*
 * Sends a save click in the adjust-time dialog to AdminDashboardActivity.saveAdjustedTime with
 * separate date and time holders for each side, plus the mode, API format, error and container
 * views, reason input, item and dialog. Because the holders are Ref.ObjectRef objects, the save
 * step reads whatever the pickers stored in them up to the moment of the click.
 */
package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import pk.calrivia.team.data.model.PendingApproval

class AdjustTimeSaveClickListener(private val selectedInDate: Ref.ObjectRef<String?>, private val selectedOutDate: Ref.ObjectRef<String?>, private val mode: String?, private val selectedInTime: Ref.ObjectRef<String?>, private val selectedOutTime: Ref.ObjectRef<String?>, private val apiFormat: SimpleDateFormat?, private val errorText: TextView?, private val clockOutDateContainer: View?, private val clockOutTimeContainer: View?, private val activity: AdminDashboardActivity?, private val reasonInput: EditText?, private val item: PendingApproval?, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        AdminDashboardActivity.saveAdjustedTime(selectedInDate, selectedOutDate, mode, selectedInTime, selectedOutTime, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, activity, reasonInput, item, dialog, view)
    }
}
