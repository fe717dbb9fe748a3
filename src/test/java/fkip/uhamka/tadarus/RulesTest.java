/*
 * Robolectric tests of the rules the user jobs depend on: title casing, the history store
 * (SharedPref), the bookmark store (SharedPrefBookmark), list order and which screen a tap opens.
 * Most tests set up state directly. They either add ModelLvTwo items to the stores or write a
 * small JSON export to a temporary file and point the firebase.database.file property at it. Each
 * then starts a single screen with an intent built by hand. The @After method clears the property
 * so no test inherits another test's export.
 */
package fkip.uhamka.tadarus;

import static fkip.uhamka.tadarus.Screens.edit;
import static fkip.uhamka.tadarus.Screens.idle;
import static fkip.uhamka.tadarus.Screens.next;
import static fkip.uhamka.tadarus.Screens.screen;
import static fkip.uhamka.tadarus.Screens.start;
import static fkip.uhamka.tadarus.Screens.tap;
import static fkip.uhamka.tadarus.Screens.texts;
import static fkip.uhamka.tadarus.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import fkip.uhamka.tadarus.Activities.BaseActivity;
import fkip.uhamka.tadarus.Activities.Content;
import fkip.uhamka.tadarus.Activities.ItemAll;
import fkip.uhamka.tadarus.Activities.LevelOneMenu;
import fkip.uhamka.tadarus.Activities.LevelTwoMenu;
import fkip.uhamka.tadarus.Activities.MainActivity;
import fkip.uhamka.tadarus.Activities.SectionMenu;
import fkip.uhamka.tadarus.AppConfig.SharedPref;
import fkip.uhamka.tadarus.AppConfig.SharedPrefBookmark;
import fkip.uhamka.tadarus.Model.ModelLvTwo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The rules that the jobs rest on: titles, history and bookmark stores, list order and routing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The stores and the started screens use this same application context, so entries written
     * here are the ones the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void useSampleExport() {
        System.clearProperty("firebase.database.file");
    }

    private void export(String json) throws Exception {
        File file = folder.newFile("export.json");
        // Single quotes become double quotes so the JSON can be written inline without escapes. An
        // apostrophe inside a value would turn into a quote as well, so values must not contain
        // one.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    private static ModelLvTwo item(String title, Date date) {
        // Every text field comes from the title, so items differ by their ayat text ('ayat ' +
        // title).
        return new ModelLvTwo(title, "ayat " + title, "id " + title, "ayat " + title, "en", "jp", "taf", false,
                "Menu", date, "data/x/Menu", 0xFF2E7D32);
    }

    private void remember(ModelLvTwo item) {
        // Both the item list and the index of ayat strings are written so the two stay in step.
        // Tests that start Content pass the same ayat through contentOf.
        new SharedPref().addFavorite(context, item);
        new SharedPref().addIndex(context, item.getAyat());
    }

    private void bookmark(ModelLvTwo item) {
        new SharedPrefBookmark().addFavorite(context, item);
        new SharedPrefBookmark().addIndex(context, item.getAyat());
    }

    private static List<String> titles(List<ModelLvTwo> items) {
        List<String> titles = new ArrayList<>();
        for (ModelLvTwo item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    private static Intent contentOf(ModelLvTwo item) {
        // Only the extras these tests need Content to receive are set: title, ayat, id and menu.
        return new Intent().putExtra("title", item.getTitle()).putExtra("ayat", item.getAyat())
                .putExtra("id", item.getId()).putExtra("menu", item.getMenu());
    }

    @Test
    public void titlesAreCasedWordByWordUnlessTheyNameUhamka() {
        // Each word's first letter is upper-cased and the rest lower-cased. Doubled spaces, the
        // tab and the leading apostrophe are kept, so 'juz  AMMA\tbaru' becomes ''Juz
        // Amma\tBaru'. Empty input stays empty.
        assertEquals("'Juz  Amma\tBaru", BaseActivity.capitalizeFully("'juz  AMMA\tbaru"));
        assertEquals("", BaseActivity.capitalizeFully(""));

        // The node 'none' holds no data, so only the title matters. A title that names UHAMKA is
        // kept as given, while other titles are re-cased.
        Intent intent = new Intent().putExtra("node", "none").putExtra("title", "Tadarus UHAMKA");
        assertEquals("Tadarus UHAMKA", title(screen(start(LevelOneMenu.class, intent))));
        intent.putExtra("title", "PENGUATAN karakter");
        assertEquals("Penguatan Karakter", title(screen(start(LevelOneMenu.class, intent))));
    }

    @Test
    public void homeShowsNewestFourWithRelativeTimesAndItemAllShowsAll() {
        long now = System.currentTimeMillis();
        // Ages are given in hours: 240 is ten days, 72 is three days and 30 is one day and six
        // hours. The L suffix makes the products long instead of int.
        Date tenDays = new Date(now - 240 * 3600 * 1000L);
        Date threeDays = new Date(now - 72 * 3600 * 1000L);
        Date yesterday = new Date(now - 30 * 3600 * 1000L);
        remember(item("Ten Days", tenDays));
        remember(item("Three Days", threeDays));
        remember(item("Yesterday", yesterday));
        remember(item("Minutes", new Date(now - 5 * 60 * 1000L)));
        remember(item("Now", new Date(now - 1000L)));

        MainActivity home = start(MainActivity.class, null);
        RecyclerView recent = home.findViewById(R.id.list_recent);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recent.getAdapter().getItemCount(); i++) {
            // Rows are bound by hand, so every adapter position is read even if the RecyclerView
            // has not laid it out.
            RecyclerView.ViewHolder row = recent.getAdapter().createViewHolder(recent, 0);
            recent.getAdapter().bindViewHolder(row, i);
            rows.addAll(texts(row.itemView));
        }
        // Rows run newest first and stop at four, so Ten Days is left out. The time shows 'Baru
        // saja' at one second, '5 menit yang lalu' at five minutes, 'Kemarin pukul' plus the time
        // at thirty hours, and the Indonesian weekday, day, month and time at three days.
        assertEquals(Arrays.asList("Now", "Menu", "Baru saja", "Minutes", "Menu", "5 menit yang lalu",
                "Yesterday", "Menu", "Kemarin pukul " + new SimpleDateFormat("HH:mm").format(yesterday),
                "Three Days", "Menu", new SimpleDateFormat("EE, dd MMM, HH:mm", new Locale("id")).format(threeDays)),
                rows);
        assertEquals(View.VISIBLE, home.findViewById(R.id.allrecent).getVisibility());

        tap(screen(home), "Lihat semua");
        ItemAll all = next(home, ItemAll.class);
        // ItemAll has no four-row limit and lists all five items.
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.recent_all)).getAdapter().getItemCount());
    }

    @Test
    public void levelTwoSortsByNumOnlyWhenANumberedItemArrives() throws Exception {
        // A and C carry num (2 and 1), while B and D have none.
        export("{'data':{'x':{'T':{'A':{'num':2,'ayat':'a'},'B':{'ayat':'b'},'C':{'num':1,'ayat':'c'},"
                + "'D':{'ayat':'d'}}}}}");
        LevelTwoMenu menu = start(LevelTwoMenu.class, new Intent().putExtra("node", "data/x/T").putExtra("title", "T"));

        // Children arrive in key order. A comes alone. B has no num and is appended, giving A, B.
        // C has num 1, so the list is sorted with B's missing num read as 0, giving B, C, A. D has
        // no num and is appended last.
        assertEquals(Arrays.asList("B", "b", "C", "c", "A", "a", "D", "d"), texts(menu.findViewById(R.id.list_lv_two)));
    }

    @Test
    public void levelOneRoutesByTheExactLowercasedTitleAndKeepsItsCaseInThePath() throws Exception {
        export("{'data':{'x':{'FISIKA':{},'alat tes GURU mengaji':{},'Fisika Dasar':{}}}}");
        LevelOneMenu menu = start(LevelOneMenu.class, new Intent().putExtra("node", "x").putExtra("title", "X"));

        // 'Fisika' lower-cased matches the key FISIKA lower-cased, which routes to SectionMenu.
        // The node path keeps the key's own case.
        tap(menu.findViewById(R.id.list_lv_one), "Fisika");
        Intent section = shadowOf(menu).getNextStartedActivity();
        assertEquals(SectionMenu.class.getName(), section.getComponent().getClassName());
        assertEquals("data/x/FISIKA", section.getStringExtra("node"));

        // This title lower-cased matches the quran route exactly, so LevelTwoMenu gets quran=true.
        tap(menu.findViewById(R.id.list_lv_one), "Alat Tes Guru Mengaji");
        Intent quran = shadowOf(menu).getNextStartedActivity();
        assertEquals(LevelTwoMenu.class.getName(), quran.getComponent().getClassName());
        assertTrue(quran.getBooleanExtra("quran", false));

        // 'fisika dasar' is not an exact match, so it takes the plain LevelTwoMenu route with no
        // quran extra.
        tap(menu.findViewById(R.id.list_lv_one), "Fisika Dasar");
        Intent plain = shadowOf(menu).getNextStartedActivity();
        assertEquals(LevelTwoMenu.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.hasExtra("quran"));
    }

    @Test
    public void sectionRowListensOnlyToItsLastSectionAndEachItemOpensItself() throws Exception {
        // Section A holds one item and section B holds two.
        export("{'data':{'x':{'A':{'a1':{'ayat':'a1'}},'B':{'b1':{'ayat':'b1'},'b2':{'ayat':'b2'}}}}}");
        SectionMenu sections = start(SectionMenu.class, new Intent().putExtra("node", "data/x").putExtra("title", "X"));
        RecyclerView list = sections.findViewById(R.id.list_section);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // One holder is bound to row 0 and then to row 1, as recycling would do. After that only
        // B's listener may still feed the row's inner list.
        list.getAdapter().bindViewHolder(row, 0);
        list.getAdapter().bindViewHolder(row, 1);
        idle();
        // B gains b3 and A gains a2, so three inner items means B's items only.
        edit("data/x/B/b3", Collections.singletonMap("ayat", "b3"));
        edit("data/x/A/a2", Collections.singletonMap("ayat", "a2"));
        RecyclerView items = row.itemView.findViewById(R.id.list_section_item);
        assertEquals(3, items.getAdapter().getItemCount());

        RecyclerView.ViewHolder first = items.getAdapter().createViewHolder(items, 0);
        // Two inner holders are created but only the first is bound, to b1. The click must open
        // that holder's own item, not the item of the holder created last.
        items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        assertEquals("b1", shadowOf(sections).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void contentTakesAReReadItemOutOfHistoryAndPutsItLast() {
        ModelLvTwo read = item("Read", new Date());
        remember(item("First", new Date()));
        remember(read);
        remember(item("Last", new Date()));

        // Opening an item that is already in history removes it at once. Back then adds it again
        // at the end, which is the newest place in this oldest-first list.
        Content content = start(Content.class, contentOf(read));
        assertEquals(Arrays.asList("First", "Last"), titles(new SharedPref().getFavorites(context)));
        content.onBackPressed();
        assertEquals(Arrays.asList("First", "Last", "Read"), titles(new SharedPref().getFavorites(context)));
    }

    @Test
    public void bookmarkedContentShowsFilledMarkAndRemovesOnlyItsEntry() {
        ModelLvTwo marked = item("Marked", new Date());
        bookmark(item("Other", new Date()));
        bookmark(marked);

        Content content = start(Content.class, contentOf(marked));
        Toolbar toolbar = content.findViewById(R.id.toolbar_pager);
        // For a bookmarked item the filled tanda shows and the outline tandaborder is hidden.
        assertTrue(toolbar.getMenu().findItem(R.id.tanda).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.tandaborder).isVisible());

        // Unmarking removes only this entry, so Other stays, and the outline mark returns.
        toolbar.getMenu().performIdentifierAction(R.id.tanda, 0);
        assertEquals(Arrays.asList("Other"), titles(new SharedPrefBookmark().getFavorites(context)));
        assertTrue(toolbar.getMenu().findItem(R.id.tandaborder).isVisible());
    }

    @Test
    public void itemAllListsItsOwnStoreAndClearsOnlyThat() {
        remember(item("Recent", new Date()));
        bookmark(item("Marked", new Date()));

        // The type extra 2 selects the bookmark store. The first row's texts are its title and
        // then its menu.
        ItemAll marks = start(ItemAll.class, new Intent().putExtra("type", 2));
        assertEquals(Arrays.asList("Marked", "Menu"), texts(marks.findViewById(R.id.recent_all)).subList(0, 2));
        ((Toolbar) marks.findViewById(R.id.toolbar_pager)).getMenu().performIdentifierAction(R.id.hapus, 0);

        // After clearing, the list is hidden and the empty message shown. Only the bookmark store
        // is emptied, while history keeps Recent.
        assertEquals(View.GONE, marks.findViewById(R.id.recent_all).getVisibility());
        assertTrue(texts(screen(marks)).contains("Tidak ada penanda"));
        assertTrue(new SharedPrefBookmark().getFavorites(context).isEmpty());
        assertEquals(Arrays.asList("Recent"), titles(new SharedPref().getFavorites(context)));
    }

    @Test
    public void akademikLaunchesTheInstalledApp() {
        ComponentName app = new ComponentName("com.uhamka_mobile", "com.uhamka_mobile.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity for the package on the shadow PackageManager makes the
        // app look installed, so Akademik starts that component instead of opening an address.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, launcher);

        MainActivity home = start(MainActivity.class, null);
        tap(screen(home), "Akademik");
        assertEquals(app, shadowOf(home).getNextStartedActivity().getComponent());
    }
}
