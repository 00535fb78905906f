/*
 * Shows the details of one record chosen in the purchase-suggestion search: title, author,
 * description, publisher, cover and a format icon. newInstance() stores the record in the
 * arguments under "bundler_record". onCreateView() inflates the layout, binds the fields and reads
 * the record back, so the fragment must be created through newInstance(). The host must be an
 * AddSuggestPurchaseActivity, cast in onAttach(). The fragment turns that activity's loading state
 * on in onStart() and off in onResume().
 */
package velvitro.reader.suggestPurchase.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.library.model.entity.item.BookFormat;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.widgets.ThumbnailImageView;

public class AddSuggestPurchaseRecordViewFragment extends BaseFragment {

    @BindView(R.id.txtTitle)
    AppCompatTextView txtTitle;

    @BindView(R.id.txtPubliser)
    AppCompatTextView txtPubliser;

    @BindView(R.id.txtDescription)
    AppCompatTextView txtDescription;

    @BindView(R.id.txtAutor)
    AppCompatTextView txtAutor;

    @BindView(R.id.imgCover)
    ThumbnailImageView imgCover;

    @BindView(R.id.iconBook)
    ImageView iconBook;

    /**
     * Set in onAttach(). A host of any other type fails there with a ClassCastException.
     */
    private AddSuggestPurchaseActivity activity;

    public static AddSuggestPurchaseRecordViewFragment newInstance(Record record) {
        AddSuggestPurchaseRecordViewFragment fragment = new AddSuggestPurchaseRecordViewFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView(), and the record is stored as a
        // Parcelable.
        args.putParcelable("bundler_record", record);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_add_suggest_record_info, container, false);
        setHasOptionsMenu(true);

        ButterKnife.bind(this, inflate);

        // Runs after ButterKnife.bind() because bindRecord() writes into the bound views.
        bindRecord((Record) getArguments().getParcelable("bundler_record"));

        // On phones the guideline is placed at 45% of the screen height, rounded; for example, a
        // 2000-pixel screen gives 900 pixels from the top. Tablets keep the position set in the
        // layout.
        if (!AppUtils.isTablet()) {
            int guideBeginPercentScreen = (int) Math.round(App.getScreenHeight() * 0.45);
            Guideline guideBegin = inflate.findViewById(R.id.guideline);
            guideBegin.setGuidelineBegin(guideBeginPercentScreen);
        }

        return inflate;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes all menu items while the record is shown.
        menu.clear();
    }

    private void bindRecord(Record record) {
        // The record title becomes the screen title, with false passed as the loading flag.
        setLoadingState(record.getTitle(), false);
        txtTitle.setText(record.getTitle());
        txtAutor.setText(record.getAuthor());
        txtDescription.setText(record.getDescription());
        txtPubliser.setText(record.getPublisher());
        setCover(record.getCoverImageUrl());
        setRecordIcon(record.getCachedLibraryId());
    }

    public void setRecordIcon(BookFormat format) {
        // Posted to the view's message queue, so the icon is applied after the current work on the
        // main thread rather than inside onCreateView().
        iconBook.post(() -> bindIcon(format));
    }

    private void bindIcon(BookFormat format) {
        // A resource id above zero means the format has an icon. Otherwise the view becomes
        // INVISIBLE and keeps its space in the layout. The label is set as content description in
        // both cases.
        if (format.getIconResId() > 0) {
            iconBook.setVisibility(View.VISIBLE);
            iconBook.setImageResource(format.getIconResId());
        } else {
            iconBook.setVisibility(View.INVISIBLE);
        }
        iconBook.setContentDescription(format.getDisplayLabel());
    }

    public void setCover(String imageUrl) {
        // Skipped while the cover view is not bound; otherwise the load is posted the same way as
        // the icon.
        if (imgCover != null) {
            imgCover.post(() -> loadCover(imageUrl));
        }
    }

    private void loadCover(String imageUrl) {
        GlideHelper.getInstance().loadImageImmediate(imageUrl, imgCover, R.drawable.acsm_thumbnail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AddSuggestPurchaseActivity) context;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart() switches the host's loading state on and onResume() switches it off, so the two calls are
        // paired.
        activity.setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.setLoading(false);
    }
}
