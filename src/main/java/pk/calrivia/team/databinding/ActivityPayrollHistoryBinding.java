/*
 * Gives typed access to the single history RecyclerView in the activity_payroll_history layout,
 * next to its LinearLayout root. The inflate overloads build the tree and call bind, which needs
 * no labeled block because only one lookup can fail.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityPayrollHistoryBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final RecyclerView historyRecyclerView;

    private ActivityPayrollHistoryBinding(LinearLayout rootView,
            RecyclerView historyRecyclerView) {
        this.rootView = rootView;
        this.historyRecyclerView = historyRecyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPayrollHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPayrollHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_payroll_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPayrollHistoryBinding bind(View rootView) {
        // If historyRecyclerView is not found beneath the root, the error names it through
        // getResourceName, giving a message such as Missing required view with ID:
        // package:id/historyRecyclerView.
        int id = R.id.historyRecyclerView;
        RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
        if (historyRecyclerView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast without a check, so a root that is not a LinearLayout throws
        // ClassCastException.
        return new ActivityPayrollHistoryBinding((LinearLayout) rootView, historyRecyclerView);
    }
}
