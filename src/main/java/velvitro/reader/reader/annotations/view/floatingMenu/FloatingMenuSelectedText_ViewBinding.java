/*
 * Wires FloatingMenuSelectedText to its inflated layout. Each of the six buttons is looked up by
 * id, cast to AppCompatImageView, stored in the target's field and given a click listener that
 * forwards to the target's single onClick. It then loads the seven drawables the menu swaps
 * between. ButterKnife.bind finds this class by the target's name and runs it inside the target's
 * constructor, before that constructor goes on to use background.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class FloatingMenuSelectedText_ViewBinding implements Unbinder {

    private FloatingMenuSelectedText target;
    private View selectedColorYellowView;
    private View selectedColorBlueView;
    private View selectedColorGreenView;
    private View removeHighlightView;
    private View addNoteView;
    private View editNoteView;

    public FloatingMenuSelectedText_ViewBinding(final FloatingMenuSelectedText floatingMenuSelectedText, View view) {
        this.target = floatingMenuSelectedText;
        // findRequiredView fails at once when the layout lacks the id, naming the field and method
        // in its message. castView fails the same way when the view is not an AppCompatImageView.
        View clickView = Utils.findRequiredView(view, R.id.selected_color_yellow, "field 'btColorYellow' and method 'onClick'");
        floatingMenuSelectedText.btColorYellow = Utils.castView(clickView, R.id.selected_color_yellow, "field 'btColorYellow'", AppCompatImageView.class);
        // Kept so unbind can detach the listener; the target's field is cleared separately.
        this.selectedColorYellowView = clickView;
        // Debouncing ignores a second click that arrives before clicks are re-enabled on the main
        // thread, so one quick double tap cannot apply a highlight or open the editor twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        // Blue and green repeat the yellow steps, and onClick tells all six buttons apart by view
        // id.
        clickView = Utils.findRequiredView(view, R.id.selected_color_blue, "field 'btColorBlue' and method 'onClick'");
        floatingMenuSelectedText.btColorBlue = Utils.castView(clickView, R.id.selected_color_blue, "field 'btColorBlue'", AppCompatImageView.class);
        this.selectedColorBlueView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        clickView = Utils.findRequiredView(view, R.id.selected_color_green, "field 'btColorGreen' and method 'onClick'");
        floatingMenuSelectedText.btColorGreen = Utils.castView(clickView, R.id.selected_color_green, "field 'btColorGreen'", AppCompatImageView.class);
        this.selectedColorGreenView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        clickView = Utils.findRequiredView(view, R.id.remove_highlight, "field 'removeHighligh' and method 'onClick'");
        floatingMenuSelectedText.removeHighligh = Utils.castView(clickView, R.id.remove_highlight, "field 'removeHighligh'", AppCompatImageView.class);
        this.removeHighlightView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        // Both note buttons are bound even when hidden, because the menu later switches their
        // visibility rather than removing them.
        clickView = Utils.findRequiredView(view, R.id.add_note, "field 'addNote' and method 'onClick'");
        floatingMenuSelectedText.addNote = Utils.castView(clickView, R.id.add_note, "field 'addNote'", AppCompatImageView.class);
        this.addNoteView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        clickView = Utils.findRequiredView(view, R.id.edit_note, "field 'editNote' and method 'onClick'");
        floatingMenuSelectedText.editNote = Utils.castView(clickView, R.id.edit_note, "field 'editNote'", AppCompatImageView.class);
        this.editNoteView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                floatingMenuSelectedText.onClick(view);
            }
        });

        // The drawables are loaded through the content view's context, so its theme applies when
        // they are resolved.
        Context context = view.getContext();
        floatingMenuSelectedText.circleYellow = ContextCompat.getDrawable(context, R.drawable.circle_color_yellow);
        floatingMenuSelectedText.circleBlue = ContextCompat.getDrawable(context, R.drawable.circle_color_blue);
        floatingMenuSelectedText.circleGreen = ContextCompat.getDrawable(context, R.drawable.circle_color_green);
        floatingMenuSelectedText.circleSelectedYellow = ContextCompat.getDrawable(context, R.drawable.circle_color_yellow_selected_text);
        floatingMenuSelectedText.circleSelectedBlue = ContextCompat.getDrawable(context, R.drawable.circle_color_blue_selected_text);
        floatingMenuSelectedText.circleSelectedGreen = ContextCompat.getDrawable(context, R.drawable.circle_color_green_selected_text);
        // background must be filled here because the target's constructor passes it to
        // setBackgroundDrawable right after bind returns.
        floatingMenuSelectedText.background = ContextCompat.getDrawable(context, R.drawable.background_widget_floating_selected_text);
    }

    @Override
    public void unbind() {
        FloatingMenuSelectedText floatingMenuSelectedText = this.target;
        // Clears the six view fields and detaches all six listeners, then nulls target so a second
        // unbind throws. The drawable fields are left as they are.
        if (floatingMenuSelectedText != null) {
            this.target = null;
            floatingMenuSelectedText.btColorYellow = null;
            floatingMenuSelectedText.btColorBlue = null;
            floatingMenuSelectedText.btColorGreen = null;
            floatingMenuSelectedText.addNote = null;
            floatingMenuSelectedText.editNote = null;
            floatingMenuSelectedText.removeHighligh = null;
            this.selectedColorYellowView.setOnClickListener(null);
            this.selectedColorYellowView = null;
            this.selectedColorBlueView.setOnClickListener(null);
            this.selectedColorBlueView = null;
            this.selectedColorGreenView.setOnClickListener(null);
            this.selectedColorGreenView = null;
            this.removeHighlightView.setOnClickListener(null);
            this.removeHighlightView = null;
            this.addNoteView.setOnClickListener(null);
            this.addNoteView = null;
            this.editNoteView.setOnClickListener(null);
            this.editNoteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
