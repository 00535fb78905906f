/*
 * Web view fragment for the book club page. onCreate sets the base URL from the stored
 * configuration. loadPage either shows the loading state while no token is stored or loads the
 * token URL after a delay. Visibility changes go to a listener that must be set first, and
 * showContent and stopWebViewIfReady run JavaScript in the page.
 */
package velvitro.reader.bookClub.view;

import android.os.Bundle;
import android.view.View;

import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.otk.view.OtkWebviewFragment;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;

public class BookClubFragment extends OtkWebviewFragment {

    private VisibilityListener listener;

    public static BookClubFragment newInstance(){
        BookClubFragment bookClubFragment = new BookClubFragment();
        Bundle args = new Bundle(2);
        // The page type is passed as its ordinal, so reordering PageType changes the value stored
        // here.
        args.putInt("viewtype_fragment", PageType.BOOK_CLUB.ordinal());
        bookClubFragment.setArguments(args);
        return bookClubFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseUrl(AppPreferences.getInstance().getConfigurationResponse().getBookClubUrl());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disablePullToRefresh();
    }

    public void loadPage(){
        if (!isContentLoaded()) {
            // An empty token means no token request has stored one yet. This call then only shows
            // loading, and the page is loaded by a later loadPage call once a token exists.
            if (AppPreferences.getInstance().getBookClubToken().isEmpty()) {
                showLoading();
            } else {
                loadUrlDelayed(AppUtils.getTokenInUrl());
            }
        }
    }

    @Override
    public void showContent() {
        // Clicks the first child of the second element with class navigateBack in the page before
        // the content is shown.
        postJavascript("$(document.getElementsByClassName(\"navigateBack\")[1].children[0]).click()");
        super.showContent();
    }

    @Override
    public void stopWebViewIfReady(){
        // Stopping navigates the page back through its own history instead of halting the web
        // view.
        postJavascript("window.history.back()");
    }

    @Override
    public void onUserVisibilityChanged(boolean hidden) {
        super.onUserVisibilityChanged(hidden);
        if (hidden) {
            listener.onShown();
        } else{
            listener.onHidden();
        }
    }

    /**
     * Must be set before the fragment's visibility first changes.
     */
    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Told when the book club page is shown or hidden.
     */
    public interface VisibilityListener {
        void onShown();

        void onHidden();
    }
}
