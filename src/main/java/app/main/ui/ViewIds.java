/*
 * Gathers three of the layout's view ids from the generated R class under app.main.ui, where the
 * activity and tests look views up by them.
 */
package app.main.ui;

import de.beatbrot.screenshotassistant.R;

/**
 * View ids start at 2131361792, which is 0x7F0A0000: the id block, between the drawables' 0x7F08
 * and the layouts' 0x7F0C. res/values/public.xml pins these values on the layout's views.
 */
public final class ViewIds {

    public static final int cropView = R.id.cropView;
    public static final int paintButton = R.id.paintButton;
    public static final int shareButton = R.id.shareButton;
}
