package velvitro.reader.recommended.model.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import velvitro.reader.recommended.model.RecommendedContract;
import velvitro.reader.recommended.model.network.response.RecommendedItem;
import velvitro.reader.recommended.model.storage.RecommendedRecord;
import velvitro.reader.recommended.model.subscribers.LoadRecommendedSubscriber;
import velvitro.reader.recommended.model.subscribers.RequestRecommendedCheckoutSubscriber;
import velvitro.reader.record.model.network.RecordApiClient;
import velvitro.reader.record.model.network.enums.RegisterScreenType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

/**
 * Fetches the patron's recommendations from the library and borrows a recommended title. Results
 * are delivered on the main thread.
 */
public class RecommendedRemoteDataSource {

    interface RecommendedService {

        @GET("/opac/api/v2/patrons/{userId}/recommendations?showExperiences=true")
        Single<List<RecommendedItem>> getRecommended(@Path("userId") String userId);
    }

    private final RecordApiClient client = new RecordApiClient();

    /**
     * New titles are stored before the listener hears that the list is loaded.
     */
    public void fetchRecommended(RecommendedContract.Listener listener) {
        RetrofitProvider.getInstance().createDefaultRetrofit().create(RecommendedService.class)
                .getRecommended(AppPreferences.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadRecommendedSubscriber(listener));
    }

    /**
     * Borrows the title for the logged-in patron, with the same body as a checkout from a user
     * screen.
     */
    public void requestCheckout(RecommendedRecord recommendedRecord, RecommendedContract.Listener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("patronId", AppPreferences.getInstance().getUserId());
        body.put("from", RegisterScreenType.USER_SCREENS.getTypeRegister());
        client.requestCheckout(recommendedRecord.getRecordId(), body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestRecommendedCheckoutSubscriber(recommendedRecord, listener));
    }
}
