/*
 * Sends a password-recovery request for an identifier and delivers the outcome to a listener on
 * the Android main thread through a RecoverPassCallback.
 */
package velvitro.reader.recoverPass.model;

import velvitro.reader.recoverPass.model.callback.RecoverPassCallback;
import velvitro.reader.recoverPass.model.network.RecoverPassNetwork;

import rx.android.schedulers.AndroidSchedulers;

public class RecoverPassModel {

    private RecoverPassNetwork network;

    public RecoverPassModel() {

        this.network = new RecoverPassNetwork();
    }

    public void sendRecoverPass(String identifier, RecoverPassContract.View2 listener) {

        // A new service is created on each call, so the library URL currently stored in
        // preferences is read every time.
        network.createService().sendRecoverPass(identifier)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RecoverPassCallback(listener));
    }
}
