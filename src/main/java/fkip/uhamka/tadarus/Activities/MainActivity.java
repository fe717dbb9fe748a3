/*
 * Home screen: four category cards open LevelOneMenu for a data node and a Juz Amma card opens
 * JuzAmmaList. A horizontal strip shows saved items from SharedPref in reverse order, and a side
 * drawer opens info screens and the ItemAll lists. Every child screen is started with request code
 * 1; when one returns RESULT_OK with refresh=true, onActivityResult recreates the activity so the
 * strip is read again. Two buttons open external web pages through openUrl.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.DimenHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import fkip.uhamka.tadarus.Adapter.AdapterItemAll;
import fkip.uhamka.tadarus.AppConfig.SharedPref;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in setupListRecent and used again in onActivityResult.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.aik).setOnClickListener(this);
        findViewById(R.id.prodi).setOnClickListener(this);
        findViewById(R.id.karakter).setOnClickListener(this);
        findViewById(R.id.keterampilan).setOnClickListener(this);
        findViewById(R.id.allrecent).setOnClickListener(this);
        findViewById(R.id.juz_amma_card).setOnClickListener(this);
        // These two buttons get their own listeners instead of going through the shared onClick
        // switch.
        findViewById(R.id.ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://www.instagram.com/fakultascontoh/?hl=en");
            }
        });
        findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://fakultas-contoh.example/");
            }
        });

        initToolbar(getResources().getColor(R.color.colorPrimary), getResources().getString(R.string.app_name), "drawer");

        setupListRecent();
        // The drawer attaches to the inherited toolbar field, so it is built after initToolbar.
        setupDrawer();

    }

    /**
     * Public with a View parameter, the shape a layout's android:onClick handler needs. Opens
     * another app by package name when it is installed, and otherwise its store page through
     * openUrl.
     */
    public void akademik(View view) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.uhamka_mobile");
        if (launchIntent != null) {
            startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            openUrl("https://play.google.com/store/apps/details?id=com.uhamka_mobile&hl=in");
        }
    }

    /**
     * ACTION_VIEW on the parsed URI lets the system pick a handler; startActivity throws
     * ActivityNotFoundException when no app can handle it.
     */
    public void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void setupDrawer() {
        // Each item is made non-selectable and its listener returns false, so the library's
        // default handling after the click still applies.
        PrimaryDrawerItem history = new PrimaryDrawerItem().withIdentifier(1).withName("Riwayat")
                .withIcon(R.drawable.history).withIconTintingEnabled(true).withSelectable(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Type 1 is sent for this item and type 2 for the next one; ItemAll reads
                        // the value from the type extra.
                        setupListAll(1);
                        return false;
                    }
                });
        PrimaryDrawerItem marker = new PrimaryDrawerItem().withIdentifier(2).withName("Materi Ditandai")
                .withIcon(R.drawable.all_bookmarks).withIconTintingEnabled(true).withSelectable(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        setupListAll(2);
                        return false;
                    }
                });
        PrimaryDrawerItem pengantar = new PrimaryDrawerItem().withIdentifier(2).withName("Pengantar Dekan")
                .withIcon(R.drawable.person).withIconTintingEnabled(true).withSelectable(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        startActivity(new Intent(getApplicationContext(), Pengantar.class));
                        return false;
                    }
                });
        PrimaryDrawerItem panduan = new PrimaryDrawerItem().withIdentifier(2).withName("Petunjuk Penggunaan")
                .withIcon(R.drawable.info).withIconTintingEnabled(true).withSelectable(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        startActivity(new Intent(getApplicationContext(), PetunjukPenggunaan.class));
                        return false;
                    }
                });
        PrimaryDrawerItem infoapp = new PrimaryDrawerItem().withIdentifier(2).withName("Informasi Aplikasi")
                .withIcon(R.drawable.info).withIconTintingEnabled(true).withSelectable(false)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        startActivity(new Intent(getApplicationContext(), InfoApp.class));
                        return false;
                    }
                });
        DividerDrawerItem divider = new DividerDrawerItem();

        // withSelectedItem(10) matches none of the identifiers set above, which are 1 and 2, so no
        // item starts out selected.
        new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withHeader(R.layout.header)
                .withHeaderHeight(DimenHolder.fromDp(200))
                .withSelectedItem(10)
                .addDrawerItems(pengantar, panduan, infoapp, divider, history, marker, divider)
                .build();
    }

    /**
     * Opens ItemAll for the given type; request code 1 routes its result to onActivityResult.
     */
    private void setupListAll(int type) {
        Intent intent = new Intent(MainActivity.this, ItemAll.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the recent strip from SharedPref favorites, treating a null result as an empty list.
     */
    private void setupListRecent() {
        SharedPref sharedPref = new SharedPref();
        List<ModelLvTwo> list = sharedPref.getFavorites(MainActivity.this);
        if (list == null){
            list = new ArrayList<>();
        }
        // The empty-state view is hidden once there is at least one item, and the show-all button
        // stays only with four or more; with three saved items both are hidden.
        if (list.size() > 0) {
            findViewById(R.id.empty).setVisibility(View.GONE);
        }
        if (list.size() < 4) {
            findViewById(R.id.allrecent).setVisibility(View.GONE);
        }
        // Reverses the stored order, so the item at the end of the stored list is shown first.
        Collections.reverse(list);
        AdapterItemAll adapter = new AdapterItemAll(MainActivity.this, list, false);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LayoutMarginDecoration layoutMarginDecoration = new LayoutMarginDecoration(1, 20);

        recyclerView = findViewById(R.id.list_recent);
        layoutMarginDecoration.setPadding(recyclerView, 20, 20, 20, 20);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(layoutMarginDecoration);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Starts LevelOneMenu for one category: node selects the data/<node> path there, and title and
     * color style its toolbar.
     */
    private void setupIntent(String node, String title, int color) {
        Intent intent = new Intent(MainActivity.this, LevelOneMenu.class);
        intent.putExtra("node", node);
        intent.putExtra("color", color);
        intent.putExtra("title", title);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the ids registered in onCreate reach this switch; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.aik: {
                setupIntent("aika", "Al Islam dan Kemuhammadiyahan",
                        getResources().getColor(R.color.aik));
                break;
            }

            case R.id.prodi: {
                setupIntent("keprodian", "Keprodian",
                        getResources().getColor(R.color.prodi));
                break;
            }

            case R.id.karakter: {
                setupIntent("karakter", "Penguatan Karakter",
                        getResources().getColor(R.color.karakter));
                break;
            }

            case R.id.keterampilan: {
                setupIntent("keterampilan", "Keterampilan Keagamaan",
                        getResources().getColor(R.color.keterampilan));
                break;
            }

            case R.id.allrecent: {
                setupListAll(1);
                break;
            }

            case R.id.juz_amma_card: {
                Intent intent = new Intent(MainActivity.this, JuzAmmaList.class);
                startActivityForResult(intent, 1);
                break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both conditions must hold; a plain back from a screen that sets no result gives
        // RESULT_CANCELED, and nothing happens.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (intent.getBooleanExtra("refresh", false)) {
                // recreate rebuilds the activity, so onCreate and setupListRecent run again and
                // the strip shows the current favorites.
                recreate();
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
