/*
 * Binds the fsp_view_instant_prize_carousel layout: a LinearLayout with left and right indicator
 * images and a ViewPager2 between them in the field set. inflate creates the tree and hands it to
 * bind. bind resolves the three views in order and builds the immutable holder, and getRoot
 * returns the LinearLayout. A layout lacking any of the three fails in bind with a
 * NullPointerException that names the first missing id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selvenex.smartpromo.R;

public final class FspViewInstantPrizeCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspIndicatorLeft;

  @NonNull
  public final AppCompatImageView fspIndicatorRight;

  @NonNull
  public final ViewPager2 fspPager;

  private FspViewInstantPrizeCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspIndicatorLeft, @NonNull AppCompatImageView fspIndicatorRight,
      @NonNull ViewPager2 fspPager) {
    this.rootView = rootView;
    this.fspIndicatorLeft = fspIndicatorLeft;
    this.fspIndicatorRight = fspIndicatorRight;
    this.fspPager = fspPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching while still using the parent's layout
    // params; the addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_view_instant_prize_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInstantPrizeCarouselBinding bind(@NonNull View rootView) {
    // Records each id before its lookup. For example, with both indicators found but no pager, id
    // ends as R.id.fsp_pager, and that is the name reported below.
    int id;
    missingId: {
      id = R.id.fsp_indicator_left;
      AppCompatImageView fspIndicatorLeft = rootView.findViewById(id);
      if (fspIndicatorLeft == null) {
        break missingId;
      }

      id = R.id.fsp_indicator_right;
      AppCompatImageView fspIndicatorRight = rootView.findViewById(id);
      if (fspIndicatorRight == null) {
        break missingId;
      }

      id = R.id.fsp_pager;
      ViewPager2 fspPager = rootView.findViewById(id);
      if (fspPager == null) {
        break missingId;
      }

      return new FspViewInstantPrizeCarouselBinding((LinearLayout) rootView, fspIndicatorLeft,
          fspIndicatorRight, fspPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
