/*
 * Callback contract for reporting password-recovery success or an error message.
 */
package velvitro.reader.recoverPass.model;

public interface RecoverPassContract {

    interface View2 {
        void onRecoverSuccess();
        void onRecoverError(String error);
    }
}
