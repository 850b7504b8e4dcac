/*
 * Shows a chat conversation in a RecyclerView, one row per message, with every row inflated from a
 * single layout that holds both an outgoing and an incoming bubble. Submitted lists are diffed
 * through MessageDiffCallback, so an optimistic temporary message can turn into its server copy in
 * place. On each bind the holder compares the sender with currentUserId, reveals one bubble and
 * hides the other, then fills text, time, status ticks, image, audio controls and reply preview.
 * Long presses, image taps and audio play taps only call the lambdas given to the constructor.
 */
package pk.calrivia.team.ui.chat

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import java.text.SimpleDateFormat
import java.util.Locale
import pk.calrivia.team.R
import pk.calrivia.team.data.model.Message

/**
 * Takes the viewer's user id to decide which side a message sits on, and whether the conversation
 * is a group, which alone allows sender names on incoming rows; every callback defaults to a
 * no-op.
 */
class MessageAdapter(
    private val currentUserId: Int,
    private val isGroupChat: Boolean,
    private val onMessageLongClick: (Message) -> Unit = {},
    private val onAudioPlayClick: (String, ImageButton, SeekBar, TextView) -> Unit = { _, _, _, _ -> },
    private val onImageClick: (String) -> Unit = {}
) : ListAdapter<Message, MessageAdapter.ViewHolder>(MessageDiffCallback()) {

    // areItemsTheSame treats two messages as one row when their ids are equal, or when exactly one
    // of the two ids starts with "temp_" and sender, content and conversation all match. For
    // example "temp_5" and "812" from the same sender with the same text in the same conversation
    // count as one row, but two "temp_" messages with the same text do not.
    class MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
        // A temporary (optimistic) message matches its server copy by sender, content and conversation
        override fun areItemsTheSame(oldItem: Message, newItem: Message) =
            oldItem.id == newItem.id ||
            (oldItem.id.startsWith("temp_") != newItem.id.startsWith("temp_") && 
             oldItem.senderId == newItem.senderId &&
             oldItem.content == newItem.content &&
             oldItem.conversationId == newItem.conversationId)
        /**
         * Relies on Message equality, so any changed field, such as status moving to read, rebinds
         * the row.
         */
        override fun areContentsTheSame(oldItem: Message, newItem: Message) = oldItem == newItem
    }

    // Looks up every view once when the holder is built, so bind only changes visibility, text and
    // listeners; because holders are reused for other messages, each bind path sets every view it
    // can show.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Outgoing views
        private val outgoingContainer: ConstraintLayout = itemView.findViewById(R.id.outgoingContainer)
        /**
         * Each lookup is assigned to a non-null type, so a layout missing any of these ids fails
         * with an exception while the holder is created, not later during bind.
         */
        private val tvMessageOutgoing: TextView = itemView.findViewById(R.id.tvMessageOutgoing)
        private val tvTimeOutgoing: TextView = itemView.findViewById(R.id.tvTimeOutgoing)
        private val ivImageOutgoing: ImageView = itemView.findViewById(R.id.ivImageOutgoing)
        private val ivStatusTick: ImageView = itemView.findViewById(R.id.ivStatusTick)
        private val replyPreviewOutgoing: LinearLayout = itemView.findViewById(R.id.replyPreviewOutgoing)
        private val tvReplyToNameOutgoing: TextView = itemView.findViewById(R.id.tvReplyToNameOutgoing)
        private val tvReplyToContentOutgoing: TextView = itemView.findViewById(R.id.tvReplyToContentOutgoing)
        private val audioPlayerOutgoing: LinearLayout = itemView.findViewById(R.id.audioPlayerOutgoing)
        private val btnPlayOutgoing: ImageButton = itemView.findViewById(R.id.btnPlayOutgoing)
        private val seekBarOutgoing: SeekBar = itemView.findViewById(R.id.seekBarOutgoing)
        private val tvDurationOutgoing: TextView = itemView.findViewById(R.id.tvDurationOutgoing)

        // Incoming views
        private val incomingContainer: ConstraintLayout = itemView.findViewById(R.id.incomingContainer)
        private val ivAvatarIncoming: ShapeableImageView = itemView.findViewById(R.id.ivAvatarIncoming)
        private val tvSenderName: TextView = itemView.findViewById(R.id.tvSenderName)
        private val tvMessageIncoming: TextView = itemView.findViewById(R.id.tvMessageIncoming)
        private val tvTimeIncoming: TextView = itemView.findViewById(R.id.tvTimeIncoming)
        private val ivImageIncoming: ImageView = itemView.findViewById(R.id.ivImageIncoming)
        private val replyPreviewIncoming: LinearLayout = itemView.findViewById(R.id.replyPreviewIncoming)
        private val tvReplyToNameIncoming: TextView = itemView.findViewById(R.id.tvReplyToNameIncoming)
        private val tvReplyToContentIncoming: TextView = itemView.findViewById(R.id.tvReplyToContentIncoming)
        private val audioPlayerIncoming: LinearLayout = itemView.findViewById(R.id.audioPlayerIncoming)
        private val btnPlayIncoming: ImageButton = itemView.findViewById(R.id.btnPlayIncoming)
        private val seekBarIncoming: SeekBar = itemView.findViewById(R.id.seekBarIncoming)
        private val tvDurationIncoming: TextView = itemView.findViewById(R.id.tvDurationIncoming)

        /**
         * Every path sets both containers, the long-click listener and all parts of the visible
         * bubble, which is what keeps a recycled row from showing data left over from a previous
         * message.
         */
        fun bind(message: Message) {
            // Compares ids only, so a message whose senderId equals currentUserId is drawn as
            // outgoing whatever its other fields hold.
            val isOutgoing = message.senderId == currentUserId

            // Show/hide containers
            outgoingContainer.visibility = if (isOutgoing) View.VISIBLE else View.GONE
            incomingContainer.visibility = if (isOutgoing) View.GONE else View.VISIBLE

            // A message deleted for everyone shows only the placeholder text and its time; image,
            // audio, reply preview and status tick are hidden even if the message still carries
            // their URLs.
            if (message.deletedForAll) {
                val deletedText = "🚫 This message was deleted"
                if (isOutgoing) {
                    tvMessageOutgoing.text = deletedText
                    tvMessageOutgoing.visibility = View.VISIBLE
                    tvTimeOutgoing.text = formatTime(message.createdAt)
                    ivImageOutgoing.visibility = View.GONE
                    replyPreviewOutgoing.visibility = View.GONE
                    audioPlayerOutgoing.visibility = View.GONE
                    ivStatusTick.visibility = View.GONE
                } else {
                    tvMessageIncoming.text = deletedText
                    tvMessageIncoming.visibility = View.VISIBLE
                    tvTimeIncoming.text = formatTime(message.createdAt)
                    ivImageIncoming.visibility = View.GONE
                    replyPreviewIncoming.visibility = View.GONE
                    audioPlayerIncoming.visibility = View.GONE
                    // A recycled row keeps no earlier sender's name or picture.
                    tvSenderName.visibility = View.GONE
                    // Clearing first cancels an avatar load still in flight, which could otherwise
                    // land on this row after the default icon is set.
                    Glide.with(itemView.context).clear(ivAvatarIncoming)
                    ivAvatarIncoming.setImageResource(R.drawable.ic_person)
                }
                // Drop a listener left over from a recycled message
                itemView.setOnLongClickListener(null)
                // Returning here also skips the long-click setup below, so deleted messages cannot
                // be long-pressed.
                return
            }

            if (isOutgoing) {
                bindOutgoing(message)
            } else {
                bindIncoming(message)
            }

            // Returning true consumes the long press so no ordinary click also fires; the lambda
            // captures this message, not the position.
            itemView.setOnLongClickListener {
                onMessageLongClick(message)
                true
            }
        }

        /**
         * Each section sets both the shown and hidden state of its views, so fields from the
         * previous occupant of this row are overwritten.
         */
        private fun bindOutgoing(message: Message) {
            // Content
            tvMessageOutgoing.text = message.content ?: ""
            // Image-only or audio-only messages have null or empty content, so the text view
            // collapses rather than leaving an empty bubble line.
            tvMessageOutgoing.visibility = if (message.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvTimeOutgoing.text = formatTime(message.createdAt)

            // Status
            ivStatusTick.visibility = View.VISIBLE
            // Only "read" and "delivered" are matched; any other status, including null, draws a
            // single tick.
            when (message.status) {
                "read" -> {
                    ivStatusTick.setImageResource(R.drawable.ic_check_double)
                    ivStatusTick.setColorFilter(itemView.context.getColor(R.color.teal_700))
                }
                "delivered" -> {
                    ivStatusTick.setImageResource(R.drawable.ic_check_double)
                    ivStatusTick.setColorFilter(0x80000000.toInt()) // Semi-transparent black
                }
                else -> {
                    ivStatusTick.setImageResource(R.drawable.ic_check)
                    ivStatusTick.setColorFilter(0x80000000.toInt())
                }
            }

            // Image
            if (!message.imageUrl.isNullOrEmpty()) {
                ivImageOutgoing.visibility = View.VISIBLE
                // Logs the full image URL for each outgoing image bind.
                Log.d("MessageAdapter", "Loading image: ${message.imageUrl}")
                Glide.with(itemView.context)
                    .load(message.imageUrl)
                    .placeholder(R.drawable.ic_attach)
                    .error(R.drawable.ic_attach)
                    .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
                        override fun onLoadFailed(
                            e: com.bumptech.glide.load.engine.GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.e("MessageAdapter", "Image load failed: ${message.imageUrl}", e)
                            return false
                        }
                        override fun onResourceReady(
                            resource: android.graphics.drawable.Drawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>?,
                            dataSource: com.bumptech.glide.load.DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            Log.d("MessageAdapter", "Image loaded successfully: ${message.imageUrl}")
                            return false
                        }
                    })
                    .into(ivImageOutgoing)
                // The non-null assertion relies on the emptiness check above, since the lambda
                // reads imageUrl from the message captured at bind time.
                ivImageOutgoing.setOnClickListener {
                    onImageClick(message.imageUrl!!)
                }
            } else {
                ivImageOutgoing.visibility = View.GONE
            }

            // Audio
            if (!message.audioUrl.isNullOrEmpty()) {
                // The row's own button, seek bar and duration view go to the caller, which owns
                // playback and updates these views.
                audioPlayerOutgoing.visibility = View.VISIBLE
                btnPlayOutgoing.setOnClickListener {
                    onAudioPlayClick(message.audioUrl!!, btnPlayOutgoing, seekBarOutgoing, tvDurationOutgoing)
                }
            } else {
                audioPlayerOutgoing.visibility = View.GONE
            }

            // Reply
            if (message.replyTo != null) {
                replyPreviewOutgoing.visibility = View.VISIBLE
                // A missing sender name shows "Unknown" so the preview never shows an empty name
                // line.
                tvReplyToNameOutgoing.text = message.replyTo.senderName ?: "Unknown"
                // A quoted message with null content is taken to be a photo.
                tvReplyToContentOutgoing.text = message.replyTo.content ?: "📷 Photo"
            } else {
                replyPreviewOutgoing.visibility = View.GONE
            }
        }

        /**
         * Mirrors bindOutgoing without a status tick, adding avatar and sender name handling for
         * the other party.
         */
        private fun bindIncoming(message: Message) {
            // Content
            tvMessageIncoming.text = message.content ?: ""
            tvMessageIncoming.visibility = if (message.content.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvTimeIncoming.text = formatTime(message.createdAt)

            // Avatar
            if (!message.senderAvatar.isNullOrEmpty()) {
                // circleCrop makes the avatar round; the person icon shows until the load
                // completes.
                Glide.with(itemView.context)
                    .load(message.senderAvatar)
                    .placeholder(R.drawable.ic_person)
                    .circleCrop()
                    .into(ivAvatarIncoming)
            } else {
                // Resets the avatar when there is no URL, and cancels a load still on its way, so a
                // recycled row does not show the previous sender's picture.
                Glide.with(itemView.context).clear(ivAvatarIncoming)
                ivAvatarIncoming.setImageResource(R.drawable.ic_person)
            }

            // Sender name (group chat only)
            if (isGroupChat && !message.senderName.isNullOrEmpty()) {
                // Direct chats always hide the name, as does a group message with no sender name.
                tvSenderName.visibility = View.VISIBLE
                tvSenderName.text = message.senderName
            } else {
                tvSenderName.visibility = View.GONE
            }

            // Image
            if (!message.imageUrl.isNullOrEmpty()) {
                ivImageIncoming.visibility = View.VISIBLE
                // Uses the same placeholder as outgoing images; unlike the outgoing path no error
                // drawable or logging listener is set.
                Glide.with(itemView.context)
                    .load(message.imageUrl)
                    .placeholder(R.drawable.ic_attach)
                    .into(ivImageIncoming)
                ivImageIncoming.setOnClickListener {
                    onImageClick(message.imageUrl!!)
                }
            } else {
                ivImageIncoming.visibility = View.GONE
            }

            // Audio
            if (!message.audioUrl.isNullOrEmpty()) {
                audioPlayerIncoming.visibility = View.VISIBLE
                btnPlayIncoming.setOnClickListener {
                    // Passes this row's incoming play button, seek bar and duration view, so
                    // playback updates target the incoming bubble.
                    onAudioPlayClick(message.audioUrl!!, btnPlayIncoming, seekBarIncoming, tvDurationIncoming)
                }
            } else {
                audioPlayerIncoming.visibility = View.GONE
            }

            // Reply
            if (message.replyTo != null) {
                replyPreviewIncoming.visibility = View.VISIBLE
                // Uses the same fallbacks as the outgoing reply preview.
                tvReplyToNameIncoming.text = message.replyTo.senderName ?: "Unknown"
                tvReplyToContentIncoming.text = message.replyTo.content ?: "📷 Photo"
            } else {
                replyPreviewIncoming.visibility = View.GONE
            }
        }

        /**
         * Turns a stored timestamp into a short clock time, returning an empty string for null,
         * empty or unparseable input so the time view is simply blank.
         */
        private fun formatTime(dateString: String?): String {
            if (dateString.isNullOrEmpty()) return ""
            return try {
                // Parse and format both use the default time zone, so the clock time is shown
                // unchanged; for example an input whose time part is 14:07:00 becomes "2:07 PM",
                // with the AM/PM text depending on the default locale.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // parse throws on text that does not match the pattern, which the catch turns into
                // "".
                val date = inputFormat.parse(dateString) ?: return ""
                val outputFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
                outputFormat.format(date)
            } catch (e: Exception) {
                ""
            }
        }
    }

    // viewType is ignored because one layout serves both directions; attachToRoot is false since
    // RecyclerView attaches the row itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem reads from the list last committed by submitList, after DiffUtil has applied its
        // changes.
        holder.bind(getItem(position))
    }
}
