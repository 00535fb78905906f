/*
 * Stand-in for Google's sign-in service: the part of Google Play services that shows the account
 * picker and answers Google Sign-In. Neither that service nor a Google account can be had here.
 * The served client library (play-services-auth 17.0.0: GoogleSignIn, GoogleSignInClient,
 * SignInHubActivity) stays and does its own work; only the answer comes from here.
 *
 * It has no screen. Started with a sign-in intent, it finishes at once with RESULT_OK and the
 * answer that the client library parses. The manifest routes to it the action
 * com.google.android.gms.auth.APPAUTH_SIGN_IN, which SignInHubActivity starts inside the app when
 * GoogleSignInClient takes the in-app route (it does under Robolectric, see the stand-in
 * ModuleDescriptor of com.google.android.gms.auth.api.fallback); a test may also start it with
 * the client's own sign-in intent. The answer:
 *   - "signInAccount": a SignInAccount, what SignInHubActivity reads from the service, stores
 *     (GoogleSignIn.getLastSignedInAccount) and hands on as "googleSignInAccount";
 *   - "googleSignInAccount" and "googleSignInStatus" (SUCCESS): what
 *     GoogleSignIn.getSignedInAccountFromIntent reads, so the answer can also go straight back to
 *     the activity that asked (LoginActivity.onActivityResult).
 * The account is made up for this project: see the constants below. Its server auth code is what
 * LoginActivity sends on as "?code=...".
 *
 * Both objects are built the way the service sends them: as safe-parcels (the format their
 * CREATORs read), written with the library's own SafeParcelWriter.
 */
package stubs.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.List;

public class GoogleSignInStandInActivity extends Activity {

    public static final String ACCOUNT_ID = "100000000000000000001";
    public static final String EMAIL = "reader@nswales.example";
    public static final String GIVEN_NAME = "Local";
    public static final String FAMILY_NAME = "Reader";
    public static final String ID_TOKEN = "standin-id-token.nswales-local";
    public static final String DEFAULT_SERVER_AUTH_CODE = "4/standin-auth-code-nswales-local";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, answer());
        finish();
    }

    /** The result data of a successful sign-in, as the service returns it. */
    public static Intent answer() {
        GoogleSignInAccount account = account();
        Intent data = new Intent();
        data.putExtra("signInAccount", signInAccount(account));
        data.putExtra("googleSignInAccount", account);
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }

    /** The signed-in account: the fields of GoogleSignInAccount's safe-parcel, 1 to 12. */
    public static GoogleSignInAccount account() {
        List<Scope> granted = Arrays.asList(new Scope(Scopes.OPEN_ID), new Scope(Scopes.EMAIL), new Scope(Scopes.PROFILE));
        long expiresSecs = System.currentTimeMillis() / 1000 + 3600;
        Parcel p = Parcel.obtain();
        try {
            int header = SafeParcelWriter.beginObjectHeader(p);
            SafeParcelWriter.writeInt(p, 1, 3);                                  // version
            SafeParcelWriter.writeString(p, 2, ACCOUNT_ID, false);
            SafeParcelWriter.writeString(p, 3, ID_TOKEN, false);
            SafeParcelWriter.writeString(p, 4, EMAIL, false);
            SafeParcelWriter.writeString(p, 5, GIVEN_NAME + " " + FAMILY_NAME, false);   // display name
            SafeParcelWriter.writeParcelable(p, 6, null, 0, false);              // photo url
            SafeParcelWriter.writeString(p, 7, DEFAULT_SERVER_AUTH_CODE, false);
            SafeParcelWriter.writeLong(p, 8, expiresSecs);
            SafeParcelWriter.writeString(p, 9, "standin-" + ACCOUNT_ID, false);  // obfuscated id
            SafeParcelWriter.writeTypedList(p, 10, granted, false);
            SafeParcelWriter.writeString(p, 11, GIVEN_NAME, false);
            SafeParcelWriter.writeString(p, 12, FAMILY_NAME, false);
            SafeParcelWriter.finishObjectHeader(p, header);
            p.setDataPosition(0);
            return GoogleSignInAccount.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** The service's wrapper around the account: fields 4 (email), 7 (account), 8 (user id). */
    static SignInAccount signInAccount(GoogleSignInAccount account) {
        Parcel p = Parcel.obtain();
        try {
            int header = SafeParcelWriter.beginObjectHeader(p);
            SafeParcelWriter.writeString(p, 4, EMAIL, false);
            SafeParcelWriter.writeParcelable(p, 7, account, 0, false);
            SafeParcelWriter.writeString(p, 8, ACCOUNT_ID, false);
            SafeParcelWriter.finishObjectHeader(p, header);
            p.setDataPosition(0);
            return SignInAccount.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }
}
