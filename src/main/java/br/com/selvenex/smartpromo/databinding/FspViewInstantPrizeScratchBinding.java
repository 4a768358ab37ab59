/*
 * Holds direct references to the image, the scratch container frame and the message text of a
 * LinearLayout-rooted layout, so callers avoid repeated lookups. Both inflate overloads end in
 * bind, which resolves each child by id once and then either builds the holder or throws an
 * exception naming the first child it could not find.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;

public final class FspViewInstantPrizeScratchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView fspImage;

  @NonNull
  public final FrameLayout fspScratchViewContainer;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewInstantPrizeScratchBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView fspImage, @NonNull FrameLayout fspScratchViewContainer,
      @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspImage = fspImage;
    this.fspScratchViewContainer = fspScratchViewContainer;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the inflater build layout params from
    // that parent, so the root's layout attributes apply. The attaching is done by addView
    // instead, and when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.fsp_view_instant_prize_scratch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewInstantPrizeScratchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order: image, then scratch container, then message text. If both the
    // image and the text are absent, only fsp_image is reported.
    missingId: {
      id = R.id.fsp_image;
      AppCompatImageView fspImage = rootView.findViewById(id);
      if (fspImage == null) {
        break missingId;
      }

      id = R.id.fsp_scratch_view_container;
      FrameLayout fspScratchViewContainer = rootView.findViewById(id);
      if (fspScratchViewContainer == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even when all three children exist.
      return new FspViewInstantPrizeScratchBinding((LinearLayout) rootView, fspImage,
          fspScratchViewContainer, fspTxtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
