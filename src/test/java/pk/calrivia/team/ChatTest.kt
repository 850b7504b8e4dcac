/*
 * Drives ChatActivity under Robolectric against a TestBackend that each test creates and closes,
 * covering loading, optimistic sends and their failures, realtime and polled updates, typing,
 * photos and voice notes. Helpers open the screen with its conversation extras, read the adapter's
 * currentList and lay out the RecyclerView to reach its rows; a second user logged in straight
 * through the API plays the other side. The main looper runs only when a test drives it (idle,
 * runOneTask, idleFor), and its clock moves only with idleFor, so the screen's timed poll runs
 * only when a test advances time. Every opened screen is destroyed after its test, and the list
 * differ's executor is made inline for each test and restored afterwards.
 */
package pk.calrivia.team

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.Executor
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import pk.calrivia.team.data.model.Message
import pk.calrivia.team.ui.chat.ChatActivity
import pk.calrivia.team.ui.chat.MessageAdapter

/** The chat screen: the thread, sending, realtime, photos and voice notes, for two users. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A new backend per test, so seeded conversations start the same in every test.
     */
    private lateinit var backend: TestBackend
    private val screens = mutableListOf<ActivityController<ChatActivity>>()
    // The list adapter's diffs run inline (their results still reach the list through the main
    // looper), so the screen's updates are queued in the order it makes them.
    private val diffExecutor = AsyncDifferConfig.Builder::class.java.getDeclaredField("sDiffExecutor")
        .apply { isAccessible = true }
    private var sharedDiffExecutor: Any? = null

    @Before
    fun startBackend() {
        backend = TestBackend()
        // Saved before it is replaced; reversing these two lines would save the inline executor
        // and restore that instead.
        sharedDiffExecutor = diffExecutor.get(null)
        diffExecutor.set(null, Executor { it.run() })
    }

    @After
    fun stopBackend() {
        // Screens a test already destroyed are skipped. The rest are destroyed before the backend
        // closes, so none of them keeps polling or listening once it is gone.
        screens.filter { !it.get().isDestroyed }.forEach { it.destroy() }
        backend.close()
        diffExecutor.set(null, sharedDiffExecutor)
    }

    /**
     * A null id leaves the conversation_id extra out entirely, which the missing-id test relies
     * on. The defaults open direct conversation "1".
     */
    private fun open(id: String? = "1", name: String = "Sara Ahmed", type: String = "direct"): ActivityController<ChatActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("conversation_name", name).putExtra("conversation_type", type)
        id?.let { intent.putExtra("conversation_id", it) }
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().also { screens += it }
    }

    /**
     * count is the number of messages the thread must hold; conversations 1 and 2 start with three
     * each here.
     */
    private fun openLoaded(count: Int, id: String = "1", name: String = "Sara Ahmed", type: String = "direct"): ChatActivity {
        val chat = open(id, name, type).get()
        waitUntil("the thread") { list(chat).size == count }
        return chat
    }

    /**
     * currentList changes only after the differ's result has been posted to and run on the main
     * looper, so it can lag behind a submitList.
     */
    private fun list(chat: ChatActivity): List<Message> =
        (chat.findViewById<RecyclerView>(R.id.rvMessages).adapter as MessageAdapter).currentList

    private fun rows(chat: ChatActivity): List<View> {
        val view = chat.findViewById<RecyclerView>(R.id.rvMessages)
        // The 1000x20000 layout makes every message of these short threads a child row, so the row
        // index equals the list position. A thread taller than the layout would drop rows.
        view.measure(0, 0)
        view.layout(0, 0, 1000, 20000)
        return (0 until view.childCount).map { view.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * createdFromResId gives the drawable resource the image was loaded from, so icons are
     * compared by their R.drawable id.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /**
     * Gets a token for another user by calling the login endpoint directly. That user can then
     * post, type and mark read through the API while the screen stays with the user logged in by
     * backend.logIn.
     */
    private fun logInOther(user: String): String =
        backend.call("POST", "auth/login.php", """{"username":"$user","password":"${user}123"}""").get("token").asString

    /**
     * Reads the realtime store's raw JSON at a path, using the .json suffix of the realtime REST
     * form, to see what the screen and server have written.
     */
    private fun realtime(path: String) = URL(backend.url + "realtime/$path.json").readText()

    /** Lets the Firebase stand-in poll a few times while the main looper runs, without the clock moving. */
    private fun settle() {
        // 40 rounds of about 20 ms give background threads roughly 0.8 s of real time. idle() runs
        // only tasks already due, so timed work such as the poll stays put.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun type(chat: ChatActivity, text: String) {
        // Setting the text fires the screen's text listeners, the same as typing: the send/voice
        // buttons switch and a typing state is sent.
        chat.findViewById<TextView>(R.id.etMessage).text = text
    }

    /** Sends the text and runs the main looper only until the list shows its temp entry. */
    private fun sendAndSeeTemp(chat: ChatActivity, text: String): Message {
        type(chat, text)
        // The field is cleared right at the click, before any answer from the server.
        chat.findViewById<View>(R.id.btnSend).performClick()
        assertEquals("", chat.findViewById<TextView>(R.id.etMessage).text.toString())
        // Runs one main-looper task at a time and stops as soon as the last entry has the text.
        // This way the temp entry is caught before the server's answer can replace its id; after
        // 100 tasks without it, the test fails.
        repeat(100) {
            list(chat).lastOrNull()?.takeIf { it.content == text }?.let { return it }
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        throw AssertionError("no temp entry for $text")
    }

    /** Marks the conversation read as the given user (PATCH, which HttpURLConnection does not send). */
    private fun markRead(token: String) {
        // The response is closed unread, so a failed mark-read shows up only through the later
        // assertions. The conversation is always "1".
        OkHttpClient().newCall(Request.Builder().url(backend.url + "new_backend/api/chat/messages.php")
            .header("Authorization", "Bearer $token")
            .patch("""{"conversation_id":"1"}""".toRequestBody("application/json".toMediaType())).build())
            .execute().close()
    }

    /**
     * Produces a black image of the given size as JPEG bytes; only its dimensions are checked
     * later.
     */
    private fun jpeg(width: Int, height: Int): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }
            .toByteArray()

    /**
     * Downloads and decodes the uploaded image to compare its width and height.
     */
    private fun size(url: String) = ImageIO.read(URL(url)).let { it.width to it.height }

    /**
     * which picks the item of the attach dialog: 0 opens the camera and 1 the gallery, as the
     * photo tests use them.
     */
    private fun pickAttachment(chat: ChatActivity, which: Int) {
        chat.findViewById<View>(R.id.btnAttach).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // performItemClick on the dialog's ListView runs the item's click handler as a tap would.
        dialog.listView.performItemClick(null, which, which.toLong())
    }

    @Test
    fun threadShowsBubblesTicksNamesAndRepliesAndIsMarkedRead() {
        val sara = logInOther("sara")
        // This adds a reply to message 3, so the thread reads 3 seeded messages, this reply and
        // the user's message, 5 in all.
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Got it","reply_to_id":"3"}""", sara)
        val ali = backend.logIn("ali", "ali123")
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Thanks!"}""", ali)

        val chat = openLoaded(5)
        assertEquals("Sara Ahmed", chat.findViewById<TextView>(R.id.tvName).text.toString())
        val rows = rows(chat)
        // Tints are compared as filter objects. Teal marks the read double tick and
        // half-transparent black (0x80000000) the others; the just-sent row 4 still has a single
        // tick.
        val teal = PorterDuffColorFilter(chat.getColor(R.color.teal_700), PorterDuff.Mode.SRC_ATOP)
        val grey = PorterDuffColorFilter(0x80000000.toInt(), PorterDuff.Mode.SRC_ATOP)
        for ((row, tick, filter) in listOf(Triple(0, R.drawable.ic_check_double, teal),
                Triple(2, R.drawable.ic_check_double, grey), Triple(4, R.drawable.ic_check, grey))) {
            assertTrue(rows[row].shown(R.id.outgoingContainer) && !rows[row].shown(R.id.incomingContainer))
            val view = rows[row].findViewById<ImageView>(R.id.ivStatusTick)
            assertEquals(tick, view.resId())
            assertEquals(filter, view.colorFilter)
        }
        assertEquals("Thanks!", rows[4].text(R.id.tvMessageOutgoing))
        // In a direct chat incoming bubbles carry no sender name.
        assertTrue(rows[1].shown(R.id.incomingContainer) && !rows[1].shown(R.id.tvSenderName))
        assertEquals("Sure, which location?", rows[1].text(R.id.tvMessageIncoming))
        // Row 3 is the reply to message 3, so its preview shows the quoted message's sender and
        // content, and row 1 has no preview.
        assertTrue(!rows[1].shown(R.id.replyPreviewIncoming) && rows[3].shown(R.id.replyPreviewIncoming))
        assertEquals("Ali Khan", rows[3].text(R.id.tvReplyToNameIncoming))
        assertEquals("Mall Outlet, 2pm to 10pm.", rows[3].text(R.id.tvReplyToContentIncoming))
        // Sara's reply was unread; the open thread marks it read.
        waitUntil("the thread marked read") {
            // Reads the conversation list as the user; unread_count reaching 0 shows that opening
            // the thread sent the read mark.
            backend.call("GET", "chat/conversations.php", token = ali).getAsJsonArray("conversations")
                .first { it.asJsonObject.get("id").asString == "1" }.asJsonObject.get("unread_count").asInt == 0
        }

        // In a group every incoming bubble names its sender.
        val team = openLoaded(3, "2", "Team", "group")
        // A group conversation swaps the avatar for the group icon.
        assertEquals(R.drawable.ic_group, team.findViewById<ImageView>(R.id.ivAvatar).resId())
        assertEquals(listOf("Admin User", "Bilal Raza", "Sara Ahmed"), rows(team).map {
            assertTrue(it.shown(R.id.tvSenderName))
            it.text(R.id.tvSenderName)
        })
    }

    @Test
    fun missingConversationIdClosesWithAToast() {
        backend.logIn("ali", "ali123")
        // setup() still completes on a screen that finishes in onCreate, so isFinishing and the
        // toast can be checked.
        val chat = open(id = null).get()
        assertTrue(chat.isFinishing)
        assertEquals("Invalid conversation", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sentTextShowsAtOnceThenTakesTheServersId() {
        val ali = backend.logIn("ali", "ali123")
        val chat = openLoaded(3)
        type(chat, "On")
        // Any text swaps the voice button for the send button.
        assertTrue(chat.findViewById<View>(R.id.btnSend).visibility == View.VISIBLE)
        assertTrue(chat.findViewById<View>(R.id.btnVoice).visibility == View.GONE)
        // A temp_ id marks the local entry shown before the server answers; the list grows from 3
        // to 4 straight away.
        assertTrue(sendAndSeeTemp(chat, "On my way").id.startsWith("temp_"))
        assertEquals(4, list(chat).size)

        // The entry keeps its place and takes the id the server stored, checked against the last
        // stored message.
        waitUntil("the server's id") { !list(chat).last().id.startsWith("temp_") }
        val stored = backend.call("GET", "chat/messages.php?conversation_id=1", token = ali)
            .getAsJsonArray("messages").last().asJsonObject
        assertEquals("On my way", stored.get("content").asString)
        assertEquals(stored.get("id").asString, list(chat).last().id)
        // The realtime copy of the own message does not add a second bubble.
        waitUntil("the realtime copy") { realtime("conversations/1/messages").contains("On my way") }
        settle()
        assertEquals(listOf("On my way"), list(chat).map { it.content }.filter { it == "On my way" })
        assertEquals(4, list(chat).size)
        assertTrue(list(chat).none { it.id.startsWith("temp_") })
    }

    @Test
    fun failedSendRemovesTheTempEntryWithItsToast() {
        backend.logIn("ali", "ali123")
        // A conversation the server does not know refuses the message.
        val nowhere = open("99").get()
        assertTrue(sendAndSeeTemp(nowhere, "Hello?").id.startsWith("temp_"))
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "Failed to send" }
        // The refused send takes out its temp entry, leaving the empty list of the unknown
        // conversation.
        assertEquals(0, list(nowhere).size)
        // A photo is uploaded, then refused in the same way.
        pickAttachment(nowhere, 1)
        val pick = shadowOf(nowhere).nextStartedActivityForResult
        val file = File(nowhere.cacheDir, "picked.jpg").apply { writeBytes(jpeg(640, 480)) }
        // Clears the previous "Failed to send" toast so the wait below only passes on a new one
        // for the photo.
        ShadowToast.reset()
        shadowOf(nowhere).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil("the photo's refusal") { ShadowToast.getTextOfLatestToast() == "Failed to send" }
        assertEquals(0, list(nowhere).size)

        val chat = openLoaded(3)
        // Closing the backend makes the next send fail at the connection, which gives a different
        // toast from a refusal.
        backend.close()
        assertTrue(sendAndSeeTemp(chat, "Anyone?").id.startsWith("temp_"))
        assertEquals(4, list(chat).size)
        waitUntil("the network error") { ShadowToast.getTextOfLatestToast() == "Network error" }
        // On a network error the temp entry is removed too, back to the 3 loaded messages.
        assertEquals(3, list(chat).size)
    }

    @Test
    fun realtimeBringsTheOtherUsersMessagesAndReadsUntilTheScreenCloses() {
        val sara = logInOther("sara")
        val ali = backend.logIn("ali", "ali123")
        // A reply to message 2 makes the thread 4 long and gives row 3 a reply preview.
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Thanks!","reply_to_id":"2"}""", ali)
        val screen = open()
        val chat = screen.get()
        waitUntil("the thread") { list(chat).size == 4 }

        // The clock does not move, so the 3-second poll never runs: these come through the listener.
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Running late"}""", sara)
        waitUntil("Sara's message") { list(chat).size == 5 }
        assertEquals("Running late", rows(chat)[4].text(R.id.tvMessageIncoming))

        markRead(sara)
        // The read mark arrives as a status change on the existing entry rather than a new one.
        waitUntil("the read tick") { list(chat)[3].status == "read" }
        val reply = rows(chat)[3]
        assertEquals(PorterDuffColorFilter(chat.getColor(R.color.teal_700), PorterDuff.Mode.SRC_ATOP),
            reply.findViewById<ImageView>(R.id.ivStatusTick).colorFilter)
        // The change keeps the reply preview that the load brought.
        assertTrue(reply.shown(R.id.replyPreviewOutgoing))
        assertEquals("Sure, which location?", reply.text(R.id.tvReplyToContentOutgoing))

        screen.destroy()
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Hello?"}""", sara)
        settle()
        // Seven seconds of clock is enough for the 3-second poll to fire twice. After destroy
        // neither the listener nor the poll may add the new message, so the list stays at 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        settle()
        assertEquals(5, list(chat).size)
    }

    @Test
    fun typingLineNamesEveryOtherTypistButNeverTheUser() {
        val sara = logInOther("sara")
        val bilal = logInOther("bilal")
        backend.logIn("ali", "ali123")
        val chat = openLoaded(3, "2", "Team", "group")
        val typing = chat.findViewById<TextView>(R.id.tvTyping)
        // Posts to the typing endpoint as the given user; is_typing is written into the JSON as a
        // bare boolean.
        fun typingIn(token: String, on: Boolean) =
            backend.call("POST", "chat/typing.php", """{"conversation_id":"2","is_typing":$on}""", token)

        typingIn(sara, true)
        waitUntil("Sara typing") { typing.visibility == View.VISIBLE }
        assertEquals("Sara Ahmed typing...", typing.text.toString())
        typingIn(bilal, true)
        type(chat, "h")   // the user's own typing is sent but not shown to them
        waitUntil("two typing") { typing.text.toString() == "Sara Ahmed, Bilal Raza typing..." }
        // The realtime node keyed "2" is the user's own typing entry, the same id that the adapter
        // test below uses as currentUserId. Settling afterwards proves that it stays out of the
        // line.
        waitUntil("the user's typing stored") { realtime("conversations/2/typing").contains("\"2\": {\"is_typing\": true") }
        settle()
        assertEquals("Sara Ahmed, Bilal Raza typing...", typing.text.toString())

        typingIn(sara, false)
        typingIn(bilal, false)
        // With every other typist off, the line is hidden rather than left empty.
        waitUntil("nobody typing") { typing.visibility == View.GONE }
    }

    @Test
    fun pollMergesNewMessagesAndStatusesWhileRealtimeIsAway() {
        // With realtime answering 404, only the poll can bring changes, which isolates the poll's
        // merging.
        System.setProperty(FirebaseDatabase.URL_PROPERTY, backend.url + "nowhere/")   // answers 404
        val sara = logInOther("sara")
        backend.logIn("ali", "ali123")
        val screen = open()
        val chat = screen.get()
        waitUntil("the thread") { list(chat).size == 3 }
        type(chat, "Be there at 2")
        chat.findViewById<View>(R.id.btnSend).performClick()
        waitUntil("the sent message") { list(chat).size == 4 && !list(chat).last().id.startsWith("temp_") }
        val local = list(chat).last()

        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Ok"}""", sara)
        markRead(sara)
        settle()
        // Without the clock moving the poll does not run, so the new message and read mark are not
        // yet shown.
        assertEquals(4, list(chat).size)

        // Three seconds lets the poll fire once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil("the poll") { list(chat).size == 5 }
        val merged = list(chat)
        assertEquals("Ok", merged[4].content)
        // Rows 0, 2 and 3 are the user's messages. The poll gives them the read status, including
        // the message sent in this test.
        assertEquals(listOf("read", "read", "read"), listOf(merged[0], merged[2], merged[3]).map { it.status })
        // A known message takes only the server's status.
        assertEquals(local.copy(status = "read"), merged[3])

        screen.destroy()
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"Still there?"}""", sara)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        settle()
        // After destroy the poll stops, so seven more seconds bring nothing.
        assertEquals(5, list(chat).size)
    }

    @Test
    fun pollPairsARepeatedTextWithItsNewServerCopy() {
        System.setProperty(FirebaseDatabase.URL_PROPERTY, backend.url + "nowhere/")   // answers 404
        val ali = backend.logIn("ali", "ali123")
        val sent = CountDownLatch(1)
        // The relay sees each answer after the server made it, so the repeated text is stored
        // while its answer waits. The 20-second bound keeps a failing test from hanging, and use
        // closes the relay at the end.
        backend.relay { method, path, answer ->
            if (method == "POST" && path.endsWith("chat/messages.php")) sent.await(20, TimeUnit.SECONDS)
            answer
        }.use {
            val chat = openLoaded(3)
            // Ali sends his last message again; the answer to the send is held until the poll has run.
            sendAndSeeTemp(chat, "Mall Outlet, 2pm to 10pm.")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val stored = backend.call("GET", "chat/messages.php?conversation_id=1", token = ali)
                .getAsJsonArray("messages").map { it.asJsonObject.get("id").asString }
            assertEquals(4, stored.size)
            // The ids must match the stored ids one for one: no temp entry left, no duplicate and
            // no older message dropped.
            waitUntil("the poll") { list(chat).map { it.id } == stored }
            // Releases the held answer before the relay closes.
            sent.countDown()
        }
    }

    @Test
    fun aRowReusedForAMessageDeletedForEveryoneShowsNoEarlierSender() {
        backend.logIn("ali", "ali123")
        val team = openLoaded(3, "2", "Team", "group")
        val view = team.findViewById<RecyclerView>(R.id.rvMessages)
        // The adapter is built directly so one view holder can be bound to two positions.
        // currentUserId 2 makes every message from a sender other than 2 incoming.
        val adapter = MessageAdapter(currentUserId = 2, isGroupChat = true)
        // The first submitList on a fresh adapter sets the list without diffing, so positions can
        // be bound right away. Entry 3 copies entry 2 but with id 9, another sender and
        // deletedForAll.
        adapter.submitList(list(team) + list(team)[2].copy(id = "9", senderId = 1, deletedForAll = true))
        val row = adapter.createViewHolder(view, 0)
        adapter.bindViewHolder(row, 2)
        assertEquals("Sara Ahmed", row.itemView.text(R.id.tvSenderName))
        // Rebinding the holder that just showed a sender name must hide it and show the deleted
        // text, so nothing from the earlier bind remains.
        adapter.bindViewHolder(row, 3)
        assertEquals("🚫 This message was deleted", row.itemView.text(R.id.tvMessageIncoming))
        assertFalse(row.itemView.shown(R.id.tvSenderName))
    }

    @Test
    fun cameraPhotoIsScaledUploadedSentAndOpensWhenTapped() {
        backend.logIn("ali", "ali123")
        // The camera permission is granted beforehand so picking the camera goes straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val chat = openLoaded(3)
        pickAttachment(chat, 0)
        val capture = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The screen creates the empty output file before launching the camera, and single()
        // requires exactly one such file.
        val photo = chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        assertEquals("content://pk.calrivia.team.provider/my_images/" + photo.name, output.toString())
        // The camera writes the file; the host's content resolver cannot read a provider's file
        // descriptor here, so the photo is served for its Uri through the resolver's shadow.
        photo.writeBytes(jpeg(1600, 1200))
        shadowOf(chat.contentResolver).registerInputStreamSupplier(output) { photo.inputStream() }
        shadowOf(chat).receiveResult(capture.intent, Activity.RESULT_OK, Intent())

        waitUntil("the photo message") { list(chat).size == 4 && !list(chat).last().id.startsWith("temp_") }
        val sent = list(chat).last()
        assertEquals("📷 Photo", sent.content)
        // 1600x1200 is halved to 800x600 so that the longer side is at most 800.
        assertEquals(800 to 600, size(sent.imageUrl!!))

        val row = rows(chat)[3]
        assertTrue(row.shown(R.id.ivImageOutgoing))
        row.findViewById<View>(R.id.ivImageOutgoing).performClick()
        val view = shadowOf(chat).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse(sent.imageUrl), view.data)
        assertEquals("image/*", view.type)
    }

    @Test
    fun galleryPhotoShrinksToFitEightHundredButNeverGrows() {
        backend.logIn("ali", "ali123")
        val chat = openLoaded(3)
        // 1000x2000 is scaled by 800/2000 to 400x800. 640x480 is already within 800 and is sent
        // unchanged.
        for ((picked, sent) in listOf((1000 to 2000) to (400 to 800), (640 to 480) to (640 to 480))) {
            // The size before each pick lets each round wait for its own new message.
            val count = list(chat).size
            pickAttachment(chat, 1)
            val pick = shadowOf(chat).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            assertEquals("image/*", pick.intent.type)
            val file = File(chat.cacheDir, "picked.jpg").apply { writeBytes(jpeg(picked.first, picked.second)) }
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            waitUntil("the photo message") { list(chat).size == count + 1 && !list(chat).last().id.startsWith("temp_") }
            assertEquals(sent, size(list(chat).last().imageUrl!!))
        }
    }

    @Test
    fun voiceNoteIsRecordedWhileHeldAndSentOnRelease() {
        backend.logIn("ali", "ali123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openLoaded(3)
        val voice = chat.findViewById<View>(R.id.btnVoice)
        fun press(action: Int) = voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        // The recording's file name uses a seconds-precision time stamp.
        fun stamp() = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

        val before = stamp()
        press(MotionEvent.ACTION_DOWN)
        // Stamps from before and after the press cover a second boundary crossed during it; the
        // set drops the duplicate when both are equal.
        val recording = setOf(before, stamp()).map { File(chat.cacheDir, "voice_$it.m4a") }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(chat.findViewById<View>(R.id.recordingIndicator).visibility == View.VISIBLE)
        assertTrue(chat.findViewById<View>(R.id.etMessage).visibility == View.GONE)
        assertEquals("0:00", chat.findViewById<TextView>(R.id.recordingTimer).text.toString())
        Thread.sleep(1100)   // the recording's length is measured on the wall clock
        // Advancing the looper runs the timer's update, which reads the elapsed wall-clock time as
        // 0:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("0:01", chat.findViewById<TextView>(R.id.recordingTimer).text.toString())
        // The host's recorder writes no file: put the clip where the app records it.
        val clip = ByteArray(2048) { it.toByte() }
        recording.forEach { it.writeBytes(clip) }
        press(MotionEvent.ACTION_UP)
        assertTrue(chat.findViewById<View>(R.id.recordingIndicator).visibility == View.GONE)
        assertTrue(chat.findViewById<View>(R.id.etMessage).visibility == View.VISIBLE)
        waitUntil("the voice message") { list(chat).size == 4 && !list(chat).last().id.startsWith("temp_") }
        val note = list(chat).last()
        assertEquals("🎤 Voice note", note.content)
        // The uploaded audio must have exactly the bytes written, proving the file at the recorded
        // path was sent.
        assertArrayEquals(clip, URL(note.audioUrl).readBytes())
        assertTrue(rows(chat)[3].shown(R.id.audioPlayerOutgoing))

        // A hold under one second is discarded.
        press(MotionEvent.ACTION_DOWN)
        // An immediate release is under one second, so no file is needed and nothing is uploaded.
        // Settling and the count of 4 show that no message appeared.
        press(MotionEvent.ACTION_UP)
        assertEquals("Hold longer to record", ShadowToast.getTextOfLatestToast())
        assertTrue(chat.findViewById<View>(R.id.recordingIndicator).visibility == View.GONE)
        settle()
        assertEquals(4, list(chat).size)
    }

    @Test
    @Config(shadows = [StopFailingRecorder::class])
    fun aShortHoldWhoseStopFailsStillFreesTheRecorder() {
        backend.logIn("ali", "ali123")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val voice = openLoaded(3).findViewById<View>(R.id.btnVoice)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        }
        assertEquals("Hold longer to record", ShadowToast.getTextOfLatestToast())
        // The one recorder that was stopped must have been released even though its stop threw.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, StopFailingRecorder.stopped.single().state)
    }

    @Test
    fun playingAVoiceNoteDrivesItsButtonAndSeekBar() {
        val sara = logInOther("sara")
        val clip = backend.url + "uploads/audio_clip.m4a"
        // A message with empty content and an audio URL appears as an incoming voice note.
        backend.call("POST", "chat/messages.php", """{"conversation_id":"1","content":"","audio_url":"$clip"}""", sara)
        // The media player shadow needs a known duration for this data source; 65000 ms is shown
        // as 1:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), ShadowMediaPlayer.MediaInfo(65000, 0))
        backend.logIn("ali", "ali123")
        val chat = openLoaded(4)
        settle()   // the read marks reach the list before the clip plays
        val row = rows(chat)[3]
        assertTrue(row.shown(R.id.audioPlayerIncoming))
        val play = row.findViewById<ImageButton>(R.id.btnPlayIncoming)
        val seek = row.findViewById<SeekBar>(R.id.seekBarIncoming)
        val looper = shadowOf(Looper.getMainLooper())

        play.performClick()
        looper.idle()
        assertEquals(R.drawable.ic_pause, play.resId())
        assertEquals(65000, seek.max)
        assertEquals("1:05", row.text(R.id.tvDurationIncoming))
        looper.idleFor(Duration.ofMillis(2000))
        // Progress is updated on a timer, so after 2000 ms it is accepted within 100 ms either
        // way.
        assertTrue("progress ${seek.progress}", seek.progress in 1900..2100)

        play.performClick()   // pauses
        assertEquals(R.drawable.ic_play, play.resId())
        looper.idleFor(Duration.ofMillis(1000))
        // While paused, a second of clock leaves the progress unchanged.
        assertTrue("progress ${seek.progress}", seek.progress in 1900..2100)

        play.performClick()   // starts the clip again and plays it to its end
        looper.idle()
        assertEquals(R.drawable.ic_pause, play.resId())
        // 66 s covers the rest of the 65-second clip. At the end the button returns to play and
        // the bar resets to 0.
        looper.idleFor(Duration.ofSeconds(66))
        assertEquals(R.drawable.ic_play, play.resId())
        assertEquals(0, seek.progress)
    }
}

/** The host's recorder, except that stop fails, as it can when almost nothing was captured. */
@Implements(MediaRecorder::class)
class StopFailingRecorder : ShadowMediaRecorder() {
    /**
     * Replaces stop for every MediaRecorder while this shadow is installed.
     */
    @Implementation
    override fun stop() {
        // Records the recorder before throwing, so the test can read its state afterwards.
        stopped += this
        // IllegalStateException is the type a MediaRecorder's stop throws.
        throw IllegalStateException("stop failed")
    }

    companion object {
        /**
         * Held in the companion and never cleared, so it collects stops from every test that
         * installs this shadow in the same run.
         */
        val stopped = mutableListOf<StopFailingRecorder>()
    }
}
