/*
 * Gives the chat screen its thirteen child views as typed fields. Both inflate overloads end in
 * bind, which searches the root for every id in turn. bind either builds the binding from all
 * thirteen views or throws a NullPointerException naming the first id it could not find. Views are
 * resolved once here, so callers use the fields instead of repeated findViewById calls. The root
 * must be a LinearLayout because bind casts it.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

/**
 * Holds the views of activity_chat: the header, the thread, the typing and recording lines and the input row.
 */
public final class ActivityChatBinding implements ViewBinding {
    /**
     * The root returned by getRoot; every other field is a descendant of it.
     */
    private final LinearLayout rootView;

    public final Button btnAttach;

    public final ImageButton btnBack;

    public final Button btnSend;

    public final ImageButton btnVoice;

    public final EditText etMessage;

    /**
     * A Material ShapeableImageView; a plain ImageView under this id in the layout would fail the
     * typed assignment in bind with ClassCastException.
     */
    public final ShapeableImageView ivAvatar;

    public final ProgressBar progressBar;

    /**
     * Declared as a plain View, so any view type with this id satisfies the lookup.
     */
    public final View recordingDot;

    public final LinearLayout recordingIndicator;

    public final TextView recordingTimer;

    public final RecyclerView rvMessages;

    public final TextView tvName;

    public final TextView tvTyping;

    /**
     * Reached only from bind, once all thirteen views exist, so none of the fields is ever null.
     */
    private ActivityChatBinding(LinearLayout rootView, Button btnAttach, ImageButton btnBack, Button btnSend, ImageButton btnVoice, EditText etMessage, ShapeableImageView ivAvatar, ProgressBar progressBar, View recordingDot, LinearLayout recordingIndicator, TextView recordingTimer, RecyclerView rvMessages, TextView tvName, TextView tvTyping) {
        this.rootView = rootView;
        this.btnAttach = btnAttach;
        this.btnBack = btnBack;
        this.btnSend = btnSend;
        this.btnVoice = btnVoice;
        this.etMessage = etMessage;
        this.ivAvatar = ivAvatar;
        this.progressBar = progressBar;
        this.recordingDot = recordingDot;
        this.recordingIndicator = recordingIndicator;
        this.recordingTimer = recordingTimer;
        this.rvMessages = rvMessages;
        this.tvName = tvName;
        this.tvTyping = tvTyping;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent; the returned root is not attached anywhere and gets no parent
     * layout params.
     */
    public static ActivityChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach. The parent only supplies layout params and addView
        // below does the attaching, so attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up in a fixed order, btnAttach first and tvTyping last; id is set before each
     * lookup so it names whichever one is missing.
     */
    public static ActivityChatBinding bind(View rootView) {
        int id;
        // Leaving this labelled block early is the only way to reach the throw; a full pass
        // returns from inside it.
        missingId: {
            id = R.id.btnAttach;
            Button btnAttach = ViewBindings.findChildViewById(rootView, id);
            if (btnAttach == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSend;
            Button btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btnVoice;
            ImageButton btnVoice = ViewBindings.findChildViewById(rootView, id);
            if (btnVoice == null) {
                break missingId;
            }

            id = R.id.etMessage;
            EditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recordingDot;
            View recordingDot = ViewBindings.findChildViewById(rootView, id);
            if (recordingDot == null) {
                break missingId;
            }

            id = R.id.recordingIndicator;
            LinearLayout recordingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (recordingIndicator == null) {
                break missingId;
            }

            id = R.id.recordingTimer;
            TextView recordingTimer = ViewBindings.findChildViewById(rootView, id);
            if (recordingTimer == null) {
                break missingId;
            }

            id = R.id.rvMessages;
            RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
            if (rvMessages == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTyping;
            TextView tvTyping = ViewBindings.findChildViewById(rootView, id);
            if (tvTyping == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new ActivityChatBinding((LinearLayout) rootView, btnAttach, btnBack, btnSend, btnVoice, etMessage, ivAvatar, progressBar, recordingDot, recordingIndicator, recordingTimer, rvMessages, tvName, tvTyping);
        }
        // Converts the numeric id to its resource name, such as one ending in id/tvTyping, so the
        // error says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
