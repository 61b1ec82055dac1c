/*
 * Encrypts a string with an RSA public key supplied as Base64 text and returns Base64 ciphertext.
 * encryptRsaSafe turns any failure into null.
 */
package com.example.sanqing.util

import android.util.Base64
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

object RsaUtil {
    @Throws(Exception::class)
    fun encryptRsa(str: String, publicKey: String?): String {
        val keyBytes: ByteArray = Base64.decode(publicKey, Base64.DEFAULT)
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, or generatePublic
        // throws.
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
        val key: RSAPublicKey = keyFactory.generatePublic(keySpec) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // PKCS1 padding limits input to the key size minus 11 bytes, which is 245 bytes for a
        // 2048-bit key. Longer UTF-8 text makes doFinal throw.
        val cleartext: ByteArray = str.toByteArray(Charset.forName("UTF-8"))
        val ciphertext: ByteArray = cipher.doFinal(cleartext)
        return Base64.encodeToString(ciphertext, Base64.DEFAULT)
    }

    fun encryptRsaSafe(message: String, publicKey: String?): String? {
        return try {
            encryptRsa(message, publicKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
