/*
 * Binds a toolbar layout whose root is an AppBarLayout and exposes its single MaterialToolbar
 * child. bind does one findViewById: a null result leaves the labeled block and throws a
 * NullPointerException naming the id, and otherwise the root is cast to AppBarLayout and wrapped.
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
import com.google.android.material.appbar.MaterialToolbar;

public final class FspViewToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final MaterialToolbar fspToolbar;

  private FspViewToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull MaterialToolbar fspToolbar) {
    this.rootView = rootView;
    this.fspToolbar = fspToolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated with no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fsp_toolbar;
      MaterialToolbar fspToolbar = rootView.findViewById(id);
      if (fspToolbar == null) {
        break missingId;
      }

      return new FspViewToolbarBinding((AppBarLayout) rootView, fspToolbar);
    }
    // getResourceName gives the named id for the message, and it throws
    // Resources.NotFoundException if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
