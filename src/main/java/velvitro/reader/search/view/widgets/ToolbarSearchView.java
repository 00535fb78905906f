/*
 * Runs the search toolbar: an edit field, a filter-type icon and arrow inside a MotionLayout, a
 * microphone button and a clear button. Text edits toggle the clear button and report each change
 * through the listener, and the keyboard's search action reports either a search or an empty
 * search. The filter icon or arrow toggles the MotionLayout between its start and end states and
 * reports the new state. Every listener call is unconditional, so setToolbarListener must run
 * before any text change, click or editor action.
 */
package velvitro.reader.search.view.widgets;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppUtils;

public class ToolbarSearchView extends ConstraintLayout implements TextWatcher {

    public interface ToolbarListener {
        void onQueryChanged(CharSequence query);

        void onEmptySearch();

        void onCancelSearch();

        void onSearch(String query);

        void onExpandChanged(boolean isExpanded);
    }

    @BindView(R.id.search_view)
    AppCompatEditText searchEditText;

    @BindView(R.id.search_filter_type)
    ImageView searchFilterType;

    @BindView(R.id.search_filter_type_arrow)
    ImageView searchFilterTypeArrow;

    @BindView(R.id.motion_toolbar_search)
    MotionLayout motionLayout;

    @BindView(R.id.search_mic)
    ImageView searchMic;

    @BindView(R.id.cancel_edit)
    View cancelEditView;

    @BindString(R.string.STRING_SEARCH_TYPE_CONTRACT)
    String contentTypeContract;

    @BindString(R.string.STRING_SEARCH_TYPE_EXPAND)
    String contentTypeExpand;

    private Context context;
    private ToolbarListener listener;

    public ToolbarSearchView(Context context) {
        super(context);
        init(context);
    }

    public ToolbarSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_toolbar_search_view, this, true);
        // Binds with this view as the source, so the ids are looked up among the children just
        // inflated into it.
        ButterKnife.bind(this);

        // This view is its own TextWatcher, and it is added here before any listener can be set,
        // so any text change made before setToolbarListener reaches a null listener.
        searchEditText.addTextChangedListener(this);
        // GONE rather than INVISIBLE, so on e-ink devices the microphone takes no space in the
        // row.
        searchMic.setVisibility(AppUtils.isEinkDevice() ? GONE : VISIBLE);
        searchEditText.setOnEditorActionListener((textView, actionId, event) -> handleEditorAction(textView, actionId, event));
    }

    private boolean handleEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the search action is consumed by returning true; any other action returns false so
        // default handling goes on. The text is not trimmed, so a single space counts as a query
        // and goes to onSearch.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (textView.getText().toString().isEmpty()) {
                listener.onEmptySearch();
            } else {
                listener.onSearch(textView.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    public void setToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    public void setSearchText(String query) {
        // setText fires the watcher first, so "cats" yields onQueryChanged("cats") and only then
        // onSearch("cats"), with the clear button made visible along the way.
        searchEditText.setText(query);
        listener.onSearch(query);
    }

    public void setFilterType(Drawable icon, String hint) {
        searchEditText.setHint(hint);
        searchFilterType.setImageDrawable(icon);
        searchFilterType.setContentDescription(hint);
        // Ends with toggleExpansion, so applying a filter type flips the MotionLayout: from the
        // start state it expands, and from any other state it collapses.
        toggleExpansion();
    }

    @OnClick({R.id.search_filter_type, R.id.search_filter_type_arrow, R.id.search_mic, R.id.cancel_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_filter_type_arrow:
            case R.id.search_filter_type:
                toggleExpansion();
                break;
            case R.id.search_mic:
                startVoiceSearch();
                break;
            case R.id.cancel_edit:
                // Clearing fires the watcher, so onQueryChanged with empty text and a hidden clear
                // button come before onCancelSearch.
                this.clearSearch();
                listener.onCancelSearch();
                break;
        }
    }

    public void toggleExpansion() {

        // Any state other than starting_set counts as expanded and sends the layout back to start.
        // The arrow's description names the next action: after expanding it holds the contract
        // string, after collapsing the expand string.
        if (motionLayout.getCurrentState() == R.id.starting_set) {
            motionLayout.transitionToEnd();
            searchFilterTypeArrow.setContentDescription(contentTypeContract);
            listener.onExpandChanged(true);
        } else {
            motionLayout.transitionToStart();
            searchFilterTypeArrow.setContentDescription(contentTypeExpand);
            listener.onExpandChanged(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the clear button's space, so the field does not shift as text appears or
        // disappears.
        this.cancelEditView.setVisibility(
            s.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE
        );
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after every edit, including setText from setSearchText and clearSearch, and
        // passes the live Editable rather than a copy of its text.
        listener.onQueryChanged(s);
    }

    private void startVoiceSearch() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "com.example.reader");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Asks for a single result. The result returns to the hosting activity with request
            // code REQUEST_VOICE_SEARCH, so the context must be an AppCompatActivity.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            ((AppCompatActivity) context).startActivityForResult(intent, MainActivity.REQUEST_VOICE_SEARCH);
        } catch (ActivityNotFoundException ex) {
            // If no activity handles speech recognition, an ACTION_VIEW intent for a store page of
            // a recognizer app is started instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
        }
    }

    public void clearSearch() {
       searchEditText.setText("");
    }

    public String getSearchText() {
        // searchEditText is null once the binding has been unbound, and the empty string is
        // returned in that case.
        return searchEditText != null ? searchEditText.getText().toString() : "";
    }
}
