/*
 * Hosts the book reader screen. onCreate reads the book path and id from the launching intent,
 * creates a BookReader bound to this activity and adds the ContainerReaderFragment to
 * reader_container. onPostCreate then opens the book on an RxJava io thread. The table of contents
 * and annotations fragments are added to the same container on first use. showFragment hides the
 * current fragment, shows the chosen one and tracks it in currentFragment. The activity ends
 * through finishReader with RESULT_OK, or, after the open error dialog, through
 * finishWithBookError with RESULT_BOOK_ERROR and the book id.
 */
package velvitro.reader.reader.base.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindBool;
import butterknife.ButterKnife;

import es.velvitro.nswales.R;

import java.io.File;
import java.util.concurrent.Callable;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseActivity;
import velvitro.reader.main.view.codes.PlaybackStateCodes;
import velvitro.reader.reader.annotations.view.AnnotationsViewFragment;
import velvitro.reader.reader.base.book.BookReader;
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.navigationContent.view.NavigationContentFragment;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.analytics.AnalyticsTracker;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

import rx.Observable;

/**
 * Fullscreen {@link android.app.Activity}.
 */

public class ReaderViewActivity extends BaseActivity
    implements ReaderView {

  /**
   * Filled from the boolean resource by ButterKnife.bind in onCreate. When it is false, onResume
   * sets FLAG_SECURE and onPause clears it.
   */
  @BindBool(R.bool.hasCaptureScreen)
  boolean hasCaptureScreen;
  /**
   * Both come from the launching intent's extras and stay null when it has none. bookId is still
   * passed to the presenter in that case.
   */
  private String               bookId, bookPath;
  private boolean              freeBook;

  private BookReader presenter;

  /**
   * The fragment currently shown in reader_container. It starts as the container fragment and is
   * reassigned only in showFragment.
   */
  Fragment currentFragment;
  private ContainerReaderFragment      containerFragment;
  /**
   * Created and added on the first showTableOfContents call, then reused, so it is added to the
   * container only once.
   */
  private NavigationContentFragment    navigationFragment;
  /**
   * Created and added on the first showAnnotations call, then reused.
   */
  private AnnotationsViewFragment      annotationsFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reader_viewer);
    ButterKnife.bind(this);

    // FLAG_KEEP_SCREEN_ON is added only when the preference asks for it, and nothing in this class
    // clears it.
    if (AppPreferences.getInstance().isScreenPowerOn())
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    enterImmersiveMode();
    showBackButton();

    // Extras are read before the presenter is created, so setBookId receives the intent's book id.
    readIntentExtras(getIntent());

    presenter = new BookReader(this);
    presenter.setBookId(bookId);

    containerFragment = ContainerReaderFragment.newInstance();
    currentFragment = containerFragment;
    // Committed synchronously, so containerFragment is added and can be found by its class-name
    // tag as soon as onCreate returns.
    getSupportFragmentManager().beginTransaction()
                                                .add(R.id.reader_container, containerFragment,
                                                    ContainerReaderFragment.class.getName())
                                                .commitNowAllowingStateLoss();
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Loads the book off the main thread
    Observable.fromCallable((Callable<Boolean>) this::loadBook)
      .subscribeOn(rx.schedulers.Schedulers.io())
      .subscribe();
  }

  /**
   * Tells the presenter whether the fragment's item view is a ReadiumContainerItemView. The
   * Boolean result only satisfies the Callable that onPostCreate wraps.
   */
  private Boolean loadBook() throws Exception{
    presenter.openBook(bookId, bookPath, getContainerView().getContainerItemView() instanceof ReadiumContainerItemView);
    return true;
  }

  /**
   * Returns false until onCreate has created containerFragment, and after that follows its
   * accessible-reading state.
   */
  @Override
  public boolean shouldSkipImmersiveMode() {
    return containerFragment != null && containerFragment.isAccessibleReading();
  }

  @Override
  public void onNetworkRestored() {
    presenter.release();
  }

  @Override
  protected void onNetworkLost() {

  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Unless the hasCaptureScreen resource is true, the window is marked FLAG_SECURE while
    // resumed. Android then keeps its content out of screenshots and non-secure displays.
    if (!hasCaptureScreen) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (!hasCaptureScreen) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  private void readIntentExtras(Intent intent) {
    // A missing intent or extras bundle leaves all three fields at their defaults. A missing key
    // gives null for the strings and false for freeBook.
    if (intent == null || intent.getExtras() == null) return;
    bookPath = intent.getExtras().getString("request_open_book_path");
    bookId = intent.getExtras().getString("request_open_book_id");
    freeBook = intent.getExtras().getBoolean("request_open_free_book", false);
  }


  @Override
  public void openLocation(final String idref, final String cfi) {
    // Switch back to the reader page before passing the location to it.
    showFragment(ContainerReaderFragment.class.getName());
    containerFragment.requestBookmarkToggle();
    containerFragment.openCfi(idref, cfi);
  }

  @Override
  public BookReader getPresenter() {
    return presenter;
  }

  /**
   * Called from onTextSelectionStart. It clears the fragment's selection UI and re-enters
   * immersive mode.
   */
  public void checkRootedDevice(){
    containerFragment.resetSelectionUi();

    enterImmersiveMode();
  }

  @Override
  public void hideContainerOverlay() {
    containerFragment.restoreOrientation();
  }

  @Override
  public void navigateTo(final Chapter chapter) {
    // Same order as openLocation: bring the reader fragment back, restore orientation through
    // hideContainerOverlay, then jump to the chapter.
    showFragment(ContainerReaderFragment.class.getName());
    hideContainerOverlay();
    containerFragment.navigateTo(chapter);
  }

  @Override
  public void hideOverlayIfAlive(){
    // Once finish() has been called, the container fragment is left untouched.
    if(!isFinishing()){
      hideContainerOverlay();
    }
  }

  @Override
  public void resumeContainer() {
    containerFragment.hideToolbarAndOverlay();
  }

  public ContainerReaderView getContainerView() {
    return containerFragment;
  }

  @Override
  public void showCoverImage(final String coverUrl) {
    // Null or empty URLs are ignored. Others are posted to the UI thread, so any thread may call
    // this.
    if (coverUrl != null && !coverUrl.isEmpty()) {
      runOnUiThread(() -> loadCoverImage(coverUrl));
    }
  }

  private void loadCoverImage(final String coverUrl) {
    containerFragment.loadCoverImage(coverUrl);
  }

  /**
   * The error is reported with bookId right away. The dialog is posted to the UI thread, so a
   * worker thread can call this.
   */
  @Override
  public void recordBookError(final String error) {
    CrashReporter.recordOpeningError(bookId, error);
    runOnUiThread(this::showOpenBookErrorDialog);
  }

  @Override
  public void loadBookContent() {
    containerFragment.loadBookContent();
  }

  /**
   * Re-enters immersive mode and resets the selection UI. It passes the point on only when the
   * selection moved, then tells the fragment whether the touch was in the lower half of the
   * screen.
   */
  @Override
  public void onTextSelectionStart(int x, int y, boolean selectionMoved) {
    timber.log.Timber.d("onActionSelectTextModStart: " + x + " ; " + y);
    enterImmersiveMode();
    checkRootedDevice();
    if (selectionMoved) {
      containerFragment.onSelectionMoved(x, y);
    }
    // Integer division applies. With a screen height of 2000 px the cut is 1000, so y = 1500 gives
    // true and y = 1000 gives false.
    containerFragment.onWordSelected(y > App.getScreenHeight() / 2);
  }




  /**
   * Not cancelable, so the only way out is the accept button, which runs dismissDialog.
   */
  private void showOpenBookErrorDialog() {
    new BrandedAlertBuilder(this).setMessage(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK)
        .setCancelable(false)
        .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, this::dismissDialog)
        .show();
  }

  private void dismissDialog(DialogInterface dialogInterface, int i) {
    // Deletes the file at bookPath before finishing. new File needs bookPath to be non-null, and
    // delete simply returns false when no file is there.
    new File(bookPath).delete();
    finishWithBookError();
  }

  // Suppresses the system text selection menu
  @Override
  public void onActionModeStarted(ActionMode mode) {
    // Empties and closes the menu and finishes the mode before passing it to super, so the
    // system's selection actions never appear.
    mode.getMenu().clear();
    mode.getMenu().close();
    mode.finish();
    super.onActionModeStarted(mode);
  }

  @Override
  public void showTableOfContents() {
    AnalyticsTracker.getInstance().logEvent("reader_open_toc");
    if(navigationFragment == null){
      navigationFragment = NavigationContentFragment.newInstance();
      // commitNow runs the add immediately, so showFragment can find the fragment by its
      // class-name tag right after.
      getSupportFragmentManager().beginTransaction()
                                                  .add(R.id.reader_container, navigationFragment,
                                                      NavigationContentFragment.class.getName())
                                                  .commitNow();
    }

    showFragment(NavigationContentFragment.class.getName());
    // The adapter is refreshed and the book details are added on every open, not only the first.
    navigationFragment.refreshAdapter();

    navigationFragment.addNavigationItem(presenter.getBookDetails());
  }

  @Override
  public void showAnnotations() {
    // Same lazy add as showTableOfContents, without the analytics event or the list refresh.
    if(annotationsFragment == null){
      annotationsFragment = AnnotationsViewFragment.newInstance();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.reader_container, annotationsFragment,
              AnnotationsViewFragment.class.getName())
          .commitNow();
    }
    showFragment(AnnotationsViewFragment.class.getName());

  }

  /**
   * Replaces currentFragment with the fragment registered under tag. The tag must be one of the
   * class names used when the fragments were added. Nothing changes unless currentFragment.isAdded() is
   * true.
   */
  private void showFragment(String tag) {
    // Flushes earlier commits so that isAdded and findFragmentByTag see the current state.
    getSupportFragmentManager().executePendingTransactions();
    if (currentFragment.isAdded()) {
      FragmentTransaction transaction;
      transaction = getSupportFragmentManager().beginTransaction();
      // Hide and show go into two separate back-stack entries, each flushed before the next step.
      // For example, switching from the reader to the table of contents hides
      // ContainerReaderFragment, then looks up and shows NavigationContentFragment.
      transaction.hide(currentFragment);
      transaction.addToBackStack(null);
      transaction.commitAllowingStateLoss();
      getSupportFragmentManager().executePendingTransactions();

      currentFragment = getSupportFragmentManager().findFragmentByTag(tag);

      transaction =  getSupportFragmentManager().beginTransaction();
      transaction.show(currentFragment);
      transaction.addToBackStack(null);
      transaction.commitAllowingStateLoss();

      getSupportFragmentManager().executePendingTransactions();
      invalidateOptionsMenu();
    }
  }

  @Override
  public void onBackPressed() {
    // Back on the reader page closes the reader. On any other fragment it returns to the reader
    // page instead of popping the back stack.
    if(currentFragment instanceof ContainerReaderFragment){
      // Replaces the visibility flags with only the three layout flags, which drops any hide or
      // immersive flags currently set.
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      finishReader();
    }else{
      showFragment(ContainerReaderFragment.class.getName());
    }
  }

  /**
   * Its only caller is dismissDialog. It pauses the container fragment, closes the book and
   * returns RESULT_BOOK_ERROR with bookId under request_error_book, so the caller knows which book
   * failed.
   */
  private void finishWithBookError() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    containerFragment.onPause();
    presenter.closeBook();
    setResult(PlaybackStateCodes.RESULT_BOOK_ERROR, new Intent().putExtra("request_error_book", bookId));
    finish();
  }

  /**
   * Same teardown as finishWithBookError, but returns RESULT_OK. containerFragment.onPause is
   * called directly before the presenter closes the book.
   */
  public void finishReader() {
    containerFragment.onPause();
    presenter.closeBook();
    setResult(Activity.RESULT_OK);
    finish();
  }
}
