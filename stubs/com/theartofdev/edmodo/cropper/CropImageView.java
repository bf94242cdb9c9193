/*
 * Stand-in for the cropping library's CropImageView, which no registry here serves. It holds only
 * what this app calls: it shows an image, keeps a crop window over it (the whole image until
 * setCropRect, which stands for the user's drag), draws that window as a frame while it is shown,
 * and cuts the window's pixels out of the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private Rect cropRect;
    private boolean showCropOverlay = true;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect = null;
        super.setImageBitmap(bitmap);
    }

    /** The crop window in image pixels. */
    public void setCropRect(Rect rect) {
        cropRect = new Rect(rect);
        invalidate();
    }

    public Rect getCropRect() {
        // Before any image is set, this stub throws on the null bitmap here and in
        // getCroppedImage, where the library returns null from both.
        return cropRect != null ? new Rect(cropRect) : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setShowCropOverlay(boolean show) {
        showCropOverlay = show;
        invalidate();
    }

    public boolean isShowCropOverlay() {
        return showCropOverlay;
    }

    /** A new bitmap of just the pixels inside the crop window. */
    public Bitmap getCroppedImage() {
        Rect rect = getCropRect();
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCropOverlay && bitmap != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.concat(getImageMatrix());
            canvas.drawRect(getCropRect(), framePaint);
            canvas.restore();
        }
    }
}
