/*
 * Checks four things. AESCrypt must round-trip a body under keys of several lengths, both with a
 * third argument and with the two-argument encrypt paired with a null one, and must give null for
 * a wrong key or for text that is not Base64. EncryptUtil's easy and dynamic encryptions must
 * decrypt back to the plain body, and its MD5 helper must give the expected hex digest. AppType
 * equality and ConstantReader lookups with defaults are also checked.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The app's Application class does not compile yet, so a plain Application hosts the test.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoAndConstantsTest {

    @Test
    public void aesRoundTripsWithEveryKeyTheCallersPass() {
        String body = "{\"userId\":\"u1\",\"name\":\"象棋\"}";
        for (String key : new String[]{"PLACEHOLDER_KEY!", "REPLACE_WITH_KEY", "AES_KEY_PLACEHOLDER", "YOUR_AES_KEY", "k",
                "a-key-longer-than-thirty-two-characters-in-all"}) {
            String enc = AESCrypt.encrypt(body, key, "0000000000000000");
            assertNotEquals(body, enc);
            assertEquals(body, AESCrypt.decrypt(enc, key, "0000000000000000"));
            // The two-argument encrypt has to match decrypt given null as the third argument.
            assertEquals(body, AESCrypt.decrypt(AESCrypt.encrypt(body, key), key, null));
        }
        // A wrong key yields null rather than an exception or garbled text.
        assertNull(AESCrypt.decrypt(AESCrypt.encrypt(body, "PLACEHOLDER_KEY!"), "REPLACE_WITH_KEY", null));
        assertNull(AESCrypt.decrypt("not base64 at all", "k", null));
    }

    @Test
    public void requestEncryptionIsUrlSafeAndDecryptsOnTheServerSide() {
        String body = "a=1&b=2&c=" + "x".repeat(100);
        String easy = EncryptUtil.EasyEncrypt(body);
        // With no '+' or '/', the output can sit in a request without escaping, yet
        // AESCrypt.decrypt still reads it with EASY_KEY.
        assertFalse(easy.contains("+") || easy.contains("/"));
        assertEquals(body, AESCrypt.decrypt(easy, EncryptUtil.EASY_KEY, null));
        // The native-call entry with id "3" must give text that the same key decrypts back to the
        // body.
        assertEquals(body, AESCrypt.decrypt((String) UserAppEnv.getAppEnv().jniCall("3", body), EncryptUtil.EASY_KEY, null));

        String dyn = EncryptUtil.DynamicEncrypt(body);
        // The dynamic output starts with its own key, DYNAMIC_KEY_LENGTH characters long, and
        // getGeneralDecryptConfig needs both that key and the rest.
        String key = dyn.substring(0, EncryptUtil.DYNAMIC_KEY_LENGTH);
        assertEquals(body, EncryptUtil.getGeneralDecryptConfig(key, dyn.substring(EncryptUtil.DYNAMIC_KEY_LENGTH)));
        assertEquals("5d41402abc4b2a76b9719d911017c592", EncryptUtil.getMD5String("hello"));
    }

    @Test
    public void appTypeMatchesItsNameAndConstantsComeFromTheAssetFile() {
        assertTrue(AppType.C_GAME_APP.equals(AppType.C_GAME_APP.name));
        assertTrue(AppType.SDK.equals("sdk"));
        assertFalse(AppType.C_GAME_APP.equals(AppType.U3D_GAME_APP.name));
        assertFalse(AppType.APP.equals(null));

        // AppLocation comes back as 0 despite the default of 1, so it is read from the constants
        // file; absent keys fall back to the default given.
        assertEquals(0, ConstantReader.getAdsContantValueInt("AppLocation", 1));
        assertEquals(7, ConstantReader.getAdsContantValueInt("NoSuchKey", 7));
        assertTrue(ConstantReader.getAdsContantValueBool("NoSuchKey", true));
    }
}
