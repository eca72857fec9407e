/*
 * Decodes Base64 text or files and decrypts them with AES in CBC mode with PKCS5 padding. decrypt
 * wraps AesHelper.decryptString, logs any failure and returns an empty string instead. decryptFile
 * streams a Base64 file through a decrypting CipherOutputStream into a target file. Both paths
 * build their cipher through createDecryptCipher, which checks the key length and cuts the IV
 * string to 16 characters.
 */
package com.norratra.ad.util

import android.util.Base64
import android.util.Base64InputStream
import com.norratra.ad.textutil.ExceptionLogger
import com.norratra.ad.log2.CoreLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DecryptUtil {
    /**
     * {aesKey}aes key(32位);aesIv(密钥向量)
     * 解码base64并解密，出错时返回空字符串
     */
    fun decrypt(input: String): String {
        // Starts as "", so both the early return for empty input and a caught exception give an
        // empty string.
        var output = ""
        try {

        if (input.isEmpty()) return output
        output = AesHelper.decryptString(input, "", "")
        } catch (e: Exception) {
             ExceptionLogger.logException(e, StringBuilder("aesDecrypt error:"), "DecryptUtil")
        }
        return output
    }

    object AesHelper {
        /**
         * CBC模式需要在AES上添加一个向量
         *
         * AES / CBC / PKCS5Padding
         */
        private fun createDecryptCipher(key: String, aesIv: String): Cipher {
            // The key's bytes become the AES key, so 32 single-byte characters give a 256-bit key.
            if (key.length != 32) throw RuntimeException("SecretKey length is not 32 chars")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val skeySpec = SecretKeySpec(key.toByteArray(), "AES")
            // CBC needs a 16-byte IV, so only the first 16 characters are used; substring throws
            // if aesIv is shorter than 16.
            val iv = aesIv.substring(0, 16)
            val ivSpec = IvParameterSpec(iv.toByteArray())
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec)
            return cipher
        }

        /**
         * 解码base64  + 解密
         */
        fun decryptString(str: String, secretKey: String, ivKey: String): String {
            // The input is Base64-decoded before decryption; doFinal throws on a wrong key or bad
            // padding, and that exception reaches the caller, which decrypt catches.
            val base64Str = Base64.decode(str.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            val result =
                String(
                    createDecryptCipher(
                        secretKey,
                        ivKey,
                    ).doFinal(base64Str),
                    Charsets.UTF_8,
                )
            return result
        }

        /**
         * 解密文件
         * @param srcPath 加密文件路径
         * @param toFile 解密输出文件
         * @return 解密文件
         */
        fun decryptFile(
            srcPath: String,
            toFile: String,
        ): File? {
            var baseIs: Base64InputStream? = null
            var fos: FileOutputStream? = null
            var cos: CipherOutputStream? = null
            try {
                val file = File(toFile)
                val cipher = createDecryptCipher("", "")
                baseIs = Base64InputStream(FileInputStream(srcPath), Base64.DEFAULT)
                fos = FileOutputStream(file)
                cos = CipherOutputStream(fos, cipher)
                // Reads from Base64InputStream return decoded bytes, so the cipher sees raw
                // ciphertext; the loop ends when read returns -1.
                var byteRead = 0
                val buffer = ByteArray(1024)
                while (baseIs.read(buffer).also { byteRead = it } >= 0) {
                    cos.write(buffer, 0, byteRead)
                    cos.flush()
                }
                // Closing the CipherOutputStream finishes the cipher and writes the last padded
                // block; without it the tail of the plaintext would be missing from the file.
                cos.close()
                return file
            } catch (e: Exception) {
                CoreLog.e("DecryptUtil", e.message.toString())
                // On any failure the partly written output file is deleted and the method returns
                // null.
                File(toFile).delete()
            } finally {
                // Close errors are swallowed here; fos may already be closed by cos.close.
                try {
                    baseIs?.close()
                } catch (ex: Exception) {
                }
                try {
                    fos?.close()
                } catch (ex: Exception) {
                }
            }
            return null
        }
    }
}
