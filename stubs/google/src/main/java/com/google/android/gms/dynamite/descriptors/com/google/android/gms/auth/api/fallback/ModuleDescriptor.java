/*
 * Stand-in for the descriptor of Google's in-app fallback sign-in module
 * ("com.google.android.gms.auth.api.fallback", a local dynamite module), which is not served.
 *
 * play-services-auth's GoogleSignInClient looks for this class (DynamiteModule.getLocalVersion)
 * when Google Play services are there but unusable and offer no fix, which is what Robolectric
 * reports (isGooglePlayServicesAvailable = 9, signature invalid). Finding it, the client asks for
 * sign-in with the action com.google.android.gms.auth.APPAUTH_SIGN_IN, which SignInHubActivity
 * passes on inside this app, where stubs.google.GoogleSignInStandInActivity answers it. With Play
 * services working (0) or missing (1) the client does not look here and nothing changes.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.auth.api.fallback;

public class ModuleDescriptor {
    public static final String MODULE_ID = "com.google.android.gms.auth.api.fallback";
    public static final int MODULE_VERSION = 1;
}
