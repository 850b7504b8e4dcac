/*
 * Gives typed access to the two EditTexts etAmount and etReason inside the LinearLayout root of
 * R.layout.dialog_add_advance. Inflation always passes through bind. bind checks each id in turn
 * and throws a NullPointerException with the resource name of the first one missing, so callers
 * can use both fields without null checks.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_add_advance.
 */
public final class DialogAddAdvanceBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    public final EditText etAmount;
    public final EditText etReason;

    private DialogAddAdvanceBinding(
        @NonNull LinearLayout rootView,
        @NonNull EditText etAmount,
        @NonNull EditText etReason
    ) {
        this.rootView = rootView;
        this.etAmount = etAmount;
        this.etReason = etReason;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddAdvanceBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Attaching is kept out of inflate so that the returned view is the inflated LinearLayout
        // rather than the parent. parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.dialog_add_advance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddAdvanceBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.etAmount;
        EditText etAmount = ViewBindings.findChildViewById(rootView, id);
        if (etAmount == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etReason;
        EditText etReason = ViewBindings.findChildViewById(rootView, id);
        if (etReason == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // This is reached only after both lookups succeed. The cast throws ClassCastException if
        // the layout root is not a LinearLayout.
        return new DialogAddAdvanceBinding(
            (LinearLayout) rootView,
            etAmount, etReason);
    }
}
