/*
 * Binds a collapsing toolbar layout whose root is an AppBarLayout containing a
 * CollapsingToolbarLayout and a MaterialToolbar. bind takes the app bar from the root itself, then
 * looks up the collapsing layout and the toolbar by id in that order. It throws a
 * NullPointerException with the resource name of the first one missing.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FspViewToolbarCollapsingBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * fspAppBar is not looked up: bind assigns it the root view, so it and getRoot return the same
   * AppBarLayout object.
   */
  @NonNull
  public final AppBarLayout fspAppBar;

  @NonNull
  public final CollapsingToolbarLayout fspCollapsingToolbarLayout;

  @NonNull
  public final MaterialToolbar fspToolbar;

  private FspViewToolbarCollapsingBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout fspAppBar,
      @NonNull CollapsingToolbarLayout fspCollapsingToolbarLayout,
      @NonNull MaterialToolbar fspToolbar) {
    this.rootView = rootView;
    this.fspAppBar = fspAppBar;
    this.fspCollapsingToolbarLayout = fspCollapsingToolbarLayout;
    this.fspToolbar = fspToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_toolbar_collapsing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewToolbarCollapsingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root here means a root of another type throws ClassCastException before any
      // child lookup, and this step can never take the missing-id path.
      AppBarLayout fspAppBar = (AppBarLayout) rootView;

      id = R.id.fsp_collapsing_toolbar_layout;
      CollapsingToolbarLayout fspCollapsingToolbarLayout = rootView.findViewById(id);
      if (fspCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      return new FspViewToolbarCollapsingBinding((AppBarLayout) rootView, fspAppBar,
          fspCollapsingToolbarLayout, fspToolbar);
    }
    // Only the collapsing layout id or the toolbar id can reach here, since the app bar step has
    // no null check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
