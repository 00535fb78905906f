/*
 * Wires the phone dashboard fragment to its layout: the constructor looks up the pager and tab bar
 * by id and loads two strings, and unbind releases the view references.
 */
package velvitro.reader.challenge.view;

import android.content.res.Resources;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import es.velvitro.nswales.R;

public class ChallengesDashboardFragment_ViewBinding implements Unbinder {
  private ChallengesDashboardFragment target;

  public ChallengesDashboardFragment_ViewBinding(ChallengesDashboardFragment target, View source) {
    this.target = target;
    // The Required lookups fail when the id is absent from the inflated layout, rather than
    // leaving the field null.
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    Resources res = source.getContext().getResources();
    target.mTitleApp = res.getString(R.string.CHALLENGES_SECTION_TITLE);
    target.pEmptyHistoryLabel = res.getString(R.string.CHALLENGES_EMPTY_HISTORY);
  }

  @Override
  public void unbind() {
    ChallengesDashboardFragment target = this.target;
    // Unbinding twice throws. Only the view fields are cleared; the loaded strings stay on the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
