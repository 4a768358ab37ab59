/*
 * Binds a small item layout whose ConstraintLayout root holds one description text view and one
 * image view. inflate builds the views from the layout resource and passes them to bind. bind
 * requires both ids and returns a binding only when both are found.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspItemDetailPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fspTxtDescription;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Private, so instances come only from bind with both views present.
   */
  private FspItemDetailPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fspTxtDescription, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.fspTxtDescription = fspTxtDescription;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root narrowed to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FspItemDetailPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemDetailPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. With attachToParent true, it must be non-null
    // for the manual addView below.
    View root = inflater.inflate(R.layout.fsp_item_detail_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemDetailPrizeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.fsp_txt_description;
      // findViewById casts to the declared type, so a view of another class under
      // fsp_txt_description throws ClassCastException here.
      AppCompatTextView fspTxtDescription = rootView.findViewById(id);
      if (fspTxtDescription == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout fails this cast with ClassCastException.
      return new FspItemDetailPrizeBinding((ConstraintLayout) rootView, fspTxtDescription,
          imageView);
    }
    // With both ids absent, the message names fsp_txt_description, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
