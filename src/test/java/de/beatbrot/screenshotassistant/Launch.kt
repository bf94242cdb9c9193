/*
 * Builds an EDIT intent for the image, runs MainActivity through setup and reads everything back
 * through the activity and its crop view. Results go to standard output only, and nothing here
 * asserts.
 */
package de.beatbrot.screenshotassistant

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.widget.Button
import app.main.ui.ViewIds
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The README's start command: runs MainActivity under Robolectric on the image named by -Dimage,
 * sets the crop window from -Dcrop=left,top,right,bottom, taps the buttons of -Dtaps in order and
 * prints what the app did. Its name keeps it out of a plain test run.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun run() {
        // Without -Dimage the property is null and the run fails here.
        val image = File(System.getProperty("image")).absoluteFile
        val intent = Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(image), "image/*")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val cropView = activity.findViewById<CropImageView>(ViewIds.cropView)
        System.getProperty("crop")?.let {
            // Needs at least four integers, and extra values are dropped; for example,
            // -Dcrop=120,10,170,40 gives a 50x30 window.
            val (left, top, right, bottom) = it.split(",").map(String::toInt)
            cropView.setCropRect(Rect(left, top, right, bottom))
        }
        println("started on $image: tool mode ${activity.toolModeController.activeMode}, crop window ${cropView.cropRect}")
        val buttons = listOf(ViewIds.paintButton, ViewIds.shareButton).map { activity.findViewById<Button>(it) }
        for (tap in System.getProperty("taps", "").split(",").filter(String::isNotEmpty)) {
            // Matches a tap to the button whose label equals it; no match or two matches throw.
            buttons.single { it.text == tap }.performClick()
            println("tapped $tap: tool mode ${activity.toolModeController.activeMode}, crop window shown ${cropView.isShowCropOverlay}")
            // Reading the next started intent consumes it, so each tap reports only what it
            // launched itself; a tap that launches nothing skips the file listing.
            val sent = shadowOf(activity).nextStartedActivityForResult?.intent ?: continue
            println("launched ${sent.action} type ${sent.type} stream ${sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)}")
            // Throws if the folder is missing, and lists every file in it, not just the one this
            // tap saved.
            File(activity.filesDir, "screenshots").listFiles()!!.forEach { file ->
                val size = file.inputStream().use(BitmapFactory::decodeStream).let { "${it.width}x${it.height}" }
                println("saved $file, $size pixels")
            }
        }
    }
}
