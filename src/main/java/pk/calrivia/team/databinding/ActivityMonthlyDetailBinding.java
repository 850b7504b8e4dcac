/*
 * Gives typed access to the views of the activity_monthly_detail layout: a back button, a recycler
 * named dailyDetailRecycler and a month title. Both inflate overloads build the view tree and pass
 * it to bind. bind looks up each required child beneath the root and fails fast if one is absent.
 * bind can also wrap a tree inflated elsewhere, as long as its root is a LinearLayout, and the
 * instance keeps the root and the three children as final fields tied to that one tree.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityMonthlyDetailBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton btnBack;

    public final RecyclerView dailyDetailRecycler;

    public final TextView monthTitle;

    private ActivityMonthlyDetailBinding(LinearLayout rootView, ImageButton btnBack,
            RecyclerView dailyDetailRecycler, TextView monthTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.dailyDetailRecycler = dailyDetailRecycler;
        this.monthTitle = monthTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMonthlyDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMonthlyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params for the root here, and nothing is attached by
        // inflation itself; with attachToParent true and a null parent, the addView call below
        // throws.
        View root = inflater.inflate(R.layout.activity_monthly_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMonthlyDetailBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks to the shared error path with id still set to the view that
        // was missing, so a missing dailyDetailRecycler is reported by name and monthTitle is
        // never searched.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.dailyDetailRecycler;
            RecyclerView dailyDetailRecycler = ViewBindings.findChildViewById(rootView, id);
            if (dailyDetailRecycler == null) {
                break missingId;
            }

            id = R.id.monthTitle;
            TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
            if (monthTitle == null) {
                break missingId;
            }

            return new ActivityMonthlyDetailBinding((LinearLayout) rootView, btnBack,
                    dailyDetailRecycler, monthTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
