package pk.calrivia.team.ui.admin

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import pk.calrivia.team.data.model.PendingApproval

/**
 * Runs on show because an AlertDialog's buttons exist only once it is shown. Every piece of dialog
 * state is passed on.
 */
class AdjustTimeDialogShowListener(private val dialog: AlertDialog?, private val selectedInDate: Ref.ObjectRef<String?>, private val selectedOutDate: Ref.ObjectRef<String?>, private val clockType: String?, private val selectedInTime: Ref.ObjectRef<String?>, private val selectedOutTime: Ref.ObjectRef<String?>, private val saveFormat: SimpleDateFormat?, private val clockInText: TextView?, private val clockInContainer: View?, private val clockOutContainer: View?, private val activity: AdminDashboardActivity?, private val noteInput: EditText?, private val item: PendingApproval?) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        AdminDashboardActivity.onAdjustDialogShown(dialog, selectedInDate, selectedOutDate, clockType, selectedInTime, selectedOutTime, saveFormat, clockInText, clockInContainer, clockOutContainer, activity, noteInput, item, di)
    }
}
