/*
 * Holds the two string constants that the reply decryption uses as its secret and IV.
 */
package com.example.sanqing.util

/** The AES secret and IV of the backend's reply payloads (AesUtil takes the last 16 chars of the secret as key). */
object CryptoConfig {
    const val API_SECRET = "sanqing.api.secret:7d1ccaeea20ba01c"
    const val CIPHER_IV = "5a1c7e3b9d2f4a60"
}
