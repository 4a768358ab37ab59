/*
 * Binds the fsp_item_instant_prize_carousel layout, a LinearLayout row holding an image and a
 * title text, to typed fields. Either inflate overload creates the row and passes it to bind. bind
 * finds both children by id and builds the holder, and getRoot gives back the row itself for use
 * as the item's view.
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

public final class FspItemInstantPrizeCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspImage;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemInstantPrizeCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspImage, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspImage = fspImage;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the row afterwards lets the parent supply layout params without
    // attaching the row twice; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fsp_item_instant_prize_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemInstantPrizeCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fsp_image;
      AppCompatImageView fspImage = rootView.findViewById(id);
      if (fspImage == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      return new FspItemInstantPrizeCarouselBinding((LinearLayout) rootView, fspImage, fspTxtTitle);
    }
    // Reached only through a break, while id still holds the lookup that came back null. For
    // example, with the image present and the title absent, the message names fsp_txt_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
