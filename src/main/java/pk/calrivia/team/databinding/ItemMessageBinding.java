/*
 * Wraps an item_message layout in an object holding typed references to its root LinearLayout and
 * twenty-seven child views. Twenty-four of them form twelve Incoming/Outgoing pairs: audio
 * players, play buttons, cards, containers, images, reply previews, seek bars, and duration,
 * message, reply and time labels. ivAvatarIncoming, ivStatusTick and tvSenderName have no
 * counterpart. inflate creates the views from the layout resource and passes the root to bind,
 * which looks up every child before calling the constructor, so a binding exists only when the
 * full set is present. The class sets no visibility, text, images or playback state itself.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import pk.calrivia.team.R;

public final class ItemMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete LinearLayout type. bind casts the passed view to this
   * type before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both audio player rows are required at bind time, so one item layout must contain the incoming
   * and outgoing variants together.
   */
  @NonNull
  public final LinearLayout audioPlayerIncoming;

  @NonNull
  public final LinearLayout audioPlayerOutgoing;

  @NonNull
  public final ImageButton btnPlayIncoming;

  @NonNull
  public final ImageButton btnPlayOutgoing;

  /**
   * The cards are androidx CardViews, and the lookup in bind must find views of that type under
   * these ids.
   */
  @NonNull
  public final CardView cardIncoming;

  @NonNull
  public final CardView cardOutgoing;

  @NonNull
  public final ConstraintLayout incomingContainer;

  /**
   * ivAvatarIncoming has no outgoing partner. Along with ivStatusTick and tvSenderName, it is one
   * of three unpaired children.
   */
  @NonNull
  public final ShapeableImageView ivAvatarIncoming;

  @NonNull
  public final ImageView ivImageIncoming;

  @NonNull
  public final ImageView ivImageOutgoing;

  @NonNull
  public final ImageView ivStatusTick;

  @NonNull
  public final ConstraintLayout outgoingContainer;

  /**
   * The reply preview blocks are required children whatever a message contains. The binding only
   * references them and never fills or hides them.
   */
  @NonNull
  public final LinearLayout replyPreviewIncoming;

  @NonNull
  public final LinearLayout replyPreviewOutgoing;

  /**
   * Each side has its own SeekBar object, so progress set on one does not move the other.
   */
  @NonNull
  public final SeekBar seekBarIncoming;

  @NonNull
  public final SeekBar seekBarOutgoing;

  @NonNull
  public final TextView tvDurationIncoming;

  @NonNull
  public final TextView tvDurationOutgoing;

  @NonNull
  public final TextView tvMessageIncoming;

  @NonNull
  public final TextView tvMessageOutgoing;

  @NonNull
  public final TextView tvReplyToContentIncoming;

  @NonNull
  public final TextView tvReplyToContentOutgoing;

  @NonNull
  public final TextView tvReplyToNameIncoming;

  @NonNull
  public final TextView tvReplyToNameOutgoing;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvTimeIncoming;

  @NonNull
  public final TextView tvTimeOutgoing;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * parameter order must match the argument list in bind exactly. Many neighbours share a type, so
   * a swap would still compile and silently store the wrong view in a field.
   */
  private ItemMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout audioPlayerIncoming, @NonNull LinearLayout audioPlayerOutgoing,
      @NonNull ImageButton btnPlayIncoming, @NonNull ImageButton btnPlayOutgoing,
      @NonNull CardView cardIncoming, @NonNull CardView cardOutgoing,
      @NonNull ConstraintLayout incomingContainer, @NonNull ShapeableImageView ivAvatarIncoming,
      @NonNull ImageView ivImageIncoming, @NonNull ImageView ivImageOutgoing,
      @NonNull ImageView ivStatusTick, @NonNull ConstraintLayout outgoingContainer,
      @NonNull LinearLayout replyPreviewIncoming, @NonNull LinearLayout replyPreviewOutgoing,
      @NonNull SeekBar seekBarIncoming, @NonNull SeekBar seekBarOutgoing,
      @NonNull TextView tvDurationIncoming, @NonNull TextView tvDurationOutgoing,
      @NonNull TextView tvMessageIncoming, @NonNull TextView tvMessageOutgoing,
      @NonNull TextView tvReplyToContentIncoming, @NonNull TextView tvReplyToContentOutgoing,
      @NonNull TextView tvReplyToNameIncoming, @NonNull TextView tvReplyToNameOutgoing,
      @NonNull TextView tvSenderName, @NonNull TextView tvTimeIncoming,
      @NonNull TextView tvTimeOutgoing) {
    this.rootView = rootView;
    this.audioPlayerIncoming = audioPlayerIncoming;
    this.audioPlayerOutgoing = audioPlayerOutgoing;
    this.btnPlayIncoming = btnPlayIncoming;
    this.btnPlayOutgoing = btnPlayOutgoing;
    this.cardIncoming = cardIncoming;
    this.cardOutgoing = cardOutgoing;
    this.incomingContainer = incomingContainer;
    this.ivAvatarIncoming = ivAvatarIncoming;
    this.ivImageIncoming = ivImageIncoming;
    this.ivImageOutgoing = ivImageOutgoing;
    this.ivStatusTick = ivStatusTick;
    this.outgoingContainer = outgoingContainer;
    this.replyPreviewIncoming = replyPreviewIncoming;
    this.replyPreviewOutgoing = replyPreviewOutgoing;
    this.seekBarIncoming = seekBarIncoming;
    this.seekBarOutgoing = seekBarOutgoing;
    this.tvDurationIncoming = tvDurationIncoming;
    this.tvDurationOutgoing = tvDurationOutgoing;
    this.tvMessageIncoming = tvMessageIncoming;
    this.tvMessageOutgoing = tvMessageOutgoing;
    this.tvReplyToContentIncoming = tvReplyToContentIncoming;
    this.tvReplyToContentOutgoing = tvReplyToContentOutgoing;
    this.tvReplyToNameIncoming = tvReplyToNameIncoming;
    this.tvReplyToNameOutgoing = tvReplyToNameOutgoing;
    this.tvSenderName = tvSenderName;
    this.tvTimeIncoming = tvTimeIncoming;
    this.tvTimeOutgoing = tvTimeOutgoing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are dropped because there is no
    // container to build LayoutParams from them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the item's own top view instead of the parent,
    // which the cast in bind relies on. addView then attaches it, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is declared outside this labeled block so that, after any break, it still names the
    // lookup that failed for the message below.
    missingId: {
      // The lookups run in alphabetical id order. When several children are missing, only the
      // first in this order is reported, so adding one back may expose the next.
      id = R.id.audioPlayerIncoming;
      // findChildViewById searches below rootView, so the root's own id is never matched. A root
      // that is not a ViewGroup yields null on this first lookup.
      LinearLayout audioPlayerIncoming = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerIncoming == null) {
        break missingId;
      }

      id = R.id.audioPlayerOutgoing;
      LinearLayout audioPlayerOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerOutgoing == null) {
        break missingId;
      }

      id = R.id.btnPlayIncoming;
      ImageButton btnPlayIncoming = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayIncoming == null) {
        break missingId;
      }

      id = R.id.btnPlayOutgoing;
      ImageButton btnPlayOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayOutgoing == null) {
        break missingId;
      }

      id = R.id.cardIncoming;
      CardView cardIncoming = ViewBindings.findChildViewById(rootView, id);
      if (cardIncoming == null) {
        break missingId;
      }

      id = R.id.cardOutgoing;
      CardView cardOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (cardOutgoing == null) {
        break missingId;
      }

      // The lookup's result type comes from the declared variable, so a view of another class
      // under this id fails with ClassCastException here rather than with the missing-view error.
      id = R.id.incomingContainer;
      ConstraintLayout incomingContainer = ViewBindings.findChildViewById(rootView, id);
      if (incomingContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatarIncoming;
      ShapeableImageView ivAvatarIncoming = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarIncoming == null) {
        break missingId;
      }

      id = R.id.ivImageIncoming;
      ImageView ivImageIncoming = ViewBindings.findChildViewById(rootView, id);
      if (ivImageIncoming == null) {
        break missingId;
      }

      id = R.id.ivImageOutgoing;
      ImageView ivImageOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (ivImageOutgoing == null) {
        break missingId;
      }

      id = R.id.ivStatusTick;
      ImageView ivStatusTick = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusTick == null) {
        break missingId;
      }

      id = R.id.outgoingContainer;
      ConstraintLayout outgoingContainer = ViewBindings.findChildViewById(rootView, id);
      if (outgoingContainer == null) {
        break missingId;
      }

      id = R.id.replyPreviewIncoming;
      LinearLayout replyPreviewIncoming = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewIncoming == null) {
        break missingId;
      }

      id = R.id.replyPreviewOutgoing;
      LinearLayout replyPreviewOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (replyPreviewOutgoing == null) {
        break missingId;
      }

      id = R.id.seekBarIncoming;
      SeekBar seekBarIncoming = ViewBindings.findChildViewById(rootView, id);
      if (seekBarIncoming == null) {
        break missingId;
      }

      id = R.id.seekBarOutgoing;
      SeekBar seekBarOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOutgoing == null) {
        break missingId;
      }

      id = R.id.tvDurationIncoming;
      TextView tvDurationIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationIncoming == null) {
        break missingId;
      }

      id = R.id.tvDurationOutgoing;
      TextView tvDurationOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationOutgoing == null) {
        break missingId;
      }

      id = R.id.tvMessageIncoming;
      TextView tvMessageIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageIncoming == null) {
        break missingId;
      }

      id = R.id.tvMessageOutgoing;
      TextView tvMessageOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageOutgoing == null) {
        break missingId;
      }

      id = R.id.tvReplyToContentIncoming;
      TextView tvReplyToContentIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToContentIncoming == null) {
        break missingId;
      }

      id = R.id.tvReplyToContentOutgoing;
      TextView tvReplyToContentOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToContentOutgoing == null) {
        break missingId;
      }

      id = R.id.tvReplyToNameIncoming;
      TextView tvReplyToNameIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToNameIncoming == null) {
        break missingId;
      }

      id = R.id.tvReplyToNameOutgoing;
      TextView tvReplyToNameOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyToNameOutgoing == null) {
        break missingId;
      }

      id = R.id.tvSenderName;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tvTimeIncoming;
      TextView tvTimeIncoming = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeIncoming == null) {
        break missingId;
      }

      id = R.id.tvTimeOutgoing;
      TextView tvTimeOutgoing = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeOutgoing == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout. The argument order mirrors the
      // constructor's parameter list one to one.
      return new ItemMessageBinding((LinearLayout) rootView, audioPlayerIncoming,
          audioPlayerOutgoing, btnPlayIncoming, btnPlayOutgoing, cardIncoming, cardOutgoing,
          incomingContainer, ivAvatarIncoming, ivImageIncoming, ivImageOutgoing, ivStatusTick,
          outgoingContainer, replyPreviewIncoming, replyPreviewOutgoing, seekBarIncoming,
          seekBarOutgoing, tvDurationIncoming, tvDurationOutgoing, tvMessageIncoming,
          tvMessageOutgoing, tvReplyToContentIncoming, tvReplyToContentOutgoing,
          tvReplyToNameIncoming, tvReplyToNameOutgoing, tvSenderName, tvTimeIncoming,
          tvTimeOutgoing);
    }
    // For example, if only tvSenderName is absent, the 24 lookups before it succeed. id is then
    // R.id.tvSenderName, and the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null. Any binding a caller receives
    // therefore has every field set and can be read without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
