/*
 * Binds R.layout.dialog_force_clock_out, whose LinearLayout root holds a MaterialButton btnNow,
 * clock-out date and time TextViews with their LinearLayout containers, an errorMessage TextView
 * and a TextInputEditText etReason. inflate builds the tree, and bind resolves the seven ids in
 * declaration order. If one is missing, bind throws a NullPointerException with its resource name
 * before any binding exists. The returned object therefore exposes seven non-null views plus the
 * root, all fixed for its lifetime.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_force_clock_out.
 */
public final class DialogForceClockOutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The view under btnNow must be a MaterialButton; a different class under that id fails the
     * implicit cast in bind.
     */
    public final MaterialButton btnNow;
    /**
     * Each TextView and its container have separate ids, and bind requires each one independently.
     */
    public final TextView clockOutDate;
    public final LinearLayout clockOutDateContainer;
    public final TextView clockOutTime;
    public final LinearLayout clockOutTimeContainer;
    public final TextView errorMessage;
    public final TextInputEditText etReason;

    /**
     * This constructor is private and only bind calls it, after every lookup has returned a view.
     * Parameters of the same type sit side by side, so the argument order in bind has to match
     * this list.
     */
    private DialogForceClockOutBinding(
        @NonNull LinearLayout rootView,
        @NonNull MaterialButton btnNow,
        @NonNull TextView clockOutDate,
        @NonNull LinearLayout clockOutDateContainer,
        @NonNull TextView clockOutTime,
        @NonNull LinearLayout clockOutTimeContainer,
        @NonNull TextView errorMessage,
        @NonNull TextInputEditText etReason
    ) {
        this.rootView = rootView;
        this.btnNow = btnNow;
        this.clockOutDate = clockOutDate;
        this.clockOutDateContainer = clockOutDateContainer;
        this.clockOutTime = clockOutTime;
        this.clockOutTimeContainer = clockOutTimeContainer;
        this.errorMessage = errorMessage;
        this.etReason = etReason;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogForceClockOutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogForceClockOutBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false so the inflater returns the layout root, which is what bind
        // expects. Attaching happens below through addView.
        View root = inflater.inflate(R.layout.dialog_force_clock_out, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogForceClockOutBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so the message built by getResourceName names the
        // id that failed. For example, a layout without errorMessage passes btnNow and the four
        // clock-out views, then reports R.id.errorMessage.
        int id;
        id = R.id.btnNow;
        MaterialButton btnNow = ViewBindings.findChildViewById(rootView, id);
        if (btnNow == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockOutDate;
        TextView clockOutDate = ViewBindings.findChildViewById(rootView, id);
        if (clockOutDate == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockOutDateContainer;
        LinearLayout clockOutDateContainer = ViewBindings.findChildViewById(rootView, id);
        if (clockOutDateContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockOutTime;
        TextView clockOutTime = ViewBindings.findChildViewById(rootView, id);
        if (clockOutTime == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockOutTimeContainer;
        LinearLayout clockOutTimeContainer = ViewBindings.findChildViewById(rootView, id);
        if (clockOutTimeContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.errorMessage;
        TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
        if (errorMessage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.etReason;
        TextInputEditText etReason = ViewBindings.findChildViewById(rootView, id);
        if (etReason == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // The LinearLayout cast throws ClassCastException if the layout root is of another type.
        return new DialogForceClockOutBinding(
            (LinearLayout) rootView,
            btnNow, clockOutDate, clockOutDateContainer, clockOutTime,
            clockOutTimeContainer, errorMessage, etReason);
    }
}
