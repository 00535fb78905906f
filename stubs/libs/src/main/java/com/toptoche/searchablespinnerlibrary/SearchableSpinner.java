/*
 * Stand-in for SearchableSpinner (com.toptoche.searchablespinner:searchablespinnerlibrary, served
 * only by JCenter, not here). A Spinner that, when tapped, lists its adapter's items in a dialog
 * with a search field; typing filters the list (case-insensitive, anywhere in the text) and picking
 * an item selects it in the spinner, which reports it to its OnItemSelectedListener as usual.
 * Written from the app's caller (TextInputLayoutWithSearchSpinner: setTitle, setAdapter,
 * setOnItemSelectedListener).
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A tap goes through performClick to showDialog, which copies each item's toString() label into a
 * fresh list (null gives an empty row). filter keeps shownPositions in step with the visible rows,
 * so a pick maps back to its adapter position even among duplicate labels.
 */
public class SearchableSpinner extends Spinner {

    private String title;
    private AlertDialog dialog;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Opens the search dialog instead of the drop-down. */
    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null || (dialog != null && dialog.isShowing())) {
            return true;
        }
        showDialog(adapter);
        return true;
    }

    private void showDialog(SpinnerAdapter adapter) {
        final List<String> all = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            all.add(item == null ? "" : item.toString());
        }
        final List<Integer> shownPositions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());

        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(shown);
        layout.addView(search, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        filter(all, "", shown, shownPositions);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(all, s.toString(), shown, shownPositions);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(shownPositions.get(position));
            dialog.dismiss();
        });

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.show();
    }

    private static void filter(List<String> all, String query, ArrayAdapter<String> shown, List<Integer> shownPositions) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        shown.clear();
        shownPositions.clear();
        for (int i = 0; i < all.size(); i++) {
            String label = all.get(i);
            if (q.isEmpty() || label.toLowerCase(Locale.ROOT).contains(q)) {
                shown.add(label);
                shownPositions.add(i);
            }
        }
        shown.notifyDataSetChanged();
    }
}
