/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection (com.google.firebase:firebase-perf,
 * which no registry here serves). Pass-through: the connection is handed back untouched, as the
 * real `instrument(Object)` does for objects it does not wrap; nothing is measured or sent.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
