/*
 * Gives typed access to a picture-mask layout whose root is a FrameLayout holding a loading
 * FrameLayout and a ProgressBar. Both inflate overloads build the view tree and pass it to bind.
 * bind looks each child up by id and either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewReceiptCapturePictureMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fspLoadingView;

  @NonNull
  public final ProgressBar fspSpinner;

  private FspViewReceiptCapturePictureMaskBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fspLoadingView, @NonNull ProgressBar fspSpinner) {
    this.rootView = rootView;
    this.fspLoadingView = fspLoadingView;
    this.fspSpinner = fspSpinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. Attaching happens
    // on the next lines, so with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_picture_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCapturePictureMaskBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still holding the id of that lookup,
    // and the code after the block reports that id.
    missingId: {
      id = R.id.fsp_loading_view;
      FrameLayout fspLoadingView = rootView.findViewById(id);
      if (fspLoadingView == null) {
        break missingId;
      }

      id = R.id.fsp_spinner;
      ProgressBar fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }

      return new FspViewReceiptCapturePictureMaskBinding((FrameLayout) rootView, fspLoadingView,
          fspSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
