/*
 * Handles clicks on a screenshot screen, acting on the mode given at construction. Mode 0 switches
 * the tool controller to painting. Mode 1 writes the cropped image as the only file in the app's
 * screenshots folder and shares it through a content URI.
 */
package de.beatbrot.screenshotassistant

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import app.main.ui.ToolMode
import app.main.ui.ViewIds
import app.shared.util.files.FileUtils
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Modes 0 and 1 cast the activity to MainActivity, so any other type throws ClassCastException
 * there.
 */
class ScreenshotClickListener(val mode: Int, val activity: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> MainActivity.screenshotHost(activity as MainActivity).toolModeController.setMode(ToolMode.PAINT)
            1 -> {
                val screenshotHost = MainActivity.screenshotHost(activity as MainActivity)
                val view = activity.findViewById<CropImageView>(ViewIds.cropView)
                val bitmap = view.croppedImage

                val dir = screenshotHost.context.filesDir
                val ssDir = File(dir, "screenshots")

                // The name is the current time to the second plus the format's lowercased name, so
                // a PNG format gives a .png extension.
                val file = File(ssDir, "Screenshot-${
                    SimpleDateFormat(
                        "yyyy-MM-dd'-'HH-mm-ss",
                        Locale.US
                    ).format(Date())
                }.${
                    screenshotHost.format.name.lowercase()
                }")

                // remove previously saved screenshots
                ssDir.mkdir()
                // This runs before the new file is created, so only the screenshot written below
                // remains; listFiles returns null if the folder can't be read, and the safe call
                // then skips the loop.
                ssDir.listFiles()?.forEach {
                    it.deleteRecursively()
                }

                file.createNewFile()
                file.outputStream().use {
                    // Quality comes from the image_quality preference and is 100 when that
                    // preference is unset.
                    bitmap.compress(
                        screenshotHost.format,
                        FileUtils.getPreferences(screenshotHost.context).getInt("image_quality", 100),
                        it
                    )
                }


                val contentUri = FileProvider.getUriForFile(
                    screenshotHost.context,
                    "com.example.screenshotassistant.fileprovider",
                    file
                )
                val resIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/${screenshotHost.format.name.lowercase()}"
                    putExtra(
                        Intent.EXTRA_STREAM,
                        contentUri
                    )
                }

                screenshotHost.shareLauncher.launch(resIntent)
            }
            else -> throw NullPointerException()
        }
    }
}
