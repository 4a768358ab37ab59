/*
 * Binds the manual receipt input layout: a CoordinatorLayout root with a scrollable content area,
 * several LinearLayout containers, two project-specific text input layouts, two text views and
 * three buttons. inflate produces the view tree from the layout resource and passes it to bind.
 * bind checks fourteen ids one after another and builds the binding only if every one resolves,
 * throwing at the first that does not. No nested bindings are involved, so each field is a direct
 * view reference fixed at construction.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

public final class FspActivityReceiptManualInputBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The NestedScrollView found under the app's R.id.content, the only field whose id has no fsp
   * prefix.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final LinearLayout fspAddonContainer;

  @NonNull
  public final FSPButtonText fspBtnClear;

  @NonNull
  public final AppCompatImageButton fspBtnClose;

  @NonNull
  public final FSPButton fspBtnConfirm;

  @NonNull
  public final LinearLayout fspContent;

  /**
   * fspContent1 through fspContent4 map to ids fsp_content_1 through fsp_content_4, separate from
   * the fspContent container above.
   */
  @NonNull
  public final LinearLayout fspContent1;

  @NonNull
  public final LinearLayout fspContent2;

  @NonNull
  public final LinearLayout fspContent3;

  @NonNull
  public final LinearLayout fspContent4;

  /**
   * Project-specific input layout types. bind only requires that the views under fsp_til_amount
   * and fsp_til_date have these types.
   */
  @NonNull
  public final FSPTextInputLayout fspTilAmount;

  @NonNull
  public final FSPTextInputLayout fspTilDate;

  @NonNull
  public final AppCompatTextView fspTxtDateMask;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private, so instances come only from bind with all fourteen references non-null.
   */
  private FspActivityReceiptManualInputBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull LinearLayout fspAddonContainer,
      @NonNull FSPButtonText fspBtnClear, @NonNull AppCompatImageButton fspBtnClose,
      @NonNull FSPButton fspBtnConfirm, @NonNull LinearLayout fspContent,
      @NonNull LinearLayout fspContent1, @NonNull LinearLayout fspContent2,
      @NonNull LinearLayout fspContent3, @NonNull LinearLayout fspContent4,
      @NonNull FSPTextInputLayout fspTilAmount, @NonNull FSPTextInputLayout fspTilDate,
      @NonNull AppCompatTextView fspTxtDateMask, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspAddonContainer = fspAddonContainer;
    this.fspBtnClear = fspBtnClear;
    this.fspBtnClose = fspBtnClose;
    this.fspBtnConfirm = fspBtnConfirm;
    this.fspContent = fspContent;
    this.fspContent1 = fspContent1;
    this.fspContent2 = fspContent2;
    this.fspContent3 = fspContent3;
    this.fspContent4 = fspContent4;
    this.fspTilAmount = fspTilAmount;
    this.fspTilDate = fspTilDate;
    this.fspTxtDateMask = fspTxtDateMask;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the root as CoordinatorLayout, narrowing the View type that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FspActivityReceiptManualInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspActivityReceiptManualInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false even when the caller asks to attach, and the root is
    // added below. A null parent with attachToParent true therefore throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fsp_activity_receipt_manual_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspActivityReceiptManualInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.content;
      // The declared local type drives the generic findViewById cast. A view under this id that is
      // not a NestedScrollView throws ClassCastException instead of breaking to the missing-view
      // error.
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_addon_container;
      LinearLayout fspAddonContainer = rootView.findViewById(id);
      if (fspAddonContainer == null) {
        break missingId;
      }

      id = R.id.fsp_btn_clear;
      FSPButtonText fspBtnClear = rootView.findViewById(id);
      if (fspBtnClear == null) {
        break missingId;
      }

      id = R.id.fsp_btn_close;
      AppCompatImageButton fspBtnClose = rootView.findViewById(id);
      if (fspBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_btn_confirm;
      FSPButton fspBtnConfirm = rootView.findViewById(id);
      if (fspBtnConfirm == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      // The four numbered containers are checked in ascending order, so a layout missing
      // fsp_content_2 and fsp_content_4 reports fsp_content_2.
      id = R.id.fsp_content_1;
      LinearLayout fspContent1 = rootView.findViewById(id);
      if (fspContent1 == null) {
        break missingId;
      }

      id = R.id.fsp_content_2;
      LinearLayout fspContent2 = rootView.findViewById(id);
      if (fspContent2 == null) {
        break missingId;
      }

      id = R.id.fsp_content_3;
      LinearLayout fspContent3 = rootView.findViewById(id);
      if (fspContent3 == null) {
        break missingId;
      }

      id = R.id.fsp_content_4;
      LinearLayout fspContent4 = rootView.findViewById(id);
      if (fspContent4 == null) {
        break missingId;
      }

      id = R.id.fsp_til_amount;
      // The two FSPTextInputLayout lookups come after all LinearLayout lookups. A missing
      // container is reported before a missing input field.
      FSPTextInputLayout fspTilAmount = rootView.findViewById(id);
      if (fspTilAmount == null) {
        break missingId;
      }

      id = R.id.fsp_til_date;
      FSPTextInputLayout fspTilDate = rootView.findViewById(id);
      if (fspTilDate == null) {
        break missingId;
      }

      id = R.id.fsp_txt_date_mask;
      AppCompatTextView fspTxtDateMask = rootView.findViewById(id);
      if (fspTxtDateMask == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The root cast needs a CoordinatorLayout root. Any other root class throws
      // ClassCastException here.
      return new FspActivityReceiptManualInputBinding((CoordinatorLayout) rootView, content,
          fspAddonContainer, fspBtnClear, fspBtnClose, fspBtnConfirm, fspContent, fspContent1,
          fspContent2, fspContent3, fspContent4, fspTilAmount, fspTilDate, fspTxtDateMask,
          fspTxtTitle);
    }
    // Resolves the stored id to its resource name so the exception text names the first absent
    // view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
