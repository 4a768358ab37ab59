/*
 * Gives typed access to the QR code capture mask layout: a ConstraintLayout root with five mask
 * views named bottom, center, left, right and top, plus a ProgressBar and an AppCompatTextView.
 * The inflate overloads inflate without attaching, optionally add the result to the parent and
 * then call bind, which resolves the seven children in a fixed order. The first lookup that
 * returns null ends the sequence and becomes a NullPointerException carrying the resource name of
 * that id, so no binding is built with a field missing.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewReceiptCaptureQrcodeMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bottom, left and right are declared as plain View while center and top are FrameLayout, so
   * only center and top expose FrameLayout methods without a cast.
   */
  @NonNull
  public final View fspQrcodeMaskBottom;

  @NonNull
  public final FrameLayout fspQrcodeMaskCenter;

  @NonNull
  public final View fspQrcodeMaskLeft;

  @NonNull
  public final View fspQrcodeMaskRight;

  @NonNull
  public final FrameLayout fspQrcodeMaskTop;

  @NonNull
  public final ProgressBar fspSpinner;

  @NonNull
  public final AppCompatTextView fspTxtInfoCapture;

  private FspViewReceiptCaptureQrcodeMaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull View fspQrcodeMaskBottom, @NonNull FrameLayout fspQrcodeMaskCenter,
      @NonNull View fspQrcodeMaskLeft, @NonNull View fspQrcodeMaskRight,
      @NonNull FrameLayout fspQrcodeMaskTop, @NonNull ProgressBar fspSpinner,
      @NonNull AppCompatTextView fspTxtInfoCapture) {
    this.rootView = rootView;
    this.fspQrcodeMaskBottom = fspQrcodeMaskBottom;
    this.fspQrcodeMaskCenter = fspQrcodeMaskCenter;
    this.fspQrcodeMaskLeft = fspQrcodeMaskLeft;
    this.fspQrcodeMaskRight = fspQrcodeMaskRight;
    this.fspQrcodeMaskTop = fspQrcodeMaskTop;
    this.fspSpinner = fspSpinner;
    this.fspTxtInfoCapture = fspTxtInfoCapture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout params from, and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_qrcode_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCaptureQrcodeMaskBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which id is reported when several are absent: bottom is tested
    // first and the text view last.
    missingId: {
      id = R.id.fsp_qrcode_mask_bottom;
      View fspQrcodeMaskBottom = rootView.findViewById(id);
      if (fspQrcodeMaskBottom == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask_center;
      FrameLayout fspQrcodeMaskCenter = rootView.findViewById(id);
      if (fspQrcodeMaskCenter == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask_left;
      View fspQrcodeMaskLeft = rootView.findViewById(id);
      if (fspQrcodeMaskLeft == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask_right;
      View fspQrcodeMaskRight = rootView.findViewById(id);
      if (fspQrcodeMaskRight == null) {
        break missingId;
      }

      id = R.id.fsp_qrcode_mask_top;
      FrameLayout fspQrcodeMaskTop = rootView.findViewById(id);
      if (fspQrcodeMaskTop == null) {
        break missingId;
      }

      id = R.id.fsp_spinner;
      ProgressBar fspSpinner = rootView.findViewById(id);
      if (fspSpinner == null) {
        break missingId;
      }

      id = R.id.fsp_txt_info_capture;
      AppCompatTextView fspTxtInfoCapture = rootView.findViewById(id);
      if (fspTxtInfoCapture == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here rather than the missing-view exception.
      return new FspViewReceiptCaptureQrcodeMaskBinding((ConstraintLayout) rootView,
          fspQrcodeMaskBottom, fspQrcodeMaskCenter, fspQrcodeMaskLeft, fspQrcodeMaskRight,
          fspQrcodeMaskTop, fspSpinner, fspTxtInfoCapture);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
