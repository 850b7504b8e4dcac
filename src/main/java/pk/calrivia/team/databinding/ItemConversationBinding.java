/*
 * Exposes the seven named children of an item_conversation tree, rooted in a ConstraintLayout, as
 * typed fields. These are a FrameLayout, a ShapeableImageView, a plain View and four TextViews.
 * inflate creates the tree and forwards it to bind, and bind can also be called directly on an
 * existing tree. bind checks the ids in a fixed order and throws a NullPointerException naming the
 * first one not found, so a returned instance holds all seven views.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import pk.calrivia.team.R;

public final class ItemConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final ShapeableImageView ivAvatar;

  /**
   * Typed as a plain View, so the lookup accepts any view type with this id.
   */
  @NonNull
  public final View onlineIndicator;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Private; bind passes it only views that have already passed their null checks.
   */
  private ItemConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout badgeContainer, @NonNull ShapeableImageView ivAvatar,
      @NonNull View onlineIndicator, @NonNull TextView tvLastMessage, @NonNull TextView tvName,
      @NonNull TextView tvTime, @NonNull TextView tvUnreadCount) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.ivAvatar = ivAvatar;
    this.onlineIndicator = onlineIndicator;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the row is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach false, so layout params follow parent while adding is
    // decided by attachToParent; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: with badgeContainer through tvName all found but tvTime missing, id holds
    // R.id.tvTime at the break. tvUnreadCount is then never looked up and the error names tvTime.
    missingId: {
      id = R.id.badgeContainer;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.onlineIndicator;
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.tvLastMessage;
      TextView tvLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires rootView to be the
      // ConstraintLayout root of item_conversation.
      return new ItemConversationBinding((ConstraintLayout) rootView, badgeContainer, ivAvatar,
          onlineIndicator, tvLastMessage, tvName, tvTime, tvUnreadCount);
    }
    // Runs only after a break and converts the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
