/*
 * Shows the help page in the shared web-view fragment, passing the HELP page type ordinal as its
 * argument. needsLoad makes the first view creation open the page once. onHiddenChanged reopens it
 * when the fragment is shown again and the web view is not ready. When content appears, every
 * button in the page is clicked through jQuery before the content is shown.
 */
package velvitro.reader.help.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.ButterKnife;

import velvitro.reader.otk.pagetype.PageType;
import velvitro.reader.otk.view.OtkWebviewFragment;

public class HelpFragment extends OtkWebviewFragment {

    @BindString(es.velvitro.nswales.R.string.HELP)
    String mTitle;

    private boolean needsLoad = true;

    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        // The capacity is only a sizing hint; one entry is stored.
        Bundle args = new Bundle(2);
        args.putInt("viewtype_fragment", PageType.HELP.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, view);
        showLoading(mTitle);
        // A new page is added shown, so onHiddenChanged does not open it: it opens here once.
        if (needsLoad) {
            needsLoad = false;
            openCurrentPage();
        }

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden || isWebViewReady()) {
            return;
        }

        needsLoad = false;
        openCurrentPage();
    }

    @Override
    public void showContent() {
        // Runs before super.showContent(), so every button on the page has been clicked by the
        // time the content is revealed.
        postJavascript("$('button').click()");
        super.showContent();
    }
}
