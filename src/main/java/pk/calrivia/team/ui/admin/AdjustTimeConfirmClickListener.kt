package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import pk.calrivia.team.data.model.PendingApproval

/**
 * Unlike the save listener, this takes no clockType or time holders. Only the in and out date
 * holders, item, note and dialog reach confirmAdjustment.
 */
class AdjustTimeConfirmClickListener(private val selectedInDate: Ref.ObjectRef<String?>, private val selectedOutDate: Ref.ObjectRef<String?>, private val item: PendingApproval?, private val saveFormat: SimpleDateFormat?, private val clockInText: TextView?, private val clockInContainer: View?, private val clockOutContainer: View?, private val activity: AdminDashboardActivity?, private val noteInput: EditText?, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        AdminDashboardActivity.confirmAdjustment(selectedInDate, selectedOutDate, item, saveFormat, clockInText, clockInContainer, clockOutContainer, activity, noteInput, dialog, view)
    }
}
