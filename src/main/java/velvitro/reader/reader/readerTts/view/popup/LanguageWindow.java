package velvitro.reader.reader.readerTts.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * Drop-down list of the voices' languages, anchored to a view. Choosing one closes the list and
 * tells the listener.
 */
public class LanguageWindow extends ListPopupWindow {

    private final LanguageSelectionListener listener;

    public LanguageWindow(Context context, LanguageSelectionListener listener) {
        super(context);
        this.listener = listener;
        setModal(true);
        setAdapter(listener.getLanguageAdapter());
        setOnItemClickListener(this::onLanguageClicked);
    }

    private void onLanguageClicked(AdapterView<?> parent, View view, int position, long id) {
        listener.onLanguageSelected(position);
        dismiss();
    }

    /**
     * Opens the list under anchor with the current language selected.
     */
    public void show(View anchor) {
        setAnchorView(anchor);
        show();
        setSelection(listener.getSelectedLanguageIndex());
    }

    public interface LanguageSelectionListener {

        ListAdapter getLanguageAdapter();

        void onLanguageSelected(int position);

        int getSelectedLanguageIndex();
    }
}
