/*
 * Gives typed access to the terms-and-contact layout: a CoordinatorLayout root containing email,
 * phone and WhatsApp text views, an FSPButtonText for terms, a content LinearLayout, and build and
 * message text views. Both inflate overloads inflate detached, add the view to the parent only
 * when asked, and delegate to bind. bind resolves the seven children in the order email, phone,
 * terms, WhatsApp, content, build, message. A null at any step ends in a NullPointerException
 * naming that id, so a returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;

public final class FspViewTermsAndContactBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView fspBtnEmail;

  @NonNull
  public final AppCompatTextView fspBtnPhone;

  /**
   * The terms entry is typed as FSPButtonText while the other contact entries are
   * AppCompatTextView. If the view under that id is another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FSPButtonText fspBtnTerms;

  @NonNull
  public final AppCompatTextView fspBtnWhatsApp;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final AppCompatTextView fspTxtBuild;

  @NonNull
  public final AppCompatTextView fspTxtMessage;

  private FspViewTermsAndContactBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView fspBtnEmail, @NonNull AppCompatTextView fspBtnPhone,
      @NonNull FSPButtonText fspBtnTerms, @NonNull AppCompatTextView fspBtnWhatsApp,
      @NonNull LinearLayout fspContent, @NonNull AppCompatTextView fspTxtBuild,
      @NonNull AppCompatTextView fspTxtMessage) {
    this.rootView = rootView;
    this.fspBtnEmail = fspBtnEmail;
    this.fspBtnPhone = fspBtnPhone;
    this.fspBtnTerms = fspBtnTerms;
    this.fspBtnWhatsApp = fspBtnWhatsApp;
    this.fspContent = fspContent;
    this.fspTxtBuild = fspTxtBuild;
    this.fspTxtMessage = fspTxtMessage;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewTermsAndContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewTermsAndContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fsp_view_terms_and_contact, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewTermsAndContactBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block the id variable holds the id of the lookup last attempted, so a break
    // reports the view that was missing.
    missingId: {
      id = R.id.fsp_btn_email;
      AppCompatTextView fspBtnEmail = rootView.findViewById(id);
      if (fspBtnEmail == null) {
        break missingId;
      }

      id = R.id.fsp_btn_phone;
      AppCompatTextView fspBtnPhone = rootView.findViewById(id);
      if (fspBtnPhone == null) {
        break missingId;
      }

      id = R.id.fsp_btn_terms;
      FSPButtonText fspBtnTerms = rootView.findViewById(id);
      if (fspBtnTerms == null) {
        break missingId;
      }

      id = R.id.fsp_btn_whats_app;
      AppCompatTextView fspBtnWhatsApp = rootView.findViewById(id);
      if (fspBtnWhatsApp == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_txt_build;
      AppCompatTextView fspTxtBuild = rootView.findViewById(id);
      if (fspTxtBuild == null) {
        break missingId;
      }

      id = R.id.fsp_txt_message;
      AppCompatTextView fspTxtMessage = rootView.findViewById(id);
      if (fspTxtMessage == null) {
        break missingId;
      }

      return new FspViewTermsAndContactBinding((CoordinatorLayout) rootView, fspBtnEmail,
          fspBtnPhone, fspBtnTerms, fspBtnWhatsApp, fspContent, fspTxtBuild, fspTxtMessage);
    }
    // This is reached only through a break, and the message uses the resource name of the id
    // rather than its number so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
