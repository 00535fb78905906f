/*
 * Dialog that asks for a bookmark name and hands it to a SaveListener when saved. The save
 * button's alpha also serves as its enabled state. The text watcher dims it while the name is
 * empty, and the click handler reports the name only when the alpha is exactly 1. The dialog
 * dismisses itself on every save click, whether or not a name was reported.
 */
package velvitro.reader.media.view.widgets;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

public class BookmarkDialogFragment extends DialogFragment {
    @BindView(R.id.save_bookmark_button)
    AppCompatButton saveBookmark;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.edt_name)
    AppCompatEditText nameBookmark;
    private View rootView;
    private SaveListener listener;

    public interface SaveListener {
        void onBookmarkSaved(String label);
    }

    /**
     * The mode travels in the arguments bundle so it survives re-creation; onCreateView reads it
     * back with 0 as the default.
     */
    public static BookmarkDialogFragment newInstance(int mode) {
        BookmarkDialogFragment dialog = new BookmarkDialogFragment();
        Bundle args = new Bundle();
        args.putInt("MODE", mode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bookmark_layout, container);
        ButterKnife.bind(this, rootView);

        // getArguments() is non-null only when the fragment was built through newInstance.
        int mode = getArguments().getInt("MODE", 0);
        applyMode(mode);

        setCancelable(true);
        // Keeps this instance, and with it the listener, across configuration changes.
        setRetainInstance(true);

        nameBookmark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives alpha 0.14; any other text gives alpha 1.
                saveBookmark.setAlpha(s.toString().isEmpty() ? 0.14f : 1);
            }
        });

        return rootView;
    }

    private void applyMode(int mode) {
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getName());
    }

    @OnClick(R.id.save_bookmark_button)
    public void onSaveBookmarkButtonClicked() {
        // The alpha check keeps an empty name from being reported; clearing the field afterwards
        // lets a reused dialog start blank.
        if (listener != null && saveBookmark.getAlpha() == 1.0f) {
            listener.onBookmarkSaved(nameBookmark.getText().toString());
            nameBookmark.setText("");
        }
        if (getDialog() != null) {
            dismiss();
        }
    }

}
