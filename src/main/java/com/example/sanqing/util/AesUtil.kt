/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, converting between text and Base64
 * ciphertext. Both directions build the key from a 16-character string and share
 * CryptoConfig.CIPHER_IV, so one reverses the other only under the same key. The default-key
 * wrappers take that key from the tail of CryptoConfig.API_SECRET. Failures are caught and
 * printed, and callers get null.
 */
package com.example.sanqing.util

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    /**
     * Returns null when the key is null or not exactly 16 characters, when the input is not
     * Base64, or when doFinal rejects the data, for example a wrong key that leaves bad padding.
     */
    fun decryptAes(encrypted: String?, key: String?): String? {
        var result: String? = null
        try {

            if (key == null) {
                print("Key为空null")
                return null
            }
            if (key.length != 16) {
                print("Key长度不是16位")
                return null
            }

            val keyBytes: ByteArray = key.toByteArray(charset("utf-8"))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val ivBytes = CryptoConfig.CIPHER_IV.toByteArray()
            val ivParameterSpec = IvParameterSpec(ivBytes)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)

            val data: ByteArray = Base64.decode(encrypted, Base64.DEFAULT)
            try {
                val res = cipher.doFinal(data)
                result = String(res)
            } catch (e: Exception) {
                println(e.toString())
            }
        } catch (e: Exception) {
            println(e.toString())
        }
        return result
    }


    fun encryptAes(sSrc: String, key: String?): String? {
        var result: String? = null
        try {
            if (key == null) {
                print("Key为空null")
                return null
            }
            if (key.length != 16) {
                print("Key长度不是16位")
                return null
            }

            val keyBytes: ByteArray = key.toByteArray(Charset.forName("utf-8"))
            val keySpec = SecretKeySpec(keyBytes, "AES")
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val ivBytes = CryptoConfig.CIPHER_IV.toByteArray()
            val ivParameterSpec = IvParameterSpec(ivBytes)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
            val cleartext: ByteArray = sSrc.toByteArray(Charset.forName("utf-8"))
            val ciphertext: ByteArray = cipher.doFinal(cleartext)
            // Base64.DEFAULT splits the output into lines, each ending in a newline.
            result = Base64.encodeToString(ciphertext, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun decryptWithDefaultKey(encrypted: String?): String? {
        // With a 40-character secret, substring(24) gives characters 24 to 39. A secret under 16
        // characters makes substring throw here, outside decryptAes' catch.
        return decryptAes(encrypted, CryptoConfig.API_SECRET.substring(CryptoConfig.API_SECRET.length - 16))
    }

    fun encryptWithDefaultKey(json: String): String? {
        // The JSON passes through ByteEncoder.encode first, so the ciphertext holds that encoded
        // form rather than the raw JSON.
        val encoded = ByteEncoder.encode(json.toByteArray())
        return encryptAes(encoded, CryptoConfig.API_SECRET.substring(CryptoConfig.API_SECRET.length - 16))
    }
}
