/*
 * Binds a list item layout whose root is a MaterialCardView holding four text views and one image
 * view. inflate creates the views from the layout resource and always finishes through bind. bind
 * resolves the five ids in a fixed order and either returns a binding with every field set or
 * throws naming the first id it cannot find.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

import com.google.android.material.card.MaterialCardView;

public final class FspItemChoosePrizeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView fspTxtChoose;

  @NonNull
  public final AppCompatTextView fspTxtDetail;

  @NonNull
  public final AppCompatTextView fspTxtPrice;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  /**
   * Found under image_view. Each binding searches only its own root, so the same id in another
   * item layout does not clash.
   */
  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Private, so instances come only from bind after all five views are found.
   */
  private FspItemChoosePrizeBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView fspTxtChoose, @NonNull AppCompatTextView fspTxtDetail,
      @NonNull AppCompatTextView fspTxtPrice, @NonNull AppCompatTextView fspTxtTitle,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.fspTxtChoose = fspTxtChoose;
    this.fspTxtDetail = fspTxtDetail;
    this.fspTxtPrice = fspTxtPrice;
    this.fspTxtTitle = fspTxtTitle;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returns the card itself, typed as MaterialCardView, so card properties are reachable without
    // a cast.
    return rootView;
  }

  @NonNull
  public static FspItemChoosePrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemChoosePrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent for layout parameters only. Attaching happens below, which needs a non-null
    // parent when attachToParent is true, otherwise addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fsp_item_choose_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemChoosePrizeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.fsp_txt_choose;
      // The generic findViewById cast follows the declared type. A non-AppCompatTextView under
      // this id throws ClassCastException rather than the missing-view error.
      AppCompatTextView fspTxtChoose = rootView.findViewById(id);
      if (fspTxtChoose == null) {
        break missingId;
      }

      id = R.id.fsp_txt_detail;
      AppCompatTextView fspTxtDetail = rootView.findViewById(id);
      if (fspTxtDetail == null) {
        break missingId;
      }

      id = R.id.fsp_txt_price;
      AppCompatTextView fspTxtPrice = rootView.findViewById(id);
      if (fspTxtPrice == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root cast requires a MaterialCardView root, otherwise ClassCastException is thrown
      // here.
      return new FspItemChoosePrizeBinding((MaterialCardView) rootView, fspTxtChoose, fspTxtDetail,
          fspTxtPrice, fspTxtTitle, imageView);
    }
    // If fsp_txt_price and image_view are both absent, only fsp_txt_price is named, since checking
    // stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
