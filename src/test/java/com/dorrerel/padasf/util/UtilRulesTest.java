package com.dorrerel.padasf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dorrerel.padasf.App;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UtilRulesTest {

    @Test
    public void dateStoredAsLongReadsBackAsTheServerString() {
        // The histories store server times as longs and show them again through longToString.
        String serverTime = "2014-03-09 20:05:09";
        assertEquals(serverTime, DateUtil.longToString(DateUtil.stringToLong(serverTime)));
        assertEquals(0, DateUtil.stringToLong("not a date"));
    }

    @Test
    public void passwordSealedWithTheGivenKeyOpensWithItsPrivateHalf() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
        CipherHelper.setRsaParam("v7", pub.getModulus().toString(16), pub.getPublicExponent().toString(16));
        assertEquals("v7", CipherHelper.RSA_VER);

        String sealed = CipherHelper.encryptPwd("密码abc123");
        assertNotEquals("密码abc123", sealed);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("密码abc123",
                new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
    }
}
