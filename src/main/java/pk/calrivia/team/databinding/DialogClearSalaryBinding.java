/*
 * Holds typed references into R.layout.dialog_clear_salary. Its root is a CardView containing two
 * MaterialButtons, two EditTexts and title and subtitle TextViews. Either inflate overload creates
 * the tree and passes it to bind, which looks up the six ids in order and throws a
 * NullPointerException naming the first absent one. The private constructor then stores the views,
 * so every public field is non-null.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_clear_salary.
 */
public final class DialogClearSalaryBinding implements ViewBinding {

    /**
     * The root is a CardView rather than a LinearLayout, so getRoot returns that type and bind
     * casts to it.
     */
    @NonNull
    private final CardView rootView;

    /**
     * Both buttons are typed as MaterialButton, so the views under btnCancel and btnConfirm must
     * be of that class. Otherwise the implicit cast in bind fails with ClassCastException.
     */
    public final MaterialButton btnCancel;
    public final MaterialButton btnConfirm;
    public final EditText etAmount;
    public final EditText etNotes;
    public final TextView tvDialogSubtitle;
    public final TextView tvDialogTitle;

    private DialogClearSalaryBinding(
        @NonNull CardView rootView,
        @NonNull MaterialButton btnCancel,
        @NonNull MaterialButton btnConfirm,
        @NonNull EditText etAmount,
        @NonNull EditText etNotes,
        @NonNull TextView tvDialogSubtitle,
        @NonNull TextView tvDialogTitle
    ) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etAmount = etAmount;
        this.etNotes = etNotes;
        this.tvDialogSubtitle = tvDialogSubtitle;
        this.tvDialogTitle = tvDialogTitle;
    }

    @NonNull
    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogClearSalaryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the CardView's layout attributes get no container-specific LayoutParams,
        // and the view is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogClearSalaryBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from parent
        // while still returning the CardView itself.
        View root = inflater.inflate(R.layout.dialog_clear_salary, parent, false);
        if (attachToParent) {
            // This path needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogClearSalaryBinding bind(@NonNull View rootView) {
        // id holds whichever id is being checked so the error message can report it. The lookups
        // run btnCancel, btnConfirm, etAmount, etNotes, tvDialogSubtitle, tvDialogTitle, and the
        // first absent one ends bind.
        int id;
        id = R.id.btnCancel;
        MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.btnConfirm;
        MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etAmount;
        EditText etAmount = ViewBindings.findChildViewById(rootView, id);
        if (etAmount == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etNotes;
        EditText etNotes = ViewBindings.findChildViewById(rootView, id);
        if (etNotes == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.tvDialogSubtitle;
        TextView tvDialogSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (tvDialogSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.tvDialogTitle;
        TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvDialogTitle == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the inflated root is not a CardView.
        return new DialogClearSalaryBinding(
            (CardView) rootView,
            btnCancel, btnConfirm, etAmount, etNotes,
            tvDialogSubtitle, tvDialogTitle);
    }
}
