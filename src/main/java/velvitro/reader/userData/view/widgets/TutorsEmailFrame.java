/*
 * Shows tutor email addresses in a RecyclerView whose adapter belongs to a TutorsPresenter. That
 * presenter gets this frame as its ChangeConfirmListener. initialize must run before any confirm
 * arrives, because it attaches the adapter and stores the anchor view that onConfirm lays out
 * again. submitIfNotEmpty passes the current emails to the presenter to save.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.userData.presenter.TutorsPresenter;
import velvitro.reader.userData.view.ChangeConfirmListener;
import velvitro.reader.utils.adapter.CustomLinearLayoutManager;

public class TutorsEmailFrame extends RecyclerView implements ChangeConfirmListener {
  // Private members
  private final TutorsPresenter presenter = new TutorsPresenter(this);

  private View anchorView;

  public TutorsEmailFrame(Context context, AttributeSet attrs) {
    super(context, attrs);
    setLayoutManager(new CustomLinearLayoutManager(context));
  }

  @Override
  public void removeOnChildAttachStateChangeListener(RecyclerView.OnChildAttachStateChangeListener listener) {
    super.removeOnChildAttachStateChangeListener(listener);
  }

  // Public methods
  public void initialize(View viewToRelayout) {
    this.anchorView = viewToRelayout;
    setAdapter(presenter.getAdapter());
    setItemAnimator(new DefaultItemAnimator());
  }

  /**
   * Returns true only when at least one email was passed to saveTutors. An empty list saves
   * nothing and returns false.
   */
  public boolean submitIfNotEmpty() {
    if (presenter.getAdapter().getTutorEmails().size() > 0) {
      presenter.saveTutors(presenter.getAdapter().getTutorEmails());
      return true;
    }
    return false;
  }

  /* ----------- Private methods ---------------------- */
  private void requestRelayout() {
    anchorView.requestLayout();
  }

  /* ----------- Interface implementation -------------- */

  @Override
  public void onConfirm() {
    // The relayout is posted to the anchor's queue, so it runs after the work currently on that
    // thread.
    anchorView.post(
        new Runnable() {
          @Override
          public void run() {
            requestRelayout();
          }
        });
  }
}
