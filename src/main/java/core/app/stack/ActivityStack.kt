package core.app.stack

import com.blankj.utilcode.util.ZipUtils
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ActivityStack {
    /** Unzips the file at zipPath into destDir and gives the files it held. */
    fun listFiles(zipPath: String, destDir: String): List<File> = ZipUtils.unzipFile(zipPath, destDir) ?: emptyList()

    /** Writes file, or a directory with all it holds, into zos under rootPath. */
    @JvmStatic
    fun zipFile(file: File, rootPath: String, zos: ZipOutputStream, comment: String?) {
        val name = if (rootPath.isEmpty()) file.name else rootPath + "/" + file.name
        if (file.isDirectory) {
            file.listFiles()?.forEach { zipFile(it, name, zos, comment) }
            return
        }
        zos.putNextEntry(ZipEntry(name).also { it.comment = comment })
        file.inputStream().use { it.copyTo(zos) }
        zos.closeEntry()
    }
}
