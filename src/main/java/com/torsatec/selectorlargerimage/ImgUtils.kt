/*
 * Writes a Bitmap to an image file under an app folder and makes it visible to the device's media
 * index. saveImageToGallery writes a JPEG under the external storage root and asks the media
 * scanner to index it by broadcast. saveBitmapToLocal writes a PNG into the folder from getPath,
 * which uses the app cache through getRootDir when external storage is not mounted. On Android Q
 * and later it then copies the PNG into DCIM through MediaStore; on older versions it scans it
 * with MediaScannerConnection.
 */
package com.torsatec.selectorlargerimage

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class ImgUtils {


    /**
     * 保存图片到图库
     */
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        try {
            // 首先保存图片
            val storePath: String =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "xmhouse/img"
            val appDir = File(storePath)
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
            // Names come from the millisecond clock, so two saves in the same millisecond target
            // the same file and the second overwrites the first.
            val fileName = System.currentTimeMillis().toString() + ".jpg"
            val file = File(appDir, fileName)
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            val isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            //保存图片后发送广播通知更新数据库
            val uri = Uri.fromFile(file)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            return isSuccess
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return false
    }


    fun saveBitmapToLocal(context: Context, bmp: Bitmap): String { //本地存储路径
        val fileName = System.currentTimeMillis().toString() + ".png"
        // getPath ends in a slash, so this yields a full file path such as
        // <root>/xmHouse/img/1234.png.
        val dirPath = getPath(context) + fileName

        val file = File(dirPath)
        //如果文件存在则删除文件
        if (file.exists()) {
            file.delete()
        }
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        var written = false
        try {
            val out = FileOutputStream(file)
            val bos = BufferedOutputStream(out)

            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos)
            bos.close()
            written = true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return ""
        } finally {
            // This runs whatever the outcome, so the caller's Bitmap is recycled and must not be
            // drawn or reused after this call.
            bmp.recycle()

            // On Q and later a written PNG is also copied into DCIM through MediaStore. Older versions
            // only scan the file at dirPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && written) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName())
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                val cr = context.contentResolver
                val url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // Returning from inside finally overrides the dirPath return, so the caller gets
                // an empty string although the PNG already exists at dirPath.
                if (url == null) {
                    return ""
                } else {
                    try {
                        val fos = cr.openOutputStream(url)!!
                        val fis = FileInputStream(file)
                        // Copies the written PNG byte for byte into the new MediaStore entry,
                        // leaving one copy at dirPath and one in DCIM.
                        FileUtils.copy(fis, fos)
                        fis.close()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Scanning is asynchronous and its completion callback is empty, so the method
                // returns before the file is indexed.
                MediaScannerConnection.scanFile(
                        context,
                    arrayOf(dirPath),
                    arrayOf("image/png")
                ) { path, uri ->

                }
            }

        }
        // The result is the path under getPath, not the MediaStore URI, even on Q and later.
        return dirPath
    }



    //获取保存位置
    fun getPath(context: Context): String {
        // mkdirs creates every missing parent; its result is not checked, so a failed create shows
        // up only when the file is opened.
        var path = getRootDir(context) + "/xmHouse/img/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        return path
    }

    fun getRootDir(context: Context): String {
        // Uses the shared external storage root when it is mounted, otherwise the app's private
        // cache directory.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            context.cacheDir.absolutePath
        }
    }

}
