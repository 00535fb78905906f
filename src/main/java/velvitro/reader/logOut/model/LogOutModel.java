/*
 * Holds only the callback that logout operations report success or errors to.
 */
package velvitro.reader.logOut.model;

public interface LogOutModel {

	interface LogOutListener {
		void onSuccess();
		void onError(String error);
	}
}
