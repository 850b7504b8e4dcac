/*
 * Binds R.layout.dialog_search_employee, a LinearLayout root with a Button btnClose, an EditText
 * etSearch and a RecyclerView rvEmployees. Both inflate overloads route through bind. bind throws
 * a NullPointerException naming the first of the three ids it cannot find, and otherwise stores
 * the views in final public fields. Nothing here sets an adapter or layout manager on the
 * RecyclerView.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_search_employee.
 */
public final class DialogSearchEmployeeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    public final Button btnClose;
    public final EditText etSearch;
    public final RecyclerView rvEmployees;

    private DialogSearchEmployeeBinding(
        @NonNull LinearLayout rootView,
        @NonNull Button btnClose,
        @NonNull EditText etSearch,
        @NonNull RecyclerView rvEmployees
    ) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.etSearch = etSearch;
        this.rvEmployees = rvEmployees;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSearchEmployeeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSearchEmployeeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The root is inflated against parent only for LayoutParams; addView below does the
        // attaching, so bind always receives the inflated LinearLayout.
        View root = inflater.inflate(R.layout.dialog_search_employee, parent, false);
        if (attachToParent) {
            // parent cannot be null on this path.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSearchEmployeeBinding bind(@NonNull View rootView) {
        // The checks run btnClose, etSearch, rvEmployees, and id always holds the one being
        // checked, which is what the error message reports.
        int id;
        id = R.id.btnClose;
        Button btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etSearch;
        EditText etSearch = ViewBindings.findChildViewById(rootView, id);
        if (etSearch == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.rvEmployees;
        RecyclerView rvEmployees = ViewBindings.findChildViewById(rootView, id);
        if (rvEmployees == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the root is not a LinearLayout.
        return new DialogSearchEmployeeBinding(
            (LinearLayout) rootView, btnClose, etSearch, rvEmployees);
    }
}
