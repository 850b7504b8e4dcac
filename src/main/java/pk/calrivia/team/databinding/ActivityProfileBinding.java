/*
 * Gives typed access to the views of the activity_profile layout: an ImageView named btnBack and
 * six text fields for name, role, location, hourly rate, overtime rate and monthly salary. Either
 * inflate overload creates the tree and then calls bind, which can also be given a tree inflated
 * elsewhere. bind looks up the seven children in alphabetical order of their field names. It
 * builds the instance only when every one is present, so callers never receive a partly filled
 * binding.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityProfileBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * This field is an ImageView rather than an ImageButton, so the layout entry for btnBack only
     * has to be some ImageView; an ImageButton also fits since it extends ImageView.
     */
    public final ImageView btnBack;

    public final TextView profileHourlyRate;

    public final TextView profileLocation;

    public final TextView profileMonthlySalary;

    public final TextView profileName;

    public final TextView profileOvertimeRate;

    public final TextView profileRole;

    private ActivityProfileBinding(LinearLayout rootView, ImageView btnBack,
            TextView profileHourlyRate, TextView profileLocation, TextView profileMonthlySalary,
            TextView profileName, TextView profileOvertimeRate, TextView profileRole) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.profileHourlyRate = profileHourlyRate;
        this.profileLocation = profileLocation;
        this.profileMonthlySalary = profileMonthlySalary;
        this.profileName = profileName;
        this.profileOvertimeRate = profileOvertimeRate;
        this.profileRole = profileRole;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is used only for the root's layout params; attaching happens, if asked,
        // through addView.
        View root = inflater.inflate(R.layout.activity_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityProfileBinding bind(View rootView) {
        int id;
        // Each lookup overwrites id before searching, so the break always leaves the id of the
        // view that was not found; for example a missing profileName is reported while
        // profileOvertimeRate and profileRole are never looked up.
        missingId: {
            id = R.id.btnBack;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.profileHourlyRate;
            TextView profileHourlyRate = ViewBindings.findChildViewById(rootView, id);
            if (profileHourlyRate == null) {
                break missingId;
            }

            id = R.id.profileLocation;
            TextView profileLocation = ViewBindings.findChildViewById(rootView, id);
            if (profileLocation == null) {
                break missingId;
            }

            id = R.id.profileMonthlySalary;
            TextView profileMonthlySalary = ViewBindings.findChildViewById(rootView, id);
            if (profileMonthlySalary == null) {
                break missingId;
            }

            id = R.id.profileName;
            TextView profileName = ViewBindings.findChildViewById(rootView, id);
            if (profileName == null) {
                break missingId;
            }

            id = R.id.profileOvertimeRate;
            TextView profileOvertimeRate = ViewBindings.findChildViewById(rootView, id);
            if (profileOvertimeRate == null) {
                break missingId;
            }

            id = R.id.profileRole;
            TextView profileRole = ViewBindings.findChildViewById(rootView, id);
            if (profileRole == null) {
                break missingId;
            }

            return new ActivityProfileBinding((LinearLayout) rootView, btnBack, profileHourlyRate,
                    profileLocation, profileMonthlySalary, profileName, profileOvertimeRate,
                    profileRole);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
