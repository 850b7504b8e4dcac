/*
 * Gives typed access to the views of the activity_payroll_management layout, whose root is a
 * ScrollView: a back button and three CardViews named cardAddAdvance, cardSetSalary and
 * cardViewSalaries. Both inflate overloads build the tree and hand it to bind, which resolves the
 * four children before building the instance.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityPayrollManagementBinding implements ViewBinding {
    private final ScrollView rootView;

    public final ImageButton btnBack;

    public final CardView cardAddAdvance;

    public final CardView cardSetSalary;

    public final CardView cardViewSalaries;

    private ActivityPayrollManagementBinding(ScrollView rootView, ImageButton btnBack,
            CardView cardAddAdvance, CardView cardSetSalary, CardView cardViewSalaries) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.cardAddAdvance = cardAddAdvance;
        this.cardSetSalary = cardSetSalary;
        this.cardViewSalaries = cardViewSalaries;
    }

    /**
     * getRoot narrows the interface's View return type to ScrollView, so callers can use
     * ScrollView methods without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static ActivityPayrollManagementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPayrollManagementBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null or addView throws; the one-argument
        // inflate avoids this by passing null and false.
        View root = inflater.inflate(R.layout.activity_payroll_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPayrollManagementBinding bind(View rootView) {
        int id;
        // A failed lookup leaves id at the view just searched, so if cardSetSalary is missing the
        // exception names it and cardViewSalaries is skipped.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.cardAddAdvance;
            CardView cardAddAdvance = ViewBindings.findChildViewById(rootView, id);
            if (cardAddAdvance == null) {
                break missingId;
            }

            id = R.id.cardSetSalary;
            CardView cardSetSalary = ViewBindings.findChildViewById(rootView, id);
            if (cardSetSalary == null) {
                break missingId;
            }

            id = R.id.cardViewSalaries;
            CardView cardViewSalaries = ViewBindings.findChildViewById(rootView, id);
            if (cardViewSalaries == null) {
                break missingId;
            }

            // The cast means this binding only accepts a tree whose root is a ScrollView.
            return new ActivityPayrollManagementBinding((ScrollView) rootView, btnBack,
                    cardAddAdvance, cardSetSalary, cardViewSalaries);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
