/*
 * Renders one catalogue section as a titled header above a horizontal carousel that shows either
 * records or user lists. The constructor binds the views, builds both item adapters once and gives
 * the carousel a horizontal layout manager. bindHeader then sets the title, its accessibility text
 * and whether the header navigates. One of the two carousel binders swaps in the matching adapter
 * with its items. Clicks on the title or the header view go to navigateToOnClick, which reads the
 * list type stored by bindHeader.
 */
package velvitro.reader.catalogue.presenter.adapter.model;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.entry.CatalogueType;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.CatalogPresenter;
import velvitro.reader.catalogue.presenter.adapter.CatalogItemListener;
import velvitro.reader.catalogue.presenter.adapter.CatalogRecordAdapter;
import velvitro.reader.catalogue.presenter.adapter.CatalogUserListAdapter;
import velvitro.reader.record.model.network.dto.RecordDetail;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class CatalogCarouselRowViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtTitle)
    protected AppCompatTextView recordTitle;

    @BindView(R.id.navigate_to_header)
    protected View navigateToView;

    @BindView(R.id.rvCarousel)
    protected RecyclerView rvCarousel;

    /**
     * Set by bindHeader and read on click. It stays null until the first bindHeader call, and null
     * is not GENERIC_BY_LIST_SELECTION, so a click before that would still navigate.
     */
    private CatalogueType listType;

    private final CatalogItemListener listener;

    private final CatalogUserListAdapter userListAdapter;
    private final CatalogRecordAdapter recordAdapter;

    @BindString(R.string.STRING_NAVIGATE_TO_LABEL)
    protected String strNavigateTo;

    public CatalogCarouselRowViewHolder(View itemView, CatalogItemListener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);

        // Both adapters take the listener cast to CatalogPresenter, so the listener passed in must
        // be a CatalogPresenter or construction throws ClassCastException. Building them here lets
        // a recycled holder switch between them without new adapters.
        this.userListAdapter = new CatalogUserListAdapter((CatalogPresenter) listener);
        this.recordAdapter = new CatalogRecordAdapter((CatalogPresenter) listener);
        this.rvCarousel.setLayoutManager(new CustomLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void bindHeader(CatalogueType listType, String listTitle) {
        this.listType = listType;

        // Sections of this type have nothing to navigate to, so the header view is hidden and
        // navigateToOnClick ignores clicks for them.
        if (listType == CatalogueType.GENERIC_BY_LIST_SELECTION) {
            navigateToView.setVisibility(View.GONE);
        } else {
            navigateToView.setVisibility(View.VISIBLE);
        }

        // A null or empty title falls back to the type's own title resource. Either way, the same
        // text fills the placeholder in strNavigateTo and becomes the visible title.
        if (listTitle == null || listTitle.isEmpty()) {
            navigateToView.setContentDescription(String.format(strNavigateTo, itemView.getContext().getString(listType.getTitleResId())));
            recordTitle.setText(listType.getTitleResId());
        } else {
            navigateToView.setContentDescription(String.format(strNavigateTo, listTitle));
            recordTitle.setText(listTitle);
        }
        recordTitle.setContentDescription(recordTitle.getText());

        // A fresh delegate replaces the previous one on every bind and marks the title as a
        // heading for screen readers.
        ViewCompat.setAccessibilityDelegate(recordTitle, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setHeading(true);
            }
        });
    }

    public void bindRecordCarousel(List<RecordDetail> records) {
        // Setting the adapter before its items makes the carousel show records even if this holder
        // last showed user lists.
        rvCarousel.setAdapter(this.recordAdapter);
        this.recordAdapter.setItems(records);
    }

    public void bindUserListCarousel(List<UserList> userLists) {
        rvCarousel.setAdapter(this.userListAdapter);
        this.userListAdapter.setItems(userLists);
    }

    @OnClick({R.id.txtTitle, R.id.navigate_to_header})
    public void navigateToOnClick(View view) {
        if (listType != CatalogueType.GENERIC_BY_LIST_SELECTION) {
            // itemView's tag must hold a CatalogueEntry or null, or the cast throws.
            listener.onCatalogClick((CatalogueEntry) itemView.getTag());
        }
    }
}
