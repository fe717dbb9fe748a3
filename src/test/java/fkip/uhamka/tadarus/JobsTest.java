/*
 * Robolectric tests that use the app as a user would. Each test starts at MainActivity, taps shown
 * texts and follows every started activity through the Screens helpers. Tests that change data
 * first copy stubs/database.json into a temporary folder and point the firebase.database.file
 * system property at the copy. The @After method clears that property, so no later test reads an
 * edited copy. Changes go through Screens.edit, which writes through FirebaseDatabase and idles
 * the main looper, so the assertions after it see what the open screens' listeners received.
 */
package fkip.uhamka.tadarus;

import static fkip.uhamka.tadarus.Screens.edit;
import static fkip.uhamka.tadarus.Screens.idle;
import static fkip.uhamka.tadarus.Screens.next;
import static fkip.uhamka.tadarus.Screens.screen;
import static fkip.uhamka.tadarus.Screens.tap;
import static fkip.uhamka.tadarus.Screens.texts;
import static fkip.uhamka.tadarus.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import fkip.uhamka.tadarus.Activities.Content;
import fkip.uhamka.tadarus.Activities.InfoApp;
import fkip.uhamka.tadarus.Activities.ItemAll;
import fkip.uhamka.tadarus.Activities.JuzAmmaList;
import fkip.uhamka.tadarus.Activities.JuzAmmaPager;
import fkip.uhamka.tadarus.Activities.LevelOneMenu;
import fkip.uhamka.tadarus.Activities.LevelTwoMenu;
import fkip.uhamka.tadarus.Activities.MainActivity;
import fkip.uhamka.tadarus.Activities.Pengantar;
import fkip.uhamka.tadarus.Activities.PetunjukPenggunaan;
import fkip.uhamka.tadarus.Activities.QuranContent;
import fkip.uhamka.tadarus.Activities.SectionMenu;
import fkip.uhamka.tadarus.AppConfig.SharedPref;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** One test a job of shared/jobs.md, each reached from the home screen on stubs/database.json. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards, so a copied export
     * never outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void useSampleExport() {
        // This runs even after a failed assertion, so one test's edited copy cannot reach the next
        // test.
        System.clearProperty("firebase.database.file");
    }

    /** Runs the test on a copy of the sample export, which it may edit. */
    private void copySampleExport() throws Exception {
        // newFile fails if the name already exists, so this may be called at most once per test.
        File copy = folder.newFile("export.json");
        Files.copy(Paths.get("stubs/database.json"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Each test that changes data calls this before opening its first screen, so every read in
        // that test comes from the copy.
        System.setProperty("firebase.database.file", copy.getPath());
    }

    private static MainActivity home() {
        // The null intent starts home with no extras, the way the launcher would.
        return Screens.start(MainActivity.class, null);
    }

    /** The one page that a full-screen pager shows, which must be the one at position. */
    private static View shownPage(RecyclerView pages, int position) {
        // The count is checked first because, with two children laid out, child 0 could be a
        // neighbouring page rather than the one on show.
        assertEquals(1, pages.getChildCount());
        assertEquals(position, pages.getChildAdapterPosition(pages.getChildAt(0)));
        return pages.getChildAt(0);
    }

    /** The list adapter of another copy of the screen, opened and then closed. */
    private static RecyclerView.Adapter<?> listOfClosed(Class<? extends Activity> type, Intent intent, int list) {
        // setup() drives the activity through create, start and resume to its first layout, and
        // the idle after it lets the first database callbacks fill the list.
        ActivityController<? extends Activity> closed = Robolectric.buildActivity(type, intent).setup();
        idle();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) closed.get().findViewById(list)).getAdapter();
        // The adapter is returned after destroy so the caller can check the closed screen's
        // adapter again after a later edit.
        closed.destroy();
        return adapter;
    }

    private static LevelOneMenu category(String card) {
        MainActivity home = home();
        tap(screen(home), card);
        return next(home, LevelOneMenu.class);
    }

    private static LevelTwoMenu topics(String card, String topic) {
        LevelOneMenu levelOne = category(card);
        tap(screen(levelOne), topic);
        return next(levelOne, LevelTwoMenu.class);
    }

    /**
     * category, topics and read build on each other: each taps a text on the screen the step
     * before opened and then opens the activity that tap started, so read always begins from a new
     * home.
     */
    private static Content read(String category, String topic, String item) {
        LevelTwoMenu levelTwo = topics(category, topic);
        tap(screen(levelTwo), item);
        return next(levelTwo, Content.class);
    }

    @Test
    public void j1HomeShowsCategoriesLinksEmptyHistoryAndDrawer() {
        MainActivity home = home();

        assertEquals("Tadarus", title(screen(home)));
        assertTrue(texts(screen(home)).containsAll(Arrays.asList("Al Islam dan Kemuhammadiyahan", "Keprodian",
                "Penguatan Karakter", "Keterampilan Keagamaan", "Juz 'Amma", "Instagram", "Website",
                "Belum ada riwayat bacaan")));
        // allrecent stays GONE while history is empty. texts() skips views that are not VISIBLE,
        // so the drawer entries such as Riwayat only appear after openDrawer.
        assertEquals(View.GONE, home.findViewById(R.id.allrecent).getVisibility());
        assertFalse(texts(screen(home)).contains("Riwayat"));
        Screens.openDrawer(home);
        assertTrue(texts(screen(home)).containsAll(Arrays.asList("Pengantar Dekan", "Petunjuk Penggunaan",
                "Informasi Aplikasi", "Riwayat", "Materi Ditandai")));
    }

    @Test
    public void j2CategoryCardListsItsTopics() throws Exception {
        copySampleExport();
        LevelOneMenu levelOne = category("Keprodian");

        assertEquals("Keprodian", title(screen(levelOne)));
        // The card background must equal the category's colour resource exactly.
        assertEquals(levelOne.getResources().getColor(R.color.prodi),
                ((CardView) levelOne.findViewById(R.id.card_one)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Arrays.asList("Biologi", "Etika Profesi"), texts(levelOne.findViewById(R.id.list_lv_one)));

        // A single item under a new topic key is enough to add that topic, so the list grows from
        // two entries to three.
        edit("data/keprodian/Fisika/Gerak", Collections.singletonMap("ayat", "وَتَرَى الْجِبَالَ"));
        assertEquals(Arrays.asList("Biologi", "Etika Profesi", "Fisika"), texts(levelOne.findViewById(R.id.list_lv_one)));
    }

    @Test
    public void j3TopicListsItemsByNumAndOpensContent() throws Exception {
        copySampleExport();
        LevelTwoMenu levelTwo = topics("Al Islam dan Kemuhammadiyahan", "Doa Harian");

        // Each row adds its title and then its ayat, so six texts mean three items, ordered by
        // num.
        List<String> shown = texts(levelTwo.findViewById(R.id.list_lv_two));
        assertEquals(Arrays.asList("Doa Sebelum Makan", "بِسْمِ اللّٰهِ وَعَلَى بَرَكَةِ اللّٰهِ",
                "Doa Sesudah Makan", "اَلْحَمْدُ لِلّٰهِ الَّذِيْ أَطْعَمَنَا وَسَقَانَا",
                "Doa Belajar", "رَبِّ زِدْنِيْ عِلْمًا"), shown);
        tap(screen(levelTwo), "Doa Belajar");
        Intent started = shadowOf(levelTwo).getNextStartedActivity();
        assertEquals(Content.class.getName(), started.getComponent().getClassName());
        // The id extra carries the translation sentence itself, not a key.
        assertEquals("Ya Tuhanku, tambahkanlah kepadaku ilmu.", started.getStringExtra("id"));

        edit("data/aika/Doa Harian/Doa Tidur", Collections.singletonMap("ayat", "بِاسْمِكَ اللّٰهُمَّ"));
        // The item added while the screen is open raises the adapter from the three items shown
        // above to four.
        assertEquals(4, ((RecyclerView) levelTwo.findViewById(R.id.list_lv_two)).getAdapter().getItemCount());
    }

    @Test
    public void j4SectionsListTheirItemsAndOpenContent() throws Exception {
        copySampleExport();
        LevelOneMenu levelOne = category("Keprodian");
        tap(screen(levelOne), "Biologi");
        SectionMenu sections = next(levelOne, SectionMenu.class);

        List<String> shown = texts(sections.findViewById(R.id.list_section));
        // The chosen indices pick out section and item titles and skip the other texts those rows
        // show.
        assertEquals(Arrays.asList("Penciptaan Manusia", "Dari Tanah", "Tumbuhan", "Air Hujan", "Berpasangan"),
                Arrays.asList(shown.get(0), shown.get(1), shown.get(3), shown.get(4), shown.get(6)));
        tap(screen(sections), "Berpasangan");
        Content content = next(sections, Content.class);
        assertTrue(texts(screen(content)).contains("Dan pada setiap buah-buahan Dia jadikan berpasang-pasangan."));

        // The adapter of a closed SectionMenu still takes the new Hewan section, and its row count
        // becomes two.
        RecyclerView.Adapter<?> rows = listOfClosed(SectionMenu.class, sections.getIntent(), R.id.list_section);
        edit("data/keprodian/Biologi/Hewan/Lebah", Collections.singletonMap("ayat", "وَأَوْحَىٰ رَبُّكَ إِلَى النَّحْلِ"));
        assertEquals(2, rows.getItemCount());
    }

    @Test
    public void j5ContentShowsVerseAndFourTabs() {
        Content content = read("Penguatan Karakter", "Kejujuran", "Perkataan Benar");

        assertEquals("يَا أَيُّهَا الَّذِينَ آمَنُوا اتَّقُوا اللّٰهَ وَقُولُوا قَوْلًا سَدِيدًا",
                ((TextView) content.findViewById(R.id.ayat_text)).getText().toString());
        TabLayout tabs = content.findViewById(R.id.tab_layout);
        String[] titles = {"Indonesia", "English", "言語", "Tafsir HAMKA"};
        String[] pages = {"Wahai orang beriman, bertakwalah dan ucapkanlah perkataan yang benar.",
                "O believers, fear Allah and speak words of truth.", "信仰する者よ、アッラーを畏れ、正しい言葉を語れ。",
                "Kejujuran dalam ucapan adalah tanda ketakwaan."};
        // Each tab is selected and the looper idled so the pager lays out that page before its
        // texts are collected.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            assertTrue(pages[i], texts(content.findViewById(R.id.viewpager)).contains(pages[i]));
        }
    }

    @Test
    public void j6BackFromContentKeepsItInHistory() {
        Content content = read("Penguatan Karakter", "Kejujuran", "Perkataan Benar");
        // Leaving Content with back is what writes the item into history, which the new home then
        // lists.
        content.onBackPressed();

        MainActivity home = home();
        // A recent row shows the title, then the menu name, then a relative time, which is 'Baru
        // saja' for an item read moments ago.
        assertEquals(Arrays.asList("Perkataan Benar", "Kejujuran", "Baru saja"), texts(home.findViewById(R.id.list_recent)));
        assertEquals(View.GONE, home.findViewById(R.id.empty).getVisibility());

        Screens.openDrawer(home);
        tap(screen(home), "Riwayat");
        ItemAll all = next(home, ItemAll.class);
        assertEquals("Riwayat", title(screen(all)));
        assertEquals("Perkataan Benar", texts(all.findViewById(R.id.recent_all)).get(0));
        ((Toolbar) all.findViewById(R.id.toolbar_pager)).getMenu()
                .performIdentifierAction(R.id.hapus, 0);
        assertTrue(texts(screen(all)).contains("Tidak ada riwayat"));
        // Clearing in this screen empties the SharedPref store itself, not only the shown list.
        assertTrue(new SharedPref().getFavorites(all).isEmpty());
    }

    @Test
    public void j7BookmarkTogglesAndListsInItemAll() {
        Content content = read("Keterampilan Keagamaan", "Adab Membaca", "Membaca Perlahan");
        Toolbar toolbar = content.findViewById(R.id.toolbar_pager);

        // tandaborder is the outline mark shown while the item is unmarked. Performing it
        // bookmarks the item and shows the filled tanda item in its place.
        toolbar.getMenu().performIdentifierAction(R.id.tandaborder, 0);
        assertEquals("ditandai", ShadowToast.getTextOfLatestToast());
        assertTrue(toolbar.getMenu().findItem(R.id.tanda).isVisible());

        MainActivity home = home();
        Screens.openDrawer(home);
        tap(screen(home), "Materi Ditandai");
        ItemAll marked = next(home, ItemAll.class);
        assertEquals("Penanda", title(screen(marked)));
        assertTrue(texts(marked.findViewById(R.id.recent_all)).contains("Membaca Perlahan"));

        // The toolbar of the same Content screen is used again after ItemAll was visited, so
        // unmarking works where the marking was done.
        toolbar.getMenu().performIdentifierAction(R.id.tanda, 0);
        assertEquals("dihapus dari penanda", ShadowToast.getTextOfLatestToast());
        assertFalse(toolbar.getMenu().findItem(R.id.tanda).isVisible());
        // A new ItemAll started with the same intent shows that the store is empty, not just the
        // old screen's list.
        assertTrue(texts(screen(Screens.start(ItemAll.class, marked.getIntent()))).contains("Tidak ada penanda"));
    }

    @Test
    public void j8QuranTitleOpensPagerAtTappedSurah() throws Exception {
        copySampleExport();
        LevelTwoMenu surahs = topics("Al Islam dan Kemuhammadiyahan", "Bekal Imam Shalat");
        List<String> shown = texts(surahs.findViewById(R.id.list_lv_two));
        // Each surah row shows two texts, so the even indices hold the titles.
        assertEquals(Arrays.asList("Al-ikhlas", "Al-kautsar", "An-nasr"),
                Arrays.asList(shown.get(0), shown.get(2), shown.get(4)));

        tap(screen(surahs), "Al-kautsar");
        QuranContent quran = next(surahs, QuranContent.class);
        // The pager must open already at the tapped surah, which is the second row and so position
        // 1.
        View page = shownPage((RecyclerView) quran.findViewById(R.id.quran_list), 1);
        // The page title is re-cased: 'Al-kautsar' in the list becomes 'Al-Kautsar' here.
        assertEquals("Al-Kautsar", title(page));
        String html = shadowOf((WebView) page.findViewById(R.id.quran_content_view)).getLastLoadDataWithBaseURL().data;
        // The page's HTML carries a basmallah block and ends with the surah's verse text.
        assertTrue(html.contains("class=\"basmallah\"") && html.endsWith("إِنَّا أَعْطَيْنَاكَ الْكَوْثَرَ"));

        RecyclerView.Adapter<?> pages = listOfClosed(QuranContent.class, quran.getIntent(), R.id.quran_list);
        // This edit writes a plain string rather than a map as the surah node, and the closed
        // pager's adapter still counts it, going to three pages.
        edit("data/aika/Bekal Imam Shalat/Al-Falaq", "قُلْ أَعُوذُ بِرَبِّ الْفَلَقِ");
        assertEquals(3, pages.getItemCount());
    }

    @Test
    public void j9JuzAmmaListOpensPagerAtSurah() {
        MainActivity home = home();
        tap(screen(home), "Juz 'Amma");
        JuzAmmaList list = next(home, JuzAmmaList.class);
        // Each row shows the surah number followed by its name.
        assertEquals(Arrays.asList("78", "An-Naba'", "79", "An-Nazi'at", "80", "'Abasa"),
                texts(list.findViewById(R.id.list_juzamma)));

        tap(screen(list), "'Abasa");
        JuzAmmaPager pager = next(list, JuzAmmaPager.class);
        // 'Abasa is the third row, so the pager opens at position 2.
        assertEquals("'Abasa", title(shownPage((RecyclerView) pager.findViewById(R.id.list_juzamma_pager), 2)));
    }

    @Test
    public void j10DrawerPagesShowTheirHtml() throws Exception {
        // Each row gives the drawer entry, the stylesheet the HTML must link first, and a phrase
        // from the page body.
        String[][] pages = {{"Pengantar Dekan", "style.css", "Selamat datang"},
                {"Petunjuk Penggunaan", "style.css", "Pilih kategori"},
                {"Informasi Aplikasi", "style-about.css", "Materi tadarus"}};
        Class<?>[] screens = {Pengantar.class, PetunjukPenggunaan.class, InfoApp.class};
        int[] webs = {R.id.webpengantar, R.id.webpanduan, R.id.webInfo};
        for (int i = 0; i < 3; i++) {
            MainActivity home = home();
            Screens.openDrawer(home);
            tap(screen(home), pages[i][0]);
            @SuppressWarnings("unchecked")
            Activity page = next(home, (Class<Activity>) screens[i]);
            ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(webs[i])).getLastLoadDataWithBaseURL();
            // The asset base URL makes the relative stylesheet href resolve inside the app's
            // assets.
            assertEquals("file:///android_asset/", loaded.baseUrl);
            // open throws if the asset is missing, so this line checks that the linked stylesheet
            // exists.
            page.getAssets().open(pages[i][1]).close();
            String html = loaded.data;
            assertTrue(html.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + pages[i][1] + "\" />"));
            assertTrue(html.contains(pages[i][2]));
            if (page instanceof InfoApp) {
                assertEquals("versi 1.0", ((TextView) page.findViewById(R.id.versi)).getText().toString());
            }
        }
    }

    @Test
    public void j11LinksOpenTheirUrls() {
        MainActivity home = home();
        tap(screen(home), "Instagram");
        // Each link tap must start a view intent on its address. When no app is installed for
        // Akademik, as here, it opens a store page instead; RulesTest covers the installed case.
        assertEquals("https://www.instagram.com/fakultascontoh/?hl=en", shadowOf(home).getNextStartedActivity().getDataString());
        tap(screen(home), "Website");
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://fakultas-contoh.example/", web.getDataString());
        tap(screen(home), "Akademik");
        assertEquals("https://play.google.com/store/apps/details?id=com.uhamka_mobile&hl=in",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void j12ReturningWithRefreshRebuildsHomeAndItemAll() {
        // The controller is kept so that onActivityResult can be sent to this already open home
        // rather than to a new one.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Content content = read("Penguatan Karakter", "Kejujuran", "Perkataan Benar");
        content.onBackPressed();
        // Sending Content's result intent with request code 1 and RESULT_OK mimics a return to the
        // open home. The recent list must then rebuild with the item first, without restarting the
        // activity.
        home.get().onActivityResult(1, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        idle();
        assertEquals("Perkataan Benar", texts(home.get().findViewById(R.id.list_recent)).get(0));

        read("Keterampilan Keagamaan", "Adab Membaca", "Membaca Perlahan").onBackPressed();
        // Started with no extras, ItemAll lists history, because the item found below comes from
        // history.
        ActivityController<ItemAll> all = Robolectric.buildActivity(ItemAll.class).setup();
        idle();
        tap(all.get().findViewById(R.id.recent_all), "Perkataan Benar");
        content = next(all.get(), Content.class);
        content.onBackPressed();
        all.get().onActivityResult(1, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        idle();
        // After the older item is read again it moves above Membaca Perlahan to the top of the
        // list.
        assertEquals("Perkataan Benar", texts(all.get().findViewById(R.id.recent_all)).get(0));
    }
}
