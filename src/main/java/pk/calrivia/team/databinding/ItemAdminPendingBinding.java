/*
 * Maps the item_admin_pending card to nine typed child fields: three buttons and six text views. A
 * tree either comes from inflate, which creates it from the layout and may add it to a parent, or
 * is passed directly to bind. bind looks the nine ids up one after another, and only when all are
 * present does it build the instance through the private constructor. Otherwise it throws a
 * NullPointerException carrying the name of the first missing id, so a returned binding never
 * holds a null field.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pk.calrivia.team.R;

public final class ItemAdminPendingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnAdjust;

  @NonNull
  public final MaterialButton btnApprove;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final TextView clockInTime;

  @NonNull
  public final TextView clockOutTime;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView shiftDate;

  @NonNull
  public final TextView totalHours;

  /**
   * Only bind constructs this class, passing views it has already verified to be non-null.
   */
  private ItemAdminPendingBinding(@NonNull CardView rootView, @NonNull MaterialButton btnAdjust,
      @NonNull MaterialButton btnApprove, @NonNull MaterialButton btnReject,
      @NonNull TextView clockInTime, @NonNull TextView clockOutTime,
      @NonNull TextView employeeName, @NonNull TextView locationName, @NonNull TextView shiftDate,
      @NonNull TextView totalHours) {
    this.rootView = rootView;
    this.btnAdjust = btnAdjust;
    this.btnApprove = btnApprove;
    this.btnReject = btnReject;
    this.clockInTime = clockInTime;
    this.clockOutTime = clockOutTime;
    this.employeeName = employeeName;
    this.locationName = locationName;
    this.shiftDate = shiftDate;
    this.totalHours = totalHours;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminPendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless shortcut: the returned card is detached and has no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call so the flag is applied separately below; passing
    // true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_admin_pending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminPendingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if btnAdjust resolves but btnApprove does not, the second assignment leaves id at
    // R.id.btnApprove. The other seven lookups are skipped and the message names btnApprove.
    missingId: {
      id = R.id.btnAdjust;
      MaterialButton btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btnApprove;
      MaterialButton btnApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnApprove == null) {
        break missingId;
      }

      id = R.id.btnReject;
      MaterialButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.clockInTime;
      TextView clockInTime = ViewBindings.findChildViewById(rootView, id);
      if (clockInTime == null) {
        break missingId;
      }

      id = R.id.clockOutTime;
      TextView clockOutTime = ViewBindings.findChildViewById(rootView, id);
      if (clockOutTime == null) {
        break missingId;
      }

      id = R.id.employeeName;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.shiftDate;
      TextView shiftDate = ViewBindings.findChildViewById(rootView, id);
      if (shiftDate == null) {
        break missingId;
      }

      id = R.id.totalHours;
      TextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      // Only reached once all nine lookups succeeded; the cast demands that rootView be the
      // CardView root of item_admin_pending.
      return new ItemAdminPendingBinding((CardView) rootView, btnAdjust, btnApprove, btnReject,
          clockInTime, clockOutTime, employeeName, locationName, shiftDate, totalHours);
    }
    // After a break, the failing id is turned into its resource name, and the method ends by
    // throwing instead of returning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
