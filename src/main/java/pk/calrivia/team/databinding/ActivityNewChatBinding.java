/*
 * Gives typed access to the views of the activity_new_chat layout: a back button, a search field,
 * a progress bar and an employee list named rvEmployees. The one-argument inflate delegates with
 * no parent. The three-argument form inflates, optionally adds the root to the parent itself, then
 * calls bind. bind checks the four children in declaration order and builds the instance only once
 * all are found; any gap ends in a NullPointerException naming the first missing id.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pk.calrivia.team.R;

public final class ActivityNewChatBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final ImageButton btnBack;

    public final EditText etSearch;

    public final ProgressBar progressBar;

    public final RecyclerView rvEmployees;

    private ActivityNewChatBinding(LinearLayout rootView, ImageButton btnBack, EditText etSearch,
            ProgressBar progressBar, RecyclerView rvEmployees) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.etSearch = etSearch;
        this.progressBar = progressBar;
        this.rvEmployees = rvEmployees;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewChatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityNewChatBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself; the root is added only through the addView call
        // below, so bind receives the same root view either way.
        View root = inflater.inflate(R.layout.activity_new_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityNewChatBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.etSearch;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rvEmployees;
            RecyclerView rvEmployees = ViewBindings.findChildViewById(rootView, id);
            if (rvEmployees == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; a root of another type
            // throws ClassCastException instead of the missing-view error.
            return new ActivityNewChatBinding((LinearLayout) rootView, btnBack, etSearch,
                    progressBar, rvEmployees);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
