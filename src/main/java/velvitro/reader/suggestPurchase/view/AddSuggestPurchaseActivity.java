/*
 * Hosts the suggestion search fragment declared in its layout. On tablets it also holds an
 * end-side filter drawer that the user cannot swipe open and that code opens through
 * toggleFilterDrawer. Voice-search results are handed to the fragment, and back presses go to the
 * fragment first. The action bar loses its elevation while loading. The drawer listener keeps the
 * title and the fragment's content visibility in step with the drawer state.
 */
package velvitro.reader.suggestPurchase.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindString;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.MainView;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppUtils;

/**
 * Hosts the suggestion search screen. Most MainView callbacks do nothing here. The filter fragment
 * calls closeFilterDrawer through this interface.
 */
public class AddSuggestPurchaseActivity extends BaseActivity implements MainView {
    public static String actionAddSuggestPurchase = "action_add_suggest_purchase";

    private AddSuggestPurchaseViewFragment searchFragment;
    /**
     * Set only when AppUtils.isTablet() is true and null on phones, which onOptionsItemSelected
     * checks for.
     */
    private DrawerLayout drawerLayout;

    @BindString(R.string.STRING_SEARCH_FILTERS_TITLE)
    String mFilterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_suggest_search);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (AppUtils.isTablet()) {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            // LOCK_MODE_LOCKED_CLOSED stops the swipe gesture from opening the drawer, while
            // openDrawer calls still open it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    // The title switches to the filter title while the drawer is open.
                    setTitleOnUiThread(mFilterTitle);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Closing the drawer by any path, gesture or code, shows the fragment's
                    // content again.
                    searchFragment.setContentHidden(false);

                }
            });
        }
        // Looked up after setContentView because the fragment comes from the layout. onBackPressed
        // and onActivityResult call it without a null check.
        this.searchFragment = (AddSuggestPurchaseViewFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_add_suggest_purchase_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the speech recognition request
        if (requestCode == MainActivity.REQUEST_VOICE_SEARCH) {
            // With null data nothing happens, neither a new search nor a reset, whatever the
            // result code.
            if (data != null) {
                final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (resultCode == RESULT_OK) {
                    // The first match is used as the query. An empty list gives an empty search
                    // string.
                    String search = matches.size() > 0 ? matches.get(0) : "";
                    searchFragment.setSearchText(search);
                } else {
                    // Any result other than RESULT_OK resets the fragment's search.
                    searchFragment.onReset();
                }
            }
        } else {
            // Only voice-search request codes are handled here. All others go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        // The fragment returns true when it handled back itself. Only false lets the default
        // handling finish the activity.
        if (!searchFragment.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the filter drawer open, any menu item, the filter item included, only closes the
        // drawer and consumes the event. The item's own handling does not run.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            searchFragment.setContentHidden(false);
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        }
        if (item.getItemId() == R.id.action_add_suggest_purchase_filter) {
            // The filter item only changes the title here, then falls through to the super call.
            setTitleOnUiThread(mFilterTitle);
        } else {
            if (searchFragment != null) {
                // Any other item shows the fragment's content again before the super call.
                searchFragment.setContentHidden(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean closeFilterDrawer() {
        // Returns true when it closed the open end drawer and false when the drawer was already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showBookshelf() {
    }

    @Override
    public void loadBookClubPage() {

    }

    @Override
    public void openLogin() {
    }

    @Override
    public void showHome() {
    }

    @Override
    public void reloadScreen() {

    }

    @Override
    public void postResDialog(int title, int message, int btnMessage, DialogInterface.OnClickListener onClickListener) {

    }

    @Override
    public void showRecordByKey(String recordKey, RegisterScreenType registerScreenFrom) {

    }

    @Override
    public void showTutorDialogIfNone(List<TutorInfo> tutorInfoList) {

    }

    @Override
    public void showFindawayBook(FindawayResources findawayResource) {

    }

    @Override
    public void showRecord(Record record) {

    }

    @Override
    public void showRecordWithActions(Record record, RegisterScreenType registerScreenFrom) {

    }

    @Override
    public void showCatalogue() {

    }

    @Override
    public void showBookmarks() {

    }

    @Override
    public void refreshMoreMenuItems() {

    }

    @Override
    public void logOutFromLink() {

    }

    @Override
    public void showMainScreen() {

    }

    @Override
    public void logOutUnlinkedDevice() {

    }

    @Override
    public void showProfile() {

    }

    @Override
    public void showBookshelfOffline() {

    }

    @Override
    public void searchByFacet(String subject, String facet) {

    }

    @Override
    public void setRefreshing(boolean active) {

    }

    @Override
    public void setLoading(boolean active) {
        if (getSupportActionBar() != null) {
            // The call is skipped when getSupportActionBar() returns null. It passes 0 while loading and 8
            // otherwise.
            getSupportActionBar().setElevation((active ? 0.0F : 8.0F));
        }
    }

    @Override
    public void saveLanguageAndRestart(String language) {

    }

    @Override
    public void refreshMoreHeader() {

    }

    @Override
    public void refreshMoreMenuForSession() {

    }

    @Override
    public void showDeviceLimitReached(List<DeviceInfo> deviceInfoList) {

    }

    @Override
    public void showOnBoarding(int whoOpens) {
    }

    @Override
    public void showTab(int position) {
    }

    @Override
    public void showLoanInformation(String recordId) {
    }

    @Override
    public void showPhotoChooser() {

    }

    @Override
    public void reloadUserPhoto() {

    }

    @Override
    public void reloadLists() {

    }

    @Override
    public void showRecordSummary(Record record){
    }

    /**
     * Places the fragment in filterContainer unless fragment.isAdded() is true. Then it closes the end
     * drawer if open, or opens it if closed.
     */
    public void toggleFilterDrawer(AddSuggestPurchaseFilterViewFragment fragment) {
        if (!fragment.isAdded()) {
            // The commit runs asynchronously, so the fragment may not be attached yet when the
            // drawer opens below. A fragment that is already added is not replaced again.
            getSupportFragmentManager().beginTransaction().replace(R.id.filterContainer, fragment).commit();
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    @Override
    public void showUrl(String url) {

    }

    @Override
    public void openBannerUrl(String url) {

    }

    @Override
    public void showLibraryLogo() {

    }

    @Override
    public void hideLibraryLogo() {

    }

    @Override
    public void reloadBookshelfLoans() {

    }

    @Override
    public void showAppIntro() {

    }

    @Override
    public void showWarning(String warning) {

    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void stopAudioPlayer(String loanId) {

    }
}
