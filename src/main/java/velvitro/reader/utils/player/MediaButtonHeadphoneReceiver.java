/*
 * Takes media-button broadcasts and passes the key code of each key-down press to the shared
 * MediaButtonNotifier.
 */
package velvitro.reader.utils.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaButtonHeadphoneReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
		{
			return;
		}

		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null)
		{
			return;
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			MediaButtonNotifier.getInstance().notifyButton(event.getKeyCode());
		}

		// Stops the ordered broadcast from reaching lower-priority receivers, for key-up events as
		// well.
		abortBroadcast();
	}
}
