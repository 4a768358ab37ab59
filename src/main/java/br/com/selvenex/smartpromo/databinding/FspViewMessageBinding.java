/*
 * Binds the message layout: a LinearLayout root with a Lottie animation, a primary FSPButtonText
 * and a message text. Each inflate overload inflates the resource and passes the root to bind.
 * bind looks up the three children by id and fails with a NullPointerException naming the first
 * one that is absent.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

import com.airbnb.lottie.LottieAnimationView;

public final class FspViewMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView fspAnim;

  @NonNull
  public final FSPButtonText fspBtnPrimary;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView fspAnim, @NonNull FSPButtonText fspBtnPrimary,
      @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspAnim = fspAnim;
    this.fspBtnPrimary = fspBtnPrimary;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the inflated root without the root being attached;
    // addView attaches it only when requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checked order is animation, then button, then text. For example, a layout lacking only
      // fsp_btn_primary gets past the animation and stops at the button's id.
      id = R.id.fsp_anim;
      LottieAnimationView fspAnim = rootView.findViewById(id);
      if (fspAnim == null) {
        break missingId;
      }

      id = R.id.fsp_btn_primary;
      FSPButtonText fspBtnPrimary = rootView.findViewById(id);
      if (fspBtnPrimary == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws after all three lookups have already
      // succeeded.
      return new FspViewMessageBinding((LinearLayout) rootView, fspAnim, fspBtnPrimary,
          fspTxtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
