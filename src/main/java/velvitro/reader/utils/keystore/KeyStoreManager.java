/*
 * Loads a keystore from an app asset, unlocked with a password read from a raw resource, and
 * returns stored keys by alias as char arrays. getInstance caches one instance, and its
 * constructor performs the single load. Every key lookup rereads the password. Failures are logged
 * and return an empty array rather than throwing.
 */
package velvitro.reader.utils.keystore;

import es.velvitro.nswales.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import velvitro.reader.base.view.App;
import timber.log.Timber;

/*
Class KeyStoreManager:
Manages app keys stored in an assets keystore, opened with a password stored in resources (R).
 */

public class KeyStoreManager
{
	private KeyStore keyStore;
	/** a single instance of KeyStoreManager is created and cached */
	private static KeyStoreManager instance;

	private KeyStoreManager()
	{
		loadKeyStore();
	}

	public static KeyStoreManager getInstance()
	{
		if(instance == null)
		{
			instance = new KeyStoreManager();
		}

		return instance;
	}

	private void loadKeyStore()
	{
		try
		{
			InputStream stream;

			// If opening or loading fails, the error is only logged and the instance stays cached.
			// Later getKey calls then hit an uninitialized keystore, which throws
			// KeyStoreException, so they return an empty array.
			keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			stream = App.getAppContext().getAssets().open("default_values");
			try
			{
				keyStore.load(stream, readKeyStorePassword());
			}
			finally
			{
				stream.close();
			}
			Timber.d("JKS Loaded", new Object[0]);
		}
		catch ( Exception e )
		{
			Timber.e(e);
		}
	}

	private char[] readKeyStorePassword()
	{
		int length;
		byte[] bytes;
		char[] pwd;

		try
		{
			// the first byte of the resource holds the password length
			bytes = new byte[App.getAppContext().getResources().openRawResource(R.raw.background_example).read()];
			// The freshly opened stream starts again at the resource's first byte. read may fill
			// fewer bytes than the buffer holds, and only the returned count is copied.
			length = App.getAppContext().getResources().openRawResource(R.raw.background_example).read( bytes );

			pwd = new char[length];

			for(int i = 0; i < length; ++i)
			{
				pwd[i] = (char) bytes[i];
			}

			return pwd;
		}
		catch ( IOException e )
		{
			Timber.e(e);
		}
		return new char[0];
	}

	private char[] getKey(String alias)
	{
		char[] keyPassword;
		Key key;
		byte[] encoded;
		char[] pwd;

		keyPassword = readKeyStorePassword();

		try
		{
			key = keyStore.getKey(alias, keyPassword);

			encoded = key.getEncoded();

			pwd = new char[encoded.length];

			for (int i = 0; i < encoded.length; i++)
			{
				pwd[i] = (char) encoded[i];
			}

			return pwd;
		}
		catch (StackOverflowError | KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e)
		{
			Timber.e(e);
		}
		return new char[0];
	}

	public char[] getReaderKey()
	{
		// Packages whose name contains the test marker read the reader_test alias; all other
		// packages read reader.
		if(App.getAppContext().getPackageName().contains("odilotest")) {
			return getKey("reader_test");
		} else {
			return getKey("reader");
		}
	}

	public char[] getOpacKey()
	{
		return getKey("opac");
	}

	public char[] getAppKey()
	{
		return getKey("app");
	}

	public char[] getFindawayKey() {return getKey("findaway");}

	public char[] getFindawayKey2() { return getKey("findaway_2");}

    public char[] getPreferencesKey() {return getKey("preferences");}
}
