/*
 * Holds typed references to the views of the fsp_item_info layout: a MaterialCardView root with a
 * RoundedCircularProgressBar and three AppCompatTextViews for count, message and title. Both
 * inflate overloads build the view tree from the layout and hand its root to bind. bind looks up
 * each child by id and wraps them, with the card, in one immutable instance, and getRoot returns
 * the card. Every child is required, so a layout that lacks any of them fails inside bind instead
 * of later when the view is used.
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
import br.com.selvenex.smartpromo.view.ui.custom.RoundedCircularProgressBar;

import com.google.android.material.card.MaterialCardView;

public final class FspItemInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RoundedCircularProgressBar fspProgress;

  @NonNull
  public final AppCompatTextView fspTxtCount;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspItemInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull RoundedCircularProgressBar fspProgress, @NonNull AppCompatTextView fspTxtCount,
      @NonNull AppCompatTextView fspTxtMessage, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspProgress = fspProgress;
    this.fspTxtCount = fspTxtCount;
    this.fspTxtMessage = fspTxtMessage;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspItemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspItemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply the layout params without the root
    // being added; it is added by hand below, so passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.fsp_item_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspItemInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that when the labeled block is left early the
    // message below names exactly the view that was not found; lookups run in field order and stop
    // at the first miss.
    int id;
    missingId: {
      id = R.id.fsp_progress;
      RoundedCircularProgressBar fspProgress = rootView.findViewById(id);
      if (fspProgress == null) {
        break missingId;
      }

      id = R.id.fsp_txt_count;
      AppCompatTextView fspTxtCount = rootView.findViewById(id);
      if (fspTxtCount == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      // The root itself must be a MaterialCardView, or this cast throws ClassCastException.
      return new FspItemInfoBinding((MaterialCardView) rootView, fspProgress, fspTxtCount,
          fspTxtMessage, fspTxtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
