/*
 * Binds the fsp_item_receipt layout: a MaterialCardView holding a plain View, fspColorView, and
 * five text views for amount, date, number, status and store name. inflate creates the card from
 * the layout and passes it to bind. bind finds all six children by id in that order and wraps
 * them, with the card, in one immutable object. Because the color view is typed as a bare View,
 * any view class placed at that id passes its lookup.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

public final class FspItemReceiptBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final View fspColorView;

  @NonNull
  public final AppCompatTextView fspTxtAmount;

  @NonNull
  public final AppCompatTextView fspTxtDate;

  @NonNull
  public final AppCompatTextView fspTxtNumber;

  @NonNull
  public final AppCompatTextView fspTxtStatus;

  @NonNull
  public final AppCompatTextView fspTxtStoreName;

  private FspItemReceiptBinding(@NonNull MaterialCardView rootView, @NonNull View fspColorView,
      @NonNull AppCompatTextView fspTxtAmount, @NonNull AppCompatTextView fspTxtDate,
      @NonNull AppCompatTextView fspTxtNumber, @NonNull AppCompatTextView fspTxtStatus,
      @NonNull AppCompatTextView fspTxtStoreName) {
    this.rootView = rootView;
    this.fspColorView = fspColorView;
    this.fspTxtAmount = fspTxtAmount;
    this.fspTxtDate = fspTxtDate;
    this.fspTxtNumber = fspTxtNumber;
    this.fspTxtStatus = fspTxtStatus;
    this.fspTxtStoreName = fspTxtStoreName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached gives the card the parent's layout params without adding it; adding
    // happens just below, and only with a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemReceiptBinding bind(@NonNull View rootView) {
    // Tracks the current lookup through six findViewById calls. The first null breaks out of the
    // block, and getResourceName turns id into a name of the form package:id/fsp_txt_status for
    // the exception message.
    int id;
    missingId: {
      id = R.id.fsp_color_view;
      View fspColorView = rootView.findViewById(id);
      if (fspColorView == null) {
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

      id = R.id.fsp_txt_number;
      AppCompatTextView fspTxtNumber = rootView.findViewById(id);
      if (fspTxtNumber == null) {
        break missingId;
      }

      id = R.id.fsp_txt_status;
      AppCompatTextView fspTxtStatus = rootView.findViewById(id);
      if (fspTxtStatus == null) {
        break missingId;
      }

      id = R.id.fsp_txt_store_name;
      AppCompatTextView fspTxtStoreName = rootView.findViewById(id);
      if (fspTxtStoreName == null) {
        break missingId;
      }

      // The card root must really be a MaterialCardView, or this cast throws ClassCastException.
      return new FspItemReceiptBinding((MaterialCardView) rootView, fspColorView, fspTxtAmount,
          fspTxtDate, fspTxtNumber, fspTxtStatus, fspTxtStoreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
