/*
 * A titled spinner whose first row is always a placeholder taken from REUSABLE_KEY_SELECT,
 * followed by the caller's items. Callers use item indices that start at 0 after the placeholder.
 * The adapter and selectedIndex use spinner positions, so the code adds or subtracts one to
 * convert. setSelectorItems must run before any selection method because it builds items and
 * adapter.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;

import es.velvitro.nswales.R;

import org.apache.commons.lang3.ArrayUtils;

import velvitro.reader.utils.widgets.SelectableDropDownAdapter;

public class SelectorWithTitle extends ConstraintLayout {

	@BindString(R.string.REUSABLE_KEY_SELECT)
	String defaultItem;
	
	@BindView(R.id.selector_title)
	TextView selectorTitle;
	
	@BindView(R.id.selector)
	AppCompatSpinner selector;
	
	// Local data
	private String items[];
	private SelectableDropDownAdapter adapter;
	/**
	 * Spinner position of the current choice. 0 means the placeholder, and -1 means
	 * setSelectionItemIndex got an index past the list.
	 */
	private int selectedIndex;

	public interface SelectorListener {
		public void onItemChosen(int itemIndex);
	}

	/* Constructors */
	public SelectorWithTitle(Context context) {
		super(context);
	}

	public SelectorWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectorWithTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Sets items dynamically
	 */
	public void setSelectorItems(String[] items) {
		this.items = ArrayUtils.addAll(new String[] { defaultItem }, items);
		this.adapter = new SelectableDropDownAdapter(getContext(),
				es.velvitro.nswales.R.layout.spinner_view_text_item_with_padding, this.items);

		this.selector.setAdapter(this.adapter);
	}

	public void setTitle(String title) {
		if (null != selectorTitle)
			selectorTitle.setText(title);
	}

	public void setSelectionItemIndex(int index) {
		// Stores the adapter position, as spinnerItemSelected does with the raw spinner
		// position.
		this.selectedIndex = index + 1 < this.items.length ? index + 1 : -1;
		// The spinner row is the index plus one, and a negative index falls back to the
		// placeholder row 0. With items A, B and C, index 1 stores 2 and selects B, and index -1
		// stores 0 and selects the placeholder.
		int item = index < 0 ? 0 : index + 1;
		this.adapter.setSelectedPosition(item);
		this.selector.setSelection(this.adapter.getSelectedPosition());
	}
	
	public String getSelectionItem() 
	{
		// Returns null for the placeholder (0) and for -1, so only a real item's text comes back.
		if(selectedIndex > 0) return(this.items[this.selectedIndex]);
		else return(null);
	}

	public void setListener(final SelectorListener listener) {
		// AdapterView holds a single selection listener. This replaces the one set by the binding,
		// so it also calls spinnerItemSelected itself.
		selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long arg3) {
				// Updates the stored position first so the listener can read the new choice. The
				// listener is then given the row id minus one.
				spinnerItemSelected(selector, position);
				// Response to the listeners
				listener.onItemChosen((int) arg3-1);
			}

			@Override public void onNothingSelected(AdapterView<?> arg0) {} // unused
		});
	}

	/**
	 * Stores the raw position, so 0 is the placeholder. A negative value still marks row 0 in the
	 * adapter.
	 */
	public void spinnerItemSelected(Spinner spinner, int position) {
		this.selectedIndex = position;
		this.adapter.setSelectedPosition(this.selectedIndex < 0 ? 0 : this.selectedIndex);
	}

	public int getSelectionItemIndex() {
		// Converts back to a caller index, so the placeholder row gives -1.
		return (this.adapter.getSelectedPosition()-1);
	}

	/**
	 * Adds behaviour to original implementation
	 */
	@Override public void setEnabled(boolean enabled) {
		// selector is null before binding, and then only the container is enabled.
		super.setEnabled(enabled);
		if(selector != null)
			selector.setEnabled(enabled);
	}
}
