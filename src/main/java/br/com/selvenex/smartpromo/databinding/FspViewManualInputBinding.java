/*
 * Wraps the manual input layout, whose root is itself an FSPTextInputLayout and which exposes no
 * child views; inflate produces that root and bind only casts it.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

public final class FspViewManualInputBinding implements ViewBinding {
  @NonNull
  private final FSPTextInputLayout rootView;

  private FspViewManualInputBinding(@NonNull FSPTextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPTextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params for the root. addView
    // then attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewManualInputBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here, so the only failures are a null view or a root that is not an
    // FSPTextInputLayout, which throws ClassCastException.
    return new FspViewManualInputBinding((FSPTextInputLayout) rootView);
  }
}
