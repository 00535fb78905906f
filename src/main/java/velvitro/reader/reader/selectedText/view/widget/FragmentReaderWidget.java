/*
 * Shows a selected word's dictionary or translation HTML in a WebView, with a progress bar while
 * loading and a button that opens the word in a Custom Tab. A lookup starts with showLoading(),
 * which hides and empties the WebView and shows the progress bar. showWord then stores the word
 * and, 100 ms later, renderTranslation shows either the response HTML or a no-results or
 * no-internet message. onTranslationLoaded keeps the list of target languages. Tapping the
 * language selector lists them in a dialog, and picking one asks the listener to translate the
 * stored word into that language.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.presenter.SelectedTextPresenter;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ImageUtils;
import velvitro.reader.utils.network.CookieHelper;
import velvitro.reader.utils.widgets.BrandedAlertBuilder;

/**
 * Un {@link Fragment} desplegable, que permite ver la definición y la traducción correspondientes a una palabra
 */
public class FragmentReaderWidget extends BaseFragment {

    /**
     * Static, so every instance shares one word; showWord and onTranslationLoaded write it, and
     * goTo and dismissDialog read it. It starts non-null so the equalsIgnoreCase call in
     * onTranslationLoaded works before any word arrives.
     */
    static String word = "";
    @BindView(R.id.id_widget_webview_dictionary)
    WebView mWebview;
    @BindView(R.id.webProgressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.id_widget_textview_goto)
    Button btGoTo;

    @BindView(R.id.textView2)
    TextView mTitle;
    @BindView(R.id.selector_language_widget)
    View translateLabel;
    @BindView(R.id.origin_language)
    TextView originLanguage;
    @BindView(R.id.dest_language)
    TextView destLanguage;
    /**
     * Checked row in the language dialog, kept between dialogs: if no language code matches
     * destLanguageCode, the index from the previous match stays checked.
     */
    int selectedIndex = 0;
    BrandedAlertBuilder loadingView;
    /**
     * Set only by setDestLanguageText and compared, ignoring case, with each language code to
     * choose the checked dialog row.
     */
    private String destLanguageCode;
    private TranslationResponse.Language[] translations;
    private SelectedTextPresenter listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reader_widget_selected_word_translate, container, false);
        ButterKnife.bind(this, rootView);
        loadingView = new BrandedAlertBuilder(activity);
        // Keeps this instance across configuration changes, so translations, listener and
        // destLanguageCode survive a rotation.
        setRetainInstance(true);

        return rootView;
    }

    /**
     * This override sets only the title text; the no-argument showLoading below switches between
     * the WebView and the progress bar.
     */
    @Override
    public void showLoading(String text) {
        mTitle.setText(text);
    }

    public void setGoToText(String text) {
        btGoTo.setText(text);
    }

    public void showNoResults() {
        mWebview.loadDataWithBaseURL(null, AppUtils.wrapHtmlWithStyle(getString(R.string.STRING_WIDGET_WEBVIEW_MESSAGE_NO_RESULTS_FOUND)),
                "text/html", "UTF-8", "");
    }

    public void showNoInternet() {
        mWebview.loadDataWithBaseURL(null,
                AppUtils.wrapHtmlWithStyle(getString(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)),
                "text/html", "UTF-8", "");
    }

    /**
     * postDelayed runs the render on the UI thread 100 ms later, so this can be called from a
     * callback thread.
     */
    public void showTranslationDelayed(final String response) {
        final FragmentReaderWidget fragmentReaderWidget = this;
        mWebview.postDelayed(() -> fragmentReaderWidget.renderTranslation(response), 100);
    }


    private void renderTranslation(String response) {
        mWebview.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        // A null or empty response counts as no data; network availability decides which message
        // is shown.
        if (response == null || response.isEmpty()) {
            if (CookieHelper.isNetworkAvailable()) {
                showNoResults();
            } else {
                showNoInternet();
            }
        } else {
            // Removes the inline grey background declaration before the response is wrapped in the
            // app's own style.
            response = response.replace("background:#EBEBEB;", "");
            // Relative links in the response resolve against getBaseUrl().
            mWebview.loadDataWithBaseURL(getBaseUrl(), AppUtils.wrapHtmlWithStyle(response),
                    "text/html;",
                    "UTF-8", "");
        }
    }


    public void showWord(String word, String response) {
        FragmentReaderWidget.word = word;
        showTranslationDelayed(response);
    }

    public void setLabelVisible(boolean visible) {
        translateLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onTranslationLoaded(TranslationResponse readerTranslationResponse) {
        // The language list is replaced only when none is loaded yet or the word differs ignoring
        // case; the same word again keeps the old list.
        if (translations == null || !word.equalsIgnoreCase(readerTranslationResponse.getWord())) {
            word = readerTranslationResponse.getWord();
            translations = readerTranslationResponse.getLanguages();
            String[] items = new String[translations.length];
            for (int i = 0; i < translations.length; i++) {
                items[i] = AppUtils.capitalizeFirst(translations[i].getName());
            }
        }
    }

    private void setOriginLanguageText(String language) {
        originLanguage.setText(language);
    }

    /**
     * Posted through runOnUiThread so this can be called from a background thread such as the
     * translation timer.
     */
    public void setOriginLanguage(String language) {
        runOnUiThread(() -> setOriginLanguageText(language));
    }

    public void setDestLanguage(String language) {
        // Posted to the UI thread, like setOriginLanguage.
        runOnUiThread(() -> setDestLanguageText(language));

    }

    private void setDestLanguageText(String destLanguage) {
        // The same string serves as the code matched in showLanguageSupported and as the label
        // text.
        destLanguageCode = destLanguage;
        this.destLanguage.setText(destLanguage);
    }

    @OnClick(R.id.selector_language_widget)
    void showLanguageSupported(View v) {
        // With no language list, or an empty one, the tap does nothing.
        if (translations == null || translations.length <= 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon((Drawable) null);
        builder.setTitle((CharSequence) null);
        final ArrayAdapter<String> languageAdapter = new ArrayAdapter<>(getActivity(), R.layout.list_item_row);

        for (int i = 0; i < translations.length; i++) {
            languageAdapter.add(translations[i].getName());
            // If several codes match, the last one sets selectedIndex.
            if (translations[i].getLanguage().equalsIgnoreCase(destLanguageCode)) {
                selectedIndex = i;
                languageAdapter.getView(selectedIndex, null, null).setBackgroundColor(ContextCompat.getColor(
                        App.getAppContext(), R.color.color_09));
            }
        }

        // The checked item passed is the matching entry.
        builder.setSingleChoiceItems(languageAdapter, selectedIndex,
                (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        // The dialog takes 75% of each screen dimension; for example, a 1080 × 1920 screen gives
        // 810 × 1440.
        window.setLayout((int) (0.75 * App.getScreenWidth()), (int) (0.75 * App.getScreenHeight()));

    }

    /**
     * which indexes translations directly, because adapter rows were added in the same order.
     * setListener must have been called before the first pick.
     */
    private void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.translate(translations[which].getLanguage(), word);
    }

    public void setListener(SelectedTextPresenter listener) {
        this.listener = listener;
    }

    public String getBaseUrl() {
        return "";
    }

    /**
     * Prefix to which goTo appends the encoded word.
     */
    public String getTranslateUrl() {
        return "";
    }


    @OnClick(R.id.id_widget_textview_goto)
    public void goTo(View v) {
        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        customTabsIntent.setToolbarColor(ContextCompat.getColor(App.getAppContext(), R.color.app_color));
        customTabsIntent.setSecondaryToolbarColor(ContextCompat.getColor(App.getAppContext(), R.color.color_04));

        customTabsIntent.setCloseButtonIcon(ImageUtils.drawableResourceToBitmap(App.getAppContext(),
                R.drawable.ic_arrow_back));

        // Custom Tab styled with the app colours and a back-arrow close icon.
        CustomTabsIntent customIntent = customTabsIntent.build();

        // The word is URL-encoded and appended to the translate URL.
        customIntent.launchUrl(App.getCurrentActivity(), Uri.parse(getTranslateUrl() + Uri.encode(word)));

    }

    /**
     * Views are null-checked because this may run before onCreateView has bound them, or after
     * unbinding.
     */
    public void showLoading() {
        if (mWebview != null) {
            mWebview.setVisibility(View.GONE);
            // Posted so the old result is emptied on the UI thread and doesn't flash when the
            // WebView is shown again.
            mWebview.post(this::clearWebView);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void clearWebView() {
        mWebview.loadDataWithBaseURL(null, AppUtils.wrapHtmlWithStyle(""), "text/html;", "UTF-8", "");
    }

}
