/*
 * Shows one configured banner as a background image with an optional title, and routes a tap on
 * the image by its URL. newInstance stores the Banner as a Parcelable argument. onCreateView reads
 * it back, loads the image through GlideHelper and keeps the URL for onClick. A tap either passes
 * a record id or a search URL to the ItemListener, or opens the URL in the in-app web viewer.
 */
package velvitro.reader.catalogue.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.nswales.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.main.model.network.config.Banner;
import velvitro.reader.main.view.intents.WebViewerIntent;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class CatalogBannerItemFragment extends Fragment {

    private static final String BUNDLE_BANNER = "bundle_banner_item";

    @BindView(R.id.image_background)
    ImageView imageBackground;
    @BindView(R.id.title)
    AppCompatTextView title;
    private String url = "";
    ItemListener listener;

    public interface ItemListener {
        void onDetailOpen(String recordId);
        void onSearchOpen(String url);
    }

    /**
     * The banner travels in the fragment arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static CatalogBannerItemFragment newInstance(Banner bannerItems) {
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_BANNER, bannerItems);
        CatalogBannerItemFragment fragment = new CatalogBannerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalog_banner_item, container, false);
        ButterKnife.bind(this, rootView);
        if (getArguments() != null && getArguments().containsKey(BUNDLE_BANNER)) {
            bindBanner((Banner) getArguments().getParcelable(BUNDLE_BANNER));
        }
        return rootView;
    }

    private void bindBanner(Banner bannerItem) {
        GlideHelper.getInstance().loadImage(bannerItem.getImage(), imageBackground);
        // An empty title hides the text view instead of leaving a blank label.
        if (bannerItem.getTitle().isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(bannerItem.getTitle());
        }
        this.url = bannerItem.getUrl();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.image_background)
    public void onClick(View view) {
        if (view.getId() == R.id.image_background) {
            // Links containing "/info" or "/opac" open the record detail when their trailing
            // number has at least 7 digits; "/opac/item/12345678" gives onDetailOpen("12345678"),
            // while "/info/42" falls back to the web viewer. "/results?" links go to onSearchOpen.
            if (url.contains("/info") || url.contains("/opac")) {
                String id = extractId(url);

                if (id.isEmpty() || id.length() < 7) {
                    if (AppUtils.isWebUrl(url)) {
                        new WebViewerIntent(url).launch();
                    }
                } else {
                    listener.onDetailOpen(id);
                }
            } else if (url.contains("/results?")) {
                listener.onSearchOpen(url);
            } else if (AppUtils.isWebUrl(url)) {
                new WebViewerIntent(url).launch();
            }
        }
    }

    private String extractId(String input) {
        // Finds the last run of digits, because the lookahead rejects any digit that has another
        // digit after it. For "a12b345c" it returns "345", and with no digits it returns an empty
        // string.
        Pattern pattern = Pattern.compile("(\\d+)(?!.*\\d)");
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }
}
