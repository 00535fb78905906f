package velvitro.reader.utils.crypto;

/**
 * What an {@link AesCipher} uses: the algorithm, key size, padding, block mode, authentication,
 * the digest that turns a password into key and IV, and the IV length. Built by
 * {@link CipherSpecBuilder}.
 */
public class CipherSpec
{
	public enum Algorithm { AES }

	public enum KeySize
	{
		BITS_128(16), BITS_192(24), BITS_256(32);

		final int bytes;

		KeySize(int bytes)
		{
			this.bytes = bytes;
		}
	}

	public enum Padding
	{
		NO_PADDING("NoPadding"), PKCS5("PKCS5Padding");

		final String jcaName;

		Padding(String jcaName)
		{
			this.jcaName = jcaName;
		}
	}

	public enum BlockMode { CTR }

	public enum Authentication { NONE }

	public enum Digest
	{
		SHA_256("SHA-256"), SHA_512("SHA-512");

		final String jcaName;

		Digest(String jcaName)
		{
			this.jcaName = jcaName;
		}
	}

	final Algorithm algorithm;
	final KeySize keySize;
	final Padding padding;
	final BlockMode blockMode;
	final Authentication authentication;
	final Digest digest;
	final int ivLength;

	CipherSpec(Algorithm algorithm, KeySize keySize, Padding padding, BlockMode blockMode,
			Authentication authentication, Digest digest, int ivLength)
	{
		this.algorithm = algorithm;
		this.keySize = keySize;
		this.padding = padding;
		this.blockMode = blockMode;
		this.authentication = authentication;
		this.digest = digest;
		this.ivLength = ivLength;
	}

	/** The JCA transformation, e.g. "AES/CTR/NoPadding". */
	String transformation()
	{
		return algorithm.name() + "/" + blockMode.name() + "/" + padding.jcaName;
	}
}
