package core.app.stack

import com.blankj.utilcode.util.ZipUtils
import java.io.File

object ActivityStack {
    /** Unzips the file at zipPath into destDir and gives the files it held. */
    fun listFiles(zipPath: String, destDir: String): List<File> = ZipUtils.unzipFile(zipPath, destDir) ?: emptyList()
}
