/*
 * Hosts the reader screen for one book. onCreateView asks ContainerOpener for a container item
 * view for the current book id, places it in the frame layout, and wires up gestures, the
 * navigation bar, the TTS panel, the floating selection menus and the selected-word widget. The
 * screen mode is not stored: getNavigationItemState works it out each time from the loading cover,
 * the annotation menu and widget, the MotionLayout state and the navigation bar pop-ups. Loading
 * runs from prepareReader, which shows the cover, through onPageLoaded and onDocumentLoaded to
 * finishLoading, which unlocks orientation and slides the cover away. Work that touches views is
 * mostly sent through runOnUiThread or View.post, and a few flags keep swipes, taps and animations
 * in step.
 */
package velvitro.reader.reader.containerReader.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;

import es.velvitro.nswales.R;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.reader.annotations.model.note.Annotation2;
import velvitro.reader.reader.annotations.view.floatingMenu.FloatingAddAnnotation;
import velvitro.reader.reader.annotations.view.floatingMenu.FloatingMenuSelectedText;
import velvitro.reader.reader.base.book.source.ContentSource;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.containerReader.opener.ContainerOpener;
import velvitro.reader.reader.containerReader.view.gesture.GestureHandler;
import velvitro.reader.reader.navigationBar.presenter.NavigationBarPresenter;
import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.navigationBar.view.options.HighlightColor;
import velvitro.reader.reader.navigationBar.view.options.ViewMode;
import velvitro.reader.reader.navigationContent.model.Chapter;
import velvitro.reader.reader.readerTts.view.ReaderTTSItemView;
import velvitro.reader.reader.readium.model.ReadiumElement;
import velvitro.reader.reader.readium.model.SelectionRange;
import velvitro.reader.reader.readium.view.webview.style.PageStyle;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.model.network.response.WikiResponse;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.analytics.CrashReporter;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.ImageViewLoading;

/**
 * Implements the view and the three nested callback interfaces itself, and getSelectedTextListener
 * and getPlaybackControls both return this, so one instance fills every role.
 */
public class ContainerReaderFragment extends BaseFragment
		implements ContainerReaderView, ContainerReaderView.ContainerCallback, ContainerReaderView.PlaybackControls, ContainerReaderView.SelectedTextListener
{

	/**
	 * MotionLayout state that counts as reading mode. When a transition ends on it outside
	 * accessibility mode, the loading cover is refreshed and the page text is coloured by theme.
	 */
	private final static int ITEM_MODE = R.id.starting_set;

	/**
	 * ButterKnife fills the views, strings, dimensions and flag below in onCreateView, so none of
	 * them can be used before that call.
	 */
	@BindView
			(R.id.motion_container_reader)
	MotionLayout mMotionToggle;
	@BindView
			(R.id.container_reader_item)
	FrameLayout mContainerFrameLayout;
	@BindView
			(R.id.cover_image)
	ImageViewLoading mImageViewLoading;
	@BindView
			(R.id.nav_bar)
	NavigationBarView mNavigationBarView;
	@BindView
			(R.id.reader_tts_item)
	ReaderTTSItemView mReaderTTSItemView;
	@BindView
			(R.id.container_reader_page_info)
	TextView mContainerReaderPageInfo;
	@BindView
			(R.id.container_reader_page_progress)
	TextView mContainerReaderPageProgress;
	@BindView
			(R.id.container_reader_loading_view)
	ConstraintLayout container_reader_loading_view;
	@BindView
			(R.id.widget_selected_word)
	WidgetSelectedTextView mWidgetSelectedText;
	@BindView
			(R.id.readium_bookmark)
	View mReadiumBookmark;
	@BindString
			(R.string.STRING_READER_LABEL_COUNT_PROGRESS)
	String mEpubProgressLabel;
	@BindString
			(R.string.STRING_READER_LABEL_LEFT_PROGRESS)
	String mPdfProgressLabel;
	@BindDimen
			(R.dimen.dimen_navigation_bar_reader_height)
	int navigationHeight;
	/**
	 * Translation Y of the bookmark view when it is shown. toggleBookmark compares the current
	 * translation to this value exactly to decide whether the bookmark is showing.
	 */
	@BindDimen
			(R.dimen.dimen_readium_bookmark_image_translation_show)
	int bookmarkTranslationShow;
	@BindDimen
			(R.dimen.dimen_readium_bookmark_image_translation_hide)
	int bookmarkTranslationHide;
	/**
	 * When false, updateWidgetWord never shows the selected-word widget and only hides it.
	 */
	@BindBool          (R.bool.showWidgetText)
	boolean showWidgetText;
	private ContainerItemView containerView;
	/**
	 * Set to the last single word shown in the widget. The word is replaced only when the new one
	 * differs, ignoring case.
	 */
	private String lastWord = "";
	/**
	 * Starts true. The first onPageLoaded uses it to wait before finishing the load, and
	 * loadBookContent clears it first so that load finishes at once.
	 */
	private boolean firstLoad = true;
	/**
	 * Set when the highlight menu opens. onCentreTap consumes it and returns without doing
	 * anything.
	 */
	private boolean ignoreNextBack;
	/**
	 * Set in onPause and cleared in onStart and onResume, so onStart's cleanup runs only after a
	 * pause.
	 */
	private boolean paused = false;
	/**
	 * Stops restoreOrientation from starting a second cover slide-out while one is running. The
	 * animation end listener clears it.
	 */
	private boolean coverAnimating = false;
	/**
	 * Lets onWordSelected call onPreviousPage only once per selection session.
	 * resetSelectionUiAction clears it.
	 */
	private boolean wordListening = false;
	/**
	 * True from onSelectionMoved until the selection menu is dismissed or resetSelectionState
	 * runs. While it is true, swipes neither turn pages nor fall back to onCentreTap.
	 */
	private boolean selectionActive;

	/**
	 * Set in onAttach by casting the host context, so the host must implement ReaderView.
	 * onCreateView depends on it already being set.
	 */
	private ReaderView activityCallback;
	private ContainerOpener containerPresenter;
	private GestureHandler touchHelper;
	private FloatingMenuSelectedText selectedTextMenu;
	private FloatingAddAnnotation addAnnotationMenu;
	private View rootView;
	private PageStyle readingTheme;
	/**
	 * Number of pages left to the end, computed in updatePageProgressNow and checked for zero in
	 * onDocumentLoaded.
	 */
	private int currentPage;
	/**
	 * Horizontal distance for the next cover slide-out. A previous-page swipe sets it to the cover
	 * width, a next-page swipe sets it to minus the width, and 0 means the default leftward slide.
	 * It goes back to 0 after each animation.
	 */
	private int loadingSlideX;
	private boolean accessibilityMode = false;
	/**
	 * Null until onCreateOptionsMenu runs, which is why the icon updates check it.
	 */
	private MenuItem bookmarkMenuItem;

	public static ContainerReaderFragment newInstance()
	{
		return new ContainerReaderFragment();
	}

	/**
	 * The order of steps matters: the views must be bound before they are used, and containerView
	 * must exist before the gesture detector and both floating menus are built, because they take
	 * its selected-text controller.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Touch exploration is read once here and chooses between the accessibility layout and the
		// normal one. It also decides many later branches.
		accessibilityMode = AppUtils.isTouchExplorationEnabled(activity);
		int layoutId = accessibilityMode ? R.layout.fragment_container_reader_accessibility : R.layout.fragment_container_reader;
		rootView = inflater.inflate(layoutId, container, false);
		ButterKnife.bind(this, rootView);
		setHasOptionsMenu(true);
		// Orientation stays locked to portrait while loading. restoreOrientation sets it back to
		// unspecified when loading finishes.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		containerPresenter = new ContainerOpener();
		touchHelper = new GestureHandler(this);
		mReaderTTSItemView.setContainerTTSPlayerView(this);
		// The book id comes from the activity's presenter, which relies on onAttach having stored
		// activityCallback.
		containerView = containerPresenter.openContainer(activityCallback.getPresenter().getBookId());
		containerView.attachView(activityCallback, this);
		mContainerFrameLayout.addView(containerView.getItemView());
		containerView.setGestureDetector(new GestureDetector(activity, touchHelper));
		NavigationBarPresenter navigationBarPresenter = new NavigationBarPresenter(this, activityCallback);
		mNavigationBarView.setNavigationBarPresenter(navigationBarPresenter);
		selectedTextMenu = new FloatingMenuSelectedText(activity, containerView.getSelectedTextController());
		// The selection ends when its floating menu closes, so paging works again.
		selectedTextMenu.setOnDismissListener(() -> selectionActive = false);
		addAnnotationMenu = new FloatingAddAnnotation(activity, containerView.getSelectedTextController());
		mWidgetSelectedText.setReadiumView(this);
		// Ending on ITEM_MODE outside accessibility mode hides or recolours the cover and applies
		// the theme colours. Any other end resets the text styles without theme colours.
		mMotionToggle.setTransitionListener(new TransitionAdapter() {
			@Override
			public void onTransitionCompleted(MotionLayout motionLayout, int itemId) {
				super.onTransitionCompleted(motionLayout, itemId);
				if (!accessibilityMode && itemId == ITEM_MODE) {
					refreshLoadingView();
					updateTextStyles(true);
				} else {
					updateTextStyles(false);
				}
			}
		});
		return rootView;
	}

	/**
	 * In reading or annotation mode the cover is hidden and the motion background cleared. In
	 * loading mode the cover gets the theme background. Edit mode changes nothing. The mode is
	 * worked out again on each check.
	 */
	private void refreshLoadingView()
	{
		if (getNavigationItemState() == ViewMode.VIEW_MODE_READING || getNavigationItemState() == ViewMode.VIEW_MODE_ANNOTATION) {
			mImageViewLoading.post(() -> hideLoadingView());
			mMotionToggle.post(() -> clearMotionBackground());
		} else if (getNavigationItemState() == ViewMode.VIEW_MODE_LOADING) {
			mImageViewLoading.post(() -> setLoadingBackgroundByTheme());
		}
	}

	private void hideLoadingView()
	{
		mImageViewLoading.setVisibility(View.INVISIBLE);
	}

	private void clearMotionBackground()
	{
		if (getContext() != null) {
			mMotionToggle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
		}
	}

	/**
	 * A fixed colour is used until applyReadingTheme has stored a theme.
	 */
	private void setLoadingBackgroundByTheme()
	{
		mImageViewLoading.setBackgroundColor(Color.parseColor(readingTheme == null ? "#00FFFF" : readingTheme.getBackgroundColor()));
	}

	/**
	 * True only in accessibility mode once the loading cover is gone, whatever the other state.
	 */
	public boolean isAccessibleReading()
	{
		return accessibilityMode && getNavigationItemState() != ViewMode.VIEW_MODE_LOADING;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activityCallback = (ReaderView) context;
	}

	/**
	 * Keeps the bookmark item so that the bookmark icon can be switched later.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.readium_bookmark, menu);
		bookmarkMenuItem = menu.findItem(R.id.ic_menu_bookmark);
	}

	/**
	 * Consumes only the bookmark item. Every other id returns false, so other handlers can take
	 * it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.ic_menu_bookmark) {
			toggleBookmark();
			return true;
		}
		return false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Cleanup runs only if the fragment was paused earlier, so a first start leaves the
		// reading statistics alone.
		if (paused) {
			paused = false;
			containerView.stopTracking();
			mReaderTTSItemView.stopSpeech();
		}
	}

	/**
	 * Reading tracking restarts each time the fragment resumes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		paused = false;
		containerView.startTracking();
	}

	/**
	 * paused is set before the release so that the next onStart runs its cleanup. The TTS player
	 * is stopped here as well.
	 */
	@Override
	public void onPause()
	{
		paused = true;
		containerView.release();
		mReaderTTSItemView.getPlayer().stop();
		super.onPause();
	}

	/**
	 * Ignored while loading. Hiding returns the motion layout to its start state. Showing hides
	 * the overlays, puts the book title from the presenter back in the action bar and enters
	 * immersive mode.
	 */
	@Override
	public void onUserVisibilityChanged(boolean hidden) {
		if (isNotLoading()) {
			if (hidden) {
				transitionToStart();
			} else {
				activityCallback.hideContainerOverlay();
				hideToolbarAndOverlay();
				activity.getSupportActionBar().setTitle(activityCallback.getPresenter().getBookTitle());
				activity.enterImmersiveMode();
			}
		}
	}

	@Override
	public void hideToolbarAndOverlay()
	{
		runOnUiThread(() -> hideToolbarAndOverlayNow());
	}

	/**
	 * The toolbar is left in place in accessibility mode, but the overlay is always hidden.
	 */
	private void hideToolbarAndOverlayNow()
	{
		if (!accessibilityMode) activity.hideToolbarIfShown();
		activityCallback.hideOverlayIfAlive();
	}

	@Override
	public void showTtsPanel()
	{
		runOnUiThread(() -> showTtsPanelNow());
	}

	/**
	 * The toolbar and overlay are cleared before the TTS panel appears.
	 */
	private void showTtsPanelNow()
	{
		hideToolbarAndOverlay();
		mReaderTTSItemView.show();
	}

	/**
	 * A null list is ignored. Otherwise media overlay controls are hidden, the elements go to the
	 * TTS player, and the texts of visible elements are joined as the frame's content description.
	 * Example: visible "A" and "B" give " A B", with a leading space.
	 */
	@Override
	public void setReadiumItems(List<ReadiumElement> readiumItems)
	{
		if (readiumItems != null) {
			setMediaOverlayAvailable(false);
			mReaderTTSItemView.getPlayer().updateElements(readiumItems);
			if (mContainerFrameLayout != null) {
				String mediaTextFrame = "";
				for (ReadiumElement readiumItem : readiumItems) {
					if (readiumItem.isVisible()) {
						mediaTextFrame = mediaTextFrame.concat(" ").concat(readiumItem.getText());
					}
				}
				mContainerFrameLayout.setContentDescription(mediaTextFrame);
			}
		}
	}

	/**
	 * The TTS player receives the language name for the full code, and the widget receives only
	 * its first two characters. Example: "en-US" sends the name for "en-US" to the player and "en"
	 * to the widget.
	 */
	@Override
	public void setLanguage(String extractedLanguage) {
		// Fall back to the device language when none is given
		String language = (extractedLanguage == null || extractedLanguage.isEmpty()) ? Locale.getDefault().getLanguage() : extractedLanguage;
		mReaderTTSItemView.getPlayer().selectLanguage(AppUtils.getLanguageName(language));
		String formatLanguage = language.length() > 2 ? language.substring(0, 2) : language;
		mWidgetSelectedText.setLanguage(formatLanguage);
	}

	/**
	 * Casts the host to ReaderViewActivity, so this works only under that activity.
	 */
	@Override
	public void finishReader()
	{
		((ReaderViewActivity) activity).finishReader();
	}

	/**
	 * Checks run in priority order: loading, then annotation, then reading, then edit. Example:
	 * with the annotation menu showing while the motion layout is on ITEM_MODE, the result is
	 * annotation. With nothing else matching, accessibility mode counts as reading.
	 */
	@Override
	public ViewMode getNavigationItemState() {
		if (mImageViewLoading.isLoading()) {
			return ViewMode.VIEW_MODE_LOADING;
		} else if (addAnnotationMenu.isShowing() || mWidgetSelectedText.isShown()) {
			return ViewMode.VIEW_MODE_ANNOTATION;
		} else if (mMotionToggle.getCurrentState() == ITEM_MODE) {
			return ViewMode.VIEW_MODE_READING;
		} else if (mNavigationBarView.isAnyPopUpShowing()) {
			return ViewMode.VIEW_MODE_EDIT;
		} else {
			return accessibilityMode ? ViewMode.VIEW_MODE_READING : ViewMode.VIEW_MODE_EDIT;
		}
	}

	@Override
	public ContentSource getContentSource()
	{
		return activityCallback.getPresenter().getSource();
	}

	/**
	 * prepareReader shows the loading cover before the jump. navigateTo and openSpineItemPage do
	 * the same, while openCfi opens directly without it.
	 */
	@Override
	public void seekToProgress(double progress)
	{
		prepareReader();
		containerView.seekToProgress(progress);
	}

	public void navigateTo(Chapter chapter)
	{
		prepareReader();
		containerView.navigateTo(chapter);
	}

	@Override
	public void openCfi(String idref, String cfi)
	{
		containerView.openCfi(idref, cfi);
	}

	@Override
	public void openSpineItemPage(String idref, int page)
	{
		prepareReader();
		containerView.openSpineItemPage(idref, page);
	}

	/**
	 * Records the error with the activity and logs it to the crash reporter under a fixed tag.
	 */
	@Override
	public void reportLoadError(String errorMessage)
	{
		activityCallback.recordBookError(errorMessage);
		CrashReporter.logMessage("ShowErrorReaderLoading", errorMessage);
	}

	private void hideSettingsButtons()
	{
		mNavigationBarView.concealSettingsButtons();
	}

	/**
	 * Only hiding is handled here. Passing false does nothing.
	 */
	@Override
	public void setSettingsButtonsHidden(boolean hidden)
	{
		if (hidden) runOnUiThread(() -> hideSettingsButtons());
	}

	/**
	 * The selection UI is reset first. When the network is down, the given message is replaced by
	 * the no-connection string.
	 */
	@Override
	public void showReaderError(String message) {
		resetSelectionUi();
		if (!CookieHelper.isNetworkAvailable()) {
			message = App.getStringResource(R.string.STRING_WIDGET_READER_MESSAGE_NO_INTERNET_CONNECTION);
		}
		showErrorUnlessCdn(message);
	}

	/**
	 * When the snackbar is dismissed, refreshLoadingView brings the cover in line with the current
	 * mode again.
	 */
	@Override
	public void showProgressText(String text)
	{
		Snackbar.make(rootView, text, Snackbar.LENGTH_LONG)
				.addCallback(new Snackbar.Callback() {
					@Override
					public void onDismissed(Snackbar transientBottomBar, int event) {
						refreshLoadingView();
					}

					@Override
					public void onShown(Snackbar transientBottomBar) {
					}
				})
				.show();
	}

	private boolean isNotLoading()
	{
		return getNavigationItemState() != ViewMode.VIEW_MODE_LOADING;
	}

	/**
	 * Returns true, so the long click is consumed, in every mode except reading. In reading mode
	 * it is passed on.
	 */
	@OnLongClick
	boolean onLongClick(View view)
	{
		return getNavigationItemState() != ViewMode.VIEW_MODE_READING;
	}

	/**
	 * The cover is prepared before the load. Clearing firstLoad first makes the following
	 * onPageLoaded finish without its delay.
	 */
	@Override
	public void loadBookContent()
	{
		prepareReader();
		firstLoad = false;
		containerView.loadBook();
	}

	private void showCoverForLoad()
	{
		runOnUiThread(this::prepareLoadingCover);
	}

	/**
	 * Outside accessibility mode the cover bitmap is shown with a shadow. In both modes the motion
	 * layout gets a background colour, moves to its end state, and the activity enters low-profile
	 * mode.
	 */
	private void prepareLoadingCover()
	{
		if (!accessibilityMode) {
			mImageViewLoading.showBitmapDirect(containerView.getCoverBitmap());
			mImageViewLoading.setBackgroundResource(R.drawable.cover_shadow);
			mImageViewLoading.setVisibility(View.VISIBLE);
		}
		mMotionToggle.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_02));
		mMotionToggle.transitionToEnd();
		activity.enterLowProfileMode();
	}

	private void runTransitionToStart()
	{
		mMotionToggle.transitionToStart();
	}

	/**
	 * Queued on the MotionLayout's message queue rather than run at once.
	 */
	public void transitionToStart()
	{
		mMotionToggle.post(this::runTransitionToStart);
	}

	public void resetSelectionUi() {
		runOnUiThread(this::resetSelectionUiAction);
	}

	/**
	 * Returns the motion layout to start, closes the selection menu, hides the widget panels and
	 * pop-ups, clears content focus and toggles fullscreen. It then refreshes the cover and lets
	 * the next onWordSelected page back again.
	 */
	private void resetSelectionUiAction()
	{
		transitionToStart();
		resetSelectionState();
		mWidgetSelectedText.hidePanels();
		mNavigationBarView.hidePopUps();
		containerView.clearContentFocus();
		containerView.toggleFullscreen();
		refreshLoadingView();
		wordListening = false;
	}

	/**
	 * The theme is stored before updateTextStyles, because that method reads readingTheme.
	 */
	@Override
	public void applyReadingTheme(PageStyle readingStyle)
	{
		readingTheme = readingStyle;
		containerView.setReadingTheme(readingStyle);
		updateTextStyles(true);
	}

	@Override
	public void onContentLoaded()
	{
		containerView.addAnnotationListener();
	}

	private void applyPageInfoStyle()
	{
		TextViewCompat.setTextAppearance(mContainerReaderPageInfo, R.style.StyleText_Caption1);
	}

	/**
	 * Resets both labels to the caption appearance, then, when enabled, colours them black for
	 * sepia and white themes and white for the black theme. The colour posts are queued after the
	 * appearance posts on the same views, so they run after them.
	 */
	private void updateTextStyles(boolean isEnabled) {
		mContainerReaderPageInfo.post(() -> applyPageInfoStyle());
		mContainerReaderPageProgress.post(() -> applyProgressStyle());
		if (isEnabled) {
			switch (readingTheme.getTheme()) {
				case SEPIA_THEME:
				case WHITE_THEME:
					mContainerReaderPageInfo.post(() -> setPageInfoBlackText());
					mContainerReaderPageProgress.post(() -> setProgressBlackText());
					break;
				case BLACK_THEME:
					mContainerReaderPageInfo.post(() -> setPageInfoWhiteText());
					mContainerReaderPageProgress.post(() -> setProgressWhiteText());
					break;
			}
		}
	}

	private void applyProgressStyle()
	{
		TextViewCompat.setTextAppearance(mContainerReaderPageProgress, R.style.StyleText_Caption1);
	}

	private void setPageInfoWhiteText()
	{
		mContainerReaderPageInfo.setTextColor(Color.WHITE);
	}

	private void setProgressWhiteText()
	{
		mContainerReaderPageProgress.setTextColor(Color.WHITE);
	}

	private void setPageInfoBlackText()
	{
		mContainerReaderPageInfo.setTextColor(Color.BLACK);
	}

	private void setProgressBlackText()
	{
		mContainerReaderPageProgress.setTextColor(Color.BLACK);
	}

	@Override
	public void addSelectionHighlight(HighlightColor highlightColor, String note)
	{
		containerView.addSelectionHighlight(highlightColor, note);
	}

	@Override
	public void updateHighlight(String annotationId, HighlightColor highlightColor, String note)
	{
		containerView.updateHighlight(annotationId, highlightColor);
	}

	@Override
	public void removeHighlight(String annotationId)
	{
		containerView.removeHighlight(annotationId);
	}

	/**
	 * Opening the annotation menu also makes getNavigationItemState report annotation mode until
	 * the menu closes.
	 */
	@Override
	public void showNoteEditor(String note)
	{
		addAnnotationMenu.showWithText(note);
		activity.enterImmersiveMode();
		activity.hideToolbarIfShown();
	}

	@Override
	public MotionEvent getLastTouchEvent()
	{
		return touchHelper.getLastEvent();
	}

	/**
	 * The flag is set before the menu is posted, so the next centre tap is swallowed even if it
	 * arrives first.
	 */
	@Override
	public void showHighlightMenu(HighlightColor highlightColor, int x_coord, int y_coord)
	{
		ignoreNextBack = true;
		runOnUiThread(() -> showHighlightMenuNow(highlightColor, x_coord, y_coord));
	}

	private void showHighlightMenuNow(HighlightColor highlightColor, int x_coord, int y_coord)
	{
		selectedTextMenu.showHighlightMenu(highlightColor, x_coord, y_coord);
	}

	private void updateSelectionRect(int x_coord, int y_coord)
	{
		selectedTextMenu.updatePosition(x_coord, y_coord);
	}

	public void onSelectionMoved(int x_coord, int y_coord)
	{
		runOnUiThread(() -> updateSelectionRect(x_coord, y_coord));
		// Marks a selection in progress, which blocks paging until the floating menu closes.
		selectionActive = true;
	}

	/**
	 * The text arrives asynchronously through the callback. The first word selected in a session
	 * also calls onPreviousPage once.
	 */
	public void onWordSelected(Boolean inLowerHalf)
	{
		containerView.getSelectedText(text -> updateWidgetWord(inLowerHalf, text));
		if (!wordListening) {
			wordListening = true;
			containerView.onPreviousPage();
		}
	}

	/**
	 * A single word with the widget enabled is shown, with the panel at the top when the word is
	 * in the lower half and at the bottom otherwise. Anything else hides the panels if the widget
	 * is visible.
	 */
	private void updateWidgetWord(Boolean inLowerHalf, String text)
	{
		if (AppUtils.isSingleWord(text) && showWidgetText) {
			mWidgetSelectedText.setWord(text);
			if (inLowerHalf) {
				mWidgetSelectedText.showTop();
			} else {
				mWidgetSelectedText.showBottom();
			}
			if (!text.equalsIgnoreCase(lastWord)) {
				lastWord = text;
			}
		} else {
			if (mWidgetSelectedText.getVisibility() == View.VISIBLE) {
				mWidgetSelectedText.hidePanels();
			}
		}
	}

	/**
	 * This method and the five after it pass lookup results and lookup errors straight to the
	 * selected-word widget.
	 */
	@Override
	public void showWikipediaResult(WikiResponse data)
	{
		mWidgetSelectedText.showWikipediaResult(data);
	}

	@Override
	public void showWiktionaryResult(WikiResponse data)
	{
		mWidgetSelectedText.showWiktionaryResult(data);
	}

	@Override
	public void showTranslation(TranslationResponse data)
	{
		mWidgetSelectedText.showTranslation(data);
	}

	@Override
	public void onTranslationError()
	{
		mWidgetSelectedText.showNoTranslation();
	}

	@Override
	public void onWikipediaError()
	{
		mWidgetSelectedText.showNoWikipediaResult();
	}

	@Override
	public void onWiktionaryError()
	{
		mWidgetSelectedText.showNoWiktionaryResult();
	}

	@Override
	public void setAnnotationList(List<Annotation2> annotations)
	{
		containerView.setAnnotations(annotations);
	}

	public void refreshReaderView()
	{
		// Reopening the position and applying the column width refresh the item after a configuration
		// change.
		containerView.reopenPosition();
		containerView.applyColumnWidth();
	}

	/**
	 * The helper takes pages before index, so the lambda swaps their order.
	 */
	@Override
	public void setPageProgress(int index, int pages, int progress)
	{
		runOnUiThread(() -> updatePageProgressNow(pages, index, progress));
	}

	private void updatePageProgressNow(int pages, int index, int progress)
	{
		// Page count from the end. Readium books subtract one more than other books. Example:
		// pages 10 and index 3 give 6 for a Readium book and 7 otherwise. A result of 0 makes
		// onDocumentLoaded call prepareReader.
		currentPage = pages - (containerPresenter.isReadiumBook() ? (index + 1) : index);
		// Shown as the number followed by a space and a percent sign, for example "42 %".
		mContainerReaderPageProgress.setText(String.valueOf(progress).concat(" %"));
		mContainerReaderPageInfo.setText(containerView.getPageText(currentPage));
		mNavigationBarView.setNavigationProgress(progress);
	}

	@Override
	public void onPageLoaded()
	{
		// Only the first call waits 500 ms before finishing the load. Later ones, and any call
		// after loadBookContent cleared firstLoad, finish at once.
		if (firstLoad) {
			firstLoad = false;
			// The 500 ms wait runs on a new thread so the calling thread is not blocked, and
			// finishLoading then runs on that thread.
			new Thread(() -> finishLoadingAfterDelay()).start();
		} else {
			finishLoading();
		}
		// While the TTS panel is open, each loaded page sends its elements to the player again.
		if (mReaderTTSItemView.isShown()) {
			notifyReaderElements();
		}
	}

	private void finishLoadingAfterDelay()
	{
		SystemClock.sleep(500);
		finishLoading();
	}

	/**
	 * Skipped while already loading, so repeated navigation calls do not restart the cover.
	 */
	@Override
	public void prepareReader()
	{
		if (getNavigationItemState() != ViewMode.VIEW_MODE_LOADING) {
			runOnUiThread(() -> resetReaderState());
		}
	}

	/**
	 * Hides the toolbar outside accessibility mode, resets selection, shows the cover without its
	 * shadow and resets the container's snapshot.
	 */
	private void resetReaderState()
	{
		if (!accessibilityMode) activity.hideToolbarIfShown();
		resetSelectionUi();
		prepareLoadingView();
		containerView.resetSnapshot();
	}

	@Override
	public void onDocumentLoaded()
	{
		// The page is always refreshed. Reaching the last page also starts a fresh prepare.
		containerView.forceRefreshPage();
		if (currentPage == 0) {
			prepareReader();
		}
	}

	/**
	 * Acts only while loading. restoreOrientation starts the cover slide-out, and then
	 * accessibility mode shows the cover state while other modes return the motion layout to
	 * start.
	 */
	private void finishLoading()
	{
		if (getNavigationItemState() == ViewMode.VIEW_MODE_LOADING) {
			restoreOrientation();
			hideToolbarAndOverlay();
			if (accessibilityMode) {
				showCoverForLoad();
			} else {
				transitionToStart();
			}
		}
	}

	@Override
	public void setMediaOverlayAvailable(boolean isEnabled)
	{
		mNavigationBarView.updateMediaOverlayVisibility(isEnabled);
	}

	@Override
	public void toggleMediaOverlay()
	{
		containerView.toggleMediaOverlay();
	}

	@Override
	public void previousMediaOverlay()
	{
		containerView.previousMediaOverlay();
	}

	@Override
	public void nextMediaOverlay()
	{
		containerView.nextMediaOverlay();
	}

	private void setMediaPlaying(boolean mediaPlaying)
	{
		mNavigationBarView.setIsMediaPlaying(mediaPlaying);
	}

	@Override
	public void setMediaOverlayPlaying(boolean playing)
	{
		runOnUiThread(() -> setMediaPlaying(playing));
	}

	@Override
	public void setSpeechRate(double rate)
	{
		containerView.setSpeechRate(rate);
	}

	/**
	 * Runs only when the opener reports its setting enabled. notifyReaderElements uses the same
	 * check.
	 */
	@Override
	public void disableMediaOverlay()
	{
		if (containerPresenter.isSettingEnabled()) {
			runOnUiThread(() -> disableMediaOverlayControls());
		}
	}

	private void disableMediaOverlayControls()
	{
		mNavigationBarView.disableMediaOverlay();
	}

	private void setLoadingProgress(int progress)
	{
		mImageViewLoading.setProgressCircleLoading(progress);
	}

	@Override
	public void showLoadingProgress(int progress)
	{
		runOnUiThread(() -> setLoadingProgress(progress));
	}

	/**
	 * The menu anchor is the selection's left edge and one selection height above its top,
	 * converted from dp to pixels and truncated to int. Example: top 100 and height 20 give a y of
	 * 80 dp before conversion.
	 */
	@Override
	public void onTextSelected(SelectionRange selectionRange, boolean selectionMoved)
	{
		int x_coord = (int) AppUtils.dpToPixels((float) selectionRange.getLeft());
		int y_coord = (int) AppUtils.dpToPixels((float) (selectionRange.getTop() - selectionRange.getHeight()));
		runOnUiThread(() -> startTextSelection(x_coord, y_coord, selectionMoved));
	}

	private void startTextSelection(int x_coord, int y_coord, boolean selectionMoved)
	{
		activityCallback.onTextSelectionStart(x_coord, y_coord, selectionMoved);
	}

	/**
	 * Only true is acted on. It switches the container to fixed layout and hides the settings
	 * buttons.
	 */
	@Override
	public void setFixedLayout(boolean fixedLayout)
	{
		if (fixedLayout) runOnUiThread(this::applyFixedLayout);
	}

	private void applyFixedLayout()
	{
		containerView.enableFixedLayout();
		mNavigationBarView.hideSettingsButtons();
	}

	@Override
	public void requestBookmarkToggle() {
		toggleBookmark();
	}

	@Override
	public void onSwipePrevious() {
		// Paging happens only in reading mode with no selection and no TTS panel. An open TTS
		// panel is hidden instead. Outside a selection, the swipe falls through to
		// onCentreTap.
		if ((getNavigationItemState() == ViewMode.VIEW_MODE_READING) && !selectionActive && !mReaderTTSItemView.isShown()) {
			containerView.turnToPreviousPage();
			// A positive width makes the next cover slide-out move to the right.
			loadingSlideX = mImageViewLoading.getWidth();
		} else if (mReaderTTSItemView.isShown()) {
			mReaderTTSItemView.hide();
		} else if (!selectionActive) {
			onCentreTap();
		}
	}

	@Override
	public void onSwipeNext() {
		if ((getNavigationItemState() == ViewMode.VIEW_MODE_READING) && !selectionActive && !mReaderTTSItemView.isShown()) {
			containerView.onNextPage();
			// A negative width makes the next cover slide-out move to the left.
			loadingSlideX = -mImageViewLoading.getWidth();
		} else if (mReaderTTSItemView.isShown()) {
			mReaderTTSItemView.hide();
		} else if (!selectionActive) {
			onCentreTap();
		}
	}

	/**
	 * Does nothing while loading. In edit or annotation mode it hides the toolbar and resets
	 * selection. In reading mode it shows the cover state and moves the motion layout to its end.
	 */
	@Override
	public void onCentreTap() {
		if (!isNotLoading()) return;
		// Set by showHighlightMenu when the highlight menu opens. The next back or swipe that
		// arrives here is consumed once and does nothing else.
		if (ignoreNextBack) {
			ignoreNextBack = false;
			return;
		}
		if (getNavigationItemState() == ViewMode.VIEW_MODE_EDIT || getNavigationItemState() == ViewMode.VIEW_MODE_ANNOTATION) {
			activity.hideToolbarIfShown();
			resetSelectionUi();
		} else if (getNavigationItemState() == ViewMode.VIEW_MODE_READING) {
			showCoverForLoad();
		}
	}

	public void loadCoverImage(String coverPath)
	{
		mImageViewLoading.loadImage(coverPath);
	}

	/**
	 * Unlike prepareLoadingCover, this uses showBitmap, removes the background drawable and leaves
	 * the motion layout as it is.
	 */
	private void prepareLoadingView()
	{
		mImageViewLoading.showBitmap(containerView.getCoverBitmap());
		mImageViewLoading.setBackgroundResource(0);
		mImageViewLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Always unlocks orientation. While loading it also clears the motion background and starts at
	 * most one cover slide-out.
	 */
	public void restoreOrientation()
	{
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		if (getNavigationItemState() == ViewMode.VIEW_MODE_LOADING) {
			mMotionToggle.post(() -> clearMotionBackgroundColor());
			if (!coverAnimating) {
				coverAnimating = true;
				mImageViewLoading.post(this::animateCoverOut);
			}
		}
	}

	private void clearMotionBackgroundColor()
	{
		mMotionToggle.setBackgroundColor(Color.TRANSPARENT);
	}

	private void animateCoverOut()
	{
		// Slide the loading cover out in the direction of the last page swipe, leftwards by default
		mImageViewLoading.animate()
				.translationX(loadingSlideX == 0 ? -mImageViewLoading.getWidth() : loadingSlideX)
				.setListener(new AnimatorListenerAdapter()
				{
					// Resets the flags, hides the cover and moves it back to translation 0, so the
					// next time it is shown it starts in place.
					@Override
					public void onAnimationEnd(Animator animation)
					{
						coverAnimating = false;
						loadingSlideX = 0;
						mImageViewLoading.setVisibility(View.INVISIBLE);
						mImageViewLoading.setTranslationX(0);
						super.onAnimationEnd(animation);
					}
				})
				.start();
	}

	/**
	 * Both branches first animate to translation 0 for 200 ms. The hide branch then slides to the
	 * hide offset and removes the bookmark. The show branch makes the view visible, slides to the
	 * show offset and adds the bookmark.
	 */
	private void toggleBookmark()
	{
		if (mReadiumBookmark.getTranslationY() == bookmarkTranslationShow) {
			mReadiumBookmark.animate().translationY(0).setDuration(200).withEndAction(this::hideBookmarkAnimated).start();
		} else {
			mReadiumBookmark.animate().translationY(0).setDuration(200).withStartAction(this::makeBookmarkVisible).withEndAction(this::showBookmarkAnimated).start();
		}
	}

	private void hideBookmarkAnimated()
	{
		mReadiumBookmark.animate().translationY(bookmarkTranslationHide).setDuration(200).withEndAction(this::makeBookmarkGone).start();
		containerView.removeBookmark();
		unselectBookmarkIcon();
	}

	private void makeBookmarkGone()
	{
		mReadiumBookmark.setVisibility(View.INVISIBLE);
	}

	private void makeBookmarkVisible()
	{
		mReadiumBookmark.setVisibility(View.VISIBLE);
	}

	private void showBookmarkAnimated()
	{
		mReadiumBookmark.animate().translationY(bookmarkTranslationShow).setDuration(200).start();
		containerView.addBookmark();
		selectBookmarkIcon();
	}

	/**
	 * A duration of 0 places the bookmark without visible motion. This only shows the state and
	 * does not call addBookmark.
	 */
	@Override
	public void showBookmark()
	{
		runOnUiThread(this::showBookmarkNoAnim);
	}

	private void showBookmarkNoAnim()
	{
		mReadiumBookmark.animate().translationY(bookmarkTranslationShow).setDuration(0).withStartAction(this::makeBookmarkVisibleNow).start();
		selectBookmarkIcon();
	}

	private void makeBookmarkVisibleNow()
	{
		mReadiumBookmark.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the view up by its own height instead of to bookmarkTranslationHide, and does not call
	 * removeBookmark.
	 */
	@Override
	public void hideBookmark()
	{
		runOnUiThread(this::slideBookmarkOut);
	}

	private void slideBookmarkOut()
	{
		mReadiumBookmark.animate().translationY(-mReadiumBookmark.getHeight()).setDuration(0).withEndAction(this::makeBookmarkGoneNow).start();
		unselectBookmarkIcon();
	}

	private void makeBookmarkGoneNow()
	{
		mReadiumBookmark.setVisibility(View.INVISIBLE);
	}

	/**
	 * Skipped until the options menu exists. unselectBookmarkIcon does the same.
	 */
	private void selectBookmarkIcon()
	{
		if (bookmarkMenuItem != null) {
			runOnUiThread(this::setSelectedBookmarkIcon);
		}
	}

	private void setSelectedBookmarkIcon()
	{
		bookmarkMenuItem.setIcon(R.drawable.ic_icon_bookmark_sel);
	}

	private void unselectBookmarkIcon()
	{
		if (bookmarkMenuItem != null) {
			runOnUiThread(this::setUnselectedBookmarkIcon);
		}
	}

	private void setUnselectedBookmarkIcon()
	{
		bookmarkMenuItem.setIcon(R.drawable.ic_icon_bookmark_lt);
	}

	/**
	 * Clears the flag itself as well as closing the menu, rather than relying on the dismiss
	 * listener.
	 */
	private void resetSelectionState()
	{
		selectionActive = false;
		selectedTextMenu.closeMenu();
	}

	@Override
	public ContainerItemView getContainerItemView()
	{
		return containerView;
	}

	@Override
	public void nextPageForTts()
	{
		containerView.nextPageForTts();
	}

	@Override
	public void previousPageForTts()
	{
		containerView.previousPageForTts();
	}

	@Override
	public void notifyReaderElements()
	{
		if (containerPresenter.isSettingEnabled()) {
			containerView.notifyReaderElements();
		}
	}

	/**
	 * After a configuration change the item reopens its position and applies the column width
	 * again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		refreshReaderView();
	}

	@Override
	public SelectedTextListener getSelectedTextListener()
	{
		return this;
	}

	@Override
	public PlaybackControls getPlaybackControls()
	{
		return this;
	}

}
