/*
 * Record screen container: it keeps a RecordInfoFragment as the base child and stacks the other
 * child screens (issue dates, physical items, fascicles, descendants) above it in
 * container_record. As the RecordView, it receives the children's navigation, dialog and search
 * requests, and forwards most of them to the MainView host. onAttach must run before onCreateView:
 * it casts the host to MainView and makes a fresh info child, which onCreateView then either swaps
 * for a restored instance or adds. The main view's loading flag is set by the entering animation
 * and by onHiddenChanged.
 */
package velvitro.reader.record.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.velvitro.nswales.R;

import java.util.List;

import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.main.view.MainView;
import velvitro.reader.main.view.intents.RecordDownloadLauncher;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.record.model.network.dto.RecordInfo;
import velvitro.reader.record.view.links.ExternalLinkLauncher;
import velvitro.reader.record.view.widget.PhysicalInfoDialogFragment;
import velvitro.reader.utils.analytics.AnalyticsTracker;

public class RecordFragment extends BaseFragment implements RecordView, PhysicalInfoDialogFragment.ActionListener {
    private MainView mainView;
    /**
     * Created in onAttach and possibly replaced in onCreateView by a restored child with the same
     * tag. getRecord uses it without a null check.
     */
    private RecordInfoFragment recordInfoFragment;

    /**instancia del RecordFragment*/
    public static RecordFragment newInstance(Record mRecord, String mRecordId, String origin, boolean recordIsEpub) {
        RecordFragment fragment = new RecordFragment();
        Bundle bundler = new Bundle();
        bundler.putParcelable("bundler_record", mRecord);
        bundler.putString("bundler_record_id", mRecordId);
        bundler.putString("bundle_register_visit", origin);
        bundler.putBoolean("bundle_record_is_epub", recordIsEpub);
        fragment.setArguments(bundler);
        return fragment;
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, int nextAnim) {
        // With no animation resource the default path runs and no listener is attached, so the
        // main view's logo and loading state are left alone.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        // activity comes from BaseFragment; loadAnimation throws if nextAnim is not an animation
        // resource.
        Animation anim = AnimationUtils.loadAnimation(activity, nextAnim);
        anim.setAnimationListener(
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Only an entering transition resets the main view. Loading stays on until
                        // onHiddenChanged sees the fragment hidden.
                        if (enter) {
                            mainView.hideLibraryLogo();
                            mainView.setLoading(true);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                }
        );
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record,
                container, false);
        setHasOptionsMenu(false);

        // The tag is the class name, the same tag addFragment uses. After a state restore the
        // child manager already holds the old info child, and adding the fresh one as well would
        // stack two of them.
        Fragment restored = getChildFragmentManager().findFragmentByTag(recordInfoFragment.getClass().getName());
        if (restored instanceof RecordInfoFragment) {
            recordInfoFragment = (RecordInfoFragment) restored;
        } else {
            // Added without a back stack entry, so Back pops the screens stacked on top but never
            // removes this base child.
            addFragment(recordInfoFragment, false);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement MainView.
        mainView = (MainView) context;
        // A new instance on every attach; onCreateView may discard it in favour of a restored one.
        recordInfoFragment = RecordInfoFragment.newInstance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The loading state (a flat toolbar) is on while the record shows and cleared once
        // hidden. The same flag is then forwarded to the child.
        mainView.setLoading(!hidden);

        if (recordInfoFragment != null) {
            // Passed on by hand so the info child can react to its parent being hidden or shown.
            recordInfoFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void openUrlView(String recordId) {
        // Navigation to another record goes through the main view with RECORD_SCREEN as the origin
        // type.
        mainView.showRecordByKey(recordId, RegisterScreenType.RECORD_SCREEN);
    }

    @Override
    public void openIssueSelectorView(Record mRecord) {

        // Only isMagazine decides the analytics event: every non-magazine record logs the
        // newspaper calendar event. A null record or cached library id throws here.
        if (mRecord.getCachedLibraryId().isMagazine()) {
            AnalyticsTracker.getInstance().logEvent("open_selector_magazine");
        }else{
            AnalyticsTracker.getInstance().logEvent("open_calendar_newspaper");
        }

        // Pushed on the child back stack, so Back returns to the record info.
        addFragment(IssueDateFragment.newInstance(), true);
    }

    @Override
    public void showPhysicalDescendientsList(List<RecordInfo.DescendantRecord> physicalDescendientList) {
        PhysicalDescendientFragment physicalItemsFragment = PhysicalDescendientFragment.newInstance();
        // Adding runs synchronously inside addFragment, so the list handed over on the next line
        // reaches a fragment that has already been attached.
        addFragment(physicalItemsFragment, true);
        physicalItemsFragment.showDescendients(physicalDescendientList);
    }

    @Override
    public void showPhysicalFasciclesList(List<RecordInfo.PhysicalFascicle> physicalFasciclesList) {
        PhysicalFascicleFragment physicalFasciclesFragment = PhysicalFascicleFragment.newInstance();
        // Same order as the other list screens: add and execute first, then pass the data.
        addFragment(physicalFasciclesFragment, true);
        physicalFasciclesFragment.showFascicles(physicalFasciclesList);
    }

    @Override
    public void showPhysicalItemsList(List<RecordInfo.HoldItem> holdItems, RecordInfoView mRecordInfoView) {
        PhysicalFragment physicalItemsFragment = PhysicalFragment.newInstance();
        addFragment(physicalItemsFragment, true);
        // The RecordInfoView is passed along with the items down to the PhysicalFrameView.
        physicalItemsFragment.showPhysicalItems(holdItems, mRecordInfoView);
    }

    @Override
    public void showPhysicalInfoView(RecordInfo.HoldItem selectedItem) {
        PhysicalInfoDialogFragment physicalInfoDialogFragment = PhysicalInfoDialogFragment.newInstance();
        // With this fragment as the listener, the dialog's loan and cancel actions come back to
        // onLoan and onCancelHold.
        physicalInfoDialogFragment.setActionListener(this);
        physicalInfoDialogFragment.showInfo(selectedItem);
    }

    @Override
    public void openExternalLinkView(String url, String title) {
        ExternalLinkLauncher externalLinkLauncher = new ExternalLinkLauncher(activity, title, url);
        externalLinkLauncher.launch();
    }

    @Override
    public void searchByFacet(String subject, String facet) {
        mainView.searchByFacet(subject, facet);
    }

    @Override
    public void showBookshelf() {
        mainView.showBookshelf();
    }

    @Override
    public void showBookmarks() {
        mainView.showBookmarks();
    }

    @Override
    public void showLoanDialog(Record mRecord, boolean isLoan) {
        // getContext() is null once the fragment is detached, so this must run while attached.
        RecordDownloadLauncher recordDownloadLauncher = new RecordDownloadLauncher(getContext(), mRecord, isLoan);
        recordDownloadLauncher.launch();
    }

    @Override
    public void showNoInternetDialog() {
        super.showNoInternetDialog();
    }

    @Override
    public void showOpenBookErrorView() {
        // The message comes from a string resource, not from the caller.
        showErrorResource(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK);
    }

    @Override
    public void showConfirmDialogView(String message, boolean leaveOnConfirm) {
        // A confirm with leaveOnConfirm set also leaves this screen.
        showMessageDialog(message, (dialogInterface, i) -> onDialogConfirm(leaveOnConfirm, dialogInterface, i));
    }

    private void onDialogConfirm(boolean leaveOnConfirm, DialogInterface dialogInterface, int i) {
        if (leaveOnConfirm) {
            // Going back runs before the dialog is dismissed.
            activity.onBackPressed();
        }
        dialogInterface.dismiss();
    }

    @Override
    public Record getRecord() {
        // Delegates to the info child and throws NullPointerException if onAttach has not run yet.
        return recordInfoFragment.getRecord();
    }

    /**
     * Uses the class name as both the tag and the back stack name, so a screen class can be found
     * again with findFragmentByTag. executePendingTransactions runs the commit at once rather than
     * later, which lets callers use the new fragment straight away. commit throws
     * IllegalStateException if the state has already been saved.
     */
    private void addFragment(Fragment newFragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container_record, newFragment, newFragment.getClass().getName());
        if(addToBackStack) {
            fragmentTransaction.addToBackStack(newFragment.getClass().getName());
        }
        fragmentTransaction.commit();

        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (recordInfoFragment != null) {
            // Every menu selection goes to the info child; this fragment's own handling runs only
            // when there is no child.
            return recordInfoFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoan(String recordId) {
        if (recordInfoFragment != null) {
            // Callback from PhysicalInfoDialogFragment; it places a hold on the copy through the
            // info child and does nothing without one.
            recordInfoFragment.holdCopy(recordId);
        }
    }

    @Override
    public void onCancelHold(String recordId) {
        if (recordInfoFragment != null) {
            // Cancels the hold through the info child; ignored if there is none.
            recordInfoFragment.cancelCopyHold(recordId);
        }
    }
}
