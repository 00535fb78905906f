/*
 * Binds LibraryInformationBookActivity's annotated fields by hand. Each required view is looked up
 * in the source view by id and cast to its declared type; the quoted field name is used in the
 * error when a lookup fails. The container_info view gets a debouncing click listener that calls
 * toggleContainerInfo. The dimension, the default thumbnail and the label strings are then read
 * from the source's resources.
 */
package velvitro.reader.libraryInformationBook.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

public class LibraryInformationBookActivity_ViewBinding implements Unbinder {
	/**
	 * The activity whose fields are filled, and whose toggleContainerInfo the click listener
	 * calls.
	 */
	private LibraryInformationBookActivity target;

	/**
	 * The view that holds the click listener.
	 */
	private View containerView;

	public LibraryInformationBookActivity_ViewBinding(LibraryInformationBookActivity target, View source) {
		this.target = target;

		target.txAuthor = Utils.findRequiredViewAsType(source, R.id.info_author, "field 'txAuthor'", TextView.class);
		target.txTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'txTitle'", TextView.class);
		target.txPublisher = Utils.findRequiredViewAsType(source, R.id.info_publisher, "field 'txPublisher'", TextView.class);
		target.txResume = Utils.findRequiredViewAsType(source, R.id.info_resume, "field 'txResume'", TextView.class);
		target.txISBN = Utils.findRequiredViewAsType(source, R.id.info_isbn, "field 'txISBN'", TextView.class);
		target.txMaterials = Utils.findRequiredViewAsType(source, R.id.info_materials, "field 'txMaterials'", TextView.class);
		target.txLastReading = Utils.findRequiredViewAsType(source, R.id.info_last_reading, "field 'txLastReading'", TextView.class);
		target.txExpired = Utils.findRequiredViewAsType(source, R.id.info_expired, "field 'txExpired'", TextView.class);
		target.txCurrentPage = Utils.findRequiredViewAsType(source, R.id.info_page, "field 'txCurrentPage'", TextView.class);
		target.lbLastReading = Utils.findRequiredViewAsType(source, R.id.last_reading_label, "field 'lbLastReading'", TextView.class);
		target.pbCurrentPage = Utils.findRequiredViewAsType(source, R.id.info_progress_page, "field 'pbCurrentPage'", ProgressBar.class);
		target.thumbnail = Utils.findRequiredViewAsType(source, R.id.info_thumbnail, "field 'thumbnail'", ThumbnailImageView.class);
		target.txSIZE = Utils.findRequiredViewAsType(source, R.id.info_size, "field 'txSIZE'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.container_info, "method 'toggleContainerInfo'");
		containerView = view;
		// The debouncing listener drops rapid repeat taps, so a quick double tap does not toggle
		// the section twice.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toggleContainerInfo();
			}
		});
		Context context = source.getContext();
		Resources res = context.getResources();
		// getDimensionPixelSize converts the dimension to whole pixels.
		target.marginInfoBookLeftrightThumbnailview = res.getDimensionPixelSize(R.dimen.dimen_margin_info_book_left_right_thumbnail_view);
		// ContextCompat resolves the drawable in a way that works across platform versions.
		target.thumbDefault = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.acsm_thumbnail);
		target.labelSize = res.getString(R.string.STRING_DOWNLOAD_BOOK);
		target.pageReadFormat = res.getString(R.string.STRING_PAGE_READ_FORMAT);
		target.labelLastReading = res.getString(R.string.STRING_INFORMATION_LOAN_LAST_READING);
		target.labelLastListening = res.getString(R.string.STRING_INFORMATION_LOAN_LAST_LISTENING);
	}

	/**
	 * Does nothing, so the bound fields and the click listener stay in place.
	 */
	public void unbind() {
	}
}
