/*
 * Connects the contents list view and its item clicks to the fragment and loads the fragment's
 * title string from resources. unbind drops the fragment's list reference and the click listener,
 * so neither outlives the view.
 */
package velvitro.reader.reader.navigationContent.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class NavigationContentFragment_ViewBinding implements Unbinder {
    private NavigationContentFragment target;

    private View itemView;

    public NavigationContentFragment_ViewBinding(NavigationContentFragment target, View source) {
        this.target = target;

        View view;
        // Throws when the layout has no view with this id; the description names the field and the
        // method that need it.
        view = Utils.findRequiredView(source, R.id.lstNavItems, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view, R.id.lstNavItems, "field 'mListView'", ListView.class);
        this.itemView = view;
        ((AdapterView<?>)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.strTitle = source.getContext().getResources().getString(R.string.STRING_CONTENTS);
    }

    @Override
    public void unbind() {
        // Release the bound view and its listener
        NavigationContentFragment target = this.target;
        // Clearing target first means a second unbind call skips the field reset.
        this.target = null;
        if (target != null) {
            target.mListView = null;
        }
        if (itemView != null) {
            ((AdapterView<?>) itemView).setOnItemClickListener(null);
            itemView = null;
        }
    }

}
