/*
 * Binds R.layout.dialog_adjust_time, whose LinearLayout root holds clock-in and clock-out date and
 * time TextViews, the LinearLayout containers around each, a clockOutContainer, an errorMessage
 * TextView and a TextInputEditText etReason. inflate builds the tree and hands it to bind. bind
 * resolves the eleven ids in declaration order and stops at the first missing one with a
 * NullPointerException naming it. A binding is returned only when every field is non-null, and its
 * references stay fixed for its lifetime.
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

import com.google.android.material.textfield.TextInputEditText;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.dialog_adjust_time.
 */
public final class DialogAdjustTimeBinding implements ViewBinding {

    /**
     * getRoot returns this view so the caller can install it as the dialog content.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each date or time TextView has its own LinearLayout container, and bind resolves the two
     * separately. A layout that keeps a container but drops its TextView still fails.
     */
    public final TextView clockInDate;
    public final LinearLayout clockInDateContainer;
    public final TextView clockInTime;
    public final LinearLayout clockInTimeContainer;
    /**
     * clockOutContainer has a separate id from the clock-out date and time containers and is
     * required like every other field.
     */
    public final LinearLayout clockOutContainer;
    public final TextView clockOutDate;
    public final LinearLayout clockOutDateContainer;
    public final TextView clockOutTime;
    public final LinearLayout clockOutTimeContainer;
    /**
     * errorMessage is only bound here; this class neither shows nor hides it.
     */
    public final TextView errorMessage;
    /**
     * The view under etReason must be a TextInputEditText or a subclass. A plain EditText under
     * that id fails the implicit cast in bind with ClassCastException.
     */
    public final TextInputEditText etReason;

    /**
     * This constructor is private and is called only from bind, after all eleven lookups. Several
     * parameters share a type, so a swapped argument in that call would still compile; the order
     * there must match this list.
     */
    private DialogAdjustTimeBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView clockInDate,
        @NonNull LinearLayout clockInDateContainer,
        @NonNull TextView clockInTime,
        @NonNull LinearLayout clockInTimeContainer,
        @NonNull LinearLayout clockOutContainer,
        @NonNull TextView clockOutDate,
        @NonNull LinearLayout clockOutDateContainer,
        @NonNull TextView clockOutTime,
        @NonNull LinearLayout clockOutTimeContainer,
        @NonNull TextView errorMessage,
        @NonNull TextInputEditText etReason
    ) {
        this.rootView = rootView;
        this.clockInDate = clockInDate;
        this.clockInDateContainer = clockInDateContainer;
        this.clockInTime = clockInTime;
        this.clockInTimeContainer = clockInTimeContainer;
        this.clockOutContainer = clockOutContainer;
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
    public static DialogAdjustTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root gets no parent-derived
        // LayoutParams and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdjustTimeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is fixed to false so the inflater returns the dialog root itself. Passing
        // true would return parent, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.dialog_adjust_time, parent, false);
        // This path requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdjustTimeBinding bind(@NonNull View rootView) {
        // One id variable serves all eleven checks, and its current value is what getResourceName
        // turns into the message. For example, a layout lacking clockOutTime passes seven lookups
        // and then reports R.id.clockOutTime.
        int id;
        id = R.id.clockInDate;
        TextView clockInDate = ViewBindings.findChildViewById(rootView, id);
        if (clockInDate == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockInDateContainer;
        LinearLayout clockInDateContainer = ViewBindings.findChildViewById(rootView, id);
        if (clockInDateContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockInTime;
        TextView clockInTime = ViewBindings.findChildViewById(rootView, id);
        if (clockInTime == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockInTimeContainer;
        LinearLayout clockInTimeContainer = ViewBindings.findChildViewById(rootView, id);
        if (clockInTimeContainer == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.clockOutContainer;
        LinearLayout clockOutContainer = ViewBindings.findChildViewById(rootView, id);
        if (clockOutContainer == null) {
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

        // The argument order mirrors the constructor. The root cast throws ClassCastException when
        // the layout root is not a LinearLayout.
        return new DialogAdjustTimeBinding(
            (LinearLayout) rootView,
            clockInDate, clockInDateContainer, clockInTime, clockInTimeContainer,
            clockOutContainer, clockOutDate, clockOutDateContainer, clockOutTime,
            clockOutTimeContainer, errorMessage, etReason);
    }
}
