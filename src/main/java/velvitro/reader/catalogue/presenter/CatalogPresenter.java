/*
 * Drives the catalog screen by passing itself to the model as the load callback and to the
 * carousel rows as the click listener. start() requests the carousel only when a user id is
 * stored, then decides whether the banner is shown. onSuccess stores a future refresh time in
 * preferences and, for a non-empty list, pushes the entries into the carousel adapter and updates
 * loading state. onError hides loading and shows the disconnection view, and row clicks are
 * forwarded to the view unchanged.
 */
package velvitro.reader.catalogue.presenter;

import java.util.List;

import velvitro.reader.base.view.App;
import velvitro.reader.catalogue.model.CatalogueContract;
import velvitro.reader.catalogue.model.CatalogueModel;
import velvitro.reader.catalogue.model.entry.CatalogueEntry;
import velvitro.reader.catalogue.model.network.response.UserList;
import velvitro.reader.catalogue.presenter.adapter.CatalogCarouselAdapter;
import velvitro.reader.catalogue.presenter.adapter.CatalogItemListener;
import velvitro.reader.catalogue.view.CatalogView;
import velvitro.reader.record.model.entity.Record;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;

/**
 * Presenter for the catalog screen.
 */
public class CatalogPresenter implements CatalogueContract.CatalogueCallback, CatalogItemListener {

    private final CatalogView view;
    private final CatalogueModel model;
    private CatalogCarouselAdapter adapter;
    /**
     * Null until the first non-empty success; a later empty result keeps the previous list.
     */
    private List<CatalogueEntry> items;
    private boolean loaded = false;

    public CatalogPresenter(CatalogView view) {
        this.model = new CatalogueModel();
        this.view = view;
    }

    /**
     * Built on first call and reused afterwards. It must be called before onSuccess delivers
     * entries, because onSuccess uses the adapter field directly.
     */
    public CatalogCarouselAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CatalogCarouselAdapter(this);
        }
        return adapter;
    }

    @Override
    public void onError(String message) {
        view.setLoadingHidden(true);
        view.showDisconnectionView();
    }

    @Override
    public void onSuccess(List<CatalogueEntry> catalogEntries) {

        // The stored value is a future time: now plus 120,000 ms for one specific package name,
        // otherwise now plus 86,400,000 ms.
        if (App.getAppContext().getPackageName().equals("es.velvitro.odilotest")) {
            // Tiempo de refresco para la version test de 2 minutos
            AppPreferences.getInstance().setLastRefreshCatalogue(System.currentTimeMillis() + 2 * 60 * 1000);
        } else {
            // Tiempo de refresco para la version live de 24 horas
            AppPreferences.getInstance().setLastRefreshCatalogue(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        }
        // An empty result leaves items, the adapter and the loading indicator as they were.
        if (catalogEntries.size() > 0) {
            items = catalogEntries;
            adapter.setItems(items);
            updateEmptyState();
        }
    }

    /**
     * refresh gets whether a list was ever set, while loading is hidden only for a non-empty
     * list.
     */
    private void updateEmptyState() {
        view.refresh((items != null));
        view.setLoadingHidden(items != null && items.size() > 0);
    }

    @Override
    public void onRecordClick(Record record) {
        view.showRecords(record, RegisterScreenType.CATALOG);
    }

    @Override
    public void onUserListClick(UserList userList) {
        view.showNetworkCatalog(userList);
    }

    @Override
    public void onCatalogClick(CatalogueEntry catalogEntry) {
        view.showCatalog(catalogEntry);
    }

    /**
     * Runs the model's current entries through onSuccess synchronously, so this also moves the
     * stored refresh time forward.
     */
    public void loadCatalog() {
        this.onSuccess(model.getEntries());
    }

    public void start() {
        // Without a stored user id no carousel request is made, yet banner visibility is still
        // updated below.
        if (!AppPreferences.getInstance().getUserId().isEmpty()) {
            model.loadCarousel(this);
        }

        updateView();
    }

    /**
     * The banner shows when the stored configuration has banners and lists at least one, or when
     * the banner is enabled in preferences.
     */
    public void updateView() {
        if ((model.hasBanners() && AppPreferences.getInstance().getConfigurationResponse().getBanners().size() > 0) ||
                AppPreferences.getInstance().hasChallengeFeatures()) {
            view.showBanner();
        } else {
            view.removeBanner();
        }
    }
}
