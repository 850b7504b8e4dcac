/*
 * Handles the reply to the employee-sync request: it closes the progress dialog, then shows an
 * alert with the result. Success needs both an HTTP success code and success == true in the body.
 * On success the dashboard reloads with the names that were added, and any other reply or a
 * transport failure shows an error alert instead.
 */
package pk.calrivia.team.ui.admin

import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import pk.calrivia.team.data.model.SyncEmployeesResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncEmployeesCallback(
    private val progressDialog: AlertDialog,
    private val activity: AdminDashboardActivity
) : Callback<SyncEmployeesResponse> {

    override fun onResponse(call: Call<SyncEmployeesResponse>, response: Response<SyncEmployeesResponse>) {
        // Dismissed first in both callbacks, so the progress dialog never stays open behind the
        // result alert.
        progressDialog.dismiss()
        if (response.isSuccessful && response.body()?.success == true) {
            val msg = response.body()?.message ?: "Sync successful"
            val newEmployees = response.body()?.new_employees ?: emptyList()
            val detailMsg = if (newEmployees.isNotEmpty()) {
                "Added: ${newEmployees.joinToString(", ")}"
            } else {
                "No new employees found."
            }
            
            AlertDialog.Builder(activity)
                .setTitle("Sync Complete")
                .setMessage("$msg\n\n$detailMsg")
                .setPositiveButton("OK", null)
                .show()
                
            // The dashboard is reloaded only on success, and the failure branch leaves it as it
            // was.
            activity.loadDashboard()
        } else {
            // The error body can be read only once, so it is kept in a local for both the fallback
            // chain and the JSON check. A successful HTTP reply whose body says success is false
            // also lands here, with no error body, so the body's own message is used.
            val errorBody = response.errorBody()?.string()
            var errorMsg = response.body()?.message ?: errorBody ?: response.message()
            
            // Prefer the "message" field when the error body is JSON
            if (!errorBody.isNullOrEmpty() && errorBody.trim().startsWith("{")) {
                try {
                    val jsonObj = JSONObject(errorBody)
                    // optString keeps the earlier message when the key is absent, and a parse
                    // failure is swallowed, so errorMsg stays as it was.
                    errorMsg = jsonObj.optString("message", errorMsg)
                } catch (e: Exception) { }
            }
            
            AlertDialog.Builder(activity)
                .setTitle("Sync Failed")
                .setMessage(errorMsg)
                .setPositiveButton("OK", null)
                .show()
        }
    }

    override fun onFailure(call: Call<SyncEmployeesResponse>, t: Throwable) {
        // Reached when no HTTP response arrived at all, such as a network error, so the
        // throwable's message is shown.
        progressDialog.dismiss()
        AlertDialog.Builder(activity)
            .setTitle("Connection Error")
            .setMessage(t.message ?: "Unknown Connection Error")
            .setPositiveButton("OK", null)
            .show()
    }
}
