package com.galvilio.skipJoy

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * Checks that the installed app is signed with the app's own certificate (signing/skipjoy.cer).
 */
object SignatureUnit {
    private const val CERT_SHA256 = "a4b122e734f9a2414e49e022640f598d19b2c3e800280406a300f359d70cc67c"

    @JvmStatic
    fun isAppCorrectSignature(context: Context): Boolean {
        val signatures = try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        if (signatures == null || signatures.isEmpty()) {
            return false
        }
        return signatures.all { sha256(it.toByteArray()) == CERT_SHA256 }
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
