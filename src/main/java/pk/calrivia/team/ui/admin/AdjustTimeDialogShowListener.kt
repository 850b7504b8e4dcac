/*
 * Forwards the adjust-time dialog's show event to AdminDashboardActivity.onAdjustDialogShown,
 * handing over the dialog, the holders, views and item captured when the listener was built. The
 * Ref.ObjectRef holders are shared objects, so anything stored in their element after construction
 * is what the handler reads. The listener only passes these on.
 */
package pk.calrivia.team.ui.admin

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import pk.calrivia.team.data.model.PendingApproval

class AdjustTimeDialogShowListener(private val dialog: AlertDialog?, private val selectedInDate: Ref.ObjectRef<String?>, private val selectedOutDate: Ref.ObjectRef<String?>, private val mode: String?, private val selectedInTime: Ref.ObjectRef<String?>, private val selectedOutTime: Ref.ObjectRef<String?>, private val apiFormat: SimpleDateFormat?, private val errorText: TextView?, private val clockOutDateContainer: View?, private val clockOutTimeContainer: View?, private val activity: AdminDashboardActivity?, private val reasonInput: EditText?, private val item: PendingApproval?) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        // The shown DialogInterface goes last, after all captured state, matching the parameter
        // order of onAdjustDialogShown.
        AdminDashboardActivity.onAdjustDialogShown(dialog, selectedInDate, selectedOutDate, mode, selectedInTime, selectedOutTime, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, activity, reasonInput, item, shown)
    }
}
