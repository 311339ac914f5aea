/*
 * Builds a popup window from an inflated layout and fills its content text view with the prayer
 * text rendered as HTML. Both constructors inflate and attach the view first, so the findViewById
 * lookups that follow have a view to search. show runs prepareWindow to set the background and
 * wrap-content size, measures the content, and places the popup above the anchor view, shifted
 * horizontally to fit or to center. It then shows the popup with the popup animation. dismiss
 * closes it and swallows IllegalArgumentException.
 */
package com.lanveren.coronilladm.model;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveren.coronilladm.R;

public class PrayerPopup {

    private final Context context;
    private final PopupWindow popupWindow;
    private final WindowManager windowManager;
    private View contentView;
    private PopupListener listener;
    private Drawable background = null;

    private interface  PopupListener {
        void onOpen();
        void onClose();
        void onDismiss();

    }


    /**
     * layoutRes is a layout resource to inflate. The layout must contain tvContentData, or
     * the setText call below fails with a NullPointerException.
     */
    public PrayerPopup(Context context,int layoutRes,String prayerContent) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachView(inflater.inflate(layoutRes, null));

        ((TextView) contentView.findViewById(R.id.tvContentData)).setText(Html.fromHtml(prayerContent));

    }

    /**
     * Works like the three-argument constructor, but the layout must also contain iwGuideH as a
     * Button. That button receives the title as plain text, while the content is rendered as HTML.
     */
    public PrayerPopup(Context context,int layoutRes,String prayerContent,String prayerTitle) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachView(inflater.inflate(layoutRes, null));

        ((TextView) contentView.findViewById(R.id.tvContentData)).setText(Html.fromHtml(prayerContent));
        ((Button) contentView.findViewById(R.id.iwGuideH)).setText(prayerTitle);

    }

    private void attachView(View v)
    {
        this.contentView = v;
        this.popupWindow.setContentView(v);
    }

    /**
     * show calls this each time before placing the window. It throws if no view is attached;
     * otherwise it applies the background and WRAP_CONTENT size and sets the content view again.
     */
    private void prepareWindow()
    {
        if(contentView == null) throw new IllegalStateException("view undefined");
        if (this.listener != null) {
            listener.onOpen();
            listener.onClose();
        }
        // A null background falls back to an empty BitmapDrawable, so the window always gets a
        // drawable.
        if(background == null){
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }else{
            this.popupWindow.setBackgroundDrawable(background);
        }
        this.popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setContentView(contentView);
    }

    public void dismiss()
    {
        // An IllegalArgumentException from dismiss is caught and printed, so onDismiss is skipped
        // in that case.
        try {
            popupWindow.dismiss();
            if(listener!=null) listener.onDismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void show(View iconView, int gravity, int yPos){
        prepareWindow();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + iconView.getWidth(), location[1]
                + iconView.getHeight());

        // Measuring with WRAP_CONTENT fills getMeasuredWidth and getMeasuredHeight, which are
        // needed before the window has been laid out.
        contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        int rootHeight = contentView.getMeasuredHeight();
        int rootWidth = contentView.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        // the popup opens above the anchor; the passed yPos is not used
        yPos = anchorRect.top - rootHeight;

        int xPos = anchorRect.left;
        // Example with a screen 1080 wide and a popup 400 wide: an anchor left of 900 gives
        // 900+400 > 1080, so xPos becomes 680 and the popup ends at the screen edge. An anchor
        // left of 300 with centerX 350 gives 300-200 >= 0, so xPos becomes 150 and the popup is
        // centered over the anchor. An anchor left of 100 fails that test, so xPos stays 100.
        if (xPos + rootWidth > screenWidth) {
            xPos = screenWidth - rootWidth;
        } else {
            int halfWidth = rootWidth / 2;
            if (xPos - halfWidth >= 0) {
                xPos = anchorRect.centerX() - halfWidth;
            }
        }


        final PopupWindow window = this.popupWindow;

        if (window == null) return;

        window.setAnimationStyle(R.style.AnimationPopup);
        window.showAtLocation(iconView, gravity, xPos, yPos);
        window.update();
    }
}
