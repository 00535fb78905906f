/*
 * Collapsible panel, driven by a MotionLayout, that lists either chapters or bookmarks in one
 * RecyclerView. isExpanded follows the MotionLayout: it becomes true only when a transition
 * completes in the ending_set state. expand and collapse read it to decide whether to animate.
 * Touches on the area outside the list collapse an expanded panel. setMode recolours the panel for
 * video or reading and passes the mode to whichever adapters are already set.
 */
package velvitro.reader.media.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;
import velvitro.reader.media.presenter.adapter.ExoBookmarkAdapter;
import velvitro.reader.media.presenter.adapter.ExoChapterAdapter;

public class ExoPlayerMotionView extends ConstraintLayout {
    /**
     * Updated only by the transition listener, so it keeps its old value while an animation is
     * still running.
     */
    private boolean isExpanded;
    public static int MODE_READING = 0;
    /**
     * setMode compares only against MODE_VIDEO; any other value gets the reading colours.
     */
    public static int MODE_VIDEO = 1;
    @BindView(R.id.container_recyclerview)
    LinearLayout containerRecyclerview;
    @BindView(R.id.content_label)
    TextView contentLabel;
    @BindView(R.id.content_recycler_view)
    RecyclerView contentRecyclerView;
    @BindView(R.id.motion_view)
    MotionLayout motionView;
    @BindView(R.id.no_container_view)
    View noContainerView;
    @BindString(R.string.PLAYER_CHAPTERS_LIST)
    String titleBookmark, titleChapter;

    private velvitro.reader.media.presenter.adapter.ExoChapterAdapter chapterAdapter;
    private velvitro.reader.media.presenter.adapter.ExoBookmarkAdapter bookmarkAdapter;
    private ExpandListener listener;
    private int mode = 0;

    public interface ExpandListener {
        void onExpandChanged(boolean isExpanded);
    }

    private boolean onNoContainerTouch(View view, MotionEvent event) {
        // Consumes the touch only when it triggers a collapse; otherwise it returns false so the
        // event goes on to other handlers.
        if (isExpanded) {
            collapse();
            return true;
        }
        return false;
    }

    public ExoPlayerMotionView(Context context) {
        super(context);
        init(context);
    }

    public ExoPlayerMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_exo_chapters_view, this, true));

        motionView.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int endStateID) {
                super.onTransitionCompleted(motionLayout, endStateID);
                // Reads the current state rather than endStateID; finishing in any state other
                // than ending_set counts as collapsed.
                isExpanded = motionLayout.getCurrentState() == R.id.ending_set;
            }
        });
        noContainerView.setOnTouchListener((view, event) -> onNoContainerTouch(view, event));

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, swapping adapters or updating rows redraws without animation.
        contentRecyclerView.setItemAnimator(null);
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public void setChapterAdapter(ExoChapterAdapter adapter) {
        // Setting either adapter replaces the other in the RecyclerView, but both stay stored so
        // setMode can still update them.
        if (contentLabel != null) { contentLabel.setText(titleChapter); }
        this.chapterAdapter = adapter;
        contentRecyclerView.setAdapter(adapter);
    }

    public void setBookmarkAdapter(ExoBookmarkAdapter adapter) {
        if (contentLabel != null) { contentLabel.setText(titleBookmark); }
        this.bookmarkAdapter = adapter;
        contentRecyclerView.setAdapter(adapter);
    }

    public void setMode(int iMode) {
        mode = iMode;
        containerRecyclerview.setBackgroundColor(ContextCompat.getColor(getContext(), iMode == MODE_VIDEO ? R.color.color_119 : R.color.color_02));
        contentLabel.setTextColor(ContextCompat.getColor(getContext(), iMode == MODE_VIDEO ? R.color.color_video : R.color.text_color_default));
        // Adapters set after this call do not get the mode here, so setMode should follow the
        // adapter setters.
        if(chapterAdapter != null) { chapterAdapter.setPlayerMode(iMode); }
        if(bookmarkAdapter != null) { bookmarkAdapter.setPlayerMode(iMode); }
    }

    public void collapse() {
        if (isExpanded) {
            // The transition is posted to the MotionLayout's queue and runs after this call
            // returns. The listener is told at once, even when the panel was already collapsed.
            motionView.post(() -> transitionToStart());
        }
        if (listener != null) {
            listener.onExpandChanged(false);
        }
    }

    private void transitionToStart() {
        motionView.transitionToStart();
    }

    public void expand() {
        if (!isExpanded) {
            motionView.post(() -> transitionToEnd());
        }
        if (listener != null) {
            listener.onExpandChanged(true);
        }
    }

    private void transitionToEnd() {
        motionView.transitionToEnd();
    }
}
