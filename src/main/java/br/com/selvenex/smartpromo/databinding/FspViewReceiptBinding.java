/*
 * Binds the receipt layout, rooted in a CoordinatorLayout: store name and id, receipt number and
 * date with their labels, the amount with its container and divider, and an input-type image.
 * inflate creates the view tree and calls bind, which resolves ten children by id in a fixed
 * order. The first one not found aborts with a NullPointerException naming it; otherwise the
 * binding holds all ten references for its lifetime.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewReceiptBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout fspAmountContent;

  /**
   * Typed as a plain View, so only generic View methods apply to it without a cast.
   */
  @NonNull
  public final View fspDivAmount;

  @NonNull
  public final AppCompatImageView fspImgInputType;

  @NonNull
  public final AppCompatTextView fspTxtAmount;

  @NonNull
  public final AppCompatTextView fspTxtDate;

  @NonNull
  public final AppCompatTextView fspTxtDateLabel;

  @NonNull
  public final AppCompatTextView fspTxtNumber;

  @NonNull
  public final AppCompatTextView fspTxtNumberLabel;

  @NonNull
  public final AppCompatTextView fspTxtStoreId;

  @NonNull
  public final AppCompatTextView fspTxtStoreName;

  /**
   * Private, so every instance goes through bind, which has already checked that all ten views are
   * present.
   */
  private FspViewReceiptBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout fspAmountContent, @NonNull View fspDivAmount,
      @NonNull AppCompatImageView fspImgInputType, @NonNull AppCompatTextView fspTxtAmount,
      @NonNull AppCompatTextView fspTxtDate, @NonNull AppCompatTextView fspTxtDateLabel,
      @NonNull AppCompatTextView fspTxtNumber, @NonNull AppCompatTextView fspTxtNumberLabel,
      @NonNull AppCompatTextView fspTxtStoreId, @NonNull AppCompatTextView fspTxtStoreName) {
    this.rootView = rootView;
    this.fspAmountContent = fspAmountContent;
    this.fspDivAmount = fspDivAmount;
    this.fspImgInputType = fspImgInputType;
    this.fspTxtAmount = fspTxtAmount;
    this.fspTxtDate = fspTxtDate;
    this.fspTxtDateLabel = fspTxtDateLabel;
    this.fspTxtNumber = fspTxtNumber;
    this.fspTxtNumberLabel = fspTxtNumberLabel;
    this.fspTxtStoreId = fspTxtStoreId;
    this.fspTxtStoreName = fspTxtStoreName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from inflation and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation even though attaching is left to addView.
    // When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fsp_view_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups follow a fixed order. For example, a layout lacking both fsp_txt_date_label and
      // fsp_txt_store_id reports the label, because the label is checked sixth and the store id
      // ninth.
      id = R.id.fsp_amount_content;
      LinearLayout fspAmountContent = rootView.findViewById(id);
      if (fspAmountContent == null) {
        break missingId;
      }

      id = R.id.fsp_div_amount;
      View fspDivAmount = rootView.findViewById(id);
      if (fspDivAmount == null) {
        break missingId;
      }

      id = R.id.fsp_img_input_type;
      AppCompatImageView fspImgInputType = rootView.findViewById(id);
      if (fspImgInputType == null) {
        break missingId;
      }

      id = R.id.fsp_txt_amount;
      AppCompatTextView fspTxtAmount = rootView.findViewById(id);
      if (fspTxtAmount == null) {
        break missingId;
      }

      id = R.id.fsp_txt_date;
      AppCompatTextView fspTxtDate = rootView.findViewById(id);
      if (fspTxtDate == null) {
        break missingId;
      }

      id = R.id.fsp_txt_date_label;
      AppCompatTextView fspTxtDateLabel = rootView.findViewById(id);
      if (fspTxtDateLabel == null) {
        break missingId;
      }

      id = R.id.fsp_txt_number;
      AppCompatTextView fspTxtNumber = rootView.findViewById(id);
      if (fspTxtNumber == null) {
        break missingId;
      }

      id = R.id.fsp_txt_number_label;
      AppCompatTextView fspTxtNumberLabel = rootView.findViewById(id);
      if (fspTxtNumberLabel == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_id;
      AppCompatTextView fspTxtStoreId = rootView.findViewById(id);
      if (fspTxtStoreId == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_name;
      AppCompatTextView fspTxtStoreName = rootView.findViewById(id);
      if (fspTxtStoreName == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, the type getRoot returns; otherwise this cast throws
      // ClassCastException even though every child was found.
      return new FspViewReceiptBinding((CoordinatorLayout) rootView, fspAmountContent, fspDivAmount,
          fspImgInputType, fspTxtAmount, fspTxtDate, fspTxtDateLabel, fspTxtNumber,
          fspTxtNumberLabel, fspTxtStoreId, fspTxtStoreName);
    }
    // This line is reached only through a break, so id is the one that failed. It is turned into
    // its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
