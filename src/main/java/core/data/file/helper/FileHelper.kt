/*
 * Boolean wrappers over UtilCode's FileUtils: delete a path, create a directory or file unless
 * present, and test that a file exists.
 */
package core.data.file.helper

import com.blankj.utilcode.util.FileUtils
import java.io.File

object FileHelper {
    fun delete(path: String): Boolean = FileUtils.delete(path)

    fun mkdirs(path: String): Boolean = FileUtils.createOrExistsDir(path)

    fun createFile(path: String): Boolean = FileUtils.createOrExistsFile(path)

    fun exists(file: File): Boolean = FileUtils.isFileExists(file)
}
