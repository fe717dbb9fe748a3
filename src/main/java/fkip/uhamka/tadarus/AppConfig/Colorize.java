/*
 * Tints an activity's toolbar with a base color and its action bar with a darker shade. On Android
 * 5.0 and later it also sets the status bar to a shade darker still.
 */
package fkip.uhamka.tadarus.AppConfig;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

public class Colorize {

    public void setColor(int color, ActionBar actionBar, AppCompatActivity activity, Toolbar toolbar) {
        int newColor = getColorDarken(color, 0.8f);
        int darken = getColorDarken(color, 0.7f);

        toolbar.setBackgroundColor(color);

        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(newColor));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = activity.getWindow();
            // The window must draw system bar backgrounds for setStatusBarColor to take effect,
            // and older versions have no status bar color call, so they are skipped.
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(darken);
        }
    }

    public void setStatusColor(int color, AppCompatActivity activity) {
        int darken = getColorDarken(color, 0.7f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = activity.getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(darken);
        }
    }

    /**
     * Scales each RGB channel by fraction and keeps alpha, so red 200 becomes 160 at 0.8 and 140
     * at 0.7. A fraction above 1 brightens, with each channel capped at 255, so 200 at 1.5 becomes
     * 255.
     */
    public static int getColorDarken(int color, float fraction) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        red = Math.round(red * fraction);
        green = Math.round(green * fraction);
        blue = Math.round(blue * fraction);

        return Color.argb(alpha, Math.min(red, 255), Math.min(green, 255), Math.min(blue, 255));
    }

}
