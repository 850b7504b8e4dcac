/*
 * Binds R.layout.fragment_games and keeps only its FrameLayout root. With no child ids to resolve,
 * bind just checks for null and casts.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pk.calrivia.team.R;

/**
 * View binding for R.layout.fragment_games.
 */
public final class FragmentGamesBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private FragmentGamesBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGamesBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot stays false so the FrameLayout itself reaches bind. The addView below
        // attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGamesBinding bind(@NonNull View rootView) {
        // With no child lookups, there are only two ways bind can fail. A null rootView gives a
        // NullPointerException with the message "rootView", and a root that is not a FrameLayout
        // gives ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FragmentGamesBinding((FrameLayout) rootView);
    }
}
