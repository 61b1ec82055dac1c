/*
 * Hashes a string's bytes with MD5 and returns lowercase hex, either all 32 characters or a
 * 16-character middle slice.
 */
package com.example.sanqing.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Util {
    @Throws(NoSuchAlgorithmException::class)
    fun md5Hex16(`val`: String): String {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(`val`.toByteArray())
        return digest.digest().toHex16()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5Hex32(`val`: String): String {
        val digest = MessageDigest.getInstance("MD5")
        digest.update(`val`.toByteArray())
        return digest.digest().toHex32()
    }

    private fun ByteArray.toHex16(): String {
        val stringBuffer = StringBuffer()
        for (bt in this) {
            var i = bt.toInt()
            // Bytes are signed, so negative values get 256 added: -1 becomes 255 and prints as ff.
            // Values under 16 get a leading 0, keeping two characters per byte.
            if (i < 0) i += 256
            if (i < 16) stringBuffer.append("0")
            stringBuffer.append(Integer.toHexString(i))
        }
        // The 16 digest bytes give 32 hex characters; characters 8 to 23 are digest bytes 4 to 11.
        return stringBuffer.toString().substring(8, 24)
    }

    private fun ByteArray.toHex32(): String {
        val stringBuffer = StringBuffer()
        for (bt in this) {
            var i = bt.toInt()
            if (i < 0) i += 256
            if (i < 16) stringBuffer.append("0")
            stringBuffer.append(Integer.toHexString(i))
        }

        return stringBuffer.toString()
    }
}
