/*
 * Binds the manual-input warning layout: a LinearLayout root that holds two plain colour views, an
 * icon and a title text. inflate builds the view tree from the layout resource and hands it to
 * bind. bind finds the four children by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find.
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

public final class FspViewManualInputWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on either colour view without a
   * cast.
   */
  @NonNull
  public final View fspColorViewLeft;

  @NonNull
  public final View fspColorViewRight;

  @NonNull
  public final AppCompatImageView fspIcon;

  @NonNull
  public final AppCompatTextView fspTxtTitle;

  private FspViewManualInputWarningBinding(@NonNull LinearLayout rootView,
      @NonNull View fspColorViewLeft, @NonNull View fspColorViewRight,
      @NonNull AppCompatImageView fspIcon, @NonNull AppCompatTextView fspTxtTitle) {
    this.rootView = rootView;
    this.fspColorViewLeft = fspColorViewLeft;
    this.fspColorViewRight = fspColorViewRight;
    this.fspIcon = fspIcon;
    this.fspTxtTitle = fspTxtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewManualInputWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewManualInputWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation while attaching is left to addView. With
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fsp_view_manual_input_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewManualInputWarningBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks decides the reported id. For example, with the right colour view and
      // the title both missing, the error names fsp_color_view_right, because the left view is
      // found first and the right view is checked next.
      id = R.id.fsp_color_view_left;
      View fspColorViewLeft = rootView.findViewById(id);
      if (fspColorViewLeft == null) {
        break missingId;
      }

      id = R.id.fsp_color_view_right;
      View fspColorViewRight = rootView.findViewById(id);
      if (fspColorViewRight == null) {
        break missingId;
      }

      id = R.id.fsp_icon;
      AppCompatImageView fspIcon = rootView.findViewById(id);
      if (fspIcon == null) {
        break missingId;
      }

      id = R.id.fsp_txt_title;
      AppCompatTextView fspTxtTitle = rootView.findViewById(id);
      if (fspTxtTitle == null) {
        break missingId;
      }

      return new FspViewManualInputWarningBinding((LinearLayout) rootView, fspColorViewLeft,
          fspColorViewRight, fspIcon, fspTxtTitle);
    }
    // getResourceName turns the int id into its package:id/entry name, so the message shows a name
    // such as fsp_icon rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
