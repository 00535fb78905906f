/*
 * Binds QuestionFragment's three view fields by id from the inflated view, and a missing view or a
 * wrong type throws. There are no click handlers, so unbind only nulls the fields; after the first
 * unbind, a second one throws IllegalStateException.
 */
package velvitro.reader.onboarding.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.nswales.R;

public class QuestionFragment_ViewBinding implements Unbinder {
  private QuestionFragment target;

  public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
    this.target = target;

    target.rvResponses = Utils.findRequiredViewAsType(source, R.id.rvResponses, "field 'rvResponses'", RecyclerView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind fail.
    this.target = null;

    target.rvResponses = null;
    target.tvQuestion = null;
    target.tvDescription = null;
  }
}
