/*
 * Shows a user photo and asks its MainView to open a photo chooser when the photo is tapped.
 * ButterKnife binds the photo view and its click handler once inflation finishes. Taps do nothing
 * until setPhotoListener supplies a listener.
 */
package velvitro.reader.userData.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.main.view.MainView;
import velvitro.reader.utils.widgets.CircleUserPhoto;

public class EditUserPhotoView extends ConstraintLayout {

  @BindView(R.id.user_photo) CircleUserPhoto userPhoto;

  // Private fields
  private MainView photoListener;

  /* Constructors */
  public EditUserPhotoView(Context context) {
    super(context);
  }

  public EditUserPhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EditUserPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The photo and its click are bound once the layout's children exist.
    ButterKnife.bind(this);
  }

  public void setPhotoListener(MainView photoListener) {
    this.photoListener = photoListener;
  }

  /* --------------- Click Methods ----------------- */
  @OnClick({R.id.user_photo})
  public void onClick(View view) {
    // Only the photo's id is bound to this handler, so in practice every delivered click passes
    // this check.
    int clickedId = view.getId();
    if (clickedId == R.id.user_photo) {
      notifyPhotoClicked();
    }
  }

  /* --------------- Private Methods ----------------- */

  private void notifyPhotoClicked() {
    if (photoListener != null) {
      photoListener.showPhotoChooser();
    }
  }
}
