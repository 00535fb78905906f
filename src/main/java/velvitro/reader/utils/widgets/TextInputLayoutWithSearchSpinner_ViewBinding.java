/*
 * Assigns the four views of TextInputLayoutWithSearchSpinner and routes the edit text's focus
 * changes to onEditTextFocusChange. Every id is required, and binding fails with the given
 * description if one is missing.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.velvitro.nswales.R;

public class TextInputLayoutWithSearchSpinner_ViewBinding implements Unbinder {
    private TextInputLayoutWithSearchSpinner target;

    private View viewEditInput;

    public TextInputLayoutWithSearchSpinner_ViewBinding(TextInputLayoutWithSearchSpinner target, View source) {
        this.target = target;

        target.textInputAuto = Utils.findRequiredViewAsType(source, R.id.text_input_auto_search, "field 'textInputAuto'", TextInputLayout.class);
        View view = Utils.findRequiredView(source, R.id.text_input_edit_text_search, "field 'editInput' and method 'onEditTextFocusChange'");
        target.editInput = Utils.castView(view, R.id.text_input_edit_text_search, "field 'editInput'", AppCompatEditText.class);
        // The edit text reference is kept here, but unbind leaves both it and the focus listener
        // in place.
        viewEditInput = view;
        // Every focus change, gained or lost, is forwarded, and the target method returns early
        // when focus is lost.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onEditTextFocusChange(p0, p1);
            }
        });
        target.textSpinnerSearch = Utils.findRequiredViewAsType(source, R.id.text_input_edit_spinner_search, "field 'textSpinnerSearch'", SearchableSpinner.class);
        target.textSpinner = Utils.findRequiredViewAsType(source, R.id.text_input_edit_spinner, "field 'textSpinner'", AppCompatSpinner.class);
    }

    @Override
    public void unbind() {
    }
}
