/*
 * Compound view that inflates layout_exo_music_playblack into itself and binds a background image
 * and a cover image from it. It adds no other behaviour.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class CoverMusicView extends ConstraintLayout {

    @BindView(R.id.image_background) ImageView imageBackground;
    @BindView(R.id.image_cover) ImageView imageCover;

    public CoverMusicView(Context context) {
        super(context);
        init(context);
    }

    public CoverMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * inflate with attachToRoot true returns this view, so the binding target and its source are
     * the same object.
     */
    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_exo_music_playblack, this, true));

    }
}
