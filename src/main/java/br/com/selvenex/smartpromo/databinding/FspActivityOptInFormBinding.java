/*
 * Wraps the opt-in form layout in typed references to its scroll container, continue button,
 * title, inner content area and included toolbar. The inflate overloads create the layout and pass
 * the root to bind, which callers may also call directly. bind checks the five ids in order and
 * builds the toolbar's nested binding before creating the object. The first absent view makes it
 * throw a NullPointerException naming that id.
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

public final class FspActivityOptInFormBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final NestedScrollView content;

    @NonNull
    public final FSPButton fspBtnContinue;

    @NonNull
    public final FspViewToolbarBinding fspContainerToolbar;

    @NonNull
    public final LinearLayout fspContent;

    @NonNull
    public final AppCompatTextView fspTxtTitle;

    private FspActivityOptInFormBinding(@NonNull CoordinatorLayout rootView,
            @NonNull NestedScrollView content, @NonNull FSPButton fspBtnContinue,
            @NonNull FspViewToolbarBinding fspContainerToolbar, @NonNull LinearLayout fspContent,
            @NonNull AppCompatTextView fspTxtTitle) {
        this.rootView = rootView;
        this.content = content;
        this.fspBtnContinue = fspBtnContinue;
        this.fspContainerToolbar = fspContainerToolbar;
        this.fspContent = fspContent;
        this.fspTxtTitle = fspTxtTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FspActivityOptInFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FspActivityOptInFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always refused during inflation and done below, so attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fsp_activity_opt_in_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FspActivityOptInFormBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each assignment to id comes before its lookup, so a break carries the missing view's id
        // out of this block.
        missingId: {
            id = R.id.content;
            NestedScrollView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.fsp_btn_continue;
            FSPButton fspBtnContinue = rootView.findViewById(id);
            if (fspBtnContinue == null) {
                break missingId;
            }

            id = R.id.fsp_container_toolbar;
            View fspContainerToolbar = rootView.findViewById(id);
            if (fspContainerToolbar == null) {
                break missingId;
            }
            // Built only once the included toolbar view is known to exist.
            FspViewToolbarBinding binding_fspContainerToolbar = FspViewToolbarBinding.bind(fspContainerToolbar);

            id = R.id.fsp_content;
            LinearLayout fspContent = rootView.findViewById(id);
            if (fspContent == null) {
                break missingId;
            }

            id = R.id.fsp_txt_title;
            AppCompatTextView fspTxtTitle = rootView.findViewById(id);
            if (fspTxtTitle == null) {
                break missingId;
            }

            // The cast requires a CoordinatorLayout root; any other root type throws
            // ClassCastException.
            return new FspActivityOptInFormBinding((CoordinatorLayout) rootView, content,
                    fspBtnContinue, binding_fspContainerToolbar, fspContent, fspTxtTitle);
        }
        // For example, a layout without fsp_txt_title ends here with that entry's name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
