/*
 * Inflates the type panel into this view, binds it and starts with the all-fields item selected. A
 * click on any type item runs onClick, which re-marks every item in typeIds so only the clicked
 * one is highlighted. It then maps the clicked id to an icon, hint, query prefix and suggestion
 * field, logs an analytics event and hands the four values to the listener. Nothing about the
 * current type is kept besides the items' own highlight.
 */
package velvitro.reader.search.view.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.utils.analytics.AnalyticsTracker;

/**
 * Panel of search-type items with one selected at a time. Each click tells the listener the query
 * prefix, suggestion field, icon and hint for that type.
 */
public class SearchFilterTypeView extends ConstraintLayout {

	public interface TypeSelectionListener {
		void notifyOnSearchTypeClick(String typeQueryPrefix, String suggestField, Drawable icon, String hint);
	}

	@BindView(R.id.search_type_all)
	SearchTypeItemView searchAllType;

	@BindString(R.string.SEARCH_FILTER_TITLE_PLACEHOLDER)
	String strTitlePlaceHolder;

	@BindString(R.string.SEARCH_FILTER_AUTHOR_PLACEHOLDER)
	String strAuthorPlaceHolder;

	@BindString(R.string.SEARCH_FILTER_PUBLISHER_PLACEHOLDER)
	String strPublisherPlaceHolder;

	@BindString(R.string.SEARCH_FILTER_SUBJECT_PLACEHOLDER)
	String strSubjectPlaceHolder;

	@BindString(R.string.SEARCH_FILTER_ALL_PLACEHOLDER)
	String strAllPlaceHolder;

	/**
	 * Kept so onClick can load the type icons from its resources.
	 */
	private Context context;
	/**
	 * Root of the inflated layout; onClick looks up each type item inside it by id.
	 */
	private View inflatedView;
	private TypeSelectionListener listener;
	int[] typeIds = {R.id.search_type_all, R.id.search_type_author,
			R.id.search_type_title, R.id.search_type_publisher, R.id.search_type_subjet};

	public SearchFilterTypeView(Context context) {
		super(context);
		init(context);
	}

	public SearchFilterTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// With attachToRoot true the layout's views become children of this ConstraintLayout, and
		// the returned view is this view itself.
		inflatedView = LayoutInflater.from(context)
				.inflate(R.layout.dialog_menu_search_type, this, true);

		// Fills the @BindView and @BindString fields and attaches the click handlers;
		// setDefaultFilter needs searchAllType, so it must run after this.
		ButterKnife.bind(this, inflatedView);
		setDefaultFilter();
	}

	private void setDefaultFilter() {
		// Only the all-fields item is highlighted and no listener call is made, so the listener
		// hears of no type until the first click.
		searchAllType.setIsSelected(true);
	}

	public void setTypeSelectionListener(SearchFilterTypeView.TypeSelectionListener listener) {
		this.listener = listener;
	}

	@OnClick({R.id.search_type_all, R.id.search_type_author, R.id.search_type_title, R.id.search_type_publisher, R.id.search_type_subjet})
    public void onClick(View view) {
		// Only the clicked type stays selected
		for (int typeId : typeIds) {
			// The instanceof test skips any id whose view is missing or is not a
			// SearchTypeItemView, since instanceof is false for null. For example, clicking author
			// highlights author and unhighlights the other four.
			if(inflatedView.findViewById(typeId) instanceof SearchTypeItemView)
				((SearchTypeItemView) inflatedView.findViewById(typeId)).setIsSelected(typeId == view.getId());
		}

        Drawable icon = null;
		String typeQueryPrefix = "";
		String hint = "";
		// The all-fields case sets no suggestion field and reports an empty string. An id with no case
		// reports a null icon and empty strings.
		String suggestField = "";

        // Example: a click on the title item gives prefix "title:", suggestion field
        // "fndPartTitle", the title placeholder as hint and the title icon.
        switch (view.getId()) {
            case R.id.search_type_author:
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_user_svg, null);
                hint = strAuthorPlaceHolder;
                typeQueryPrefix = "author:";
				suggestField = "fndPartAuthor";
                AnalyticsTracker.getInstance().logEvent("event_search_by_author");
                break;
            case R.id.search_type_title:
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_title, null);
                hint = strTitlePlaceHolder;
                typeQueryPrefix = "title:";
				suggestField = "fndPartTitle";
                AnalyticsTracker.getInstance().logEvent("event_search_by_title");
                break;
            case R.id.search_type_publisher:
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_publisher, null);
                hint = strPublisherPlaceHolder;
                typeQueryPrefix = "publisher:";
				suggestField = "fndPartPublisher";
                AnalyticsTracker.getInstance().logEvent("event_search_by_publisher");
                break;
            case R.id.search_type_subjet:
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_subject, null);
                hint = strSubjectPlaceHolder;
                typeQueryPrefix = "subject:";
				suggestField = "fndPartSubject";
                AnalyticsTracker.getInstance().logEvent("event_search_by_topic");
                break;
            case R.id.search_type_all:
                icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_content_list, null);
                hint = strAllPlaceHolder;
                typeQueryPrefix = "allfields_txt:";
                AnalyticsTracker.getInstance().logEvent("event_search_by_all ");
                break;
        }
        // The listener must be set through setTypeSelectionListener before the first click.
        listener.notifyOnSearchTypeClick(typeQueryPrefix, suggestField, icon, hint);
    }
}
