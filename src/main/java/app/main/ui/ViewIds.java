package app.main.ui;

/**
 * View ids start at 2131361792, which is 0x7F0A0000: the id block, between the drawables' 0x7F08
 * and the layouts' 0x7F0C. res/values/public.xml pins the same values on the layout's views.
 */
public final class ViewIds {

    public static final int cropView = 2131361792;
    public static final int paintButton = 2131361793;
    public static final int shareButton = 2131361794;
}
