/*
 * Lists the child keys of data/<node> as the first menu level, with node, title and color taken
 * from the launching intent. onCreate builds the adapter over the list field, keeps the node
 * synced and sets up the RecyclerView. It then registers a value listener that refills the list on
 * every change. The listener is removed in onDestroy, and back navigation returns RESULT_OK with
 * refresh=true so the caller can rebuild itself.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import fkip.uhamka.tadarus.Adapter.LevelOneAdapter;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

public class LevelOneMenu extends BaseActivity {

    private LevelOneAdapter adapter;
    private List<String> list = new ArrayList<>();
    private RecyclerView recyclerLvOne;
    private DatabaseReference reference;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_one_menu);
        String node = getIntent().getStringExtra("node");
        String title = getIntent().getStringExtra("title");
        // Falls back to colorPrimary when the caller passes no color.
        int color = getIntent().getIntExtra("color", getResources().getColor(R.color.colorPrimary));

        initToolbar(color, title, "up");

        // The adapter gets the same list instance the listener fills, and is also handed node and
        // color.
        adapter = new LevelOneAdapter(LevelOneMenu.this, list, node, color);

        reference = FirebaseDatabase.getInstance().getReference("data/" + node);
        // keepSynced keeps a local copy of this path current, so the menu can still fill from
        // cache when offline.
        reference.keepSynced(true);

        setupRecyclerView();
        setupDatabase(reference);
    }

    private void setupRecyclerView(){
        recyclerLvOne = findViewById(R.id.list_lv_one);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LevelOneMenu.this);
        LayoutMarginDecoration layoutMarginDecoration = new LayoutMarginDecoration(1,20);
        layoutMarginDecoration.setPadding(recyclerLvOne,20,20,20,20);

        recyclerLvOne.setLayoutManager(layoutManager);
        recyclerLvOne.addItemDecoration(layoutMarginDecoration);

    }

    private void setupDatabase(DatabaseReference reference){
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the child keys are listed here. The child values are not read in this
                // screen. Each call brings the whole node, so the list starts again.
                list.clear();
                adapter.notifyDataSetChanged();
                for (DataSnapshot sn : dataSnapshot.getChildren()){
                    list.add(sn.getKey());

                    // The adapter is attached and the progress bar hidden only inside the loop, so
                    // a node with no children leaves the list without an adapter and the spinner
                    // showing.
                    recyclerLvOne.setAdapter(adapter);
                    findViewById(R.id.progressbar).setVisibility(View.GONE);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the spinner is hidden and the database's message is shown in a toast;
                // the list keeps whatever it held before.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(LevelOneMenu.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops callbacks for data/<node> once the screen is being destroyed.
        reference.removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back so MainActivity's onActivityResult sees request code 1,
        // RESULT_OK and refresh=true, and recreates itself.
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
