/*
 * An Observable singleton that relays media button key codes to every registered observer.
 */
package velvitro.reader.utils.player;

import java.util.Observable;

public class MediaButtonNotifier extends Observable
{

	private static MediaButtonNotifier instance = new MediaButtonNotifier();



	/**
	 * @return the instance
	 */
	public static MediaButtonNotifier getInstance()
	{
		return instance;
	}

	private MediaButtonNotifier()
	{
		super();
	}

	public void notifyButton(Object arg)
	{
		synchronized (this)
		{
			// Without setChanged, notifyObservers would not call any observer.
			setChanged();
			notifyObservers(arg);
		}
	}

}
