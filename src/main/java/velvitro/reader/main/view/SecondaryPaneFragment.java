/*
 * Base for a screen that shows its own content and can stack further screens on top of it. The
 * subclass's layout goes into main_framelayout, and each pushed fragment is added to
 * secondary_framelayout through the child fragment manager with a back stack entry. While a pushed
 * fragment is shown, the main content is hidden and removed from accessibility. canGoBack unwinds
 * that stack, descending first through nested panes so the innermost one handles back before this
 * one pops. A separate error container lays the disconnection view over the content, and enter and
 * exit animations report to overridable start and end hooks.
 */
package velvitro.reader.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.CatalogueListItem;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.view.RecordFragment;
import velvitro.reader.search.view.searchResult.SearchResultFragment;
import velvitro.reader.suggestPurchase.view.SuggestPurchaseViewFragment;

public abstract class SecondaryPaneFragment
        extends BaseFragment {

    /**
     * Holds the subclass's content view as child 0, which setContentHidden relies on.
     */
    private FrameLayout mainContainer;
    private FrameLayout errorContainer;
    private View disconnectionView;

    @Override
    public Animation onCreateAnimation(final int transit, boolean enter, final int nextAnim) {
        // Zero means no animation resource was given for this transition, so the default handling
        // applies.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(activity, nextAnim);
        // The listener passes start and end on to onSecondaryAnimationStart and
        // onSecondaryAnimationEnd.
        animation.setAnimationListener(originalAnimationListener);
        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_main_item, container, false);
        errorContainer = layout.findViewById(R.id.container_error_view);
        // Inflated once and reused for every showDisconnectionView call; the container is passed
        // only for layout parameters, not to attach the view.
        disconnectionView = LayoutInflater.from(activity).inflate(R.layout.view_disconnection, container, false);


        mainContainer = layout.findViewById(R.id.main_framelayout);
        // No parent is passed, so layout_ attributes on the layout's root are not applied; addView
        // gives the view the container's default parameters instead.
        final View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
        mainContainer.addView(contentView);
        // Needed so that onOptionsItemSelected below is called at all.
        setHasOptionsMenu(true);
        return layout;
    }

    protected abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a secondary fragment is on top, the item goes to it and is reported as handled
        // whatever that fragment returns.
        if (hasSecondaryFragment()) {
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the shown case is forwarded, so the top secondary fragment can refresh when this
        // pane becomes visible again.
        if (!hidden && hasSecondaryFragment()) {
            getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).onHiddenChanged(hidden);
        }
    }

    public void showRecords(Record record, RegisterScreenType type) {
        final RecordFragment recordFragment = RecordFragment.newInstance(record, record.getRecordId(), type.getTypeRegister(), record.getCachedLibraryId().isEpub());
        // The tag, which also names the back stack entry, is the class name followed by the record
        // id, so each record gets its own entry.
        showSecondaryFragmentAnimated(recordFragment, recordFragment.getClass().getName().concat(record.getRecordId()));
    }

    public void showSuggestPurchase() {
        final SuggestPurchaseViewFragment suggestPurchaseFragment = new SuggestPurchaseViewFragment();
        showSecondaryFragmentAnimated(suggestPurchaseFragment, suggestPurchaseFragment.getClass().getName());
    }

    public void showRecordById(String recordId, RegisterScreenType type) {
        // Only the id is known here, so no record object is passed and the last flag is false.
        final RecordFragment recordFragment = RecordFragment.newInstance(null, recordId, type.getTypeRegister(), false);
        showSecondaryFragmentAnimated(recordFragment, recordFragment.getClass().getName().concat(recordId));
    }


    protected void showDefaultSearch() {
        final SearchResultFragment searchFragment = SearchResultFragment.newInstanceByWord();
        showSecondaryFragmentAnimated(searchFragment, searchFragment.toString());
    }

    protected void showCatalogueSearch(CatalogueEntry catalogue) {
        // The loading state is set with the catalogue title before the search screen is pushed.
        setLoadingState(catalogue.getTitle(), true);
        final SearchResultFragment searchFragment = SearchResultFragment.newInstanceByCatalogue(catalogue);
        showSecondaryFragmentAnimated(searchFragment, searchFragment.getClass().getName().concat(searchFragment.getLoadingMessage()));
    }


    protected void showCatalogueSearchByIds(UserList catalogue) {
        // Joins the list's record ids with commas: items 12, 34 and 56 give "12,34,56", and an
        // empty list gives an empty string.
        final StringBuilder recordIds = new StringBuilder();
        for(CatalogueListItem item: catalogue.getItems()){
            if (recordIds.length() == 0) {
                recordIds.append(item.getRecordId());
            } else {
                recordIds.append(",").append(item.getRecordId());
            }
        }
        setLoadingState(catalogue.getName(), true);
        final SearchResultFragment searchFragment = SearchResultFragment.newInstanceByUserList(catalogue.getName(), recordIds.toString());
        showSecondaryFragmentAnimated(searchFragment, searchFragment.getClass().getName().concat(searchFragment.getLoadingMessage()));
    }

    void showSearchResults(String subject, String resultsType) {
        final SearchResultFragment searchFragment = SearchResultFragment.newInstanceBySubject(subject,resultsType);
        showSecondaryFragmentAnimated(searchFragment, searchFragment.getClass().getName().concat(subject));
    }

    protected void showSecondaryFragment(Fragment fragment, String tag) {
        // An existing secondary fragment stays in the container under the new one, so its view is
        // hidden from screen readers. With none on top, the main content is hidden instead.
        if (hasSecondaryFragment()) {
            final View secondaryFrameLayout = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView();
            secondaryFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            setContentHidden(true);
        }


        if (!isAdded()) {
            return;
        }

        // add keeps earlier fragments in place, and the back stack entry lets canGoBack pop this
        // one later. commitAllowingStateLoss lets the commit run after the state was saved, at the
        // cost of losing it if that state is restored.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.secondary_framelayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        // Runs the transaction now, so hasSecondaryFragment and findFragmentById see the new
        // fragment as soon as this returns.
        getChildFragmentManager().executePendingTransactions();
    }

    protected void showSecondaryFragmentAnimated(Fragment fragment, String tag) {
        if (hasSecondaryFragment()) {
            final View secondaryFrameLayout = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).getView();
            secondaryFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        } else {
            setContentHidden(true);
        }

        // Same as showSecondaryFragment, except the fragment slides in from the right and out to
        // the right, both when pushed and when popped.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_right)
                .add(R.id.secondary_framelayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
    }

    protected void onSecondaryAnimationStart() {
        //to override
    }

    protected void onSecondaryAnimationEnd() {
        //to override
    }

    private void showViewWhenReady(View viewContent) {
        runOnUiThread(() -> displayView(viewContent));
    }

    private void displayView(View viewContent) {
        // Clearing first detaches the reused disconnection view from any earlier add, since a view
        // cannot be added while it still has a parent.
        errorContainer.removeAllViews();
        errorContainer.addView(viewContent);
        errorContainer.setVisibility(View.VISIBLE);
        // Raises the container above its siblings so the overlay draws over the content.
        errorContainer.bringToFront();
    }

    public void showDisconnectionView() {
        showViewWhenReady(disconnectionView);
    }

    /**
     * Unlike showDisconnectionView, this changes the views directly on the caller's thread.
     */
    public void hideContainer() {
        errorContainer.removeAllViews();
        errorContainer.setVisibility(View.GONE);
    }

    /**
     * Returns true when a back press was used up inside this pane. Example: pane A shows pane B,
     * and B shows a record screen C, so the loop stops with parent B. B is asked first if it is a
     * BackPressHandler; otherwise B pops its own stack if it holds more than one fragment;
     * otherwise A pops B, taking C with it.
     */
    public boolean canGoBack() {
        if (hasSecondaryFragment()) {
            boolean handled = false;
            Fragment parent = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            Fragment child = parent.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);

            // Descends while the top fragment is itself a pane, so parent ends as the deepest
            // fragment whose own top child is not a pane.
            while (child instanceof SecondaryPaneFragment) {
                parent = child;
                child = parent.getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
            }

            if (parent instanceof BackPressHandler) {
                handled = ((BackPressHandler) parent).canGoBack();
            }

            //let the child fragment handle the back stack navigation or let the parent to handle it
            if (!handled && parent.getChildFragmentManager().getFragments().size() > 1) {
                handled = parent.getChildFragmentManager().popBackStackImmediate();
            }

            //if none of this childs or the parent handles the back, then pop the parent out
            if (!handled) {
                handled = getChildFragmentManager().popBackStackImmediate();
                final Fragment next = getChildFragmentManager().findFragmentById(R.id.secondary_framelayout);
                // If a secondary fragment remains after popping, it gets onHiddenChanged(false), the same call
                // the onHiddenChanged override forwards. If none remains, the main content is shown again.
                if (next != null && next.isAdded()) {
                    next.onHiddenChanged(false);
                } else {
                    setContentHidden(false);
                }
            }

            return handled;
        } else {
            // With nothing stacked, brings the content's visibility back in line with the back
            // stack and returns false so the caller handles back.
            setContentHidden(getChildFragmentManager().getBackStackEntryCount() > 0);
            return false;
        }
    }

    protected boolean hasSecondaryFragment() {
        // findFragmentById returns the most recently added fragment in the container, and that
        // fragment must also be added, not merely present.
        return isAdded() && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout) != null && getChildFragmentManager().findFragmentById(R.id.secondary_framelayout).isAdded();
    }

    void clearSecondaryStack(boolean restoreContent) {
        if (isAdded()) {
            // Pops every back stack entry, including the first, but popBackStack runs later rather
            // than at once, while restoreContent shows the main content right away.
            getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (restoreContent) {
                setContentHidden(false);
            }
        }
    }

    /**
     * Requires onCreateView to have run, since mainContainer and its child 0 are set there.
     */
    protected void setContentHidden(boolean hidden) {
        //lock the acessibility focus when the content is hidden
        mainContainer.getChildAt(0).setImportantForAccessibility(hidden ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        mainContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);

        if (!hidden) {
            reapplyLoadingState();
        }
    }

    /**
     * Created together with the fragment, so it exists before onCreateAnimation first uses it;
     * repeats are ignored.
     */
    private final Animation.AnimationListener originalAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            onSecondaryAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onSecondaryAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
