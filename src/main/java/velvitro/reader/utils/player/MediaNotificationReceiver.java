package velvitro.reader.utils.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the buttons of the player notification that MediaPlayerService shows. Each button sends
 * its key code in the notification_media_code extra: 88 previous, 85 play/pause and 87 next, the
 * values of KeyEvent.KEYCODE_MEDIA_PREVIOUS, KEYCODE_MEDIA_PLAY_PAUSE and KEYCODE_MEDIA_NEXT. The
 * code goes to the same observers as a headset button press.
 */
public class MediaNotificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!"notification_media_action".equals(intent.getAction()))
		{
			return;
		}

		// A broadcast without the extra carries no button, so nothing is forwarded.
		int code = intent.getIntExtra("notification_media_code", -1);
		if (code != -1)
		{
			MediaButtonNotifier.getInstance().notifyButton(code);
		}
	}
}
