/*
 * Shows a single day's shift in a bottom sheet. newInstance turns the DailyLog into a Gson JSON
 * string kept in the fragment arguments. onViewCreated reads that string back, rebuilds the log
 * and fills the binding, so a sheet made without newInstance keeps its layout defaults. formatDate
 * and formatTime turn server strings into readable text and fall back to the raw input when
 * parsing fails, while null fields get fixed placeholders.
 */
package pk.calrivia.team.ui.payroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import pk.calrivia.team.data.model.DailyLog
import pk.calrivia.team.databinding.BottomSheetShiftDetailBinding
import java.text.SimpleDateFormat
import java.util.Locale

class ShiftDetailBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetShiftDetailBinding

    companion object {
        private const val ARG_LOG_JSON = "log_json"

        fun newInstance(log: DailyLog): ShiftDetailBottomSheet {
            val fragment = ShiftDetailBottomSheet()
            val args = Bundle()
            // Arguments are kept by the fragment system, so the log is still there when the sheet
            // is recreated, for example after rotation.
            args.putString(ARG_LOG_JSON, Gson().toJson(log))
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onViewCreated runs after this, so binding is always set before the fields are filled.
        binding = BottomSheetShiftDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getString(ARG_LOG_JSON)?.let { json ->
            val log = Gson().fromJson(json, DailyLog::class.java)

            binding.sheetDate.text = formatDate(log.date)
            binding.sheetClockIn.text = formatTime(log.clock_in)
            binding.sheetClockOut.text = formatTime(log.clock_out)
            // A null hours value shows "0.0 hrs".
            binding.sheetDuration.text = "${log.hours ?: 0.0} hrs"

            val normal = log.normal_hours ?: 0.0
            val overtime = log.overtime_hours ?: 0.0
            // With normal 8.0 and overtime 1.5 this reads "Normal Rate 8.0h, Double Rate 1.5h".
            binding.sheetDurationSubtext.text = "Normal Rate ${normal}h, Double Rate ${overtime}h"

            val pay = log.pay ?: 0.0
            binding.sheetPay.text = String.format("Rs. %.2f", pay)
            binding.sheetStatus.text = log.status?.uppercase() ?: "UNKNOWN"
        }
    }

    private fun formatDate(dateStr: String?): String {
        if (dateStr == null) return "Unknown Date"
        return try {
            // Input must be a plain year-month-day string, and the output spells out the weekday
            // and month name in the default locale.
            val inFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val outFormat = SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault())
            outFormat.format(inFormat.parse(dateStr)!!)
        } catch (e: Exception) {
            dateStr
        }
    }

    private fun formatTime(timeStr: String?): String {
        if (timeStr == null) return "--:--"
        return try {
            // Expects a full date-and-time stamp. A bare "14:30:00" fails to parse and is shown
            // unchanged, while a full stamp at 14:30 becomes "02:30 PM", with the AM/PM text taken
            // from the locale.
            val inFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
            outFormat.format(inFormat.parse(timeStr)!!)
        } catch (e: Exception) {
            timeStr
        }
    }
}
