/*
 * Gives typed access to the terms layout: a CoordinatorLayout root with an FSPButtonText, an
 * accept FSPButton, two FSPRadioButton answers, three LinearLayout containers for content, opt-in
 * and question, and a question text view. The inflate overloads inflate detached, attach on
 * request and hand the tree to bind, which is also the entry point for an already inflated view.
 * bind looks up the eight ids in the order their fields are declared and stops at the first null.
 * It then throws a NullPointerException with the resource name of that id, so a binding exists
 * only when the layout has all eight.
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
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPRadioButton;

public final class FspViewTermsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FSPButtonText fspBtnTerms;

  @NonNull
  public final FSPButton fspBtnTermsAccept;

  /**
   * Both answer choices are FSPRadioButton views; the binding only exposes them and neither groups
   * them nor reads their checked state.
   */
  @NonNull
  public final FSPRadioButton fspCbWrongAnswer;

  @NonNull
  public final LinearLayout fspContent;

  @NonNull
  public final LinearLayout fspLlOptIn;

  @NonNull
  public final LinearLayout fspLlQuestion;

  @NonNull
  public final FSPRadioButton fspRbRightAnswer;

  @NonNull
  public final AppCompatTextView fspTxtQuestion;

  private FspViewTermsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FSPButtonText fspBtnTerms, @NonNull FSPButton fspBtnTermsAccept,
      @NonNull FSPRadioButton fspCbWrongAnswer, @NonNull LinearLayout fspContent,
      @NonNull LinearLayout fspLlOptIn, @NonNull LinearLayout fspLlQuestion,
      @NonNull FSPRadioButton fspRbRightAnswer, @NonNull AppCompatTextView fspTxtQuestion) {
    this.rootView = rootView;
    this.fspBtnTerms = fspBtnTerms;
    this.fspBtnTermsAccept = fspBtnTermsAccept;
    this.fspCbWrongAnswer = fspCbWrongAnswer;
    this.fspContent = fspContent;
    this.fspLlOptIn = fspLlOptIn;
    this.fspLlQuestion = fspLlQuestion;
    this.fspRbRightAnswer = fspRbRightAnswer;
    this.fspTxtQuestion = fspTxtQuestion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FspViewTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FspViewTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call so the returned view is the layout root; the parent, if
    // given, only supplies layout params before the manual addView.
    View root = inflater.inflate(R.layout.fsp_view_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FspViewTermsBinding bind(@NonNull View rootView) {
    int id;
    // The block runs each lookup in turn. Any null skips the remaining lookups and the constructor
    // call, jumping to the throw below with id still set to the id of the missing view.
    missingId: {
      id = R.id.fsp_btn_terms;
      FSPButtonText fspBtnTerms = rootView.findViewById(id);
      if (fspBtnTerms == null) {
        break missingId;
      }

      id = R.id.fsp_btn_terms_accept;
      FSPButton fspBtnTermsAccept = rootView.findViewById(id);
      if (fspBtnTermsAccept == null) {
        break missingId;
      }

      id = R.id.fsp_cb_wrong_answer;
      FSPRadioButton fspCbWrongAnswer = rootView.findViewById(id);
      if (fspCbWrongAnswer == null) {
        break missingId;
      }

      id = R.id.fsp_content;
      LinearLayout fspContent = rootView.findViewById(id);
      if (fspContent == null) {
        break missingId;
      }

      id = R.id.fsp_ll_opt_in;
      LinearLayout fspLlOptIn = rootView.findViewById(id);
      if (fspLlOptIn == null) {
        break missingId;
      }

      id = R.id.fsp_ll_question;
      LinearLayout fspLlQuestion = rootView.findViewById(id);
      if (fspLlQuestion == null) {
        break missingId;
      }

      id = R.id.fsp_rb_right_answer;
      FSPRadioButton fspRbRightAnswer = rootView.findViewById(id);
      if (fspRbRightAnswer == null) {
        break missingId;
      }

      id = R.id.fsp_txt_question;
      AppCompatTextView fspTxtQuestion = rootView.findViewById(id);
      if (fspTxtQuestion == null) {
        break missingId;
      }

      // This is reached only when all eight lookups succeeded; the root cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new FspViewTermsBinding((CoordinatorLayout) rootView, fspBtnTerms, fspBtnTermsAccept,
          fspCbWrongAnswer, fspContent, fspLlOptIn, fspLlQuestion, fspRbRightAnswer,
          fspTxtQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
