/*
 * Wraps the payment web view layout, whose root is a CoordinatorLayout, and holds typed references
 * to its close button and web view plus nested bindings for the error message and spinner areas.
 * Callers either inflate the layout, which always ends in bind, or pass an existing view tree
 * straight to bind. bind looks up every view once and builds the object only when all are present.
 * After that the instance only hands back the same references.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspActivityPaymentWebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FspViewMessageBinding fspContainerError;

  @NonNull
  public final FspViewSpinnerBinding fspSpinner;

  @NonNull
  public final WebView webview;

  /**
   * Private, so every instance comes from bind after all five views have been found.
   */
  private FspActivityPaymentWebViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull FspViewMessageBinding fspContainerError,
      @NonNull FspViewSpinnerBinding fspSpinner, @NonNull WebView webview) {
    this.rootView = rootView;
    this.fspBtnClose = fspBtnClose;
    this.fspContainerError = fspContainerError;
    this.fspSpinner = fspSpinner;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // parameters and the root is added by hand below. A true flag with a null parent fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fsp_activity_payment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityPaymentWebViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_container_error;
      View fspContainerError = rootView.findViewById(id);
      if (fspContainerError == null) {
        break missingId;
      }
      // The error container is wrapped in its own binding as soon as it is found, before the
      // spinner and web view are checked.
      FspViewMessageBinding binding_fspContainerError = FspViewMessageBinding.bind(fspContainerError);

      id = R.id.fsp_spinner;
      View fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }
      FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new FspActivityPaymentWebViewBinding((CoordinatorLayout) rootView, fspBtnClose,
          binding_fspContainerError, binding_fspSpinner, webview);
    }
    // Only the first absent view in check order is reported. If fsp_spinner and webview are both
    // absent, the message names fsp_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
