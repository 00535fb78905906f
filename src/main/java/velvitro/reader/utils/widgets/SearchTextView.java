/*
 * Search box widget that inflates an edit text and a microphone icon into itself, reports the
 * typed text to a SearchListener when the keyboard's search action fires, and starts speech
 * recognition when the microphone is tapped. A close icon sits at the end of the field only while
 * it holds text: afterTextChanged adds or removes it, and the touch handler clears the text only
 * when that icon is present and tapped.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.view.intents.SpeechRecognitionIntent;

public class SearchTextView extends ConstraintLayout implements TextWatcher {

    @BindView(R.id.search_text)
    AppCompatEditText searchSuggestText;
    @BindView(R.id.search_mic)
    AppCompatImageView searchMic;
    /**
     * Its intrinsic width also sets the width of the tap area tested in onClearIconTouch.
     */
    @BindDrawable(R.drawable.ic_close)
    Drawable icClose;
    /**
     * onEditorAction calls this directly, so it must be set before the keyboard search action can
     * fire.
     */
    private SearchListener listener;

    public SearchTextView(Context context) {
        super(context);
        init(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so ButterKnife binds against
        // this widget's own view tree.
        View child = LayoutInflater.from(context).inflate(R.layout.view_search_suggest, this, true);
        ButterKnife.bind(this, child);
        // The widget listens to its own edit text so that afterTextChanged can toggle the close
        // icon.
        searchSuggestText.addTextChangedListener(this);
        searchSuggestText.setOnEditorActionListener(this::onEditorAction);
        searchSuggestText.setOnTouchListener(this::onClearIconTouch);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed; returning false for any other action keeps the
        // default editor behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            listener.onSearch(searchSuggestText.getText().toString());
            return true;
        }
        return false;
    }

    private boolean onClearIconTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable in left, top, right, bottom
        // order.
        final int DRAWABLE_RIGHT = 2;

        // No drawable means the field is empty, so the touch falls through to normal edit text
        // handling.
        if (searchSuggestText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
            // The icon area starts at width minus right padding minus icon width; with width 400,
            // padding 16 and a 48 pixel icon, touches with x above 336 hit it.
            boolean tappedX = event.getX() > (searchSuggestText.getWidth() - searchSuggestText.getPaddingRight()
                    - searchSuggestText.getCompoundDrawables()[DRAWABLE_RIGHT].getIntrinsicWidth());
            if (tappedX) {
                // The whole gesture inside the icon area is consumed so that the up event reaches
                // here, but the text is cleared only on up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    searchSuggestText.setText("");
                }
                return true;
            }
        }
        return false;
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.search_mic)
    public void onClick(View view) {
        (new SpeechRecognitionIntent(App.getCurrentActivity())).launch();
    }

    private void setSuggestText(String intentSuggestText) {
        searchSuggestText.setText(intentSuggestText);
    }

    public void setSearchEditText(String intentSuggestText) {
        // Posting defers the change to the edit text's message queue, so the text and the close
        // icon update after this call returns.
        searchSuggestText.post(() -> setSuggestText(intentSuggestText));
    }

    public String getSearchSuggestText() {
        return searchSuggestText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The close icon is passed as the end drawable only for non-empty text, which is what
        // gives onClearIconTouch a right drawable to hit.
        this.searchSuggestText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                s.toString().isEmpty() ? null: icClose, null);
    }

    public interface SearchListener {
        void onSearch(String suggestText);
    }
}
