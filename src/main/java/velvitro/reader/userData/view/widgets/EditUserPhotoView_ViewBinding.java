/*
 * Finds the photo view, stores it in the target and routes its clicks to target.onClick. unbind
 * undoes both.
 */
package velvitro.reader.userData.view.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;

public class EditUserPhotoView_ViewBinding implements Unbinder {
  private EditUserPhotoView target;

  private View clickedView;

  public EditUserPhotoView_ViewBinding(final EditUserPhotoView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_photo, "field 'userPhoto' and method 'onClick'");
    target.userPhoto = Utils.castView(view, R.id.user_photo, "field 'userPhoto'", CircleUserPhoto.class);
    // Kept so that unbind can still remove the click listener after the target's field is nulled.
    clickedView = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread re-enables it
    // after the previous click, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserPhotoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
