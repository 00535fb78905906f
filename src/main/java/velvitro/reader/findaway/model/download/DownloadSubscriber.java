/*
 * Turns download events from the audio engine's rx stream into DownloadCallback calls. An error
 * event resets the stored session cookie for the checkout's account and reports a user-facing
 * message. A completed-download event reports the resources as loaded, and every other event code
 * produces no callback. A stream error passes its localized message straight to the listener.
 */
package velvitro.reader.findaway.model.download;

import io.audioengine.mobile.AudioEngineEvent;
import io.audioengine.mobile.DownloadEvent;

import velvitro.reader.findaway.model.FindawayCallbacks;
import velvitro.reader.findaway.model.network.response.FindawayResources;
import velvitro.reader.library.model.storage.LibraryRepository;
import velvitro.reader.utils.AppPreferences;

import rx.Observer;

public class DownloadSubscriber implements Observer {

    private FindawayResources resources;
    private FindawayCallbacks.DownloadCallback listener;

    private LibraryRepository libraryRepository;


    public DownloadSubscriber(FindawayResources resources, FindawayCallbacks.DownloadCallback listener) {
        this.resources = resources;
        this.listener = listener;

        this.libraryRepository = new LibraryRepository();
    }

    @Override
    public void onCompleted() {
        timber.log.Timber.tag("DownloadEvent onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        listener.onError(e.getLocalizedMessage());
    }

    @Override
    public void onNext(final  Object event) {
        handleEvent((DownloadEvent) event);
    }


    public void handleEvent(DownloadEvent event) {
        if(event.isError()){
            // The cookie is reset before the listener is told, so anything the listener starts
            // already sees the reset value.
            AppPreferences.getInstance().setFindawaySessionCookie(resources.checkout.accountId, "");
            listener.onError(getErrorMessage(event));
        }
        else if (event.getCode().equals(DownloadEvent.CONTENT_DOWNLOAD_COMPLETED)) {
            listener.onLoaded(resources);
        }
        else {
            // other events are ignored
            event.getCode().intValue();
        }
    }

    /**
     * Checks the codes in order and maps each to a fixed message; a general network error and a
     * failed file download share one message. Any other error code gives an empty string, so the
     * listener can receive an empty message.
     */
    private String getErrorMessage(DownloadEvent event) {
        if(event.getCode().equals(AudioEngineEvent.UNAUTHORIZED)){
            return "Permission denied. Please check username and password.";
        }
        else if(event.getCode().equals(AudioEngineEvent.FORBIDDEN)){
            return "You do not have access to this book.";
        }
        else if(event.getCode().equals(AudioEngineEvent.CONTENT_NOT_FOUND)){
            return "Unable to find requested book.";
        }
        else if(event.getCode().equals(AudioEngineEvent.CHAPTER_NOT_FOUND)){
            return "Invalid chapter requested.";
        }
        else if(event.getCode().equals(AudioEngineEvent.NETWORK_ERROR) || event.getCode().equals(DownloadEvent.ERROR_DOWNLOADING_FILE)){
            return "A network error has occurred. Please check you connection and try again.";
        }
        return "";
    }
}
