/*
 * Shows one verse with its four texts in swipeable tabs and records it in two stored lists,
 * recently read and bookmarked. The verse's fields arrive as intent extras, which setupExtras
 * stores; they then feed the toolbar, the header and the pager's fragments. On open the verse is
 * taken out of the recent list, and on back press it is written again with its open time before a
 * refresh result goes back to the caller. The options menu toggles the bookmark, and both lists
 * test presence by matching the verse text against their stored index string.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import fkip.uhamka.tadarus.AppConfig.Colorize;
import fkip.uhamka.tadarus.AppConfig.SharedPref;
import fkip.uhamka.tadarus.AppConfig.SharedPrefBookmark;
import fkip.uhamka.tadarus.Fragment.FragmentPager;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.Calendar;
import java.util.Date;

public class Content extends BaseActivity {

    private int color;
    private String title;
    private String ayat;
    private String id;
    private String en;
    private String jp;
    private String taf;
    private String menu;
    private String node;
    private Date date;
    private Date dateBookmark;

    /**
     * The two preference files hold the recent and bookmark lists, and INDEX is the key of the
     * index string read from each.
     */
    private static final String PREFS_NAME = "FILE_RECENT";
    private static final String PREFS_NAME_BOOKMARK = "FILE_BOOKMARK";
    private static final String INDEX = "INDEX_LIST";

    /**
     * Filled and outlined bookmark items; exactly one of them is visible, the filled one when the
     * verse is bookmarked.
     */
    private MenuItem penanda;
    private MenuItem penandaBorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Must run before anything below, since color, title and ayat come from the extras it
        // stores.
        setupExtras();

        Toolbar toolbar = findViewById(R.id.toolbar_pager);
        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);

        TextView ayatText = findViewById(R.id.ayat_text);
        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        appBarLayout.setBackgroundColor(color);

        new Colorize().setColor(color, getSupportActionBar(), this, toolbar);

        // The "menu" style gives a back arrow and an 80-pixel right margin on the title.
        initToolbar(color, title, "menu");

        setupToolbar(ayatText, toolbarLayout);

        viewPager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(color);

        // Drop this verse from the recent list; it is re-added on back press
        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String jsonIndex = settings.getString(INDEX, null);

        // contains is a substring test on the stored index text. The position is read through the
        // index before removeIndex runs, so removeFavorite gets the entry's place in the list.
        if (jsonIndex != null) {
            if (jsonIndex.contains(ayat)) {
                SharedPref sharedPref = new SharedPref();
                int position = sharedPref.getIndex(getApplicationContext(), ayat);
                sharedPref.removeFavorite(getApplicationContext(), position);
                sharedPref.removeIndex(getApplicationContext(), ayat);
            }
        }
    }

    private void setupToolbar(TextView ayatText, CollapsingToolbarLayout toolbarLayout) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, android.R.color.white));
        toolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
        toolbarLayout.setBackgroundColor(color);
        ayatText.setText(ayat);
    }

    private void setupExtras() {
        title = getIntent().getStringExtra("title");
        ayat = getIntent().getStringExtra("ayat");
        id = getIntent().getStringExtra("id");
        en = getIntent().getStringExtra("en");
        jp = getIntent().getStringExtra("jp");
        taf = getIntent().getStringExtra("taf");
        // A missing color extra falls back to colorPrimary.
        color = getIntent().getIntExtra("color", getResources().getColor(R.color.colorPrimary));
        menu = getIntent().getStringExtra("menu");
        node = getIntent().getStringExtra("node");

        // This is the open time, and onBackPressed stores it with the recent entry, so the entry
        // records when the verse was opened, not when it was left.
        date = Calendar.getInstance().getTime();
    }

    /**
     * There are four fixed pages, for the id, en, jp and taf extras in that order, each a
     * FragmentPager built from one string. getItem and getPageTitle must keep the same position
     * order, and because getCount is 4, the null default in getItem is never requested.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {

        private int sizePage = 4;

        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FragmentPager.newInstance(id);
                case 1:
                    return FragmentPager.newInstance(en);
                case 2:
                    return FragmentPager.newInstance(jp);
                case 3:
                    return FragmentPager.newInstance(taf);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return sizePage;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Indonesia";
                case 1:
                    return "English";
                case 2:
                    return "言語";
                case 3:
                    return "Tafsir HAMKA";
            }
            return super.getPageTitle(position);
        }
    }

    @Override
    public void onBackPressed() {
        // The same model shape is used for bookmarks; here the date is the open time taken in
        // setupExtras.
        ModelLvTwo recent = new ModelLvTwo(title, ayat, id, ayat, en, jp, taf, false, menu, date, node, color);
        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String jsonIndex = settings.getString(INDEX, null);

        // The entry is added only when the index is missing or lacks the verse. Since onCreate
        // removed it, it is normally added again here. In every case the caller gets refresh=true,
        // which ItemAll's onActivityResult uses to rebuild its list.
        if (jsonIndex != null) {
            if (!jsonIndex.contains(ayat)) {
                SharedPref sharedPref = new SharedPref();
                sharedPref.addFavorite(this, recent);
                sharedPref.addIndex(this, ayat);
            }
        }

        if (jsonIndex == null) {
            SharedPref sharedPref = new SharedPref();
            sharedPref.addFavorite(this, recent);
            sharedPref.addIndex(this, ayat);
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("refresh", true);
        setResult(RESULT_OK, returnIntent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_penanda, menu);

        penanda = menu.findItem(R.id.tanda);
        penandaBorder = menu.findItem(R.id.tandaborder);
        penanda.setVisible(false);
        penandaBorder.setVisible(false);

        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME_BOOKMARK, MODE_PRIVATE);
        String jsonIndex = settings.getString(INDEX, null);

        // A missing bookmark index means nothing is bookmarked yet, so the outlined add item is
        // offered.
        if (jsonIndex == null) {
            penanda.setVisible(false);
            penandaBorder.setVisible(true);
        } else {
            if (jsonIndex.contains(ayat)) {
                penanda.setVisible(true);
                penandaBorder.setVisible(false);
            } else {
                penandaBorder.setVisible(true);
                penanda.setVisible(false);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bookmark entry is built for every selected item, including ones left to super, and
        // is dated at the moment of the tap.
        dateBookmark = Calendar.getInstance().getTime();
        SharedPrefBookmark sharedPref = new SharedPrefBookmark();
        ModelLvTwo bookmark = new ModelLvTwo(title, ayat, id, ayat, en, jp, taf, false, menu, dateBookmark, node, color);

        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME_BOOKMARK, MODE_PRIVATE);
        String jsonIndex = settings.getString(INDEX, null);

        // default sits between the cases but still matches only other ids, and each bookmark
        // branch ends in break.
        switch (item.getItemId()) {
            // Removing: the list entry goes first, at the position found through the index, and
            // then the index entry; after that the icons swap and a toast confirms.
            case R.id.tanda:
                if (jsonIndex != null) {
                    if (jsonIndex.contains(ayat)) {
                        int position = sharedPref.getIndex(getApplicationContext(), ayat);
                        sharedPref.removeFavorite(getApplicationContext(), position);
                        sharedPref.removeIndex(getApplicationContext(), ayat);
                    }
                }

                penanda.setVisible(false);
                penandaBorder.setVisible(true);
                Toast.makeText(this, "dihapus dari penanda",
                        Toast.LENGTH_SHORT).show();
                break;

            default:
                break;

            // Adding: the verse is stored only when the index is absent or lacks it, so a repeated
            // tap cannot store it twice; the icons swap in every case.
            case R.id.tandaborder:
                if (jsonIndex != null) {
                    if (!jsonIndex.contains(ayat)) {
                        sharedPref.addFavorite(this, bookmark);
                        sharedPref.addIndex(this, ayat);
                    }
                }

                if (jsonIndex == null) {
                    sharedPref.addFavorite(this, bookmark);
                    sharedPref.addIndex(this, ayat);
                }

                penanda.setVisible(true);
                penandaBorder.setVisible(false);
                Toast.makeText(this, "ditandai",
                        Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
