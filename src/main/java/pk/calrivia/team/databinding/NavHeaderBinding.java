/*
 * Binds the views of the nav_header layout, a LinearLayout holding an avatar image and two text
 * views, to typed fields. inflate builds the tree and hands its root to bind, which finds each
 * child by id or throws naming the first one it could not find.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import pk.calrivia.team.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView drawerAvatar;

  @NonNull
  public final TextView drawerUserName;

  @NonNull
  public final TextView drawerUserRole;

  private NavHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView drawerAvatar, @NonNull TextView drawerUserName,
      @NonNull TextView drawerUserRole) {
    this.rootView = rootView;
    this.drawerAvatar = drawerAvatar;
    this.drawerUserName = drawerUserName;
    this.drawerUserRole = drawerUserRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only to derive layout parameters. Any attach happens by hand afterward, so
    // the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id pointing at the missing view for the
    // error below.
    missingId: {
      id = R.id.drawerAvatar;
      ShapeableImageView drawerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (drawerAvatar == null) {
        break missingId;
      }

      id = R.id.drawerUserName;
      TextView drawerUserName = ViewBindings.findChildViewById(rootView, id);
      if (drawerUserName == null) {
        break missingId;
      }

      id = R.id.drawerUserRole;
      TextView drawerUserRole = ViewBindings.findChildViewById(rootView, id);
      if (drawerUserRole == null) {
        break missingId;
      }

      // The root is cast without a check; a layout whose root is not a LinearLayout throws
      // ClassCastException here.
      return new NavHeaderBinding((LinearLayout) rootView, drawerAvatar, drawerUserName,
          drawerUserRole);
    }
    // Reached only through a break, when one of the three lookups came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
