package com.EvbeVan.PaymentGateway;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Encrypts a keyed card on the device with the gateway's public key, so that only the gateway
 * (holding the private key) can read it; the result is the card's token.
 * <p>
 * Key: an RSA public key, Base64 of its X.509 SubjectPublicKeyInfo encoding (PEM armour and line
 * breaks are allowed). Result: Base64 (no line breaks) of the card's direct post string encrypted
 * with RSA/ECB/OAEPPadding, SHA-256 and MGF1 with SHA-256.
 */
public class PGEncrypt {

	private static final OAEPParameterSpec OAEP_SHA256 = new OAEPParameterSpec("SHA-256", "MGF1",
			MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

	private PublicKey key;

	/**
	 * Sets the gateway's public key. A key that cannot be read leaves no key set, and
	 * {@link #encrypt} then fails.
	 */
	public void setKey(String aKey) {
		key = null;
		if (aKey == null) {
			return;
		}
		try {
			String base64 = aKey.replaceAll("-----[^-]*-----", "").replaceAll("\\s", "");
			byte[] der = Base64.decode(base64, Base64.DEFAULT);
			key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			key = null;
		}
	}

	/**
	 * @param card the card to encrypt
	 * @param includeCVV whether the CVV goes into the encrypted data
	 * @return the encrypted card, Base64
	 * @throws IllegalStateException if no valid key has been set, or the card is too long for the key
	 */
	public String encrypt(PGKeyedCard card, boolean includeCVV) {
		if (key == null) {
			throw new IllegalStateException("PGEncrypt: no valid gateway key set");
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, OAEP_SHA256);
			byte[] data = card.getDirectPostString(includeCVV).getBytes(StandardCharsets.UTF_8);
			return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("PGEncrypt: " + e.getMessage(), e);
		}
	}
}
