/*
 * A FrameLayout that fills itself with the global ranking layout. All three constructors run init,
 * so the content exists whether the view is built in code or inflated from XML.
 */
package velvitro.reader.gamification.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class RankingGlobalFrame extends FrameLayout {

    private View rootView;
    private Context context;

    public RankingGlobalFrame(Context context) {
        super(context);
        init(context);
    }

    public RankingGlobalFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankingGlobalFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with no parent drops the layout root's own layout_ attributes. addView then
        // gives the root FrameLayout's default match-parent params.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.frame_ranking_global_view, null, false);

        ButterKnife.bind(this, rootView);

        this.context = context;
        addView(rootView);
    }

}
