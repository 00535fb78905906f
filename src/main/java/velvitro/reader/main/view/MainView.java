package velvitro.reader.main.view;

import java.util.List;

import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.logIn.model.network.dto.DeviceInfo;
import velvitro.reader.picture.model.network.dto.TutorInfo;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;

/**
 * Operations the main screen implements. closeFilterDrawer is the only method that returns a
 * result.
 */
public interface MainView {

    void refreshMoreHeader();

    void refreshMoreMenuForSession();

    void showLibraryLogo();

    void hideLibraryLogo();

    void reloadBookshelfLoans();

    void showAppIntro();

    void showPhotoChooser();

    void reloadUserPhoto();

    void reloadLists();

    void loadBookClubPage();

    void openLogin();

    void showBookshelf();

    void showHome();

    void reloadScreen();

    /**
     * Opens a record from its id alone, unlike showRecord, which needs an already loaded Record.
     */
    void showRecordByKey(String idRecord, RegisterScreenType type);

    void showTutorDialogIfNone(List<TutorInfo> tutorInfoList);

    void showFindawayBook(FindawayResources findawayResources);

    void showRecord(Record record);

    void showRecordWithActions(Record record, RegisterScreenType type);

    void showCatalogue();

    void showBookmarks();

    boolean closeFilterDrawer();

    void refreshMoreMenuItems();

    void logOutFromLink();

    void showMainScreen();

    void logOutUnlinkedDevice();

    void showProfile();

    void showBookshelfOffline();

    void searchByFacet(String subject, String facet);

    /**
     * Outcome callback. onFailed carries a message and onAccepted carries nothing.
     */
    interface Callback2 {
        void onAccepted();

        void onFailed(final String message);
    }

    /**
     * Takes the result of a voice search started from the search toolbar. onSpeechRecognized
     * carries the recognised text, which becomes the query; onNothingRecognized reports that
     * nothing was recognised. The search pane implements it.
     */
    interface SearchCallback {
        void onNothingRecognized();

        void onSpeechRecognized(final String text);
    }

    void showDeviceLimitReached(List<DeviceInfo> deviceInfoList);

    void showRecordSummary(Record record);

    void setLoading(boolean state);

    void setRefreshing(boolean state);

    /**
     * Takes the new language code and restarts the screen so it applies.
     */
    void saveLanguageAndRestart(final String language);

    void showTab(int id);

    void showOnBoarding(int whoOpens);

    void showLoanInformation(String recordId);

    void showUrl(String url);

    void openBannerUrl(String url);

    void showWarning(String string);

    void showInfo(String info);

    void stopAudioPlayer(String loanId);

    /**
     * The user photo or name in the More menu was tapped. The menu item intent that opens the
     * account screen is sent before this call. Hosts without a More menu ignore it.
     */
    default void onUserProfileClicked() {
    }

    /**
     * The More menu is showing again. Hosts without a More menu ignore it.
     */
    default void applyMoreState() {
    }

    /**
     * The More menu was hidden, so the shared toolbar goes back to the other screens' state. Hosts
     * without a More menu ignore it.
     */
    default void clearMoreState() {
    }
}
