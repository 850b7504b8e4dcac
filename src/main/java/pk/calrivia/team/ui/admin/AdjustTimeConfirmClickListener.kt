package pk.calrivia.team.ui.admin

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import java.text.SimpleDateFormat

import kotlin.jvm.internal.Ref

import pk.calrivia.team.data.model.PendingApproval

/**
 * Unlike the save listener, this takes no mode or time holders. Each side comes whole, as the
 * save step joins it, and reaches confirmAdjustment with the item, reason and dialog.
 */
class AdjustTimeConfirmClickListener(private val clockIn: Ref.ObjectRef<String?>, private val clockOut: Ref.ObjectRef<String?>, private val item: PendingApproval?, private val apiFormat: SimpleDateFormat?, private val errorText: TextView?, private val clockOutDateContainer: View?, private val clockOutTimeContainer: View?, private val activity: AdminDashboardActivity?, private val reasonInput: EditText?, private val dialog: AlertDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        AdminDashboardActivity.confirmAdjustment(clockIn, clockOut, item, apiFormat, errorText, clockOutDateContainer, clockOutTimeContainer, activity, reasonInput, dialog, view)
    }
}
