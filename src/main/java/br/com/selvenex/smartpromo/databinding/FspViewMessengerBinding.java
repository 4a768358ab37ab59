/*
 * Binds the messenger screen, rooted in an FSPScrollView, holding its title and message texts,
 * close, primary and secondary buttons, several containers and an included loading spinner.
 * inflate turns the resource into a view tree and passes the root to bind. bind resolves eleven
 * children by id in a fixed order and wraps the spinner in its own FspViewSpinnerBinding. The
 * first id not found stops the lookup and is reported by name in a NullPointerException; otherwise
 * every field is set once and, being final, never changes.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPScrollView;

public final class FspViewMessengerBinding implements ViewBinding {
  @NonNull
  private final FSPScrollView rootView;

  @NonNull
  public final FrameLayout fspFrontContent;

  /**
   * Not a View but a nested binding for the included spinner layout, built from the view found
   * under fsp_loading; the spinner's own views are reached through this object.
   */
  @NonNull
  public final FspViewSpinnerBinding fspLoading;

  @NonNull
  public final LinearLayout fspMessengerBody;

  /**
   * A plain Button, unlike the FSP button types used for the primary and secondary actions.
   */
  @NonNull
  public final Button fspMessengerBtnClose;

  @NonNull
  public final FSPButton fspMessengerBtnPrimary;

  @NonNull
  public final FSPButtonText fspMessengerBtnSecondary;

  @NonNull
  public final LinearLayout fspMessengerContent;

  @NonNull
  public final AppCompatTextView fspMessengerTxtBtnPrimaryPlaceholder;

  @NonNull
  public final TextView fspMessengerTxtMessage;

  @NonNull
  public final TextView fspMessengerTxtTitle;

  @NonNull
  public final LinearLayout messengerLlChildren;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FspViewMessengerBinding(@NonNull FSPScrollView rootView,
      @NonNull FrameLayout fspFrontContent, @NonNull FspViewSpinnerBinding fspLoading,
      @NonNull LinearLayout fspMessengerBody, @NonNull Button fspMessengerBtnClose,
      @NonNull FSPButton fspMessengerBtnPrimary, @NonNull FSPButtonText fspMessengerBtnSecondary,
      @NonNull LinearLayout fspMessengerContent,
      @NonNull AppCompatTextView fspMessengerTxtBtnPrimaryPlaceholder,
      @NonNull TextView fspMessengerTxtMessage, @NonNull TextView fspMessengerTxtTitle,
      @NonNull LinearLayout messengerLlChildren) {
    this.rootView = rootView;
    this.fspFrontContent = fspFrontContent;
    this.fspLoading = fspLoading;
    this.fspMessengerBody = fspMessengerBody;
    this.fspMessengerBtnClose = fspMessengerBtnClose;
    this.fspMessengerBtnPrimary = fspMessengerBtnPrimary;
    this.fspMessengerBtnSecondary = fspMessengerBtnSecondary;
    this.fspMessengerContent = fspMessengerContent;
    this.fspMessengerTxtBtnPrimaryPlaceholder = fspMessengerTxtBtnPrimaryPlaceholder;
    this.fspMessengerTxtMessage = fspMessengerTxtMessage;
    this.fspMessengerTxtTitle = fspMessengerTxtTitle;
    this.messengerLlChildren = messengerLlChildren;
  }

  @Override
  @NonNull
  public FSPScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewMessengerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewMessengerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent's layout params are applied to the root during inflation, while attaching is left
    // to addView. When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fsp_view_messenger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewMessengerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Eleven lookups run in this order. For a layout missing both messenger_ll_children and
      // fsp_messenger_txt_title, the title is reported because it is checked first.
      id = R.id.fsp_front_content;
      FrameLayout fspFrontContent = rootView.findViewById(id);
      if (fspFrontContent == null) {
        break missingId;
      }

      id = R.id.fsp_loading;
      // Looked up as a plain View because only the nested spinner binding needs its children.
      View fspLoading = rootView.findViewById(id);
      if (fspLoading == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Any failure it raises therefore
      // surfaces ahead of the checks on fsp_messenger_body and the later ids.
      FspViewSpinnerBinding binding_fspLoading = FspViewSpinnerBinding.bind(fspLoading);

      id = R.id.fsp_messenger_body;
      LinearLayout fspMessengerBody = rootView.findViewById(id);
      if (fspMessengerBody == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_btn_close;
      Button fspMessengerBtnClose = rootView.findViewById(id);
      if (fspMessengerBtnClose == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_btn_primary;
      FSPButton fspMessengerBtnPrimary = rootView.findViewById(id);
      if (fspMessengerBtnPrimary == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_btn_secondary;
      FSPButtonText fspMessengerBtnSecondary = rootView.findViewById(id);
      if (fspMessengerBtnSecondary == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_content;
      LinearLayout fspMessengerContent = rootView.findViewById(id);
      if (fspMessengerContent == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_txt_btn_primary_placeholder;
      AppCompatTextView fspMessengerTxtBtnPrimaryPlaceholder = rootView.findViewById(id);
      if (fspMessengerTxtBtnPrimaryPlaceholder == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_txt_message;
      TextView fspMessengerTxtMessage = rootView.findViewById(id);
      if (fspMessengerTxtMessage == null) {
        break missingId;
      }

      id = R.id.fsp_messenger_txt_title;
      TextView fspMessengerTxtTitle = rootView.findViewById(id);
      if (fspMessengerTxtTitle == null) {
        break missingId;
      }

      id = R.id.messenger_ll_children;
      LinearLayout messengerLlChildren = rootView.findViewById(id);
      if (messengerLlChildren == null) {
        break missingId;
      }

      // The cast requires the root to be an FSPScrollView, matching the type getRoot returns. A
      // different root throws ClassCastException, but only after all lookups have passed.
      return new FspViewMessengerBinding((FSPScrollView) rootView, fspFrontContent,
          binding_fspLoading, fspMessengerBody, fspMessengerBtnClose, fspMessengerBtnPrimary,
          fspMessengerBtnSecondary, fspMessengerContent, fspMessengerTxtBtnPrimaryPlaceholder,
          fspMessengerTxtMessage, fspMessengerTxtTitle, messengerLlChildren);
    }
    // id still holds the value last assigned before the break, which is the id of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
