/*
 * Gives typed access to the views of the activity_view_salaries layout: back and previous/next
 * month buttons, a summary card, a salaries list and a current-month label. It also binds four
 * summary text fields for advances, paid, payable and total. Both inflate overloads end in bind,
 * which also accepts a tree inflated elsewhere. bind checks all ten children in a fixed order,
 * leaves through one shared error path on the first gap and otherwise builds the instance around
 * the LinearLayout root. The fields are final and public, so callers read the views directly and
 * the set never changes after bind.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityViewSalariesBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton btnBack;

    public final ImageButton btnNextMonth;

    public final ImageButton btnPrevMonth;

    /**
     * findChildViewById searches the whole tree below the root, so the summary text fields are
     * found even if they sit inside cardSummary.
     */
    public final CardView cardSummary;

    public final RecyclerView rvSalaries;

    public final TextView tvCurrentMonth;

    public final TextView tvSummaryAdvances;

    public final TextView tvSummaryPaid;

    public final TextView tvSummaryPayable;

    public final TextView tvSummaryTotal;

    private ActivityViewSalariesBinding(LinearLayout rootView, ImageButton btnBack,
            ImageButton btnNextMonth, ImageButton btnPrevMonth, CardView cardSummary,
            RecyclerView rvSalaries, TextView tvCurrentMonth, TextView tvSummaryAdvances,
            TextView tvSummaryPaid, TextView tvSummaryPayable, TextView tvSummaryTotal) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnNextMonth = btnNextMonth;
        this.btnPrevMonth = btnPrevMonth;
        this.cardSummary = cardSummary;
        this.rvSalaries = rvSalaries;
        this.tvCurrentMonth = tvCurrentMonth;
        this.tvSummaryAdvances = tvSummaryAdvances;
        this.tvSummaryPaid = tvSummaryPaid;
        this.tvSummaryPayable = tvSummaryPayable;
        this.tvSummaryTotal = tvSummaryTotal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityViewSalariesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityViewSalariesBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation with attachToRoot false still uses parent for layout params; passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.activity_view_salaries, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityViewSalariesBinding bind(View rootView) {
        int id;
        // Only the lookups are inside the labeled block, and breaking out skips the constructor
        // call while id names the view that failed. For example, a missing tvSummaryPaid is
        // reported, and tvSummaryPayable and tvSummaryTotal are not searched.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnNextMonth;
            ImageButton btnNextMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnNextMonth == null) {
                break missingId;
            }

            id = R.id.btnPrevMonth;
            ImageButton btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevMonth == null) {
                break missingId;
            }

            id = R.id.cardSummary;
            CardView cardSummary = ViewBindings.findChildViewById(rootView, id);
            if (cardSummary == null) {
                break missingId;
            }

            id = R.id.rvSalaries;
            RecyclerView rvSalaries = ViewBindings.findChildViewById(rootView, id);
            if (rvSalaries == null) {
                break missingId;
            }

            id = R.id.tvCurrentMonth;
            TextView tvCurrentMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentMonth == null) {
                break missingId;
            }

            id = R.id.tvSummaryAdvances;
            TextView tvSummaryAdvances = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryAdvances == null) {
                break missingId;
            }

            id = R.id.tvSummaryPaid;
            TextView tvSummaryPaid = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryPaid == null) {
                break missingId;
            }

            id = R.id.tvSummaryPayable;
            TextView tvSummaryPayable = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryPayable == null) {
                break missingId;
            }

            id = R.id.tvSummaryTotal;
            TextView tvSummaryTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvSummaryTotal == null) {
                break missingId;
            }

            // The cast to LinearLayout is unchecked, so a tree with another root type throws
            // ClassCastException even after all ten lookups succeed.
            return new ActivityViewSalariesBinding((LinearLayout) rootView, btnBack, btnNextMonth,
                    btnPrevMonth, cardSummary, rvSalaries, tvCurrentMonth, tvSummaryAdvances,
                    tvSummaryPaid, tvSummaryPayable, tvSummaryTotal);
        }
        // The message comes from getResourceName, for example Missing required view with ID:
        // package:id/tvCurrentMonth when that label is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
