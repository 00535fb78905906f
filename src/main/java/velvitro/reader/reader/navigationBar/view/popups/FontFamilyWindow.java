/*
 * Shows a white popup listing font families, sized so every row is visible at once, and reports
 * the row where the user lifts a finger. The list is bound from the inflated layout and filled
 * from FontFamilyAdapter. showAtLocation pre-checks the row that matches the family in the
 * listener's current reader setting. A touch release passes a font to the listener and then
 * dismisses the window, so any dismiss listener the owner registered runs after each choice.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.RepositionablePopupWindow;

public class FontFamilyWindow extends RepositionablePopupWindow {

    @BindView(R.id.list_font_family)
    ListView mListView;

    /**
     * Supplies the current reader setting and receives the chosen font family.
     */
    private final ThemePopUpListener listener;
    private FontFamilyAdapter adapter;

    public FontFamilyWindow(Context context, ThemePopUpListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_font_family, null, false);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // PopupWindow.setElevation needs API 21, so older devices get a framed dialog background
        // instead of a shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10);
        } else {
            contentView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        }
        setTouchable(true);
        setFocusable(false);
        // A touch outside the popup dismisses it, which also runs any dismiss listener the owner
        // has set.
        setOutsideTouchable(true);

        adapter = new FontFamilyAdapter(context);
        mListView.setAdapter(adapter);
        mListView.setOnTouchListener((v, i) -> onListTouch(v, i));
        fitListHeight(mListView);

    }

    private boolean onListTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // pointToPosition returns -1 when the release falls between or below rows; that
                // case falls back to the first font, so every release selects something.
                int pos = mListView.pointToPosition((int) e.getX(), (int) e.getY());
                listener.onFontFamilySelected(adapter.getFont(pos < 0 ? 0 : pos));
                dismiss();
                break;
        }
        // Returning false leaves the list's own touch handling, such as scrolling and
        // highlighting, in place.
        return false;
    }


    // Sizes the list so that all items are shown without scrolling
    private void fitListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Each row view is built fresh with no recycled view, and measure(0, 0) passes
            // unspecified specs so the row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: three 48 px rows with 1 px
        // dividers give 144 + 2 = 146 px.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Each adapter entry is compared with the current family using equals. The first match is
        // checked before the window appears, and if none matches this call checks nothing.
        Object current = listener.getReaderSetting().fontFamily;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (current.equals(adapter.getFont(i))) {
                mListView.setItemChecked(i, true);
                break;
            }
        }

        super.showAtLocation(parent, gravity, x, y);
    }
}
