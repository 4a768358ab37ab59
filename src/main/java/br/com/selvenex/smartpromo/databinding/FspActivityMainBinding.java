/*
 * Wraps the main screen layout in an object with typed references to its fifteen child views,
 * including two pagers, two extended action buttons and two included sections. The inflate
 * overloads create the layout and pass its root to bind; callers holding an inflated root can call
 * bind themselves. bind resolves each id in order and builds nested bindings for the error-message
 * and spinner sections. The private constructor runs only once all lookups succeed, so every field
 * is non-null. The first absent view stops the process with a NullPointerException that carries
 * its resource name.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButtonText;
import br.com.selvenex.smartpromo.view.ui.custom.FSPExtendedFloatingActionButton;

import com.google.android.material.tabs.TabLayout;

/**
 * All references are final and fixed when bind runs; views added to the layout later are not
 * reflected here.
 */
public final class FspActivityMainBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Nested binding for the included error section, created from the view with id
     * container_error.
     */
    @NonNull
    public final FspViewMessageBinding containerError;

    /**
     * One of two ViewPager2 fields; this one and fspInfoPager are told apart only by their ids.
     */
    @NonNull
    public final ViewPager2 fspBannerPager;

    @NonNull
    public final FSPExtendedFloatingActionButton fspBtnCaptureQrcode;

    @NonNull
    public final FSPExtendedFloatingActionButton fspBtnCaptureReceipt;

    @NonNull
    public final AppCompatImageButton fspBtnClose;

    @NonNull
    public final FSPButton fspBtnOptIn;

    @NonNull
    public final FSPButtonText fspBtnTermsAndContact;

    /**
     * Typed as a text view even though it behaves as a user button, because the field type follows
     * the class found in the layout.
     */
    @NonNull
    public final AppCompatTextView fspBtnUser;

    @NonNull
    public final FSPButton fspBtnWinners;

    @NonNull
    public final LinearLayout fspContentDynamic;

    @NonNull
    public final ViewPager2 fspInfoPager;

    @NonNull
    public final TabLayout fspPagerIndicator;

    /**
     * Nested binding for the spinner section; the same fsp_spinner id appears in other layouts,
     * but each binding searches only below its own root.
     */
    @NonNull
    public final FspViewSpinnerBinding fspSpinner;

    @NonNull
    public final AppCompatTextView fspTxtDescription;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FspActivityMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FspViewMessageBinding containerError, @NonNull ViewPager2 fspBannerPager,
            @NonNull FSPExtendedFloatingActionButton fspBtnCaptureQrcode,
            @NonNull FSPExtendedFloatingActionButton fspBtnCaptureReceipt,
            @NonNull AppCompatImageButton fspBtnClose, @NonNull FSPButton fspBtnOptIn,
            @NonNull FSPButtonText fspBtnTermsAndContact, @NonNull AppCompatTextView fspBtnUser,
            @NonNull FSPButton fspBtnWinners, @NonNull LinearLayout fspContentDynamic,
            @NonNull ViewPager2 fspInfoPager, @NonNull TabLayout fspPagerIndicator,
            @NonNull FspViewSpinnerBinding fspSpinner,
            @NonNull AppCompatTextView fspTxtDescription,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.containerError = containerError;
        this.fspBannerPager = fspBannerPager;
        this.fspBtnCaptureQrcode = fspBtnCaptureQrcode;
        this.fspBtnCaptureReceipt = fspBtnCaptureReceipt;
        this.fspBtnClose = fspBtnClose;
        this.fspBtnOptIn = fspBtnOptIn;
        this.fspBtnTermsAndContact = fspBtnTermsAndContact;
        this.fspBtnUser = fspBtnUser;
        this.fspBtnWinners = fspBtnWinners;
        this.fspContentDynamic = fspContentDynamic;
        this.fspInfoPager = fspInfoPager;
        this.fspPagerIndicator = fspPagerIndicator;
        this.fspSpinner = fspSpinner;
        this.fspTxtDescription = fspTxtDescription;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FspActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attaching off, the caller must add the returned root to a
        // container or set it as content itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FspActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always refused during inflation and done below with addView, so passing
        // attachToParent true with a null parent fails on that call.
        View root = inflater.inflate(R.layout.fsp_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FspActivityMainBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each of the fifteen lookups, so a break leaves it holding exactly
        // the id that was not found.
        missingId: {
            id = R.id.container_error;
            View containerError = rootView.findViewById(id);
            if (containerError == null) {
                break missingId;
            }
            // The nested binding is built only after the null check, so it never receives a null
            // view.
            FspViewMessageBinding binding_containerError = FspViewMessageBinding.bind(containerError);

            id = R.id.fsp_banner_pager;
            ViewPager2 fspBannerPager = rootView.findViewById(id);
            if (fspBannerPager == null) {
                break missingId;
            }

            id = R.id.fsp_btn_capture_qrcode;
            FSPExtendedFloatingActionButton fspBtnCaptureQrcode = rootView.findViewById(id);
            if (fspBtnCaptureQrcode == null) {
                break missingId;
            }

            id = R.id.fsp_btn_capture_receipt;
            FSPExtendedFloatingActionButton fspBtnCaptureReceipt = rootView.findViewById(id);
            if (fspBtnCaptureReceipt == null) {
                break missingId;
            }

            id = R.id.fsp_btn_close;
            AppCompatImageButton fspBtnClose = rootView.findViewById(id);
            if (fspBtnClose == null) {
                break missingId;
            }

            id = R.id.fsp_btn_opt_in;
            FSPButton fspBtnOptIn = rootView.findViewById(id);
            if (fspBtnOptIn == null) {
                break missingId;
            }

            id = R.id.fsp_btn_terms_and_contact;
            FSPButtonText fspBtnTermsAndContact = rootView.findViewById(id);
            if (fspBtnTermsAndContact == null) {
                break missingId;
            }

            id = R.id.fsp_btn_user;
            AppCompatTextView fspBtnUser = rootView.findViewById(id);
            if (fspBtnUser == null) {
                break missingId;
            }

            id = R.id.fsp_btn_winners;
            FSPButton fspBtnWinners = rootView.findViewById(id);
            if (fspBtnWinners == null) {
                break missingId;
            }

            id = R.id.fsp_content_dynamic;
            LinearLayout fspContentDynamic = rootView.findViewById(id);
            if (fspContentDynamic == null) {
                break missingId;
            }

            id = R.id.fsp_info_pager;
            ViewPager2 fspInfoPager = rootView.findViewById(id);
            if (fspInfoPager == null) {
                break missingId;
            }

            id = R.id.fsp_pager_indicator;
            TabLayout fspPagerIndicator = rootView.findViewById(id);
            if (fspPagerIndicator == null) {
                break missingId;
            }

            // findViewById searches the root and its descendants, so this resolves the included
            // spinner wherever it sits in the tree.
            id = R.id.fsp_spinner;
            View fspSpinner = rootView.findViewById(id);
            if (fspSpinner == null) {
                break missingId;
            }
            FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

            id = R.id.fsp_txt_description;
            AppCompatTextView fspTxtDescription = rootView.findViewById(id);
            if (fspTxtDescription == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. The two pagers and the two
            // capture buttons share a type, so swapping either pair would still compile but would
            // point each field at the wrong view.
            return new FspActivityMainBinding((CoordinatorLayout) rootView, binding_containerError,
                    fspBannerPager, fspBtnCaptureQrcode, fspBtnCaptureReceipt, fspBtnClose,
                    fspBtnOptIn, fspBtnTermsAndContact, fspBtnUser, fspBtnWinners,
                    fspContentDynamic, fspInfoPager, fspPagerIndicator, binding_fspSpinner,
                    fspTxtDescription, swipeRefreshLayout);
        }
        // Reached only through a break. The resource name turns the numeric id into a readable
        // entry, so a missing close button reports fsp_btn_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
