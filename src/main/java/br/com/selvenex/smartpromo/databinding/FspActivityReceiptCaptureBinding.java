/*
 * Binds the receipt capture layout, a CoordinatorLayout root holding a camera PreviewView, several
 * buttons, a backdrop, a progress bar and three nested bindings for the picture mask, QR code mask
 * and tutorial areas. inflate turns the layout resource into views and passes the root to bind.
 * bind looks up thirteen ids in a fixed order and either builds the binding with every reference
 * set or throws at the first id it cannot find. Once built, the instance only exposes those final
 * references; it holds no other state.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FspActivityReceiptCaptureBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so any view class under fsp_backdrop is accepted.
   */
  @NonNull
  public final View fspBackdrop;

  @NonNull
  public final AppCompatImageButton fspBtnCapture;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final AppCompatImageButton fspBtnFlash;

  /**
   * fspBtnManual, fspBtnPicture and fspBtnQrcode are Material FloatingActionButtons, unlike the
   * three AppCompat image buttons above.
   */
  @NonNull
  public final FloatingActionButton fspBtnManual;

  @NonNull
  public final FloatingActionButton fspBtnPicture;

  @NonNull
  public final FloatingActionButton fspBtnQrcode;

  /**
   * A CoordinatorLayout nested inside the root. It is a separate object from the one getRoot
   * returns.
   */
  @NonNull
  public final CoordinatorLayout fspContent;

  @NonNull
  public final ProgressBar fspGlobalSpinner;

  /**
   * Holds a nested binding, not a view. The same is true of fspQrcodeMask and fspTutorialContent,
   * each wrapping the subtree found under its id.
   */
  @NonNull
  public final FspViewReceiptCapturePictureMaskBinding fspPictureMask;

  @NonNull
  public final PreviewView fspPreview;

  @NonNull
  public final FspViewReceiptCaptureQrcodeMaskBinding fspQrcodeMask;

  @NonNull
  public final FspViewReceiptCaptureTutorialBinding fspTutorialContent;

  /**
   * Private, so instances come only from bind once all thirteen lookups have succeeded.
   */
  private FspActivityReceiptCaptureBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View fspBackdrop, @NonNull AppCompatImageButton fspBtnCapture,
      @NonNull AppCompatImageButton fspBtnClose, @NonNull AppCompatImageButton fspBtnFlash,
      @NonNull FloatingActionButton fspBtnManual, @NonNull FloatingActionButton fspBtnPicture,
      @NonNull FloatingActionButton fspBtnQrcode, @NonNull CoordinatorLayout fspContent,
      @NonNull ProgressBar fspGlobalSpinner,
      @NonNull FspViewReceiptCapturePictureMaskBinding fspPictureMask,
      @NonNull PreviewView fspPreview,
      @NonNull FspViewReceiptCaptureQrcodeMaskBinding fspQrcodeMask,
      @NonNull FspViewReceiptCaptureTutorialBinding fspTutorialContent) {
    this.rootView = rootView;
    this.fspBackdrop = fspBackdrop;
    this.fspBtnCapture = fspBtnCapture;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnFlash = fspBtnFlash;
    this.fspBtnManual = fspBtnManual;
    this.fspBtnPicture = fspBtnPicture;
    this.fspBtnQrcode = fspBtnQrcode;
    this.fspContent = fspContent;
    this.fspGlobalSpinner = fspGlobalSpinner;
    this.fspPictureMask = fspPictureMask;
    this.fspPreview = fspPreview;
    this.fspQrcodeMask = fspQrcodeMask;
    this.fspTutorialContent = fspTutorialContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the outer CoordinatorLayout that bind received, not fspContent.
    return rootView;
  }

  @NonNull
  public static FspActivityReceiptCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityReceiptCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters because attachment is false here. With
    // attachToParent true, the root is added manually, so the parent must then be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fsp_activity_receipt_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityReceiptCaptureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.fsp_backdrop;
      View fspBackdrop = rootView.findViewById(id);
      if (fspBackdrop == null) {
        break missingId;
      }

      id = R.id.fsp_btn_capture;
      // findViewById is generic, so the declared local type decides the cast. A view under
      // fsp_btn_capture that is not an AppCompatImageButton throws ClassCastException here instead
      // of reaching the missing-view error.
      AppCompatImageButton fspBtnCapture = rootView.findViewById(id);
      if (fspBtnCapture == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_flash;
      AppCompatImageButton fspBtnFlash = rootView.findViewById(id);
      if (fspBtnFlash == null) {
        break missingId;
      }

      id = R.id.fsp_btn_manual;
      FloatingActionButton fspBtnManual = rootView.findViewById(id);
      if (fspBtnManual == null) {
        break missingId;
      }

      id = R.id.fsp_btn_picture;
      FloatingActionButton fspBtnPicture = rootView.findViewById(id);
      if (fspBtnPicture == null) {
        break missingId;
      }

      id = R.id.fsp_btn_qrcode;
      FloatingActionButton fspBtnQrcode = rootView.findViewById(id);
      if (fspBtnQrcode == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      CoordinatorLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_global_spinner;
      ProgressBar fspGlobalSpinner = rootView.findViewById(id);
      if (fspGlobalSpinner == null) {
        break missingId;
      }

      id = R.id.fsp_picture_mask;
      View fspPictureMask = rootView.findViewById(id);
      if (fspPictureMask == null) {
        break missingId;
      }
      // The picture mask binding is built right after its view is found. Its bind call runs even
      // if a later id such as fsp_preview turns out to be absent.
      FspViewReceiptCapturePictureMaskBinding binding_fspPictureMask = FspViewReceiptCapturePictureMaskBinding.bind(fspPictureMask);

      id = R.id.fsp_preview;
      PreviewView fspPreview = rootView.findViewById(id);
      if (fspPreview == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask;
      View fspQrcodeMask = rootView.findViewById(id);
      if (fspQrcodeMask == null) {
        break missingId;
      }
      FspViewReceiptCaptureQrcodeMaskBinding binding_fspQrcodeMask = FspViewReceiptCaptureQrcodeMaskBinding.bind(fspQrcodeMask);

      id = R.id.fsp_tutorial_content;
      View fspTutorialContent = rootView.findViewById(id);
      if (fspTutorialContent == null) {
        break missingId;
      }
      FspViewReceiptCaptureTutorialBinding binding_fspTutorialContent = FspViewReceiptCaptureTutorialBinding.bind(fspTutorialContent);

      // Casts the root to CoordinatorLayout. A layout whose root is another type throws
      // ClassCastException here.
      return new FspActivityReceiptCaptureBinding((CoordinatorLayout) rootView, fspBackdrop,
          fspBtnCapture, fspBtnClose, fspBtnFlash, fspBtnManual, fspBtnPicture, fspBtnQrcode,
          fspContent, fspGlobalSpinner, binding_fspPictureMask, fspPreview, binding_fspQrcodeMask,
          binding_fspTutorialContent);
    }
    // Reports only the first absent id in check order. If fsp_btn_flash and fsp_preview are both
    // absent, the message names fsp_btn_flash, because the lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
