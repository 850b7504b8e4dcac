/*
 * Turns the admin dashboard layout into typed view fields. inflate inflates the layout, adds it to
 * a parent when asked, and passes the root to bind. bind finds each required child by id and
 * builds the binding only when all ten are present. A single missing view makes bind throw a
 * NullPointerException naming that id, so no instance ever holds a null field. The root is cast to
 * LinearLayout, so the layout must have one at its top.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

/**
 * Holds the views of activity_admin_dashboard: the counts, the two sections and their lists.
 */
public final class ActivityAdminDashboardBinding implements ViewBinding {
    /**
     * Top of the inflated tree, returned by getRoot; the public fields below are children found
     * inside it.
     */
    private final LinearLayout rootView;

    /**
     * Fields are final and set once in the constructor, so a binding always points at the views of
     * the one tree it was built from.
     */
    public final TextView activeShiftsCount;

    public final LinearLayout activeShiftsSection;

    public final ImageButton btnBack;

    public final Button btnSyncEmployees;

    public final CardView cardPayrollManagement;

    public final TextView pendingApprovalsCount;

    public final LinearLayout pendingApprovalsSection;

    public final TextView pendingCount;

    public final RecyclerView rvActiveShifts;

    public final RecyclerView rvPendingApprovals;

    /**
     * Private, so instances come only from bind, which calls this after every lookup has
     * succeeded.
     */
    private ActivityAdminDashboardBinding(LinearLayout rootView, TextView activeShiftsCount, LinearLayout activeShiftsSection, ImageButton btnBack, Button btnSyncEmployees, CardView cardPayrollManagement, TextView pendingApprovalsCount, LinearLayout pendingApprovalsSection, TextView pendingCount, RecyclerView rvActiveShifts, RecyclerView rvPendingApprovals) {
        this.rootView = rootView;
        this.activeShiftsCount = activeShiftsCount;
        this.activeShiftsSection = activeShiftsSection;
        this.btnBack = btnBack;
        this.btnSyncEmployees = btnSyncEmployees;
        this.cardPayrollManagement = cardPayrollManagement;
        this.pendingApprovalsCount = pendingApprovalsCount;
        this.pendingApprovalsSection = pendingApprovalsSection;
        this.pendingCount = pendingCount;
        this.rvActiveShifts = rvActiveShifts;
        this.rvPendingApprovals = rvPendingApprovals;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent: the root is returned unattached and is inflated without a
     * container's layout params.
     */
    public static ActivityAdminDashboardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAdminDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach. The parent only supplies layout params and the
        // view is added by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_admin_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id in id, so when a result is null the break leaves the block
     * with id still naming the missing view.
     */
    public static ActivityAdminDashboardBinding bind(View rootView) {
        int id;
        // A full pass returns from inside this block; breaking out is the only path to the throw
        // below.
        missingId: {
            id = R.id.activeShiftsCount;
            TextView activeShiftsCount = ViewBindings.findChildViewById(rootView, id);
            if (activeShiftsCount == null) {
                break missingId;
            }

            id = R.id.activeShiftsSection;
            LinearLayout activeShiftsSection = ViewBindings.findChildViewById(rootView, id);
            if (activeShiftsSection == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnSyncEmployees;
            Button btnSyncEmployees = ViewBindings.findChildViewById(rootView, id);
            if (btnSyncEmployees == null) {
                break missingId;
            }

            id = R.id.cardPayrollManagement;
            CardView cardPayrollManagement = ViewBindings.findChildViewById(rootView, id);
            if (cardPayrollManagement == null) {
                break missingId;
            }

            id = R.id.pendingApprovalsCount;
            TextView pendingApprovalsCount = ViewBindings.findChildViewById(rootView, id);
            if (pendingApprovalsCount == null) {
                break missingId;
            }

            id = R.id.pendingApprovalsSection;
            LinearLayout pendingApprovalsSection = ViewBindings.findChildViewById(rootView, id);
            if (pendingApprovalsSection == null) {
                break missingId;
            }

            id = R.id.pendingCount;
            TextView pendingCount = ViewBindings.findChildViewById(rootView, id);
            if (pendingCount == null) {
                break missingId;
            }

            id = R.id.rvActiveShifts;
            RecyclerView rvActiveShifts = ViewBindings.findChildViewById(rootView, id);
            if (rvActiveShifts == null) {
                break missingId;
            }

            id = R.id.rvPendingApprovals;
            RecyclerView rvPendingApprovals = ViewBindings.findChildViewById(rootView, id);
            if (rvPendingApprovals == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivityAdminDashboardBinding((LinearLayout) rootView, activeShiftsCount, activeShiftsSection, btnBack, btnSyncEmployees, cardPayrollManagement, pendingApprovalsCount, pendingApprovalsSection, pendingCount, rvActiveShifts, rvPendingApprovals);
        }
        // getResourceName gives the readable package:type/name form, for example one ending in
        // id/btnBack, instead of the bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
