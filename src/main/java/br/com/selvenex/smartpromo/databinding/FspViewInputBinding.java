/*
 * Typed holder for the fsp_view_input layout, whose only bound view is its root, an
 * FSPTextInputLayout. inflate builds that root and passes it to bind. There are no child ids to
 * look up, so bind cannot fail on a missing view, only on a null or wrongly typed root.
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

public final class FspViewInputBinding implements ViewBinding {
  @NonNull
  private final FSPTextInputLayout rootView;

  private FspViewInputBinding(@NonNull FSPTextInputLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FSPTextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies the layout params; it is added below only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.fsp_view_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInputBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FspViewInputBinding((FSPTextInputLayout) rootView);
  }
}
