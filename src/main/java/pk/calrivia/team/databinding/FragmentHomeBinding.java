/*
 * Wraps the views of the fragment_home layout so callers reach them as typed final fields instead
 * of repeated lookups. A caller either inflates the layout through one of the two inflate methods
 * or hands an already inflated tree to bind. Both paths end in bind, which resolves nine child
 * views by id and passes them, with the root cast to LinearLayout, to the private constructor.
 * Because the constructor is private and each field is final, an instance exists only once all
 * nine views were found, and its references do not change afterwards.
 */
package pk.calrivia.team.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import pk.calrivia.team.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView adminCard;

  @NonNull
  public final MaterialButton btnShiftAction;

  @NonNull
  public final TextView pendingText;

  @NonNull
  public final LinearLayout profileHeader;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final CardView salaryCard;

  @NonNull
  public final TextView salaryText;

  @NonNull
  public final TextView statusBar;

  @NonNull
  public final TextView welcomeText;

  /**
   * Only bind calls this, and only after every lookup returned a view, so no argument is null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull CardView adminCard,
      @NonNull MaterialButton btnShiftAction, @NonNull TextView pendingText,
      @NonNull LinearLayout profileHeader, @NonNull TextView roleText,
      @NonNull CardView salaryCard, @NonNull TextView salaryText, @NonNull TextView statusBar,
      @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.adminCard = adminCard;
    this.btnShiftAction = btnShiftAction;
    this.pendingText = pendingText;
    this.profileHeader = profileHeader;
    this.roleText = roleText;
    this.salaryCard = salaryCard;
    this.salaryText = salaryText;
    this.statusBar = statusBar;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the result is a detached tree that the caller places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the tree always reaches bind, and adds it in the next
    // step only when asked; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching. If adminCard resolves but btnShiftAction does
    // not, id still holds R.id.btnShiftAction at the break, the remaining seven lookups never run,
    // and the exception names btnShiftAction.
    missingId: {
      id = R.id.adminCard;
      CardView adminCard = ViewBindings.findChildViewById(rootView, id);
      if (adminCard == null) {
        break missingId;
      }

      id = R.id.btnShiftAction;
      MaterialButton btnShiftAction = ViewBindings.findChildViewById(rootView, id);
      if (btnShiftAction == null) {
        break missingId;
      }

      id = R.id.pendingText;
      TextView pendingText = ViewBindings.findChildViewById(rootView, id);
      if (pendingText == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      LinearLayout profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }

      id = R.id.roleText;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.salaryCard;
      CardView salaryCard = ViewBindings.findChildViewById(rootView, id);
      if (salaryCard == null) {
        break missingId;
      }

      id = R.id.salaryText;
      TextView salaryText = ViewBindings.findChildViewById(rootView, id);
      if (salaryText == null) {
        break missingId;
      }

      id = R.id.statusBar;
      TextView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.welcomeText;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires rootView to be the
      // LinearLayout at the top of fragment_home.
      return new FragmentHomeBinding((LinearLayout) rootView, adminCard, btnShiftAction,
          pendingText, profileHeader, roleText, salaryCard, salaryText, statusBar, welcomeText);
    }
    // Runs only after a break and turns the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
