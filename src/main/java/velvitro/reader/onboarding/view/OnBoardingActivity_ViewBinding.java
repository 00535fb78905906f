/*
 * Binds OnBoardingActivity's view fields by id from a source view and routes six clickable views
 * to the activity's handler methods. Each required view is looked up and cast, and a missing view
 * or a wrong type throws; the quoted description names the field and method for that error. unbind
 * nulls every field it set on the activity and removes every listener it added, and it may run
 * only once.
 */
package velvitro.reader.onboarding.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.warkiz.tickseekbar.TickSeekBar;

import es.velvitro.nswales.R;

import velvitro.reader.utils.widgets.ButtonView;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private OnBoardingActivity target;

  /**
   * The clickable views are kept separately from the activity fields so their listeners can still
   * be removed after those fields are nulled.
   */
  private View btStartView;

  private View tvNotShowEverView;

  private View closeView;

  private View tvReturnView;

  private View tvContinueView;

  private View saveView;

  public OnBoardingActivity_ViewBinding(OnBoardingActivity target, View source) {
    this.target = target;

    target.clIntro = Utils.findRequiredViewAsType(source, R.id.clIntro, "field 'clIntro'", ConstraintLayout.class);
    target.clQuestionsContainer = Utils.findRequiredViewAsType(source, R.id.clQuestionsContainer, "field 'clQuestionsContainer'", ConstraintLayout.class);
    target.lyPageCounter = Utils.findRequiredViewAsType(source, R.id.lyPageCounter, "field 'lyPageCounter'", LinearLayout.class);
    target.vpQuestions = Utils.findRequiredViewAsType(source, R.id.vpQuestions, "field 'vpQuestions'", ViewPager2.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", AppCompatTextView.class);
    // Reused for each clickable view: it is looked up once and then both cast into the field and
    // given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btStart, "field 'btStart' and method 'onClickBtStart'");
    target.btStart = Utils.castView(view, R.id.btStart, "field 'btStart'", ButtonView.class);
    btStartView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtStart(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNotShowEver, "field 'tvNotShowEver' and method 'onClickNotShowEver'");
    target.tvNotShowEver = Utils.castView(view, R.id.tvNotShowEver, "field 'tvNotShowEver'", AppCompatTextView.class);
    tvNotShowEverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNotShowEver(v);
      }
    });
    // The field is btClose but the id is close_button; both names appear in the error
    // descriptions.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'btClose' and method 'onClickClose'");
    target.btClose = Utils.castView(view, R.id.close_button, "field 'btClose'", AppCompatImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose(v);
      }
    });
    // These two counter views have no handlers, so they are only looked up and cast.
    target.tvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tvCurrentPage, "field 'tvCurrentPage'", AppCompatTextView.class);
    target.tvTotalPages = Utils.findRequiredViewAsType(source, R.id.tvTotalPages, "field 'tvTotalPages'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvReturn, "field 'tvReturn' and method 'onClickReturn'");
    target.tvReturn = Utils.castView(view, R.id.tvReturn, "field 'tvReturn'", AppCompatTextView.class);
    tvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReturn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvContinue, "field 'tvContinue' and method 'onClickContinue'");
    target.tvContinue = Utils.castView(view, R.id.tvContinue, "field 'tvContinue'", AppCompatTextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btSave, "field 'btSave' and method 'onClickSave'");
    target.btSave = Utils.castView(view, R.id.btSave, "field 'btSave'", ButtonView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave(v);
      }
    });
    target.tsProgress = Utils.findRequiredViewAsType(source, R.id.tsProgress, "field 'tsProgress'", TickSeekBar.class);
    // viewProgress is bound as a plain View, so no cast is needed.
    target.viewProgress = Utils.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OnBoardingActivity target = this.target;
    // A second unbind throws here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are released first.
    target.clIntro = null;
    target.clQuestionsContainer = null;
    target.lyPageCounter = null;
    target.vpQuestions = null;
    target.tvUser = null;
    target.btStart = null;
    target.tvNotShowEver = null;
    target.btClose = null;
    target.tvCurrentPage = null;
    target.tvTotalPages = null;
    target.tvReturn = null;
    target.tvContinue = null;
    target.btSave = null;
    target.tsProgress = null;
    target.viewProgress = null;

    // Removing each listener drops the view's reference to the handler that calls back into the
    // activity.
    btStartView.setOnClickListener(null);
    btStartView = null;
    tvNotShowEverView.setOnClickListener(null);
    tvNotShowEverView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    tvReturnView.setOnClickListener(null);
    tvReturnView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
