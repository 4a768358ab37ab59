/*
 * Binds a card item layout: a MaterialCardView root with a title and a detail text view. inflate
 * creates the view tree and hands it to bind. bind returns a binding only when both text views
 * exist, and otherwise throws naming the first absent id.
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

public final class FspItemGenericBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Private, so instances come only from bind once both text views are found.
   */
  private FspItemGenericBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView fspTxtDetail, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card typed as MaterialCardView rather than the plain View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static FspItemGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. With attachToParent true, the parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fsp_item_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemGenericBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.fsp_txt_detail;
      // fsp_txt_detail is checked before fsp_txt_title, so a layout lacking both reports
      // fsp_txt_detail. A view of the wrong class throws ClassCastException here instead.
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root, otherwise ClassCastException is thrown.
      return new FspItemGenericBinding((MaterialCardView) rootView, fspTxtDetail, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
