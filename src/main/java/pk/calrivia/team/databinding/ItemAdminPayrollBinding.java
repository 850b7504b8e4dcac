/*
 * Gives typed access to the seven named children of the item_admin_payroll card: two action
 * buttons and five text fields. inflate builds the tree from the layout and passes it on, while
 * bind accepts a tree that already exists. Both rely on bind, which searches for each id in
 * declaration order and stops at the first miss with a NullPointerException. The constructor is
 * private, so no instance is created with a missing field.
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

public final class ItemAdminPayrollBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnAddAdvance;

  @NonNull
  public final MaterialButton btnSetSalary;

  @NonNull
  public final TextView currentSalary;

  @NonNull
  public final TextView employeeName;

  @NonNull
  public final TextView netPay;

  @NonNull
  public final TextView role;

  @NonNull
  public final TextView totalHours;

  /**
   * Called from bind alone, after every one of the seven lookups has returned a view.
   */
  private ItemAdminPayrollBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnAddAdvance, @NonNull MaterialButton btnSetSalary,
      @NonNull TextView currentSalary, @NonNull TextView employeeName, @NonNull TextView netPay,
      @NonNull TextView role, @NonNull TextView totalHours) {
    this.rootView = rootView;
    this.btnAddAdvance = btnAddAdvance;
    this.btnSetSalary = btnSetSalary;
    this.currentSalary = currentSalary;
    this.employeeName = employeeName;
    this.netPay = netPay;
    this.role = role;
    this.totalHours = totalHours;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdminPayrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of the card to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdminPayrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds to parent only when attachToParent is true, which then
    // requires parent to be non-null; bind runs in both cases.
    View root = inflater.inflate(R.layout.item_admin_payroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdminPayrollBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // For instance, when every lookup through netPay succeeds but role is absent, id still equals
    // R.id.role at the break. totalHours is then never searched and the error names role.
    missingId: {
      id = R.id.btnAddAdvance;
      MaterialButton btnAddAdvance = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAdvance == null) {
        break missingId;
      }

      id = R.id.btnSetSalary;
      MaterialButton btnSetSalary = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSalary == null) {
        break missingId;
      }

      id = R.id.currentSalary;
      TextView currentSalary = ViewBindings.findChildViewById(rootView, id);
      if (currentSalary == null) {
        break missingId;
      }

      id = R.id.employeeName;
      TextView employeeName = ViewBindings.findChildViewById(rootView, id);
      if (employeeName == null) {
        break missingId;
      }

      id = R.id.netPay;
      TextView netPay = ViewBindings.findChildViewById(rootView, id);
      if (netPay == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.totalHours;
      TextView totalHours = ViewBindings.findChildViewById(rootView, id);
      if (totalHours == null) {
        break missingId;
      }

      // The cast requires rootView to be the CardView at the top of item_admin_payroll.
      return new ItemAdminPayrollBinding((CardView) rootView, btnAddAdvance, btnSetSalary,
          currentSalary, employeeName, netPay, role, totalHours);
    }
    // Only reached via a break; the resource name makes the exception point at the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
