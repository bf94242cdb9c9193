/*
 * Runs MainActivity under Robolectric against a generated two-color PNG, so each crop result has
 * known pixels. JUnit builds a new instance per test, so the property initializers give every test
 * a fresh activity, files dir and crop view. Share is checked through what it leaves behind: the
 * started SEND intent, the single file in the screenshots folder, and that file's bytes compared
 * against the crop view's own JPEG output.
 */
package de.beatbrot.screenshotassistant

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import androidx.core.content.FileProvider
import app.main.ui.ToolMode
import app.main.ui.ViewIds
import app.shared.util.files.FileUtils
import com.theartofdev.edmodo.cropper.CropImageView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = run {
        // FileProvider caches its paths for the sandbox's life, and each test has its own files dir.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // A 200x100 image: red on the left half, blue on the right.
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        Canvas(image).apply {
            drawColor(Color.RED)
            drawRect(100f, 0f, 200f, 100f, Paint().apply { color = Color.BLUE })
        }
        val file = File.createTempFile("shot", ".png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A file Uri, so the activity opens the PNG directly through its contentResolver.
        val intent = Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "image/png")
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }
    private val cropView = activity.findViewById<CropImageView>(ViewIds.cropView)
    private val screenshots = File(activity.filesDir, "screenshots")

    private fun share(): File {
        activity.findViewById<android.view.View>(ViewIds.shareButton).performClick()
        // single() fails on zero or several files, so every share must also have removed any file
        // left before it.
        return screenshots.listFiles()!!.single()
    }

    @Test
    fun startShowsTheImageWithTheCropWindow() {
        assertEquals(200, cropView.drawable.intrinsicWidth)
        assertEquals(100, cropView.drawable.intrinsicHeight)
        assertEquals(ToolMode.CROP, activity.toolModeController.activeMode)
        assertTrue(cropView.isShowCropOverlay)
    }

    @Test
    fun paintSwitchesToThePaintToolAndHidesTheCropWindow() {
        activity.findViewById<android.view.View>(ViewIds.paintButton).performClick()

        assertEquals(ToolMode.PAINT, activity.toolModeController.activeMode)
        assertFalse(cropView.isShowCropOverlay)
    }

    @Test
    fun shareSendsTheCroppedJpegThroughTheFileProvider() {
        // Lies wholly in the blue half, with x from 120 to 170 past the split at 100, so the 50x30
        // crop should be all blue.
        cropView.setCropRect(Rect(120, 10, 170, 40))
        val file = share()

        val sent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("image/jpeg", sent.type)
        val stream = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.example.screenshotassistant.fileprovider/screenshots/${file.name}", stream.toString())
        assertTrue(file.name.endsWith(".jpeg"))
        val saved = file.inputStream().use(BitmapFactory::decodeStream)
        assertEquals(50, saved.width)
        assertEquals(30, saved.height)
        // Pixel 25,15 of the crop is image pixel 145,25; the loose bounds allow for JPEG loss.
        val pixel = saved.getPixel(25, 15)
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50)
    }

    @Test
    fun shareRemovesTheEarlierScreenshot() {
        screenshots.mkdirs()
        // Any earlier file in the folder must go, whatever its content.
        val earlier = File(screenshots, "Screenshot-2020-01-01-00-00-00.jpeg").apply { writeText("old") }

        val file = share()

        assertFalse(earlier.exists())
        assertTrue(file.length() > 0)
    }

    @Test
    fun shareUsesTheStoredImageQualityElse100() {
        // Encodes the current crop, which here is the whole image, since this test never sets a
        // window.
        fun jpeg(quality: Int) = ByteArrayOutputStream().also {
            cropView.croppedImage.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }.toByteArray()

        // Equal bytes rely on the encoder giving the same output for the same bitmap and quality;
        // with no stored value, the quality is 100.
        assertArrayEquals(jpeg(100), share().readBytes())

        // commit writes synchronously, so the value is stored before the next tap.
        FileUtils.getPreferences(activity).edit().putInt("image_quality", 10).commit()
        assertArrayEquals(jpeg(10), share().readBytes())
    }
}
