/*
 * Gives typed access to the fsp_item_prize layout: a LinearLayout row with a FrameLayout icon
 * button, an image inside that button, and detail and title texts. Both inflate overloads follow
 * one path: they inflate the layout and pass the root to bind. bind resolves the four children in
 * order and constructs the immutable holder. The button frame and the image inside it are kept as
 * separate fields.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspItemPrizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fspBtnIcon;

  @NonNull
  public final AppCompatImageView fspBtnIconIcon;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemPrizeBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fspBtnIcon,
      @NonNull AppCompatImageView fspBtnIconIcon, @NonNull AppCompatTextView fspTxtDetail,
      @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspBtnIcon = fspBtnIcon;
    this.fspBtnIconIcon = fspBtnIconIcon;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent can supply layout params; it is attached below
    // only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemPrizeBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that a failed lookup breaks out with it still set. For
    // example, when only the detail text is absent, the thrown message names fsp_txt_detail.
    int id;
    missingId: {
      id = R.id.fsp_btn_icon;
      FrameLayout fspBtnIcon = rootView.findViewById(id);
      if (fspBtnIcon == null) {
        break missingId;
      }

      id = R.id.fsp_btn_icon_icon;
      AppCompatImageView fspBtnIconIcon = rootView.findViewById(id);
      if (fspBtnIconIcon == null) {
        break missingId;
      }

      id = R.id.fsp_txt_detail;
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new FspItemPrizeBinding((LinearLayout) rootView, fspBtnIcon, fspBtnIconIcon,
          fspTxtDetail, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
