/*
 * Loads colleagues from the chat-employees request and reloads them after every edit of the search
 * box, keeping only the newest request alive through employeesCall. A tapped row sends a
 * conversation request naming that colleague. When the reply carries an id, ChatActivity opens
 * with the same extras MainActivity uses, and this screen finishes. Both requests need a stored
 * token and do nothing without one.
 */
package pk.calrivia.team.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import pk.calrivia.team.R
import pk.calrivia.team.data.model.ChatEmployee
import pk.calrivia.team.data.model.CreateConversationRequest
import pk.calrivia.team.data.model.CreateConversationResponse
import pk.calrivia.team.data.model.EmployeesResponse
import pk.calrivia.team.databinding.ActivityNewChatBinding
import pk.calrivia.team.databinding.ItemEmployeeBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Lists the colleagues one can chat with, filtered by the search text; a tap starts (or reopens)
 * the direct conversation with that colleague and opens it in ChatActivity.
 */
class NewChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewChatBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var apiService: ApiService
    /** The list request in flight; a newer search cancels it so an older answer cannot win. */
    private var employeesCall: Call<EmployeesResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
        // A Retrofit client of its own, pointed at ApiConfig.baseUrl with Gson parsing the bodies.
        apiService = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)

        binding.rvEmployees.layoutManager = LinearLayoutManager(this)
        binding.btnBack.setOnClickListener { finish() }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after each keystroke, so every change sends a request; trimming turns "  ab "
            // into "ab".
            override fun afterTextChanged(s: Editable?) {
                loadEmployees(s?.toString()?.trim())
            }
        })
        // First load, before anything is typed.
        loadEmployees(null)
    }

    /** A blank search asks for everyone. */
    private fun loadEmployees(search: String?) {
        // Without a token nothing is sent and the spinner is left as it was.
        val token = sessionManager.getToken() ?: return
        // Cancelling makes the older call's onFailure run with isCanceled true, where it returns
        // at once.
        employeesCall?.cancel()
        binding.progressBar.visibility = View.VISIBLE
        // The token travels in Bearer form; ifEmpty turns a trimmed "" into null.
        val call = apiService.getChatEmployees("Bearer $token", search?.ifEmpty { null })
        employeesCall = call
        call.enqueue(object : Callback<EmployeesResponse> {
            override fun onResponse(call: Call<EmployeesResponse>, response: Response<EmployeesResponse>) {
                binding.progressBar.visibility = View.GONE
                if (response.isSuccessful && response.body()?.success == true) {
                    // Gson leaves employees null when the body omits it.
                    val employees: List<ChatEmployee> = response.body()?.employees ?: emptyList()
                    // Each successful answer builds a fresh adapter, replacing the previous rows.
                    binding.rvEmployees.adapter = EmployeeAdapter(employees)
                } else {
                    // On failure the previous rows stay in place under the toast.
                    Toast.makeText(this@NewChatActivity, "Failed to load employees", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<EmployeesResponse>, t: Throwable) {
                // A cancelled call has been replaced by a newer one, which owns the spinner, so
                // this one leaves it and shows no toast.
                if (call.isCanceled) return
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@NewChatActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun startChat(employee: ChatEmployee) {
        val token = sessionManager.getToken() ?: return
        // The member list holds only the tapped colleague's id.
        val request = CreateConversationRequest(memberIds = listOf(employee.id))
        apiService.createConversation("Bearer $token", request).enqueue(object : Callback<CreateConversationResponse> {
            override fun onResponse(call: Call<CreateConversationResponse>, response: Response<CreateConversationResponse>) {
                val body = response.body()
                // Success alone is not enough: ChatActivity is opened with the conversation id, so
                // it must be present.
                if (response.isSuccessful && body?.success == true && body.conversationId != null) {
                    // Same four extra keys as MainActivity's conversation rows, with the type
                    // fixed to "direct" and the colleague's name and avatar as title and photo.
                    startActivity(Intent(this@NewChatActivity, ChatActivity::class.java)
                        .putExtra("conversation_id", body.conversationId)
                        .putExtra("conversation_name", employee.fullName)
                        .putExtra("conversation_type", "direct")
                        .putExtra("conversation_photo", employee.avatarUrl))
                    // Finishing takes the picker off the back stack, so leaving the chat returns
                    // past it.
                    finish()
                } else {
                    // Prefers the server's error text, falling back to a fixed message when there
                    // is none.
                    Toast.makeText(this@NewChatActivity, body?.error ?: "Failed to start chat", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<CreateConversationResponse>, t: Throwable) {
                Toast.makeText(this@NewChatActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** One row per colleague; a tap starts the chat. */
    inner class EmployeeAdapter(private val items: List<ChatEmployee>) :
        RecyclerView.Adapter<EmployeeAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemEmployeeBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemEmployeeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val employee = items[position]
            val row = holder.binding
            row.tvName.text = employee.fullName
            row.tvRole.text = employee.role ?: ""
            /**
             * Only the exact status "online" shows the dot; any other value, or null, hides it.
             */
            row.onlineIndicator.visibility = if (employee.onlineStatus == "online") View.VISIBLE else View.GONE
            /**
             * With no avatar URL the person icon is set directly instead of a Glide load.
             */
            if (!employee.avatarUrl.isNullOrEmpty()) {
                Glide.with(row.ivAvatar).load(employee.avatarUrl).placeholder(R.drawable.ic_person).circleCrop().into(row.ivAvatar)
            } else {
                row.ivAvatar.setImageResource(R.drawable.ic_person)
            }
            /**
             * startChat belongs to the activity; the adapter reaches it because it is an inner
             * class.
             */
            row.root.setOnClickListener { startChat(employee) }
        }

        override fun getItemCount() = items.size
    }
}
