/*
 * Fills SpinnerWithTitle's title and spinner fields from the view tree. The title id comes from
 * the R class imported here and the spinner id from the app's R class, and both views are
 * required.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpinnerWithTitle_ViewBinding implements Unbinder {
    private SpinnerWithTitle target;

    public SpinnerWithTitle_ViewBinding(SpinnerWithTitle target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, es.velvitro.nswales.R.id.spinner, "field 'mSpinner'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
    }
}
