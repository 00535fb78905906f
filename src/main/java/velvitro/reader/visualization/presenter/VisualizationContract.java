/*
 * Callbacks a row view holder sends to its list for taps, long presses and delete requests;
 * VisualizationAdapter implements them.
 */
package velvitro.reader.visualization.presenter;

import android.view.View;

public interface VisualizationContract {

    interface ItemActionListener {

        void onItemClick(View view, int i);

        void onItemLongClick(View view, int i);

        void confirmDelete(View view);
    }

}
