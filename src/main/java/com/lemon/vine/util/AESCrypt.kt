/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 without line breaks. Both public calls build a fresh Cipher through cipher(), which
 * turns the key and iv strings into byte arrays of valid length. So decrypt must get the same key
 * and iv strings that encrypt was given.
 */
package com.lemon.vine.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC加解密，结果以Base64表示。key与iv可为任意长度：16、24、32字节的key与16字节的iv原样使用，
 * 其余长度取其SHA-256摘要（key取32字节，iv取前16字节）。
 */
object AESCrypt {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun encrypt(text: String, key: String, iv: String): String {
        val cipher = cipher(Cipher.ENCRYPT_MODE, key, iv)
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * 无法解密（非Base64、密钥不符、数据损坏）时返回空字符串
     */
    fun decrypt(text: String, key: String, iv: String): String = try {
        val cipher = cipher(Cipher.DECRYPT_MODE, key, iv)
        String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), Charsets.UTF_8)
    } catch (e: Exception) {
        ""
    }

    private fun cipher(mode: Int, key: String, iv: String): Cipher {
        // The byte count of the UTF-8 key picks the AES variant. A 16-byte key stays AES-128,
        // while a 10-byte key is hashed to 32 bytes and so selects AES-256.
        val keyBytes = key.toByteArray(Charsets.UTF_8).let { if (it.size in setOf(16, 24, 32)) it else sha256(it) }
        // CBC needs exactly one 16-byte block as IV, so the 32-byte digest is cut to its first
        // half.
        val ivBytes = iv.toByteArray(Charsets.UTF_8).let { if (it.size == 16) it else sha256(it).copyOf(16) }
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(ivBytes))
        }
    }

    private fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
}
