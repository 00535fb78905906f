/*
 * Opens a screen that shows the gamification_information_point layout and, after setting it, the
 * base activity's close icon.
 */
package velvitro.reader.gamification.view;

import android.os.Bundle;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;

public class InformationPointActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gamification_information_point);

        showCloseIcon();
    }
}
