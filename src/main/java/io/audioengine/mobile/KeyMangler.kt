package io.audioengine.mobile

import android.util.Base64
import java.io.IOException
import java.util.Formatter

object KeyMangler {

    /**
     * This function converts keyString to a byte array.
     * @param keyString a string with 32 chars (radix 16) representing a 16-byte array.
     */
    @JvmStatic
    fun keyStringToBytes(keyString: String): ByteArray {
        // Two hex chars make one byte, so 32 chars give 16 bytes; an odd-length string makes
        // substring throw.
        val bArray = ByteArray(keyString.length / 2)
        var i = 0
        var j = 0
        while (j < keyString.length) {
            bArray[i++] = Integer.parseInt(keyString.substring(j, j + 2), 16).toByte()
            j += 2
        }

        return bArray
    }

    @JvmStatic
    @Throws(IOException::class)
    fun keyToBytes(key: String): ByteArray {
        val decodedEncodedKey = key.toByteArray()
        return Base64.decode(decodedEncodedKey, Base64.DEFAULT)
    }

    /**
     * This function converts a byte array to a hex string.
     */
    @JvmStatic
    fun bytesToKeyString(ba: ByteArray): String {
        val sb = StringBuilder()
        val formatter = Formatter(sb)

        for (b in ba) {
            // Each byte becomes two lowercase hex digits (e.g. -1 gives "ff"), so the output is
            // twice the array length.
            formatter.format("%02x", b)
        }

        formatter.flush()
        formatter.close()

        return sb.toString()
    }
}
