/*
 * Checks that AESCrypt.encrypt and decrypt round-trip a string of mixed ASCII and Chinese when
 * given the same key and iv. It also checks that decrypt returns empty text instead of throwing on
 * a wrong key, on input that is not Base64, and on Base64 that does not decrypt.
 */
package com.lemon.vine.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AESCryptTest {

    @Test
    fun encryptedPasswordDecryptsWithTheSameKeys() {
        val key = "AES_KEY_PLACEHOLDER"
        val iv = "AES_IV_PLACEHOLDER"
        val stored = AESCrypt.encrypt("pass密码123", key, iv)
        // The stored form must differ from the input, so encrypt cannot simply hand the text back.
        assertNotEquals("pass密码123", stored)
        assertEquals("pass密码123", AESCrypt.decrypt(stored, key, iv))
        // 16-byte key and iv are used as they are
        val plain = AESCrypt.encrypt("x", "0123456789abcdef", "fedcba9876543210")
        assertEquals("x", AESCrypt.decrypt(plain, "0123456789abcdef", "fedcba9876543210"))
    }

    @Test
    fun whatDoesNotDecryptGivesEmptyText() {
        val stored = AESCrypt.encrypt("secret", "key-one", "iv-one")
        // Only the key differs from the encryption, so the failure comes from the key alone.
        assertEquals("", AESCrypt.decrypt(stored, "key-two", "iv-one"))
        assertEquals("", AESCrypt.decrypt("not base64 !!", "key-one", "iv-one"))
        // Well-formed Base64 that still fails to decrypt also yields empty text.
        assertEquals("", AESCrypt.decrypt("c2hvcnQ=", "key-one", "iv-one"))
    }
}
