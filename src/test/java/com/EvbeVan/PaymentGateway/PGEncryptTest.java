package com.EvbeVan.PaymentGateway;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/** A keyed card encrypted with the gateway's public key, as PaymentProcessorUtil.getNMIToken does it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PGEncryptTest {

    @Test
    public void keyedCardOnlyOpensWithGatewayKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair gateway = generator.generateKeyPair();
        String publicKey = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.encodeToString(gateway.getPublic().getEncoded(), Base64.DEFAULT)
                + "-----END PUBLIC KEY-----\n";

        PGEncrypt pg = new PGEncrypt();
        pg.setKey(publicKey);
        String token = pg.encrypt(new PGKeyedCard("4111111111111111", "0327", "123"), true);

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.DECRYPT_MODE, gateway.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        String clear = new String(cipher.doFinal(Base64.decode(token, Base64.DEFAULT)), StandardCharsets.UTF_8);
        assertEquals("ccnumber=4111111111111111&ccexp=0327&cvv=123", clear);
    }

    @Test(expected = IllegalStateException.class)
    public void emptyKeyCannotEncrypt() {
        PGEncrypt pg = new PGEncrypt();
        pg.setKey("");
        pg.encrypt(new PGKeyedCard("4111111111111111", "0327", "123"), true);
    }
}
