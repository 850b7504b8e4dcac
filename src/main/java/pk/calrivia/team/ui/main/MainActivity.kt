/*
 * Keeps one FrameLayout and rebuilds its content whenever the bottom navigation changes. showHome
 * fills it from the stored user, and showMessages inflates the conversation list and loads it from
 * the server. messagesView is non-null only while the list is on screen. That lets onRestart
 * reload conversations after another activity closes, and do nothing on the home. Each
 * conversation row opens ChatActivity with its id, name, type and photo.
 */
package pk.calrivia.team.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.util.Locale
import pk.calrivia.team.R
import pk.calrivia.team.data.model.Conversation
import pk.calrivia.team.data.model.ConversationsResponse
import pk.calrivia.team.databinding.FragmentHomeBinding
import pk.calrivia.team.databinding.FragmentMessagesBinding
import pk.calrivia.team.databinding.ItemConversationBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.ui.admin.AdminDashboardActivity
import pk.calrivia.team.ui.chat.ChatActivity
import pk.calrivia.team.ui.chat.NewChatActivity
import pk.calrivia.team.ui.payroll.PayrollActivity
import pk.calrivia.team.ui.profile.ProfileActivity
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The home: the bottom navigation swaps the container between the home cards and the
 * conversation list.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var apiService: ApiService
    private lateinit var container: FrameLayout
    /** The conversation list while it is shown, so a return from a chat reloads it. */
    private var messagesView: FragmentMessagesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sessionManager = SessionManager(this)
        // One Retrofit client for the activity, shared by every conversation load.
        apiService = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        container = findViewById(R.id.fragmentContainer)

        // Every item but messages shows the home; returning true lets the item appear selected.
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnItemSelectedListener { item ->
            if (item.itemId == R.id.nav_messages) showMessages() else showHome()
            true
        }
        // The home is what the activity shows first.
        showHome()
    }

    /**
     * onRestart runs only when coming back to a stopped activity, so the first start does not load
     * twice.
     */
    override fun onRestart() {
        super.onRestart()
        messagesView?.let { loadConversations(it) }
    }

    private fun showHome() {
        // Clearing messagesView along with the views stops onRestart from reloading a list that is
        // no longer shown.
        container.removeAllViews()
        messagesView = null
        // attachToParent true puts the home straight into the container.
        val home = FragmentHomeBinding.inflate(layoutInflater, container, true)
        val user = sessionManager.getUser()
        // No stored user counts as not admin and shows the name User.
        val isAdmin = user?.is_admin == true
        home.welcomeText.text = "Welcome, ${user?.full_name ?: "User"}"
        // Admin overrides the stored role; with neither, "Employee" is shown.
        home.roleText.text = if (isAdmin) "Admin" else user?.role ?: "Employee"
        home.profileHeader.setOnClickListener { startActivity(Intent(this, ProfileActivity::class.java)) }
        home.salaryCard.setOnClickListener { startActivity(Intent(this, PayrollActivity::class.java)) }
        home.adminCard.visibility = if (isAdmin) View.VISIBLE else View.GONE
        home.adminCard.setOnClickListener { startActivity(Intent(this, AdminDashboardActivity::class.java)) }
    }

    private fun showMessages() {
        container.removeAllViews()
        val messages = FragmentMessagesBinding.inflate(layoutInflater, container, true)
        messagesView = messages
        messages.rvConversations.layoutManager = LinearLayoutManager(this)
        // Pull-to-refresh reloads into the same binding.
        messages.swipeRefresh.setOnRefreshListener { loadConversations(messages) }
        messages.fabNewChat.setOnClickListener { startActivity(Intent(this, NewChatActivity::class.java)) }
        loadConversations(messages)
    }

    private fun loadConversations(view: FragmentMessagesBinding) {
        // Without a token the load stops before anything is shown or sent.
        val token = sessionManager.getToken() ?: return
        view.progressBar.visibility = View.VISIBLE
        apiService.getConversations("Bearer $token").enqueue(object : Callback<ConversationsResponse> {
            override fun onResponse(call: Call<ConversationsResponse>, response: Response<ConversationsResponse>) {
                view.progressBar.visibility = View.GONE
                // Both the spinner and the swipe indicator are cleared on every outcome, whichever
                // one started the load.
                view.swipeRefresh.isRefreshing = false
                if (response.isSuccessful && response.body()?.success == true) {
                    // Gson leaves conversations null when the body omits it.
                    val conversations: List<Conversation> = response.body()?.conversations ?: emptyList()
                    // The empty-state view shows only for a successful answer with no
                    // conversations.
                    view.emptyState.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
                    view.rvConversations.adapter = ConversationAdapter(conversations)
                } else {
                    // A failed answer keeps the previous rows and empty state.
                    Toast.makeText(this@MainActivity, "Failed to load conversations", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ConversationsResponse>, t: Throwable) {
                view.progressBar.visibility = View.GONE
                view.swipeRefresh.isRefreshing = false
                Toast.makeText(this@MainActivity, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** One row per conversation; a tap opens its chat. */
    inner class ConversationAdapter(private val items: List<Conversation>) :
        RecyclerView.Adapter<ConversationAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: ItemConversationBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(ItemConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val conversation = items[position]
            val binding = holder.binding
            /**
             * The title prefers displayName, then name, then "Chat", and the same value is passed
             * to the chat screen.
             */
            val name = conversation.displayName ?: conversation.name ?: "Chat"
            val photo = conversation.displayPhoto ?: conversation.photoUrl
            val last = conversation.lastMessage
            binding.tvName.text = name
            /**
             * Text wins over an image: content "hi" shows "hi", null content with an imageUrl
             * shows the photo label, and neither shows nothing.
             */
            binding.tvLastMessage.text = last?.content ?: if (last?.imageUrl != null) "📷 Photo" else ""
            /**
             * The last message's time is used, else the conversation's updatedAt.
             */
            binding.tvTime.text = formatTime(last?.createdAt ?: conversation.updatedAt)
            /**
             * The badge is hidden at zero, though its count text is still set.
             */
            binding.badgeContainer.visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
            binding.tvUnreadCount.text = conversation.unreadCount.toString()
            if (!photo.isNullOrEmpty()) {
                Glide.with(binding.ivAvatar).load(photo).placeholder(R.drawable.ic_person).circleCrop().into(binding.ivAvatar)
            } else {
                // Without a photo, group chats get the group icon and anything else the person
                // icon.
                binding.ivAvatar.setImageResource(if (conversation.type == "group") R.drawable.ic_group else R.drawable.ic_person)
            }
            binding.root.setOnClickListener {
                startActivity(Intent(this@MainActivity, ChatActivity::class.java)
                    .putExtra("conversation_id", conversation.id)
                    .putExtra("conversation_name", name)
                    .putExtra("conversation_type", conversation.type)
                    .putExtra("conversation_photo", photo))
            }
        }

        override fun getItemCount() = items.size

        /**
         * Parses the server's yyyy-MM-dd HH:mm:ss text and keeps only the clock time; a value
         * ending in 14:07:05 shows as 2:07 PM in an English locale. Null becomes "", which parse
         * rejects, so null, empty and malformed values all give "" through the catch.
         */
        private fun formatTime(value: String?): String = try {
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value ?: "")
            SimpleDateFormat("h:mm a", Locale.getDefault()).format(date!!)
        } catch (e: Exception) {
            ""
        }
    }
}
