/*
 * Loading indicator with four dots that slide back and forth across the view. After inflating, it
 * waits for the first layout that gives the root a non-zero width and records that width. It then
 * starts one translate animation per dot, each delayed 150 ms more than the one before.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

public class LinealDotAnimation extends FrameLayout {

  /**
   * Stays zero until the first non-zero measurement; after that it blocks any further automatic
   * start.
   */
  private int dotWidth;

  @BindView(R.id.dot_0)
  AppCompatImageView dot0;
  @BindView(R.id.dot_1)
  AppCompatImageView dot1;
  @BindView(R.id.dot_2)
  AppCompatImageView dot2;
  @BindView(R.id.dot_3)
  AppCompatImageView dot3;


  public LinealDotAnimation(Context context) {
    super(context);
    init(context);
  }

  public LinealDotAnimation(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    View root = LayoutInflater.from(context)
        .inflate(R.layout.lineal_dot_animation_view, this, true);
    ButterKnife.bind(root);

    // The listener stays registered and fires on every global layout. The zero check in
    // onWidthMeasured limits it to a single start.
    root.getViewTreeObserver().addOnGlobalLayoutListener(() -> onWidthMeasured(root));
  }

  private void onWidthMeasured(View root) {
    if (dotWidth == 0 && root.getMeasuredWidth() > 0) {
      dotWidth = root.getMeasuredWidth();
      startAnimation();
    }
  }


  private void animateDot(View view, long startOfsset) {
    // Travel is the container width less the dot's own width. For example, a width of 300 with a
    // 20-pixel dot moves from 0 to 280 pixels and back, 1500 ms each way.
    Animation anim = new TranslateAnimation(0, dotWidth - view.getWidth(), 0, 0);
    anim.setDuration(1500);
    anim.setRepeatCount(Animation.INFINITE);
    anim.setRepeatMode(Animation.REVERSE);
    anim.setStartOffset(startOfsset);
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        // Clearing the offset on the first repeat means the stagger delays only the first run.
        if (animation.getStartOffset() > 0) {
          animation.setStartOffset(0);
        }
      }
    });

    view.setAnimation(anim);
    anim.start();
  }

  /**
   * This is public, so it can also be called directly. Each call replaces every dot's animation.
   */
  public void startAnimation() {
    animateDot(dot0, 0);
    animateDot(dot1, 150);
    animateDot(dot2, 300);
    animateDot(dot3, 450);
  }
}
