package fkip.uhamka.tadarus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Drives the app's screens as a user does: start, tap a shown text, follow the started screen. */
final class Screens {

    private Screens() {
    }

    /** Runs what the main thread has due, database callbacks and layout passes included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An edit on the server: puts the value at path of the export in use, and the listeners get it. */
    static void edit(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that from started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The activity's own content, the drawer included. */
    static View screen(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The title in the toolbar under root, as initToolbar or an adapter set it. */
    static String title(View root) {
        return ((TextView) root.findViewById(fkip.uhamka.tadarus.R.id.toolbar_title)).getText().toString();
    }

    /** Opens the home screen's navigation drawer at once: Robolectric draws no slide animation. */
    static void openDrawer(Activity activity) {
        ((DrawerLayout) ((ViewGroup) screen(activity)).getChildAt(0)).openDrawer(GravityCompat.START, false);
        idle();
    }

    /** The texts of the shown TextViews under root, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the list row (or the view itself, outside a list) that shows the text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)
                && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
