package velvitro.reader.utils.crypto;

/**
 * Builds a {@link CipherSpec}; every setter returns the builder.
 */
public class CipherSpecBuilder
{
	private CipherSpec.Algorithm algorithm = CipherSpec.Algorithm.AES;
	private CipherSpec.KeySize keySize = CipherSpec.KeySize.BITS_256;
	private CipherSpec.Padding padding = CipherSpec.Padding.NO_PADDING;
	private CipherSpec.BlockMode blockMode = CipherSpec.BlockMode.CTR;
	private CipherSpec.Authentication authentication = CipherSpec.Authentication.NONE;
	private CipherSpec.Digest digest = CipherSpec.Digest.SHA_512;
	private int ivLength = 16;

	public CipherSpecBuilder setAlgorithm(CipherSpec.Algorithm algorithm)
	{
		this.algorithm = algorithm;
		return this;
	}

	public CipherSpecBuilder setKeySize(CipherSpec.KeySize keySize)
	{
		this.keySize = keySize;
		return this;
	}

	public CipherSpecBuilder setPadding(CipherSpec.Padding padding)
	{
		this.padding = padding;
		return this;
	}

	public CipherSpecBuilder setBlockMode(CipherSpec.BlockMode blockMode)
	{
		this.blockMode = blockMode;
		return this;
	}

	public CipherSpecBuilder setAuthentication(CipherSpec.Authentication authentication)
	{
		this.authentication = authentication;
		return this;
	}

	public CipherSpecBuilder setDigest(CipherSpec.Digest digest)
	{
		this.digest = digest;
		return this;
	}

	public CipherSpecBuilder setIvLength(int ivLength)
	{
		this.ivLength = ivLength;
		return this;
	}

	public CipherSpec build()
	{
		return new CipherSpec(algorithm, keySize, padding, blockMode, authentication, digest, ivLength);
	}
}
