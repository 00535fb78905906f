/*
 * Bottom navigation view that clears the padding of each item's large label every time getMenu is
 * called, before returning the menu.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.velvitro.nswales.R;

public class MainViewBottomNavigationView extends BottomNavigationView {

    public MainViewBottomNavigationView(Context context) {
        super(context);
    }

    public MainViewBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public Menu getMenu() {
        // Runs on every call, so items added since the last call are also reset the next time the
        // menu is fetched.
        resetLabelPadding();
        return super.getMenu();
    }

    private void resetLabelPadding() {
        // Child 0 is cast to the menu view, and the null check skips the reset before that child
        // exists. Each item is searched for largeLabel, and only a TextView result gets zero
        // padding.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        if(menuView != null) {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                final View labelView = ((BottomNavigationItemView) menuView.getChildAt(i))
                        .findViewById(R.id.largeLabel);
                if (labelView instanceof TextView) {
                    labelView.setPadding(0, 0, 0, 0);
                }
            }
        }
    }
}
