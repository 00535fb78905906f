/*
 * Builds retrofit services for two hosts and exposes the two calls playback needs: opening a
 * session on the host named in the app's string resources, and fetching a book's resources from
 * the library host stored in preferences. Fetched resources are serialized with Gson and saved as
 * a loan before they reach the subscriber. That saved copy is what the offline fallback in
 * ResourceSubscriber reads back.
 */
package velvitro.reader.findaway.model.network;

import com.google.gson.Gson;

import es.velvitro.nswales.R;

import velvitro.reader.base.view.App;
import velvitro.reader.findaway.model.database.LoanService;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.findaway.model.network.response.SessionInfo;
import velvitro.reader.library.model.storage.Book2;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

import retrofit2.Retrofit;
import rx.Single;

/**
 * network service for communicating with findaway api
 */
public class FindawayNetworkClient {

    private final RetrofitProvider retrofitFactory;

    public FindawayNetworkClient() {
        retrofitFactory = RetrofitProvider.getInstance();
    }

    /**
     * Create a FindawayNetworkService instance for the Findaway api host
     * @return FindawayNetworkService instance
     */
    public FindawayNetworkService createPublicService() {
        Retrofit retrofit = retrofitFactory.createRetrofit(App.getStringResource(R.string.FINDAWAY_URL));

        return retrofit.create(FindawayNetworkService.class);
    }

    public FindawayNetworkService createAccountService() {
        // A new Retrofit and service are built on each call, and the base URL is read from
        // preferences at that moment, so a changed library URL applies to the next request.
        Retrofit retrofit = retrofitFactory.createRetrofit(AppPreferences.getInstance().getLibraryUrl());

        return retrofit.create(FindawayNetworkService.class);
    }

    /**
     * Request an account session
     * @param accountId the account id to initiate a session for
     * @return the session response
     */
    public Single<SessionInfo> requestSession(String accountId) {
        SessionRequest request = new SessionRequest(accountId);
        return createPublicService().getFindawaySession(request);
    }

    public Single<FindawayResources> requestResources(Book2 book) {
        // The book URL goes into a @Url parameter, so a full URL replaces the library base URL for
        // this request.
        return createAccountService().getFindawayResources(book.getUrl())
                .flatMap(resources -> cacheResources(book, resources));
    }

    private static Single cacheResources(Book2 book, FindawayResources resources) {
        new LoanService().saveLoan(book, new Gson().toJson(resources, FindawayResources.class));

        return Single.just(resources);
    }
}
