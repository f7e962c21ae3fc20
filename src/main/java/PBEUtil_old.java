import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Each instance holds one Cipher that encrypt and decrypt re-initialise, so calls on one instance
 * must not overlap across threads.
 */
public final class PBEUtil_old
{
	private final static String DEFAULT_ALGORITHM = "PBEwithMD5andDES";

	private final Cipher m_Cipher;
	private final String m_Algorithm;

	private SecretKey m_Key;
	private PBEKeySpec m_KeySpec;
	private PBEParameterSpec m_ParamSpec;

	/**
	 * Constructor.
	 *
	 * @param a_Algorithm Algorithm to use.
	 * @throws java.security.NoSuchAlgorithmException Thrown when the algorithm isn't supported.
	 * @throws javax.crypto.NoSuchPaddingException Exception thrown when the padding type is not available.
	 */
	private PBEUtil_old(final String a_Algorithm)
		throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException
	{
		m_Algorithm = a_Algorithm;
		// The provider is fixed to SunJCE, so an algorithm it lacks fails here rather than on
		// first use.
		m_Cipher = Cipher.getInstance(a_Algorithm, "SunJCE");
	}

	/**
	 * Create a new instance of PBEUtil for the algorithm described by the arguement.
	 *
	 * @param a_Algorithm Algorithm name to use.
	 * @return PBEUtil for the given algorithm
	 * @throws java.security.NoSuchAlgorithmException Thrown when the algorithm isn't supported.
	 * @throws javax.crypto.NoSuchPaddingException Exception thrown when the padding type is not available.
	 */
	public static PBEUtil_old getInstance(final String a_Algorithm)
		throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException
	{
		return new PBEUtil_old(a_Algorithm);
	}

	/**
	 * Return the default algorithm.
	 *
	 * @return	the default algorithm.
	 */
	public static final String getDefaultAlgorithm()
	{
		return DEFAULT_ALGORITHM;
	}

	/**
	 * Initialise the secret key and the parameter spec needed for the cipher.
	 *
	 * @param a_KeySpec Key Spec to generate a key from.
	 * @throws java.security.NoSuchAlgorithmException Thrown if the algorithm isn't found.
	 * @throws java.security.spec.InvalidKeySpecException
	 * @throws java.security.NoSuchProviderException if no provider of a suitable key generation-algorithm can be found.
	 */
	public void init(final PBEKeySpec a_KeySpec)
		throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchProviderException
	{
		// Save the key spec and the salt/iteration parameters here for later use.
		m_KeySpec = a_KeySpec;
		// Cipher.init takes the salt and iteration count separately from the key, so they are
		// copied out of the key spec here.
		m_ParamSpec = new PBEParameterSpec(m_KeySpec.getSalt(), m_KeySpec.getIterationCount());

        // The factory uses the same algorithm name and provider as the cipher, so the generated
        // key is of the type that cipher accepts.
        final SecretKeyFactory factory = SecretKeyFactory.getInstance(m_Algorithm, "SunJCE");
        m_Key = factory.generateSecret(a_KeySpec);
	}

	/**
	 * Encrypt the given byte array.
	 *
	 * @param a_Bytes byte array to encrypt.
	 * @return byte array of encrypted data.
	 * @throws java.security.InvalidKeyException
	  * @throws java.security.InvalidAlgorithmParameterException
	 * @throws javax.crypto.IllegalBlockSizeException
 * @throws javax.crypto.BadPaddingException
 */
	public byte[] encrypt(final byte[] a_Bytes)
		throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		// init must have run first, or the key and parameters are still null. The cipher is
		// re-initialised on every call, so encrypt and decrypt can alternate on one instance.
		m_Cipher.init(Cipher.ENCRYPT_MODE, m_Key, m_ParamSpec);
		return m_Cipher.doFinal(a_Bytes);
	}

	/**
	 * Decrypt the given byte array.
	 *
	 * @param a_Bytes byte array to decrypt.
	 * @return byte array of decrypted data.
	 * @throws java.security.InvalidKeyException
	  * @throws java.security.InvalidAlgorithmParameterException
	 * @throws javax.crypto.IllegalBlockSizeException
 * @throws javax.crypto.BadPaddingException
 */
	public byte[] decrypt(final byte[] a_Bytes)
		throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, NoSuchProviderException
	{
		m_Cipher.init(Cipher.DECRYPT_MODE, m_Key, m_ParamSpec);
		return m_Cipher.doFinal(a_Bytes);
	}
}
