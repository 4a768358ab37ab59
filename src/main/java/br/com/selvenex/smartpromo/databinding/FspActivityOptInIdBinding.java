/*
 * Wraps the tax-id opt-in layout in typed references to its scroll container, continue button,
 * spacer, title and input field. It also holds nested bindings for the included error, toolbar and
 * spinner sections. The inflate overloads create the layout and pass the root to bind, which
 * callers can also call directly. bind checks all eight ids in order and builds each nested
 * binding right after its view is found. It calls the private constructor only when every view
 * exists, and otherwise throws a NullPointerException naming the first missing id.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout;

public final class FspActivityOptInIdBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final NestedScrollView content;

    @NonNull
    public final FSPButton fspBtnContinue;

    /**
     * Nested binding for the included error section under fsp_container_error; its own views are
     * reached through it, not through this class.
     */
    @NonNull
    public final FspViewMessageBinding fspContainerError;

    @NonNull
    public final FspViewToolbarBinding fspContainerToolbar;

    @NonNull
    public final Space fspSpacer;

    @NonNull
    public final FspViewSpinnerBinding fspSpinner;

    /**
     * Input layout for the tax id; the field type follows the class used in the layout, so
     * changing that class there changes what bind looks up.
     */
    @NonNull
    public final FSPTextInputLayout fspTilTaxId;

    @NonNull
    public final AppCompatTextView fspTxtTitle;

    private FspActivityOptInIdBinding(@NonNull CoordinatorLayout rootView,
            @NonNull NestedScrollView content, @NonNull FSPButton fspBtnContinue,
            @NonNull FspViewMessageBinding fspContainerError,
            @NonNull FspViewToolbarBinding fspContainerToolbar, @NonNull Space fspSpacer,
            @NonNull FspViewSpinnerBinding fspSpinner, @NonNull FSPTextInputLayout fspTilTaxId,
            @NonNull AppCompatTextView fspTxtTitle) {
        this.rootView = rootView;
        this.content = content;
        this.fspBtnContinue = fspBtnContinue;
        this.fspContainerError = fspContainerError;
        this.fspContainerToolbar = fspContainerToolbar;
        this.fspSpacer = fspSpacer;
        this.fspSpinner = fspSpinner;
        this.fspTilTaxId = fspTilTaxId;
        this.fspTxtTitle = fspTxtTitle;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FspActivityOptInIdBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attaching off, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FspActivityOptInIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the root; addView below does, which makes a non-null parent a
        // precondition when attachToParent is true.
        View root = inflater.inflate(R.layout.fsp_activity_opt_in_id, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FspActivityOptInIdBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is refreshed before every lookup so the error path can report exactly which view was
        // missing.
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

            id = R.id.fsp_container_error;
            View fspContainerError = rootView.findViewById(id);
            if (fspContainerError == null) {
                break missingId;
            }
            // The nested binding is created only after the null check, so the included error view
            // is never null here.
            FspViewMessageBinding binding_fspContainerError = FspViewMessageBinding.bind(fspContainerError);

            id = R.id.fsp_container_toolbar;
            View fspContainerToolbar = rootView.findViewById(id);
            if (fspContainerToolbar == null) {
                break missingId;
            }
            // The toolbar's nested binding follows the same order: find, check, then bind.
            FspViewToolbarBinding binding_fspContainerToolbar = FspViewToolbarBinding.bind(fspContainerToolbar);

            id = R.id.fsp_spacer;
            Space fspSpacer = rootView.findViewById(id);
            if (fspSpacer == null) {
                break missingId;
            }

            id = R.id.fsp_spinner;
            View fspSpinner = rootView.findViewById(id);
            if (fspSpinner == null) {
                break missingId;
            }
            // The spinner id is shared with other layouts, but the lookup stays within this root.
            FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

            id = R.id.fsp_til_tax_id;
            FSPTextInputLayout fspTilTaxId = rootView.findViewById(id);
            if (fspTilTaxId == null) {
                break missingId;
            }

            id = R.id.fsp_txt_title;
            AppCompatTextView fspTxtTitle = rootView.findViewById(id);
            if (fspTxtTitle == null) {
                break missingId;
            }

            // The CoordinatorLayout cast fails with ClassCastException if the layout root is of
            // another type.
            return new FspActivityOptInIdBinding((CoordinatorLayout) rootView, content, fspBtnContinue,
                    binding_fspContainerError, binding_fspContainerToolbar, fspSpacer, binding_fspSpinner,
                    fspTilTaxId, fspTxtTitle);
        }
        // Reached only via a break. If fsp_til_tax_id is absent, for instance, the message ends
        // with that entry's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
