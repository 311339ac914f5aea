// Stand-in for the popup window library's builder: collects settings, builds an
// android.widget.PopupWindow and shows it centred on a parent view.
package b.c.a;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class d {

    private final Context context;
    private View content;
    private int width;
    private int height;
    private int animationStyle = -1;
    private boolean focusable;
    private PopupWindow window;

    public d(Context context) {
        this.context = context;
    }

    /** Sets the content view and its size (pixels or LayoutParams constants). */
    public d a(View content, int width, int height) {
        this.content = content;
        this.width = width;
        this.height = height;
        return this;
    }

    /** Sets the show/dismiss animation style. */
    public d a(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /** Sets whether the popup takes focus and is dismissed by outside touches. */
    public d a(boolean focusAndOutsideTouchable) {
        this.focusable = focusAndOutsideTouchable;
        return this;
    }

    /** Builds the popup window from the settings. */
    public d a() {
        window = new PopupWindow(context);
        window.setContentView(content);
        window.setWidth(width);
        window.setHeight(height);
        window.setAnimationStyle(animationStyle);
        window.setFocusable(focusable);
        window.setOutsideTouchable(focusable);
        return this;
    }

    /** Shows the built popup centred on the parent, offset by x and y. */
    public void b(View parent, int x, int y) {
        window.showAtLocation(parent, Gravity.CENTER, x, y);
    }
}
