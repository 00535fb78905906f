/*
 * Stand-in for Firebase Performance's FirebasePerfOkHttpClient (com.google.firebase:firebase-perf,
 * which no registry here serves). Pass-through: the call runs exactly as OkHttp runs it and nothing
 * is measured or sent anywhere.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
