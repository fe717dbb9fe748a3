/*
 * Lists every stored recent verse or every bookmark, chosen by the type extra: 1, the default, for
 * history and 2 for bookmarks. The list is read once in onCreate, reversed so the last stored
 * entry comes first, and shown through AdapterItemAll, with a text label shown instead when there
 * is nothing. The clear menu item empties both the shown list and the matching store. A refresh
 * result from a child screen recreates the activity so the list is read again.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import fkip.uhamka.tadarus.Adapter.AdapterItemAll;
import fkip.uhamka.tadarus.AppConfig.SharedPref;
import fkip.uhamka.tadarus.AppConfig.SharedPrefBookmark;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemAll extends BaseActivity {
    private List<ModelLvTwo> listRecent;
    private AdapterItemAll adapterItemAll;
    private RecyclerView recyclerView;
    private TextView empty;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_all);

        empty = findViewById(R.id.empty_all);

        // Any other type sets no toolbar and leaves listRecent null, which the check below turns
        // into an empty list.
        type = getIntent().getIntExtra("type", 1);

        if (type == 1) {
            initToolbar(getResources().getColor(R.color.colorPrimary), "Riwayat", "menu");
            SharedPref sharedPref = new SharedPref();
            listRecent = sharedPref.getFavorites(this);
            empty.setText("Tidak ada riwayat");
        } else if (type == 2) {
            initToolbar(getResources().getColor(R.color.colorPrimary), "Penanda", "menu");
            SharedPrefBookmark sharedPrefBook = new SharedPrefBookmark();
            listRecent = sharedPrefBook.getFavorites(this);
            empty.setText("Tidak ada penanda");
        }

        recyclerView = findViewById(R.id.recent_all);

        if (listRecent == null) {
            listRecent = new ArrayList<>();
        }

        // Only a non-empty list swaps the empty label for the list; otherwise the layout's initial
        // visibility stays.
        if (listRecent.size() > 0) {
            findViewById(R.id.empty_all).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The list is reversed in place, and the adapter gets this same list object, which is why
        // clearing it in onOptionsItemSelected also empties what is shown.
        Collections.reverse(listRecent);
        adapterItemAll = new AdapterItemAll(this, listRecent, true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        LayoutMarginDecoration layoutMarginDecoration = new LayoutMarginDecoration(20);
        layoutMarginDecoration.setPadding(recyclerView, 20, 20, 20, 20);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(layoutMarginDecoration);
        recyclerView.setAdapter(adapterItemAll);
    }

    @Override
    public void onBackPressed() {

        // refresh=true tells the caller to reload its own data.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("refresh", true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.hapus:
                // The on-screen list and the store for the current type are both cleared, and the
                // adapter is notified last so it redraws empty.
                listRecent.clear();
                if (type == 1) {
                    SharedPref sharedPref = new SharedPref();
                    sharedPref.clearFavorite(this);
                } else if (type == 2) {
                    SharedPrefBookmark sharedPrefBook = new SharedPrefBookmark();
                    sharedPrefBook.clearFavorite(this);
                }

                empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                adapterItemAll.notifyDataSetChanged();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 1 with refresh set, as Content returns on back press, makes
        // recreate run onCreate again so the list is read from the store anew.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                boolean refresh = data.getBooleanExtra("refresh", false);
                if (refresh) {
                    recreate();
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }
}
