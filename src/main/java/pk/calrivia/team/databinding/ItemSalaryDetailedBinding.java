/*
 * Binds the views of the item_salary_detailed layout to typed fields. inflate builds the view tree
 * from that layout and passes its root to bind. bind looks up each required child by id, in
 * declaration order, and either builds the binding or throws naming the first id it could not
 * find. The root must be a CardView, which serves as both rootView and cardRoot. All fields are
 * final and set only in the private constructor, so an instance can only come from bind.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ItemSalaryDetailedBinding implements ViewBinding {
  /**
   * Same object as cardRoot; kept private and handed out through getRoot so callers can attach the
   * whole card to a list or parent.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout actionArea;

  @NonNull
  public final Button btnClearSalary;

  /**
   * Not looked up by id: bind casts the root itself, so this always equals getRoot().
   */
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final LinearLayout locationBreakdownContainer;

  @NonNull
  public final LinearLayout locationBreakdownList;

  @NonNull
  public final TextView tvAdvances;

  @NonNull
  public final TextView tvGrossPay;

  @NonNull
  public final TextView tvHours;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNetPay;

  @NonNull
  public final TextView tvPaidStatus;

  @NonNull
  public final TextView tvRole;

  private ItemSalaryDetailedBinding(@NonNull CardView rootView, @NonNull LinearLayout actionArea,
      @NonNull Button btnClearSalary, @NonNull CardView cardRoot,
      @NonNull LinearLayout locationBreakdownContainer,
      @NonNull LinearLayout locationBreakdownList, @NonNull TextView tvAdvances,
      @NonNull TextView tvGrossPay, @NonNull TextView tvHours, @NonNull TextView tvName,
      @NonNull TextView tvNetPay, @NonNull TextView tvPaidStatus, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.actionArea = actionArea;
    this.btnClearSalary = btnClearSalary;
    this.cardRoot = cardRoot;
    this.locationBreakdownContainer = locationBreakdownContainer;
    this.locationBreakdownList = locationBreakdownList;
    this.tvAdvances = tvAdvances;
    this.tvGrossPay = tvGrossPay;
    this.tvHours = tvHours;
    this.tvName = tvName;
    this.tvNetPay = tvNetPay;
    this.tvPaidStatus = tvPaidStatus;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalaryDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout parameters
    // against, so the caller must supply sizing when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalaryDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters suited to it, but attaching is
    // always done by hand below. This lets the root itself, not the parent, be returned and bound.
    View root = inflater.inflate(R.layout.item_salary_detailed, parent, false);
    // attachToParent true requires a non-null parent; with null, the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalaryDetailedBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below. Only a run in which
    // all lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.actionArea;
      LinearLayout actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = R.id.btnClearSalary;
      Button btnClearSalary = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSalary == null) {
        break missingId;
      }

      // A plain cast with no id check: a root that is not a CardView throws ClassCastException
      // here. A missing actionArea or btnClearSalary is reported before this cast is reached.
      CardView cardRoot = (CardView) rootView;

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

      id = R.id.tvAdvances;
      TextView tvAdvances = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvances == null) {
        break missingId;
      }

      id = R.id.tvGrossPay;
      TextView tvGrossPay = ViewBindings.findChildViewById(rootView, id);
      if (tvGrossPay == null) {
        break missingId;
      }

      id = R.id.tvHours;
      TextView tvHours = ViewBindings.findChildViewById(rootView, id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNetPay;
      TextView tvNetPay = ViewBindings.findChildViewById(rootView, id);
      if (tvNetPay == null) {
        break missingId;
      }

      id = R.id.tvPaidStatus;
      TextView tvPaidStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidStatus == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      return new ItemSalaryDetailedBinding((CardView) rootView, actionArea, btnClearSalary,
          cardRoot, locationBreakdownContainer, locationBreakdownList, tvAdvances, tvGrossPay,
          tvHours, tvName, tvNetPay, tvPaidStatus, tvRole);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // reads like "pk.calrivia.team:id/tvRole".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
