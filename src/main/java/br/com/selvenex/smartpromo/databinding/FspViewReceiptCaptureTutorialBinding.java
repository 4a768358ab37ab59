/*
 * Gives typed access to the receipt capture tutorial layout, whose root is a CoordinatorLayout
 * holding a NestedScrollView, an FSPButton, a checklist LinearLayout and a title text view. Both
 * inflate overloads end in bind, which can also be called on a view tree inflated elsewhere. bind
 * checks the four ids in the order content, button, checklist, title. It throws a
 * NullPointerException naming the first missing one instead of returning a partly filled binding.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

public final class FspViewReceiptCaptureTutorialBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FSPButton fspBtnGotIt;

  @NonNull
  public final LinearLayout fspContainerChecklist;

  @NonNull
  public final AppCompatTextView fspTitle;

  private FspViewReceiptCaptureTutorialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView content, @NonNull FSPButton fspBtnGotIt,
      @NonNull LinearLayout fspContainerChecklist, @NonNull AppCompatTextView fspTitle) {
    this.rootView = rootView;
    this.content = content;
    this.fspBtnGotIt = fspBtnGotIt;
    this.fspContainerChecklist = fspContainerChecklist;
    this.fspTitle = fspTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the returned root is
    // the layout's own root, not the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.fsp_view_receipt_capture_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewReceiptCaptureTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the failed lookup; a successful run returns from inside the
    // block and never reaches the throw.
    missingId: {
      id = R.id.content;
      NestedScrollView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.fsp_btn_got_it;
      FSPButton fspBtnGotIt = rootView.findViewById(id);
      if (fspBtnGotIt == null) {
        break missingId;
      }

      id = R.id.fsp_container_checklist;
      LinearLayout fspContainerChecklist = rootView.findViewById(id);
      if (fspContainerChecklist == null) {
        break missingId;
      }

      id = R.id.fsp_title;
      AppCompatTextView fspTitle = rootView.findViewById(id);
      if (fspTitle == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout fails with ClassCastException if bind is handed a root of
      // another type.
      return new FspViewReceiptCaptureTutorialBinding((CoordinatorLayout) rootView, content,
          fspBtnGotIt, fspContainerChecklist, fspTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
