package velvitro.reader.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in counter mode over protected content. The password (a key of the key store, one char a
 * byte) is hashed with the spec's digest: its first key-size bytes are the AES key and the next
 * IV-length bytes the initial counter. The ciphertext is as long as the content and has no
 * header, so any byte range decrypts on its own: the counter for offset p is the initial counter
 * plus p / 16, and the first p % 16 bytes of that block's key stream are skipped. Encrypting and
 * decrypting are the same operation.
 */
public class AesCipher
{
	private static final int BLOCK = 16;

	private final CipherSpec spec;

	public AesCipher(CipherSpec spec)
	{
		this.spec = spec;
	}

	/** Decrypts (or encrypts) a whole payload. */
	public byte[] process(byte[] payload, char[] pwd) throws GeneralSecurityException
	{
		return processAt(payload, 0, pwd);
	}

	/**
	 * Decrypts chunkSize bytes from position of a local file, fewer at its end.
	 */
	public byte[] decryptFileBlock(String path, int chunkSize, long position, char[] pwd)
			throws GeneralSecurityException, IOException
	{
		try (RandomAccessFile file = new RandomAccessFile(path, "r"))
		{
			int length = (int) Math.max(0, Math.min(chunkSize, file.length() - position));
			byte[] data = new byte[length];
			file.seek(position);
			file.readFully(data);
			return processAt(data, position, pwd);
		}
	}

	/**
	 * Fetches chunkSize bytes from position of a remote file with an HTTP range request, fewer at
	 * contentLength, and decrypts them.
	 */
	public byte[] decryptRemoteBlock(String url, int chunkSize, long position, char[] pwd, long contentLength)
			throws GeneralSecurityException, IOException
	{
		long end = Math.min(position + chunkSize, contentLength) - 1;
		if (end < position)
		{
			return new byte[0];
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Range", "bytes=" + position + "-" + end);
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
			byte[] data = out.toByteArray();
			// A server that ignores the range sends the whole file.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				data = Arrays.copyOfRange(data, (int) Math.min(position, data.length), (int) Math.min(end + 1, data.length));
			}
			return processAt(data, position, pwd);
		}
		finally
		{
			connection.disconnect();
		}
	}

	private byte[] processAt(byte[] data, long position, char[] pwd) throws GeneralSecurityException
	{
		byte[] password = new byte[pwd.length];
		for (int i = 0; i < pwd.length; i++)
		{
			password[i] = (byte) pwd[i];
		}
		byte[] hash = MessageDigest.getInstance(spec.digest.jcaName).digest(password);
		byte[] key = Arrays.copyOfRange(hash, 0, spec.keySize.bytes);
		byte[] iv = Arrays.copyOfRange(hash, spec.keySize.bytes, spec.keySize.bytes + spec.ivLength);

		BigInteger counter = new BigInteger(1, iv).add(BigInteger.valueOf(position / BLOCK));
		byte[] counterBytes = counter.toByteArray();
		byte[] start = new byte[spec.ivLength];
		int copy = Math.min(counterBytes.length, start.length);
		System.arraycopy(counterBytes, counterBytes.length - copy, start, start.length - copy, copy);

		Cipher cipher = Cipher.getInstance(spec.transformation());
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, spec.algorithm.name()), new IvParameterSpec(start));
		int skip = (int) (position % BLOCK);
		byte[] padded = new byte[skip + data.length];
		System.arraycopy(data, 0, padded, skip, data.length);
		byte[] out = cipher.doFinal(padded);
		return Arrays.copyOfRange(out, skip, out.length);
	}
}
