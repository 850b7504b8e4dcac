/*
 * Runs one chat conversation screen: it shows the thread, sends text, photo and voice messages,
 * and plays voice clips inline. The in-memory messages list is the single working copy of the
 * thread. The first REST load, a Firebase child listener, a three-second REST poll and the send
 * paths all edit it through main-thread callbacks, then hand a fresh copy to the adapter. A sent
 * message appears at once under a "temp_" id. The send callback, the Firebase listener or the poll
 * later swaps it for the server's version, whichever matches it first. Polling and typing state
 * follow onResume and onPause, and onDestroy detaches the listeners and frees the player and
 * recorder.
 */
package pk.calrivia.team.ui.chat

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import pk.calrivia.team.R
import pk.calrivia.team.data.model.Message
import pk.calrivia.team.data.model.MessagesResponse
import pk.calrivia.team.data.model.SendMessageRequest
import pk.calrivia.team.data.model.SendMessageResponse
import pk.calrivia.team.databinding.ActivityChatBinding
import pk.calrivia.team.network.ApiConfig
import pk.calrivia.team.network.ApiService
import pk.calrivia.team.network.MarkAsReadRequest
import pk.calrivia.team.network.OnlineStatusRequest
import pk.calrivia.team.network.TypingRequest
import pk.calrivia.team.network.UploadResponse
import pk.calrivia.team.utils.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChatBinding
    private lateinit var sessionManager: SessionManager
    private lateinit var adapter: MessageAdapter
    private lateinit var apiService: ApiService

    /**
     * An empty value means the launching intent carried no id, and onCreate then finishes before
     * any listener or request is set up. Every Firebase path and API call below is keyed by this
     * value.
     */
    private var conversationId: String = ""
    private var conversationName: String = ""
    /**
     * Only the value "group" changes behaviour: it picks the group icon and sets isGroup on the
     * adapter. Any other value is handled as a direct chat.
     */
    private var conversationType: String = "direct"
    private var conversationPhoto: String? = null

    /**
     * Shared by the first load, the poll, both Firebase callbacks and both send paths. Each edit
     * is followed by submitList with a fresh copy made by toList(), so the adapter never holds
     * this mutable list itself.
     */
    private val messages = mutableListOf<Message>()

    /**
     * Kept as fields so onDestroy can detach exactly these listener objects from the same paths
     * they were attached to.
     */
    private var firebaseRef: DatabaseReference? = null
    private var messagesListener: ChildEventListener? = null
    private var typingListener: ValueEventListener? = null

    /**
     * The last typing state sent to the server. setTypingStatus compares against it, so only a
     * change produces a request.
     */
    private var isTyping = false

    // Polling
    private var isPollingActive = false
    private val pollingHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds between scheduling one poll and the next. The poll request is asynchronous and
     * is not waited on, so the next run is queued as soon as the request is enqueued.
     */
    private val POLLING_INTERVAL = 3000L

    /**
     * Reschedules itself only while isPollingActive is true. Clearing the flag therefore ends the
     * loop even when a run is already queued, and removeCallbacks drops the queued run itself.
     */
    private val pollingRunnable = object : Runnable {
        override fun run() {
            if (isPollingActive) {
                pollForNewMessages()
                pollingHandler.postDelayed(this, POLLING_INTERVAL)
            }
        }
    }

    // Media
    private var isRecording = false
    private var mediaRecorder: MediaRecorder? = null
    private var audioFilePath: String? = null
    /**
     * Wall-clock start of the current recording. The on-screen timer reads it, and
     * stopVoiceRecording uses it to reject holds shorter than one second.
     */
    private var recordingStartTime = 0L
    private val recordingHandler = Handler(Looper.getMainLooper())
    /**
     * Ticks every 500 ms while recording. For 75,400 ms elapsed, seconds is 75, minutes 1 and secs
     * 15, giving "1:15". Because 75 is odd the dot fades to 0.3 alpha, and the next whole second
     * brings it back to 1, so the dot blinks once per second.
     */
    private val recordingRunnable = object : Runnable {
        override fun run() {
            if (isRecording) {
                val elapsed = System.currentTimeMillis() - recordingStartTime
                val seconds = (elapsed / 1000).toInt()
                val minutes = seconds / 60
                val secs = seconds % 60
                binding.recordingTimer.text = String.format("%d:%02d", minutes, secs)
                // Animate dot blink
                val alpha = if (seconds % 2 == 0) 1f else 0.3f
                binding.recordingDot.animate().alpha(alpha).setDuration(300).start()
                recordingHandler.postDelayed(this, 500)
            }
        }
    }

    // Audio playback
    private var mediaPlayer: MediaPlayer? = null
    /**
     * These record which message row's controls the single MediaPlayer is bound to. Starting a new
     * clip can then reset the previous row's button and seek bar.
     */
    private var currentPlayingUrl: String? = null
    private var currentPlayButton: ImageButton? = null
    private var currentSeekBar: SeekBar? = null
    private var currentDurationText: TextView? = null
    /**
     * Carries only the seek bar refresh runnables, which is why the playback code can clear it
     * with removeCallbacksAndMessages(null) without touching other work.
     */
    private val seekHandler = Handler(Looper.getMainLooper())

    // Permission launcher; the result itself is not acted on
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }

    // Camera result
    private var cameraPhotoUri: Uri? = null
    /**
     * TakePicture reports only a Boolean. The URI saved in cameraPhotoUri by launchCamera is
     * therefore what gets compressed and uploaded, and a cancelled capture uploads nothing.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && cameraPhotoUri != null) {
            compressAndUploadImage(cameraPhotoUri!!)
        }
    }

    // Gallery result
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Reached only when a file was picked. A picker closed without a choice delivers null.
            compressAndUploadImage(uri)
        }
    }

    /**
     * Setup order matters here. The adapter must exist before the Firebase listeners or the first
     * load can submit lists to it, and a missing conversation id stops everything before any of
     * that runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)

        // Setup Retrofit
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // Every request below passes the session token itself as a "Bearer" Authorization
        // argument. No token means the call is skipped.
        apiService = retrofit.create(ApiService::class.java)

        // Get data from Intent
        conversationId = intent.getStringExtra("conversation_id") ?: ""
        conversationName = intent.getStringExtra("conversation_name") ?: "Chat"
        conversationType = intent.getStringExtra("conversation_type") ?: "direct"
        conversationPhoto = intent.getStringExtra("conversation_photo")

        // Calling finish() from onCreate skips onStart and onResume, so polling never starts.
        // onDestroy still runs and finds no listeners or player to release.
        if (conversationId.isEmpty()) {
            Toast.makeText(this, "Invalid conversation", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setupToolbar()
        setupRecyclerView()
        setupInput()
        setupFirebaseListeners()
        loadMessages()
    }

    /**
     * A non-empty photo URL is loaded through Glide, cropped to a circle, with the person icon as
     * placeholder. Otherwise a static icon is chosen by conversation type.
     */
    private fun setupToolbar() {
        binding.tvName.text = conversationName
        if (!conversationPhoto.isNullOrEmpty()) {
            Glide.with(this)
                .load(conversationPhoto)
                .placeholder(R.drawable.ic_person)
                .circleCrop()
                .into(binding.ivAvatar)
        } else {
            val icon = if (conversationType == "group") R.drawable.ic_group else R.drawable.ic_person
            binding.ivAvatar.setImageResource(icon)
        }
        binding.btnBack.setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        // Falls back to 0 when no user is stored. Only messages whose sender id is also 0 would
        // then count as the current user's.
        val userId = sessionManager.getUser()?.id ?: 0
        adapter = MessageAdapter(
            currentUserId = userId,
            isGroupChat = conversationType == "group",
            // Long press has no action here
            onMessageLongClick = { },
            onAudioPlayClick = { url, playBtn, seekBar, durationTv ->
                handleAudioPlayback(url, playBtn, seekBar, durationTv)
            },
            onImageClick = { imageUrl ->
                showFullscreenImage(imageUrl)
            }
        )
        // stackFromEnd anchors the list at the bottom, which matches the scroll-to-last calls made
        // after each update.
        val layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.rvMessages.layoutManager = layoutManager
        binding.rvMessages.adapter = adapter
    }

    private fun setupInput() {
        // Text watcher for send/voice button toggle + typing indicator
        binding.etMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every edit. The voice and send buttons swap between empty and non-empty
            // text. A typing request goes out only on the transitions: typing "h" sends true once,
            // further letters send nothing, and deleting back to empty sends false.
            override fun afterTextChanged(s: Editable?) {
                val hasText = !s.isNullOrEmpty()
                binding.btnVoice.visibility = if (hasText) View.GONE else View.VISIBLE
                binding.btnSend.visibility = if (hasText) View.VISIBLE else View.GONE
                if (hasText && !isTyping) {
                    setTypingStatus(true)
                } else if (!hasText && isTyping) {
                    setTypingStatus(false)
                }
            }
        })

        // Send button
        binding.btnSend.setOnClickListener {
            // Whitespace-only input trims to empty and is ignored, and the field is left as it is.
            val content = binding.etMessage.text.toString().trim()
            if (content.isNotEmpty()) {
                sendMessage(content)
            }
        }

        // Attach button → show options
        binding.btnAttach.setOnClickListener {
            showAttachmentOptions()
        }

        // Voice button → press and hold to record
        binding.btnVoice.setOnTouchListener { _, event ->
            when (event.action) {
                // Returning true on ACTION_DOWN keeps the touch stream, which lets this view
                // receive the later ACTION_UP. When permission is missing, the request dialog
                // opens and nothing records until the next press.
                MotionEvent.ACTION_DOWN -> {
                    if (checkAudioPermission()) startVoiceRecording()
                    true
                }
                // ACTION_CANCEL is handled like a release, so recording stops when the gesture is
                // taken from the button. The isRecording check ignores releases after a start that
                // failed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isRecording) stopVoiceRecording()
                    true
                }
                else -> false
            }
        }
    }

    // === FIREBASE REAL-TIME LISTENERS ===
    private fun setupFirebaseListeners() {
        // Both listeners are built and attached inside one try. A failure part-way can leave the
        // message listener attached while the typing listener is not.
        try {
            firebaseRef = FirebaseDatabase.getInstance().reference

            messagesListener = object : ChildEventListener {
                // Firebase also calls this once for every message already stored when the listener
                // attaches. The id check drops those already loaded by REST or by polling.
                override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                    val msg = parseMessageFromFirebase(snapshot) ?: return
                    if (messages.any { it.id == msg.id }) return

                    // Replace temp message with real one if it's ours
                    val userId = sessionManager.getUser()?.id ?: 0
                    // An own message first tries to take the place of a pending "temp_" entry with
                    // the same sender and content. If "ok" is sent twice quickly, the first
                    // incoming "ok" pairs with the first temp entry in list order. The replaced
                    // entry keeps its position, and no sort or scroll follows.
                    if (msg.senderId == userId) {
                        val tempIndex = messages.indexOfFirst {
                            it.id.startsWith("temp_") && it.senderId == msg.senderId && it.content == msg.content
                        }
                        if (tempIndex >= 0) {
                            messages[tempIndex] = msg
                            adapter.submitList(messages.toList())
                            return
                        }
                    }

                    // Entries sort by createdAt compared as strings. Values in the "yyyy-MM-dd
                    // HH:mm:ss" form used for optimistic messages compare in time order, and null
                    // timestamps sort first.
                    messages.add(msg)
                    messages.sortBy { it.createdAt }
                    adapter.submitList(messages.toList()) {
                        binding.rvMessages.scrollToPosition(messages.size - 1)
                    }
                }

                // Only updates messages already present. A change for an id not in the local list
                // is ignored rather than added. The tree carries only reply_to_id, so the reply
                // preview already shown is kept.
                override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                    val msg = parseMessageFromFirebase(snapshot) ?: return
                    val index = messages.indexOfFirst { it.id == msg.id }
                    if (index >= 0) {
                        messages[index] = msg.copy(replyTo = messages[index].replyTo)
                        adapter.submitList(messages.toList())
                    }
                }

                // Removals and moves leave the local list unchanged. Only a full loadMessages
                // replaces it.
                override fun onChildRemoved(snapshot: DataSnapshot) {}
                override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
                override fun onCancelled(error: DatabaseError) {}
            }

            // The created_at ordering only affects the order in which existing children are first
            // delivered. onChildAdded sorts the local list again anyway.
            firebaseRef?.child("conversations/$conversationId/messages")
                ?.orderByChild("created_at")
                ?.addChildEventListener(messagesListener!!)

            // Rebuilds the whole indicator on every change under the typing node. Keys that do not
            // parse as integers are skipped, and the current user is left out. An entry is either
            // a plain true/false or an object with is_typing and name. Each other typing entry
            // adds its name, or "Someone"; two unnamed typists give "Someone, Someone typing...".
            typingListener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    val userId = sessionManager.getUser()?.id ?: 0
                    val typingUsers = mutableListOf<String>()
                    snapshot.children.forEach { child ->
                        val uid = child.key?.toIntOrNull() ?: return@forEach
                        val typing = child.getValue(Any::class.java) as? Boolean
                            ?: child.child("is_typing").getValue(Boolean::class.java) ?: false
                        if (typing && uid != userId) {
                            typingUsers.add(child.child("name").getValue(String::class.java) ?: "Someone")
                        }
                    }
                    if (typingUsers.isNotEmpty()) {
                        binding.tvTyping.visibility = View.VISIBLE
                        binding.tvTyping.text = typingUsers.joinToString(", ") + " typing..."
                    } else {
                        binding.tvTyping.visibility = View.GONE
                    }
                }

                override fun onCancelled(error: DatabaseError) {}
            }

            // Without this listener the indicator stays hidden, because nothing else sets
            // tvTyping.
            firebaseRef?.child("conversations/$conversationId/typing")
                ?.addValueEventListener(typingListener!!)

        } catch (e: Exception) {
            // Ignored: polling still delivers messages
        }
    }

    /**
     * A snapshot without a key makes the whole function return null, through the return inside the
     * argument list. A read that throws, such as a field stored with another type, also yields
     * null, and the caller skips the snapshot. Missing fields get defaults: sender 0, status
     * "sent", not deleted, no reactions.
     */
    private fun parseMessageFromFirebase(snapshot: DataSnapshot): Message? {
        return try {
            Message(
                id = snapshot.key ?: return null,
                conversationId = conversationId,
                senderId = snapshot.child("sender_id").getValue(Int::class.java) ?: 0,
                content = snapshot.child("content").getValue(String::class.java),
                imageUrl = snapshot.child("image_url").getValue(String::class.java),
                audioUrl = snapshot.child("audio_url").getValue(String::class.java),
                replyToId = snapshot.child("reply_to_id").getValue(String::class.java),
                replyTo = null,
                deletedForAll = snapshot.child("deleted_for_all").getValue(Boolean::class.java) ?: false,
                status = snapshot.child("status").getValue(String::class.java) ?: "sent",
                senderName = snapshot.child("sender_name").getValue(String::class.java),
                senderAvatar = snapshot.child("sender_avatar").getValue(String::class.java),
                reactions = emptyList(),
                createdAt = snapshot.child("created_at").getValue(String::class.java)
            )
        } catch (e: Exception) {
            null
        }
    }

    // === API CALLS ===

    private fun loadMessages() {
        // Without a stored token nothing is requested and the progress bar never appears.
        val token = sessionManager.getToken() ?: return
        binding.progressBar.visibility = View.VISIBLE
        apiService.getMessages("Bearer $token", conversationId).enqueue(object : Callback<MessagesResponse> {
            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                binding.progressBar.visibility = View.GONE
                if (response.isSuccessful && response.body()?.success == true) {
                    // A successful load replaces the whole local list, including any optimistic
                    // entries not yet confirmed.
                    messages.clear()
                    messages.addAll(response.body()!!.messages)
                    // Marking as read waits for the adapter to commit the list, so it only runs
                    // once the messages have been handed to the RecyclerView.
                    adapter.submitList(messages.toList()) {
                        if (messages.isNotEmpty()) {
                            binding.rvMessages.scrollToPosition(messages.size - 1)
                        }
                        // Mark messages as read
                        markMessagesAsRead()
                    }
                }
            }

            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@ChatActivity, "Failed to load messages", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shows the text at once as a "temp_" entry, then posts it. Whichever path sees the server
     * copy first wins: the Firebase listener or a poll replaces the temp entry by matching
     * content, and this method's callback renames it by id.
     */
    private fun sendMessage(content: String) {
        val token = sessionManager.getToken() ?: return
        val user = sessionManager.getUser() ?: return
        val userId = user.id
        val userName = user.full_name ?: "You"

        // Clear input immediately
        binding.etMessage.text?.clear()
        // Clearing the field may already have reset typing through the text watcher, in which case
        // this call returns at once.
        setTypingStatus(false)

        // Optimistically add message to UI
        val tempId = "temp_${System.currentTimeMillis()}"
        val optimisticMessage = Message(
            id = tempId,
            conversationId = conversationId,
            senderId = userId,
            content = content,
            imageUrl = null,
            audioUrl = null,
            replyToId = null,
            replyTo = null,
            deletedForAll = false,
            status = "sent",
            senderName = userName,
            senderAvatar = null,
            reactions = emptyList(),
            createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(Date())
        )
        messages.add(optimisticMessage)
        adapter.submitList(messages.toList()) {
            binding.rvMessages.scrollToPosition(messages.size - 1)
        }

        val request = SendMessageRequest(
            conversationId = conversationId,
            content = content
        )

        apiService.sendMessage("Bearer $token", request).enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    val realId = response.body()?.messageId
                    // Replace optimistic message with real ID
                    val index = messages.indexOfFirst { it.id == tempId }
                    if (index >= 0) {
                        // Only the id changes, and the optimistic timestamp and other fields stay.
                        // If another path already replaced the temp entry, index is -1 and nothing
                        // happens. A null messageId keeps the temp id.
                        messages[index] = messages[index].copy(id = realId ?: tempId)
                        adapter.submitList(messages.toList())
                    }
                } else {
                    // Remove optimistic message on failure
                    messages.removeAll { it.id == tempId }
                    adapter.submitList(messages.toList())
                    Toast.makeText(this@ChatActivity, "Failed to send", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                messages.removeAll { it.id == tempId }
                adapter.submitList(messages.toList())
                Toast.makeText(this@ChatActivity, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The flag is updated before the token check. Without a token the local state still flips but
     * no request is sent. The response is ignored.
     */
    private fun setTypingStatus(typing: Boolean) {
        if (typing == isTyping) return
        isTyping = typing
        val token = sessionManager.getToken() ?: return
        apiService.setTypingStatus("Bearer $token", TypingRequest(conversationId, typing)).enqueue(
            SetTypingStatusCallback()
        )
    }

    /**
     * The first poll runs one POLLING_INTERVAL after resuming, not immediately. The online-status
     * call is fire-and-forget.
     */
    override fun onResume() {
        super.onResume()
        isPollingActive = true
        pollingHandler.postDelayed(pollingRunnable, POLLING_INTERVAL)
        // Set online status
        sessionManager.getToken()?.let { token ->
            apiService.setOnlineStatus("Bearer $token", OnlineStatusRequest(true)).enqueue(
                SetOnlineStatusCallback()
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag and removing the queued run together stop polling at once while the
        // screen is paused.
        isPollingActive = false
        pollingHandler.removeCallbacks(pollingRunnable)
        // Stop typing
        setTypingStatus(false)
    }

    /**
     * Fetches the full message list again and merges it into the local one in two passes instead
     * of replacing it, so optimistic entries survive until they are matched. The adapter is
     * updated only when something changed, and it scrolls only when a message was added.
     */
    private fun pollForNewMessages() {
        val token = sessionManager.getToken() ?: return
        apiService.getMessages("Bearer $token", conversationId).enqueue(object : Callback<MessagesResponse> {
            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                if (response.isSuccessful && response.body()?.success == true) {
                    val serverMessages = response.body()!!.messages
                    var needsRefresh = false
                    var hasNewMessages = false

                    // Map server messages by ID for quick lookup
                    val serverMap = serverMessages.associateBy { it.id }

                    // First pass: update local messages with server data (status, real IDs)
                    val iterator = messages.listIterator()
                    // The list iterator's set swaps entries in place, so the list's size never
                    // changes while it is being walked.
                    while (iterator.hasNext()) {
                        val localMsg = iterator.next()

                        // A temp entry is paired with the first server message from the same
                        // sender, in the same conversation, with identical content, that the list
                        // does not already hold. The server copy brings the real id, timestamp
                        // and status.
                        if (localMsg.id.startsWith("temp_")) {
                            // Look for matching server message (sent by us with same content)
                            val matchingServer = serverMessages.find {
                                it.senderId == localMsg.senderId &&
                                it.content == localMsg.content &&
                                it.conversationId == localMsg.conversationId &&
                                messages.none { shown -> shown.id == it.id }
                            }
                            if (matchingServer != null) {
                                iterator.set(matchingServer)
                                needsRefresh = true
                            }
                        } else {
                            // Update status for existing messages
                            val serverVersion = serverMap[localMsg.id]
                            // Confirmed messages take only the server's status. All other local
                            // fields are kept.
                            if (serverVersion != null && localMsg.status != serverVersion.status) {
                                iterator.set(localMsg.copy(status = serverVersion.status))
                                needsRefresh = true
                            }
                        }
                    }

                    // Second pass: add genuinely new messages
                    val localIds = messages.map { it.id }.toSet()
                    // Holds the temp entries still unmatched after the first pass. A server
                    // message with the same sender, content and conversation is held back instead
                    // of added beside one.
                    val localTempContents = messages.filter { it.id.startsWith("temp_") }.map {
                        Triple(it.senderId, it.content, it.conversationId)
                    }.toSet()

                    for (serverMsg in serverMessages) {
                        if (serverMsg.id !in localIds) {
                            // Also skip if it matches a temp message we haven't replaced yet
                            val tempKey = Triple(serverMsg.senderId, serverMsg.content, serverMsg.conversationId)
                            if (tempKey !in localTempContents) {
                                messages.add(serverMsg)
                                hasNewMessages = true
                            }
                        }
                    }

                    if (hasNewMessages || needsRefresh) {
                        // The sort runs only when the list changed, and it uses the same string
                        // ordering as the Firebase path.
                        messages.sortBy { it.createdAt }
                        adapter.submitList(messages.toList()) {
                            if (hasNewMessages) {
                                binding.rvMessages.scrollToPosition(messages.size - 1)
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {}
        })
    }

    /**
     * True when the last fully visible row is at or past the second-to-last index: with 10
     * messages, a last visible position of 8 or 9 counts as the bottom. An empty list gives -1 >=
     * -2, which is true, and a layout manager other than LinearLayoutManager also yields true.
     */
    private fun isAtBottom(): Boolean {
        val layoutManager = binding.rvMessages.layoutManager as? LinearLayoutManager ?: return true
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        return lastVisible >= messages.size - 2
    }

    /**
     * One request covers the whole conversation, identified only by its id. The result is ignored.
     */
    private fun markMessagesAsRead() {
        val token = sessionManager.getToken() ?: return
        apiService.markMessagesAsRead("Bearer $token", MarkAsReadRequest(conversationId)).enqueue(MarkMessagesAsReadCallback())
    }

    // === ATTACHMENT (Camera & Gallery) ===

    private fun showAttachmentOptions() {
        // Positions 0 and 1 map directly to the when branches below, so reordering this array
        // means reordering those branches too.
        val options = arrayOf("📷 Camera", "🖼️ Gallery")
        AlertDialog.Builder(this)
            .setTitle("Send Attachment")
            .setItems(options) { _, which ->
                when (which) {
                    0 -> launchCamera()
                    1 -> launchGallery()
                }
            }
            .show()
    }

    /**
     * Without camera permission it only requests it and returns, so the user has to choose Camera
     * again after granting. The authority must match a FileProvider declared in the manifest, or
     * getUriForFile throws.
     */
    private fun launchCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
            return
        }
        val photoFile = createImageFile()
        val uri = FileProvider.getUriForFile(this, "${packageName}.provider", photoFile)
        cameraPhotoUri = uri
        cameraLauncher.launch(uri)
    }

    private fun launchGallery() {
        galleryLauncher.launch("image/*")
    }

    /**
     * createTempFile adds a random part after the timestamp prefix, so two photos taken in the
     * same second still get distinct files in the app's pictures directory.
     */
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("IMG_${timeStamp}_", ".jpg", storageDir)
    }

    /**
     * Decoding, scaling and writing run on a plain background thread, and only the upload and the
     * UI changes go back through runOnUiThread. Any failure lands in the catch, which hides the
     * progress bar, including a stream that decodes to a null bitmap.
     */
    private fun compressAndUploadImage(uri: Uri) {
        binding.progressBar.visibility = View.VISIBLE

        Thread {
            try {
                val inputStream = contentResolver.openInputStream(uri)
                val originalBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()

                // Scale down so neither side exceeds 800px
                val maxDim = 800
                // The ratio is capped at 1, so images are only ever shrunk. A 1600x1200 photo
                // gives min(0.5, 0.667, 1) = 0.5 and becomes 800x600. A 640x480 image gives 1 and
                // keeps its size.
                val ratio = minOf(maxDim.toFloat() / originalBitmap.width, maxDim.toFloat() / originalBitmap.height, 1f)
                val scaledBitmap = Bitmap.createScaledBitmap(
                    originalBitmap,
                    (originalBitmap.width * ratio).toInt(),
                    (originalBitmap.height * ratio).toInt(),
                    true
                )

                val outputStream = ByteArrayOutputStream()
                // JPEG quality 80 out of 100. The bytes go to a cache file because uploadFile
                // takes a File.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
                val compressedBytes = outputStream.toByteArray()

                // Save to temp file
                val tempFile = File.createTempFile("upload_", ".jpg", cacheDir)
                FileOutputStream(tempFile).use { it.write(compressedBytes) }

                runOnUiThread { uploadFile(tempFile, "image") }
            } catch (e: Exception) {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this, "Failed to compress image", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * The file is deleted in every outcome once the request finishes, so callers hand it over. On
     * success the returned URL becomes an image or audio message. The type string also picks the
     * MIME type and is sent as its own text form part next to the "file" part.
     */
    private fun uploadFile(file: File, type: String) {
        val token = sessionManager.getToken() ?: return

        val mimeType = if (type == "image") "image/jpeg" else "audio/m4a"
        val requestBody = file.asRequestBody(mimeType.toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val typePart = type.toRequestBody("text/plain".toMediaTypeOrNull())

        apiService.uploadFile("Bearer $token", filePart, typePart).enqueue(object : Callback<UploadResponse> {
            override fun onResponse(call: Call<UploadResponse>, response: Response<UploadResponse>) {
                binding.progressBar.visibility = View.GONE
                val resp = response.body()
                Log.d("ChatActivity", "Upload response: success=${resp?.success}, url=${resp?.url}, error=${resp?.error}")
                // Success needs a 2xx response, success set to true and a non-empty url. Anything
                // else shows the server's error text, or a fallback that includes the url.
                if (response.isSuccessful && resp?.success == true && !resp.url.isNullOrEmpty()) {
                    if (type == "image") {
                        sendMediaMessage(imageUrl = resp.url)
                    } else {
                        sendMediaMessage(audioUrl = resp.url)
                    }
                    file.delete()
                } else {
                    val errorMsg = resp?.error ?: "Upload failed (url=${resp?.url})"
                    Toast.makeText(this@ChatActivity, errorMsg, Toast.LENGTH_LONG).show()
                    file.delete()
                }
            }

            override fun onFailure(call: Call<UploadResponse>, t: Throwable) {
                binding.progressBar.visibility = View.GONE
                Toast.makeText(this@ChatActivity, "Upload error: ${t.message}", Toast.LENGTH_SHORT).show()
                file.delete()
            }
        })
    }

    /**
     * Follows the same optimistic pattern as sendMessage. On success, though, the temp entry is
     * replaced by the full message returned by the server instead of only being renamed.
     */
    private fun sendMediaMessage(imageUrl: String? = null, audioUrl: String? = null) {
        val token = sessionManager.getToken() ?: return
        val user = sessionManager.getUser() ?: return
        val userId = user.id

        // Optimistic UI update
        val tempId = "temp_${System.currentTimeMillis()}"
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date())

        val tempMessage = Message(
            id = tempId,
            conversationId = conversationId,
            senderId = userId,
            content = when {
                // The placeholder text is built the same way for the temp entry and the request.
                // The content match in the Firebase listener and in pollForNewMessages can
                // therefore pair them. An image URL takes precedence when both are given.
                !imageUrl.isNullOrEmpty() -> "📷 Photo"
                !audioUrl.isNullOrEmpty() -> "🎤 Voice note"
                else -> ""
            },
            imageUrl = imageUrl,
            audioUrl = audioUrl,
            replyToId = null,
            replyTo = null,
            status = "sent",
            senderName = null,
            senderAvatar = null,
            createdAt = currentTime
        )
        messages.add(tempMessage)
        adapter.submitList(messages.toList()) {
            binding.rvMessages.scrollToPosition(messages.size - 1)
        }

        // Send to backend
        val request = SendMessageRequest(
            conversationId = conversationId,
            content = when {
                !imageUrl.isNullOrEmpty() -> "📷 Photo"
                !audioUrl.isNullOrEmpty() -> "🎤 Voice note"
                else -> ""
            },
            imageUrl = imageUrl,
            audioUrl = audioUrl
        )

        apiService.sendMessage("Bearer $token", request).enqueue(object : Callback<SendMessageResponse> {
            override fun onResponse(call: Call<SendMessageResponse>, response: Response<SendMessageResponse>) {
                // A success without a message object leaves the temp entry for the Firebase
                // listener or the poll to replace.
                if (response.isSuccessful && response.body()?.success == true) {
                    val realMessage = response.body()?.message
                    if (realMessage != null) {
                        // Replace temp message with real one
                        val index = messages.indexOfFirst { it.id == tempId }
                        if (index != -1) {
                            messages[index] = realMessage
                            adapter.submitList(messages.toList())
                        }
                    }
                } else {
                    messages.removeAll { it.id == tempId }
                    adapter.submitList(messages.toList())
                    Toast.makeText(this@ChatActivity, "Failed to send", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SendMessageResponse>, t: Throwable) {
                messages.removeAll { it.id == tempId }
                adapter.submitList(messages.toList())
                Toast.makeText(this@ChatActivity, "Failed to send", Toast.LENGTH_SHORT).show()
            }
        })
    }

    // === VOICE RECORDING ===

    private fun checkAudioPermission(): Boolean {
        // Returns false and starts the permission request when access is not granted, so the press
        // that triggered it records nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(arrayOf(Manifest.permission.RECORD_AUDIO))
            return false
        }
        return true
    }

    /**
     * The recorder is set up in the order MediaRecorder requires: source, output format, encoder
     * and its settings, output file, then prepare and start. AAC at 44.1 kHz and 96 kbps in an
     * MPEG-4 container produces the .m4a file that uploadFile later sends as audio/m4a. A failure
     * before isRecording is set releases the recorder and leaves the release handler doing nothing.
     */
    private fun startVoiceRecording() {
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Date())
            val audioFile = File(cacheDir, "voice_$timeStamp.m4a")
            audioFilePath = audioFile.absolutePath

            mediaRecorder = MediaRecorder()
            mediaRecorder!!.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioSamplingRate(44100)
                setAudioEncodingBitRate(96000)
                setOutputFile(audioFilePath)
                prepare()
                start()
            }

            recordingStartTime = System.currentTimeMillis()

            isRecording = true
            binding.btnVoice.setColorFilter(android.graphics.Color.RED)
            binding.etMessage.visibility = View.GONE
            binding.recordingIndicator.visibility = View.VISIBLE
            binding.recordingTimer.text = "0:00"
            binding.recordingDot.alpha = 1f
            recordingHandler.post(recordingRunnable)

        } catch (e: Exception) {
            Toast.makeText(this, "Failed to start recording", Toast.LENGTH_SHORT).show()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    private fun stopVoiceRecording() {
        // Measured before any teardown, so it reflects how long the button was held.
        val recordingDuration = System.currentTimeMillis() - recordingStartTime

        isRecording = false
        binding.btnVoice.clearColorFilter()
        recordingHandler.removeCallbacks(recordingRunnable)
        binding.recordingIndicator.visibility = View.GONE
        binding.etMessage.visibility = View.VISIBLE

        // Holds under one second are discarded. MediaRecorder.stop() can throw when almost nothing
        // was captured, which is why that catch stays silent; the recorder is released and the
        // file is deleted either way.
        if (recordingDuration < 1000) {
            // Too short — discard
            Toast.makeText(this, "Hold longer to record", Toast.LENGTH_SHORT).show()
            try {
                mediaRecorder?.stop()
            } catch (_: Exception) {}
            mediaRecorder?.release()
            mediaRecorder = null
            audioFilePath?.let { File(it).delete() }
            audioFilePath = null
            return
        }

        try {
            mediaRecorder?.apply {
                stop()
                release()
            }
            mediaRecorder = null

            audioFilePath?.let { path ->
                val file = File(path)
                // A missing or zero-byte file is reported instead of uploaded. The progress bar is
                // shown here because uploadFile does not show it itself.
                if (file.exists() && file.length() > 0) {
                    binding.progressBar.visibility = View.VISIBLE
                    uploadFile(file, "audio")
                } else {
                    Toast.makeText(this, "Recording too short", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // A stop() that throws lands here. The recorder is released and nothing is uploaded.
            Toast.makeText(this, "Failed to save recording", Toast.LENGTH_SHORT).show()
            mediaRecorder?.release()
            mediaRecorder = null
        }
    }

    // === AUDIO PLAYBACK ===

    private fun handleAudioPlayback(url: String, playBtn: ImageButton, seekBar: SeekBar, durationText: TextView) {
        // Pause if the same clip is playing
        if (currentPlayingUrl == url) {
            // Tapping the clip that is playing pauses it and stops seek updates. Tapping it while
            // paused falls through and restarts it from the beginning with a new player, as does
            // tapping any other clip.
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                playBtn.setImageResource(R.drawable.ic_play)
                seekHandler.removeCallbacksAndMessages(null)
                return
            }
        }

        // Releases the previous player and resets the previous row's controls before this row's
        // views are stored as the current ones.
        stopCurrentPlayback()

        currentPlayingUrl = url
        currentPlayButton = playBtn
        currentSeekBar = seekBar
        currentDurationText = durationText

        // prepareAsync returns at once. Playback, the pause icon, the seek bar range and the
        // duration label are all set in the prepared callback. The error listener returns true,
        // which marks the error handled, so the completion listener is not called for it.
        mediaPlayer = MediaPlayer().apply {
            setDataSource(url)
            prepareAsync()
            setOnPreparedListener {
                start()
                playBtn.setImageResource(R.drawable.ic_pause)
                seekBar.max = duration
                durationText.text = formatDuration(duration)
                updateSeekBar()
            }
            setOnCompletionListener {
                playBtn.setImageResource(R.drawable.ic_play)
                seekBar.progress = 0
                seekHandler.removeCallbacksAndMessages(null)
            }
            setOnErrorListener { _, _, _ ->
                Toast.makeText(this@ChatActivity, "Failed to play audio", Toast.LENGTH_SHORT).show()
                true
            }
        }

        // Only user drags seek the player. Progress set by updateSeekBar arrives with fromUser
        // false and is ignored.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) mediaPlayer?.seekTo(progress)
            }
            override fun onStartTrackingTouch(s: SeekBar?) {}
            override fun onStopTrackingTouch(s: SeekBar?) {}
        })
    }

    /**
     * Reads the position every 100 ms and reschedules only while the player is playing. A pause,
     * completion or release ends the loop without an explicit cancel.
     */
    private fun updateSeekBar() {
        seekHandler.postDelayed(object : Runnable {
            override fun run() {
                mediaPlayer?.let {
                    if (it.isPlaying) {
                        currentSeekBar?.progress = it.currentPosition
                        seekHandler.postDelayed(this, 100)
                    }
                }
            }
        }, 100)
    }

    /**
     * Safe to call with no player. It resets whichever row was last bound, even when that row has
     * since scrolled or been recycled.
     */
    private fun stopCurrentPlayback() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            release()
        }
        mediaPlayer = null
        currentPlayButton?.setImageResource(R.drawable.ic_play)
        currentSeekBar?.progress = 0
        seekHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 125000 ms gives 125 s, which is 2 minutes and 5 seconds, shown as "2:05". Sub-second
     * remainders are dropped.
     */
    private fun formatDuration(millis: Int): String {
        val seconds = millis / 1000
        val mins = seconds / 60
        val secs = seconds % 60
        return String.format(Locale.getDefault(), "%d:%02d", mins, secs)
    }

    // === FULLSCREEN IMAGE ===

    private fun showFullscreenImage(imageUrl: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(imageUrl), "image/*")
            startActivity(intent)
        } catch (e: Exception) {
            // Fallback to browser
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl))
            startActivity(browserIntent)
        }
    }

    // === CLEANUP ===

    override fun onDestroy() {
        // Listeners are removed through the same path and created_at ordering used to attach them.
        super.onDestroy()
        stopCurrentPlayback()
        messagesListener?.let {
            firebaseRef?.child("conversations/$conversationId/messages")
                ?.orderByChild("created_at")
                ?.removeEventListener(it)
        }
        typingListener?.let { firebaseRef?.child("conversations/$conversationId/typing")?.removeEventListener(it) }
        isPollingActive = false
        pollingHandler.removeCallbacks(pollingRunnable)
        seekHandler.removeCallbacksAndMessages(null)
        // Releases a recorder still held if the screen closes mid-recording, and stops its timer.
        isRecording = false
        recordingHandler.removeCallbacks(recordingRunnable)
        mediaRecorder?.release()
    }

    // Fire-and-forget calls: the result is not used
    private class SetTypingStatusCallback<T> : Callback<T> {
        /**
         * Generic, so one empty callback fits whatever response type each fire-and-forget endpoint
         * declares; T is inferred where it is enqueued.
         */
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    }

    private class SetOnlineStatusCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    }

    private class MarkMessagesAsReadCallback<T> : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    }
}
