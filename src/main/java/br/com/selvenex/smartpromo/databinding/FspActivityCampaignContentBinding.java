/*
 * Wraps the campaign content layout so callers get typed references to its views instead of
 * looking each one up. Both inflate overloads create the layout and hand its root to bind; a
 * caller that already has an inflated root can call bind directly. bind looks up every required
 * view by id in a fixed order and wraps the two included sections (toolbar and spinner) in their
 * own binding objects. Only after every lookup succeeds does it call the private constructor, so
 * each public field is set once and is non-null. If any view is absent, no binding is built and a
 * NullPointerException naming that id is thrown.
 */
package br.com.selvenex.smartpromo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import br.com.selvenex.smartpromo.R;
import br.com.selvenex.smartpromo.view.ui.custom.FSPButton;

/**
 * Holds the root and eight child references, all final, so the object shows the view tree as it
 * stood when bind ran.
 */
public final class FspActivityCampaignContentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * The value here is a nested binding built from the view found under container_toolbar, not
     * that raw view.
     */
    @NonNull
    public final FspViewToolbarCollapsingBinding containerToolbar;

    @NonNull
    public final View fspBackdrop;

    @NonNull
    public final FSPButton fspBtnAction;

    @NonNull
    public final FrameLayout fspContainerEmpty;

    @NonNull
    public final LinearLayout fspLlHeader;

    @NonNull
    public final FspViewSpinnerBinding fspSpinner;

    @NonNull
    public final SwipeRefreshLayout fspSwipeRefreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private FspActivityCampaignContentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FspViewToolbarCollapsingBinding containerToolbar, @NonNull View fspBackdrop,
            @NonNull FSPButton fspBtnAction, @NonNull FrameLayout fspContainerEmpty,
            @NonNull LinearLayout fspLlHeader, @NonNull FspViewSpinnerBinding fspSpinner,
            @NonNull SwipeRefreshLayout fspSwipeRefreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.containerToolbar = containerToolbar;
        this.fspBackdrop = fspBackdrop;
        this.fspBtnAction = fspBtnAction;
        this.fspContainerEmpty = fspContainerEmpty;
        this.fspLlHeader = fspLlHeader;
        this.fspSpinner = fspSpinner;
        this.fspSwipeRefreshLayout = fspSwipeRefreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FspActivityCampaignContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FspActivityCampaignContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so inflation can create matching layout params. Attaching is
        // always refused here and done separately below, so attachToParent true needs a non-null
        // parent because addView is called on it directly.
        View root = inflater.inflate(R.layout.fsp_activity_campaign_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FspActivityCampaignContentBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each lookup, so when any check breaks out of this block it still
        // holds the id of the view that was not found.
        missingId: {
            id = R.id.container_toolbar;
            View containerToolbar = rootView.findViewById(id);
            if (containerToolbar == null) {
                break missingId;
            }
            // The included view must exist before its nested binding is built, which is why this
            // call comes after the null check.
            FspViewToolbarCollapsingBinding binding_containerToolbar = FspViewToolbarCollapsingBinding.bind(containerToolbar);

            id = R.id.fsp_backdrop;
            View fspBackdrop = rootView.findViewById(id);
            if (fspBackdrop == null) {
                break missingId;
            }

            id = R.id.fsp_btn_action;
            FSPButton fspBtnAction = rootView.findViewById(id);
            if (fspBtnAction == null) {
                break missingId;
            }

            id = R.id.fsp_container_empty;
            FrameLayout fspContainerEmpty = rootView.findViewById(id);
            if (fspContainerEmpty == null) {
                break missingId;
            }

            id = R.id.fsp_ll_header;
            LinearLayout fspLlHeader = rootView.findViewById(id);
            if (fspLlHeader == null) {
                break missingId;
            }

            id = R.id.fsp_spinner;
            View fspSpinner = rootView.findViewById(id);
            if (fspSpinner == null) {
                break missingId;
            }
            FspViewSpinnerBinding binding_fspSpinner = FspViewSpinnerBinding.bind(fspSpinner);

            id = R.id.fsp_swipe_refresh_layout;
            SwipeRefreshLayout fspSwipeRefreshLayout = rootView.findViewById(id);
            if (fspSwipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout; any other root type
            // ends in a ClassCastException rather than the missing-view error.
            return new FspActivityCampaignContentBinding((CoordinatorLayout) rootView,
                    binding_containerToolbar, fspBackdrop, fspBtnAction, fspContainerEmpty,
                    fspLlHeader, binding_fspSpinner, fspSwipeRefreshLayout, recyclerView);
        }
        // This line is reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so a missing backdrop reports an entry named fsp_backdrop.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
