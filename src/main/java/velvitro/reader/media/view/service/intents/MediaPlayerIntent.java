/*
 * Builds explicit intents aimed at MediaPlayerService and stores playback details as extras under
 * fixed string keys: title, chapter, cover bytes, URI, length, a boolean flag and content. Each
 * setter pairs with a getter over the same key. A receiver that rewraps an incoming intent with
 * the copy constructor can therefore read back every value the sender wrote.
 */
package velvitro.reader.media.view.service.intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import velvitro.reader.base.view.App;
import velvitro.reader.media.view.service.MediaPlayerService;

public class MediaPlayerIntent extends Intent {

    /**
     * Rewraps any received intent as a service intent using the application context, copying its
     * action and all of its extras so the typed getters below work on it.
     */
    public MediaPlayerIntent(Intent intent) {
        super(App.getAppContext(), MediaPlayerService.class);
        this.setAction(intent.getAction());
        this.putExtras(intent);
    }
    public MediaPlayerIntent(Context context, String action) {
        super(context, MediaPlayerService.class);
        setAction(action);
    }

    public void setTitle(String title) {
        putExtra("media_player_service_title", title);
    }

    public String getTitle() {
        // A missing extra gives an empty string, never null.
        return getExtras() != null ? getExtras().getString("media_player_service_title", "") : "";
    }

    public void setChapter(String chapter) {
        putExtra("media_player_service_chapter", chapter);
    }
    public String getChapter() {
        return getExtras() != null ? getExtras().getString("media_player_service_chapter", "") : "";
    }

    public void setImage(byte[] image) {
        putExtra("media_player_service_image", image);
    }
    public byte[] getImage() {
        return getExtras() != null ? getExtras().getByteArray("media_player_service_image") : null;
    }

    public void setOcs(boolean isOcs) {
        putExtra("media_player_service_is_ocs", isOcs);
    }
    public boolean isOcs() {
        return getBooleanExtra("media_player_service_is_ocs", false);
    }

    public void setUri(Uri uri) {
        putExtra("media_player_service_uri", uri);
    }

    public void setLength(long length) {
        putExtra("media_player_service_lenght", length);
    }

    public long getLength() {
        // With no extras at all this returns -1; if extras exist but the length was never set,
        // Bundle.getLong gives 0 instead.
        return getExtras()!=null ? getExtras().getLong("media_player_service_lenght") : -1;
    }

    public void setContent(String content) {
        putExtra("findaway_player_service_content", content);
    }

    public Uri getUri() {
        return getExtras() != null ? getParcelableExtra("media_player_service_uri") : null;
    }

    public String getContent() {
        return getExtras() != null ? getExtras().getString("findaway_player_service_content", "") : "";
    }
}
