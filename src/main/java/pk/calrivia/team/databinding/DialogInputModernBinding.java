/*
 * Wraps R.layout.dialog_input_modern, a LinearLayout holding two Buttons, two EditTexts and a
 * title TextView, and exposes them as public final fields. Inflation ends in bind, which resolves
 * the five ids one by one. It throws a NullPointerException with the name of the first missing id,
 * so a binding is built only when all five views are present.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_input_modern.
 */
public final class DialogInputModernBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The fields are typed as plain Button, EditText and TextView, so subclasses in the layout,
     * such as a MaterialButton, which extends Button, are accepted.
     */
    public final Button btnCancel;
    public final Button btnConfirm;
    public final EditText etInput1;
    public final EditText etInput2;
    public final TextView tvDialogTitle;

    private DialogInputModernBinding(
        @NonNull LinearLayout rootView,
        @NonNull Button btnCancel,
        @NonNull Button btnConfirm,
        @NonNull EditText etInput1,
        @NonNull EditText etInput2,
        @NonNull TextView tvDialogTitle
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etInput1 = etInput1;
        this.etInput2 = etInput2;
        this.tvDialogTitle = tvDialogTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInputModernBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogInputModernBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The inflater never attaches the view itself, so the LinearLayout root rather than parent
        // is returned and handed to bind.
        View root = inflater.inflate(R.layout.dialog_input_modern, parent, false);
        // This call is valid only with a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogInputModernBinding bind(@NonNull View rootView) {
        // The shared id variable tracks the lookup in progress. With etInput2 absent, btnCancel,
        // btnConfirm and etInput1 succeed, and the exception names R.id.etInput2.
        int id;
        id = R.id.btnCancel;
        Button btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.btnConfirm;
        Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etInput1;
        EditText etInput1 = ViewBindings.findChildViewById(rootView, id);
        if (etInput1 == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etInput2;
        EditText etInput2 = ViewBindings.findChildViewById(rootView, id);
        if (etInput2 == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.tvDialogTitle;
        TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvDialogTitle == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // Other root types throw ClassCastException at this cast.
        return new DialogInputModernBinding(
            (LinearLayout) rootView,
            btnCancel, btnConfirm, etInput1, etInput2, tvDialogTitle);
    }
}
