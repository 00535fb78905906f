/*
 * Checks how the app handles its stored client token, under Robolectric and against the stub
 * library server that the JobSession.Server rule provides. Two tests log in, open the onboarding
 * screen, spoil the stored token and tap the permanent skip. One spoils it by backdating its
 * expiry, the other by replacing its value. Both expect the screen to finish, a different token to
 * be stored and the skip to reach the server. The other two tests send calls directly through the
 * HTTP client that RetrofitProvider builds, one to a second stub server and one to a small JDK
 * HttpServer, both on port 18081. Each of these stops its server in a finally block so the port is
 * free again.
 */
package velvitro.reader.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velvitro.reader.account.AccountSteps.serverText;
import static velvitro.reader.JobSession.logIn;
import static velvitro.reader.JobSession.settle;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import es.velvitro.nswales.R;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StubServer;
import velvitro.reader.JobSession;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.onboarding.view.OnBoardingActivity;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.network.RetrofitProvider;

/** The library's client token: an expired or refused one is fetched again and the call goes through. */
@RunWith(RobolectricTestRunner.class)
public class ClientTokenTest {

    /**
     * The stub library server that every test here talks to, set up for the device named
     * "device-1".
     */
    @Rule
    public final JobSession.Server server = new JobSession.Server("device-1");

    @Test
    public void anExpiredTokenIsRenewedBeforeTheCall() throws Exception {
        OnBoardingActivity onBoarding = openOnBoarding();
        // The token issued at login is kept so that a renewal can be shown by comparing against
        // it.
        String old = AppPreferences.getInstance().getOtkToken();
        // Backdating the expiry by one second marks the token as expired without changing its
        // value, so the stored token can only differ afterwards if a new one was fetched.
        AppPreferences.getInstance().setOtkTokenExpiredDate(System.currentTimeMillis() - 1000);

        // Skipping for good sends "skipped" to the interests record of user 1001, a call that
        // carries the client token.
        onBoarding.findViewById(R.id.tvNotShowEver).performClick();
        settle();

        assertTrue(onBoarding.isFinishing());
        // Together with the next assertion, this shows that a new token was stored and that the
        // call made with it reached the server.
        assertNotEquals(old, AppPreferences.getInstance().getOtkToken());
        assertEquals("\"skipped\"", serverText("/files/interests/1001"));
    }

    @Test
    public void aTokenTheServerRefusesIsRenewedAndTheCallRetried() throws Exception {
        OnBoardingActivity onBoarding = openOnBoarding();
        // The expiry is left untouched, so the token still looks valid locally. Only the server's
        // refusal can lead to the renewal and the retry checked below.
        AppPreferences.getInstance().setOtkToken("forgotten-by-the-server");

        onBoarding.findViewById(R.id.tvNotShowEver).performClick();
        settle();

        assertTrue(onBoarding.isFinishing());
        assertNotEquals("forgotten-by-the-server", AppPreferences.getInstance().getOtkToken());
        assertEquals("\"skipped\"", serverText("/files/interests/1001"));
    }

    @Test
    public void aCallThatIsRefusedAgainAfterANewTokenIsAnsweredWithTheRefusal() throws Exception {
        // Logging in stores a token from the chosen library, and the client then attaches it to
        // its calls.
        logIn("2000001", "reader1");
        // A second library server knows none of the tokens that the chosen library hands out.
        StubServer other = StubServer.start(18081);
        try {
            // The client's own call factory is used directly, so only its token handling is
            // exercised and no service interface is involved.
            Call call = RetrofitProvider.getInstance().createRetrofit("http://127.0.0.1:18081/").callFactory()
                    .newCall(new Request.Builder().url("http://127.0.0.1:18081/opac/api/v2/configuration").build());
            try (Response response = call.execute()) {
                // The test expects the refusal that follows a renewed token to reach the caller as
                // the response, instead of starting another renewal.
                assertEquals(401, response.code());
            }
        } finally {
            // Stopping the server frees port 18081 for the next test that binds it.
            other.stop();
        }
    }

    @Test
    public void aCallMovedWithinItsLibraryKeepsItsToken() throws Exception {
        logIn("2000001", "reader1");
        // The library moves a posted call to a relative address on the same host, which answers with the token it got.
        // (OkHttp itself follows such a 307 only for a GET or HEAD.)
        HttpServer library = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
        library.createContext("/", exchange -> {
            // Only paths ending in "/old" are redirected. Every other path, including the "new"
            // target, answers with the Authorization header it received.
            boolean moved = exchange.getRequestURI().getPath().endsWith("/old");
            // String.valueOf turns a missing header into the text "null", so a lost token produces
            // a body that fails the comparison instead of an exception here.
            byte[] token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).getBytes(StandardCharsets.UTF_8);
            if (moved) {
                // The relative "new" resolves against ".../catalog/old" to ".../catalog/new" on
                // the same host.
                exchange.getResponseHeaders().add("Location", "new");
            }
            // A length of -1 sends the 307 with no body, while the 200 announces the exact byte
            // length of the echoed header.
            exchange.sendResponseHeaders(moved ? 307 : 200, moved ? -1 : token.length);
            exchange.getResponseBody().write(moved ? new byte[0] : token);
            exchange.close();
        });
        library.start();
        try {
            Call call = RetrofitProvider.getInstance().createRetrofit("http://127.0.0.1:18081/").callFactory()
                    .newCall(new Request.Builder().url("http://127.0.0.1:18081/opac/api/v2/catalog/old")
                            .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build());
            try (Response response = call.execute()) {
                // A body of "Bearer " plus the stored token shows that the moved POST still
                // carried the token.
                assertEquals("Bearer " + AppPreferences.getInstance().getOtkToken(), response.body().string());
            }
        } finally {
            // A delay of 0 closes the server at once, freeing the port.
            library.stop(0);
        }
    }

    /**
     * Logs in and builds whatever activity the main screen started next. Unlike the helper in
     * OnBoardingJobTest, it does not check which activity that is.
     */
    private static OnBoardingActivity openOnBoarding() throws InterruptedException {
        ActivityController<MainActivity> main = logIn("2000001", "reader1");
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        settle();
        return onBoarding;
    }
}
