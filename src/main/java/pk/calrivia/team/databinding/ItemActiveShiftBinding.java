/*
 * Binds one CardView-rooted item_active_shift tree to eight typed child references: two
 * MaterialButtons, five TextViews and a plain View. Creation runs either through inflate, which
 * builds the tree and forwards it, or straight through bind for a tree that already exists. bind
 * resolves the eight ids in a fixed order and throws a NullPointerException naming the first
 * absent one. As a result, any instance that is returned carries only non-null references.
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

public final class ItemActiveShiftBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnAdjustIn;

  @NonNull
  public final MaterialButton btnForceOut;

  @NonNull
  public final TextView clockInDate;

  @NonNull
  public final TextView clockInTime;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final TextView employeeName;

  /**
   * Declared as a plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View liveDot;

  @NonNull
  public final TextView locationName;

  /**
   * Private, so the arguments come only from bind, each already checked against null.
   */
  private ItemActiveShiftBinding(@NonNull CardView rootView, @NonNull MaterialButton btnAdjustIn,
      @NonNull MaterialButton btnForceOut, @NonNull TextView clockInDate,
      @NonNull TextView clockInTime, @NonNull TextView elapsedTime, @NonNull TextView employeeName,
      @NonNull View liveDot, @NonNull TextView locationName) {
    this.rootView = rootView;
    this.btnAdjustIn = btnAdjustIn;
    this.btnForceOut = btnForceOut;
    this.clockInDate = clockInDate;
    this.clockInTime = clockInTime;
    this.elapsedTime = elapsedTime;
    this.employeeName = employeeName;
    this.liveDot = liveDot;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveShiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the card's root gets no layout parameters derived from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false, so the root gets layout params suited to parent, while
    // adding it is left to attachToParent below.
    View root = inflater.inflate(R.layout.item_active_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveShiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if btnAdjustIn, btnForceOut, clockInDate and clockInTime resolve but elapsedTime
    // does not, the fifth assignment leaves id at R.id.elapsedTime. The remaining three lookups
    // are then skipped and the error names elapsedTime.
    missingId: {
      id = R.id.btnAdjustIn;
      MaterialButton btnAdjustIn = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjustIn == null) {
        break missingId;
      }

      id = R.id.btnForceOut;
      MaterialButton btnForceOut = ViewBindings.findChildViewById(rootView, id);
      if (btnForceOut == null) {
        break missingId;
      }

      id = R.id.clockInDate;
      TextView clockInDate = ViewBindings.findChildViewById(rootView, id);
      if (clockInDate == null) {
        break missingId;
      }

      id = R.id.clockInTime;
      TextView clockInTime = ViewBindings.findChildViewById(rootView, id);
      if (clockInTime == null) {
        break missingId;
      }

      id = R.id.elapsedTime;
      TextView elapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (elapsedTime == null) {
        break missingId;
      }

      id = R.id.employeeName;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.liveDot;
      View liveDot = ViewBindings.findChildViewById(rootView, id);
      if (liveDot == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeeded; the cast requires the root to be a CardView.
      return new ItemActiveShiftBinding((CardView) rootView, btnAdjustIn, btnForceOut, clockInDate,
          clockInTime, elapsedTime, employeeName, liveDot, locationName);
    }
    // Reachable only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
