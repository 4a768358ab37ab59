/*
 * Wraps the fsp_item_main_banner layout, a FrameLayout holding one image, in an object whose
 * fspBanner field points at that image. inflate creates the tree and calls bind. bind requires the
 * image and otherwise throws a NullPointerException that names its id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspItemMainBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView fspBanner;

  private FspItemMainBannerBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView fspBanner) {
    this.rootView = rootView;
    this.fspBanner = fspBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemMainBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemMainBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params still apply; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fsp_item_main_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemMainBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fsp_banner;
      AppCompatImageView fspBanner = rootView.findViewById(id);
      if (fspBanner == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout; any other view class makes this cast throw
      // ClassCastException.
      return new FspItemMainBannerBinding((FrameLayout) rootView, fspBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
