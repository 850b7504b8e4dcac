/*
 * Gives typed access to the views of the activity_payroll layout: a back button, btnChartPrev and
 * btnChartNext, a chart title, a month list and a WeeklyBarChartView. Callers either inflate the
 * layout through one of the two inflate overloads or pass an existing tree to bind; both paths end
 * in bind. bind looks up the six children in a fixed order, stops at the first one that is absent
 * and throws with that view's resource name. The instance holds the LinearLayout root and the
 * children as final public fields.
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
import pk.calrivia.team.ui.payroll.WeeklyBarChartView;

public final class ActivityPayrollBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton btnBack;

    public final ImageButton btnChartNext;

    public final ImageButton btnChartPrev;

    public final TextView chartTitle;

    public final RecyclerView monthRecyclerView;

    public final WeeklyBarChartView weeklyChart;

    private ActivityPayrollBinding(LinearLayout rootView, ImageButton btnBack,
            ImageButton btnChartNext, ImageButton btnChartPrev, TextView chartTitle,
            RecyclerView monthRecyclerView, WeeklyBarChartView weeklyChart) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnChartNext = btnChartNext;
        this.btnChartPrev = btnChartPrev;
        this.chartTitle = chartTitle;
        this.monthRecyclerView = monthRecyclerView;
        this.weeklyChart = weeklyChart;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPayrollBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPayrollBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the inflater build the root's layout params from it even when
        // nothing is attached.
        View root = inflater.inflate(R.layout.activity_payroll, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPayrollBinding bind(View rootView) {
        int id;
        // Order matters for the error only: with btnChartPrev missing, id is left at
        // R.id.btnChartPrev, so that name is reported and chartTitle, monthRecyclerView and
        // weeklyChart are not checked.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnChartNext;
            ImageButton btnChartNext = ViewBindings.findChildViewById(rootView, id);
            if (btnChartNext == null) {
                break missingId;
            }

            id = R.id.btnChartPrev;
            ImageButton btnChartPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnChartPrev == null) {
                break missingId;
            }

            id = R.id.chartTitle;
            TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
            if (chartTitle == null) {
                break missingId;
            }

            id = R.id.monthRecyclerView;
            RecyclerView monthRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (monthRecyclerView == null) {
                break missingId;
            }

            id = R.id.weeklyChart;
            // findChildViewById is generic, so this assignment casts to WeeklyBarChartView; a view
            // of another class under the weeklyChart id throws ClassCastException rather than
            // taking the missing-view path.
            WeeklyBarChartView weeklyChart = ViewBindings.findChildViewById(rootView, id);
            if (weeklyChart == null) {
                break missingId;
            }

            return new ActivityPayrollBinding((LinearLayout) rootView, btnBack, btnChartNext,
                    btnChartPrev, chartTitle, monthRecyclerView, weeklyChart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
