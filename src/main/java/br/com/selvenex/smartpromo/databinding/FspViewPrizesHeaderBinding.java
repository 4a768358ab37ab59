/*
 * Binds the prizes header: a LinearLayout root with an action FSPButton, a QR code image, a
 * description text and a QR code message text. inflate passes the inflated root to bind, which
 * resolves the four children by id. bind also exposes the root itself a second time as fspContent.
 * A missing child stops bind with a NullPointerException naming its id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

public final class FspViewPrizesHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FSPButton fspBtnAction;

  /**
   * Same object as getRoot(), so changes made through either field affect the one root view.
   */
  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final AppCompatImageView fspIvQrcode;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final AppCompatTextView fspTxtQrcodeMessage;

  private FspViewPrizesHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FSPButton fspBtnAction, @NonNull LinearLayout fspContent,
      @NonNull AppCompatImageView fspIvQrcode, @NonNull AppCompatTextView fspTxtDescription,
      @NonNull AppCompatTextView fspTxtQrcodeMessage) {
    this.rootView = rootView;
    this.fspBtnAction = fspBtnAction;
    this.fspContent = fspContent;
    this.fspIvQrcode = fspIvQrcode;
    this.fspTxtDescription = fspTxtDescription;
    this.fspTxtQrcodeMessage = fspTxtQrcodeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewPrizesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewPrizesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent's layout params for the root without attaching it. addView
    // attaches the root only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_prizes_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewPrizesHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fsp_btn_action;
      FSPButton fspBtnAction = rootView.findViewById(id);
      if (fspBtnAction == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is taken as the content view. This step therefore
      // cannot fail, cannot be the reported missing id, and leaves id unchanged.
      LinearLayout fspContent = (LinearLayout) rootView;

      // The order continues with QR image, description, then QR message. For example, with only
      // fsp_txt_description absent, the error names that id after the image has been found.
      id = R.id.fsp_iv_qrcode;
      AppCompatImageView fspIvQrcode = rootView.findViewById(id);
      if (fspIvQrcode == null) {
        break missingId;
      }

      id = R.id.fsp_txt_description;
      AppCompatTextView fspTxtDescription = rootView.findViewById(id);
      if (fspTxtDescription == null) {
        break missingId;
      }

      id = R.id.fsp_txt_qrcode_message;
      AppCompatTextView fspTxtQrcodeMessage = rootView.findViewById(id);
      if (fspTxtQrcodeMessage == null) {
        break missingId;
      }

      return new FspViewPrizesHeaderBinding((LinearLayout) rootView, fspBtnAction, fspContent,
          fspIvQrcode, fspTxtDescription, fspTxtQrcodeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
