/*
 * Wraps a layout whose root view is itself an FSPProgressBar, so the binding has no child fields
 * and getRoot is the only view it exposes; bind does no id lookups.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPProgressBar;

public final class FspViewSpinnerBinding implements ViewBinding {
  @NonNull
  private final FSPProgressBar rootView;

  private FspViewSpinnerBinding(@NonNull FSPProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewSpinnerBinding bind(@NonNull View rootView) {
    // Null is rejected here despite the NonNull annotation, giving a NullPointerException with the
    // message rootView; a non-null root of another type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewSpinnerBinding((FSPProgressBar) rootView);
  }
}
