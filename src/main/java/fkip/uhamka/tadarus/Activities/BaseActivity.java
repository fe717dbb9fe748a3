/*
 * Base for the app's screens: it installs a default font for every screen and builds a colored
 * toolbar with a formatted title. onCreate registers the font setup, and attachBaseContext wraps
 * each screen's context so inflated views pick that font up. Subclasses call initToolbar after
 * setContentView, because it looks up the toolbar views in the inflated layout and keeps them in
 * the two public fields.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import fkip.uhamka.tadarus.AppConfig.Colorize;
import fkip.uhamka.tadarus.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both fields stay null until initToolbar has run.
     */
    public TextView titleToolbar;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font is registered globally on every onCreate, and a view can override it
        // through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GoogleSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public void initToolbar(int color, String title, String menu) {

        toolbar = findViewById(R.id.toolbar_pager);
        titleToolbar = findViewById(R.id.toolbar_title);

        // Titles containing uhamka in any letter case are shown as given, so their own
        // capitalisation is kept; all other titles are recased word by word.
        if (title.toLowerCase().contains("uhamka")) {
            titleToolbar.setText(title);
        } else {
            titleToolbar.setText(capitalizeFully(title));
        }

        // Registered first so that getSupportActionBar() on the next line returns the bar backed
        // by this toolbar.
        setSupportActionBar(toolbar);

        new Colorize().setColor(color, getSupportActionBar(), this, toolbar);

        // "up" and "menu" both show a back arrow that runs onBackPressed and differ only in the
        // title's right margin, 140 against 80 pixels. "drawer" sets no navigation icon and a
        // 150-pixel margin. Any other value leaves the navigation and title layout as they were.
        switch (menu) {
            case "up":
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

                Toolbar.LayoutParams layoutParamsA = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParamsA.setMargins(0, 0, 140, 0);
                titleToolbar.setLayoutParams(layoutParamsA);

                break;

            case "menu":
                toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

                Toolbar.LayoutParams layoutParamsB = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParamsB.setMargins(0, 0, 80, 0);
                titleToolbar.setLayoutParams(layoutParamsB);
                break;

            case "drawer":
                Toolbar.LayoutParams layoutParamsC = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParamsC.setMargins(0, 0, 150, 0);
                titleToolbar.setLayoutParams(layoutParamsC);
                break;

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Uppercases the first letter of each word and lowercases every other character. A word starts
     * at the beginning or after whitespace, and non-letters before its first letter keep that
     * state. So "juz 'AMMA" becomes "Juz 'Amma": the quote passes through and the A after it is
     * capitalised. An empty string returns empty.
     */
    public static String capitalizeFully(String string) {
        StringBuilder builder = new StringBuilder();
        boolean newWord = true;

        for (char cht : string.toCharArray()) {
            if (newWord && Character.isLetter(cht)) {
                cht = Character.toUpperCase(cht);
                newWord = false;
            } else {
                cht = Character.toLowerCase(cht);
            }

            if (Character.isWhitespace(cht)) {
                newWord = true;
            }

            builder.append(cht);
        }
        return builder.toString();
    }
}
