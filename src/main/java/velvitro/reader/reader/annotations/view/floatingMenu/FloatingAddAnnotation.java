/*
 * Shows a white note editor near the top of the screen, prefilled with the given text, while the
 * activity stays in immersive mode with its toolbar hidden. ButterKnife.bind wires the text field
 * and the two buttons. Both buttons lead to dismiss, and accept hands the edited text to the
 * listener first.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.reader.selectedText.view.SelectedTextContractView;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.RepositionablePopupWindow;

/**
 * Popup with an editable note text. Accepting passes the edited text to the listener through
 * saveNote, and every way of closing it calls clearSelectedText on the listener.
 */
public class FloatingAddAnnotation extends RepositionablePopupWindow {
    private final BaseActivity activity;
    final SelectedTextContractView listener;
    final String notePrefix;

    @BindView(R.id.editText)
    EditText mEditText;

    public FloatingAddAnnotation(BaseActivity activity, SelectedTextContractView listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_add_annotations, null);
        // ButterKnife.bind locates FloatingAddAnnotation_ViewBinding by this class's name, which
        // fills mEditText and routes both buttons to onClick.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        // Focusable so the EditText can receive keyboard input.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);

        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Elevation supplies the shadow from Lollipop on, and older versions get a framed dialog
        // background on the content instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(10f);
        } else {
            contentView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        }
        setUp();

        this.listener = listener;
        this.notePrefix = activity.getString(R.string.STRING_NOTE_TEXT_PREFIX);
        this.activity = activity;
    }

    private void setUp() {

    }

    public void showWithText(String highlightedText) {
        mEditText.setText(highlightedText);
        // The WRAP_CONTENT layout mode takes the place of the explicit 1x1 size, so the window is
        // measured to its content.
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(1);
        setWidth(1);
        showAtLocation(getContentView(), Gravity.TOP, 0, 24);
        // Immersive mode is re-entered and the toolbar hidden after showing, so the editor sits
        // over a full-screen page.
        activity.enterImmersiveMode();
        activity.hideToolbarIfShown();
    }

    @OnClick({R.id.cancel_edit_note, R.id.accept_edit_note})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_edit_note: {
                dismiss();
                break;
            }
            case R.id.accept_edit_note: {
                // The text is read before dismiss, so saveNote gets the note before
                // clearSelectedText runs.
                listener.saveNote(mEditText.getText().toString());
                dismiss();
                break;
            }
        }
    }

    @Override
    public void dismiss() {
        // Cancel, accept and outside dismissal all pass through here, so the keyboard, immersive
        // mode and clearSelectedText are handled once for every path.
        super.dismiss();
        AppUtils.hideKeyboard();
        activity.enterImmersiveMode();
        listener.clearSelectedText();
    }
}
