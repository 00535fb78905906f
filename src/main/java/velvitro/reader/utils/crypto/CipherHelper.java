/*
 * Builds AES ciphers from one fixed specification (256-bit key, CTR mode, no padding, no
 * authentication, SHA-512 digest, 16-byte IV) and runs payloads through them.
 */
package velvitro.reader.utils.crypto;

import java.security.GeneralSecurityException;
import timber.log.Timber;

/**
 * Encrypt and decrypt data using a {@link AesCipher} and a specification
 * provided by {@link CipherSpecBuilder}.
 *
 */
public class CipherHelper
{
	public static byte[] crypt(byte[] payload, char[] pwd)
	{
		try
		{
			// Each call builds a new cipher. A GeneralSecurityException is logged and becomes a
			// null result, so callers must check for null.
			return createCipher().process( payload, pwd );
		}
		catch(GeneralSecurityException e)
		{
			Timber.e(e);
			return null;
		}
	}

	private static CipherSpec buildSpec()
	{
		return new CipherSpecBuilder()
				.setAlgorithm( CipherSpec.Algorithm.AES )
				.setKeySize( CipherSpec.KeySize.BITS_256 )
				.setPadding( CipherSpec.Padding.NO_PADDING )
				.setBlockMode( CipherSpec.BlockMode.CTR )
				.setAuthentication( CipherSpec.Authentication.NONE )
				.setDigest( CipherSpec.Digest.SHA_512 )
				.setIvLength( 16 )
				.build();
	}

	public static AesCipher createCipher()
	{
		return new AesCipher( buildSpec() );
	}

}
