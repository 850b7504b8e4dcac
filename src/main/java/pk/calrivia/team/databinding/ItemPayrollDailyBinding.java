/*
 * Wraps an item_payroll_daily layout, whose top view is a CardView, in an object holding typed
 * references to six children: five TextViews and one LinearLayout named pillsContainer. inflate
 * creates the views from the layout resource and hands the root to bind. bind looks up the
 * children by id in alphabetical order and builds the binding only once all six are found;
 * otherwise it throws naming the first absent id.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ItemPayrollDailyBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a CardView, the type bind casts the incoming view to.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView hours;

  @NonNull
  public final TextView locationPill;

  @NonNull
  public final TextView pay;

  /**
   * pillsContainer is the only child that is not a TextView. If the layout uses a different class
   * under this id, the lookup in bind fails with ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout pillsContainer;

  @NonNull
  public final TextView statusPill;

  private ItemPayrollDailyBinding(@NonNull CardView rootView, @NonNull TextView date,
      @NonNull TextView hours, @NonNull TextView locationPill, @NonNull TextView pay,
      @NonNull LinearLayout pillsContainer, @NonNull TextView statusPill) {
    this.rootView = rootView;
    this.date = date;
    this.hours = hours;
    this.locationPill = locationPill;
    this.pay = pay;
    this.pillsContainer = pillsContainer;
    this.statusPill = statusPill;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayrollDailyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes from the XML are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayrollDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CardView itself, not the parent. When
    // attachToParent is true, addView is called on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_payroll_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayrollDailyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id sits outside this labeled block so that after a break it still holds the id that was not
    // found.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.hours;
      TextView hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      id = R.id.locationPill;
      TextView locationPill = ViewBindings.findChildViewById(rootView, id);
      if (locationPill == null) {
        break missingId;
      }

      id = R.id.pay;
      TextView pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.pillsContainer;
      LinearLayout pillsContainer = ViewBindings.findChildViewById(rootView, id);
      if (pillsContainer == null) {
        break missingId;
      }

      id = R.id.statusPill;
      TextView statusPill = ViewBindings.findChildViewById(rootView, id);
      if (statusPill == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CardView; any other top-level class throws
      // ClassCastException.
      return new ItemPayrollDailyBinding((CardView) rootView, date, hours, locationPill, pay,
          pillsContainer, statusPill);
    }
    // For example, if pay is missing while date, hours and locationPill are found, id is R.id.pay
    // and the message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
