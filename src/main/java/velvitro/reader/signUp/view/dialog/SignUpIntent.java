/*
 * Builds an explicit intent for SignUpActivity that carries the given ClientLibrary as an extra
 * named "extra_bundle_client_library". The launch method starts it from the same context, so the
 * context must be an AppCompatActivity or the cast fails.
 */
package velvitro.reader.signUp.view.dialog;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.signUp.view.SignUpActivity;

/**
 * Intent that opens the sign up screen
 */
public class SignUpIntent extends Intent {
    private AppCompatActivity activity;

    public SignUpIntent(Context context, ClientLibrary clientLibrary) {
        super(context, SignUpActivity.class);
        this.activity = (AppCompatActivity) context;
        this.putExtra("extra_bundle_client_library", clientLibrary);
    }

    public void launch() {
        activity.startActivity(this);
    }
}
