/*
 * Wraps an item_payroll_month layout, whose top view is a CardView, in an object holding typed
 * references to six children: four TextViews and two LinearLayouts named
 * locationBreakdownContainer and locationBreakdownList. inflate creates the views from the layout
 * resource and passes the root to bind. bind looks up each child by id in alphabetical order and
 * constructs the binding only when all six are present. The class only holds these references and
 * sets no content or visibility itself.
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

public final class ItemPayrollMonthBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CardView. bind casts the passed view to this type before constructing
   * the binding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView hoursText;

  /**
   * Both breakdown LinearLayouts are required. The container and the list must each exist under
   * their own id, even if one sits inside the other in the layout.
   */
  @NonNull
  public final LinearLayout locationBreakdownContainer;

  @NonNull
  public final LinearLayout locationBreakdownList;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final TextView netPayText;

  /**
   * tvPaidPill is checked last in bind because its id sorts last alphabetically.
   */
  @NonNull
  public final TextView tvPaidPill;

  private ItemPayrollMonthBinding(@NonNull CardView rootView, @NonNull TextView hoursText,
      @NonNull LinearLayout locationBreakdownContainer,
      @NonNull LinearLayout locationBreakdownList, @NonNull TextView monthText,
      @NonNull TextView netPayText, @NonNull TextView tvPaidPill) {
    this.rootView = rootView;
    this.hoursText = hoursText;
    this.locationBreakdownContainer = locationBreakdownContainer;
    this.locationBreakdownList = locationBreakdownList;
    this.monthText = monthText;
    this.netPayText = netPayText;
    this.tvPaidPill = tvPaidPill;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayrollMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams at inflate
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayrollMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's CardView rather than the parent.
    // addView attaches it only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_payroll_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayrollMonthBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id is kept outside the labeled block so the failing id survives the break and can be named
    // in the exception.
    missingId: {
      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      // locationBreakdownContainer is checked before locationBreakdownList. If both are missing,
      // only the container is reported.
      id = R.id.locationBreakdownContainer;
      LinearLayout locationBreakdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationBreakdownContainer == null) {
        break missingId;
      }

      id = R.id.locationBreakdownList;
      LinearLayout locationBreakdownList = ViewBindings.findChildViewById(rootView, id);
      if (locationBreakdownList == null) {
        break missingId;
      }

      id = R.id.monthText;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.netPayText;
      TextView netPayText = ViewBindings.findChildViewById(rootView, id);
      if (netPayText == null) {
        break missingId;
      }

      id = R.id.tvPaidPill;
      TextView tvPaidPill = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidPill == null) {
        break missingId;
      }

      // The cast needs the top view to be a CardView. The arguments follow the constructor's
      // parameter order exactly.
      return new ItemPayrollMonthBinding((CardView) rootView, hoursText, locationBreakdownContainer,
          locationBreakdownList, monthText, netPayText, tvPaidPill);
    }
    // For example, if locationBreakdownList is absent but every earlier child exists, id is
    // R.id.locationBreakdownList and the message ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
