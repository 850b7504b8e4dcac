/*
 * Holds typed references to the LinearLayout root of R.layout.bottom_sheet_shift_detail and its
 * seven TextViews. Both inflate overloads end in bind. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find. Only after every lookup succeeds does
 * it call the private constructor, so a returned binding never holds a null view. Callers then
 * reach the views through the public final fields and place getRoot wherever the content belongs.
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

import pk.calrivia.team.R;

/**
 * View binding for R.layout.bottom_sheet_shift_detail.
 */
public final class BottomSheetShiftDetailBinding implements ViewBinding {

    /**
     * This is the view that bind received, cast to LinearLayout; getRoot hands it back unchanged.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each TextView is assigned once and is non-null, because bind throws before construction if
     * any of the seven ids is absent.
     */
    public final TextView sheetClockIn;
    public final TextView sheetClockOut;
    public final TextView sheetDate;
    public final TextView sheetDuration;
    public final TextView sheetDurationSubtext;
    public final TextView sheetPay;
    public final TextView sheetStatus;

    private BottomSheetShiftDetailBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextView sheetClockIn,
        @NonNull TextView sheetClockOut,
        @NonNull TextView sheetDate,
        @NonNull TextView sheetDuration,
        @NonNull TextView sheetDurationSubtext,
        @NonNull TextView sheetPay,
        @NonNull TextView sheetStatus
    ) {
        this.rootView = rootView;
        this.sheetClockIn = sheetClockIn;
        this.sheetClockOut = sheetClockOut;
        this.sheetDate = sheetDate;
        this.sheetDuration = sheetDuration;
        this.sheetDurationSubtext = sheetDurationSubtext;
        this.sheetPay = sheetPay;
        this.sheetStatus = sheetStatus;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetShiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetShiftDetailBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is always false here, and the parent is passed only so the inflater can
        // build matching LayoutParams. With attachToRoot true the inflater would return the
        // parent, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.bottom_sheet_shift_detail, parent, false);
        // On this path parent must be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetShiftDetailBinding bind(@NonNull View rootView) {
        // The id variable is reused so that each failure message names the id just searched. For
        // example, a layout lacking sheetDate passes the sheetClockIn and sheetClockOut checks and
        // then reports R.id.sheetDate.
        int id;
        id = R.id.sheetClockIn;
        TextView sheetClockIn = ViewBindings.findChildViewById(rootView, id);
        if (sheetClockIn == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetClockOut;
        TextView sheetClockOut = ViewBindings.findChildViewById(rootView, id);
        if (sheetClockOut == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetDate;
        TextView sheetDate = ViewBindings.findChildViewById(rootView, id);
        if (sheetDate == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetDuration;
        TextView sheetDuration = ViewBindings.findChildViewById(rootView, id);
        if (sheetDuration == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetDurationSubtext;
        TextView sheetDurationSubtext = ViewBindings.findChildViewById(rootView, id);
        if (sheetDurationSubtext == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetPay;
        TextView sheetPay = ViewBindings.findChildViewById(rootView, id);
        if (sheetPay == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        id = R.id.sheetStatus;
        TextView sheetStatus = ViewBindings.findChildViewById(rootView, id);
        if (sheetStatus == null) {
            throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
        }

        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new BottomSheetShiftDetailBinding(
            (LinearLayout) rootView,
            sheetClockIn, sheetClockOut, sheetDate, sheetDuration,
            sheetDurationSubtext, sheetPay, sheetStatus);
    }
}
