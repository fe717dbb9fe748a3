/*
 * Shows the child keys found under one Realtime Database path as a vertical list. onCreate reads
 * the path, a title and a color from the intent, sets up the toolbar and attaches a value listener
 * to that path. Each delivered snapshot goes through setupData, which refills the list that the
 * section adapter was built on. The listener and the adapter are both dropped again in onDestroy.
 */
package fkip.uhamka.tadarus.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.AdapterSection.ParentSectionAdapter;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

public class SectionMenu extends BaseActivity {

    private List<String> list = new ArrayList<>();
    private DatabaseReference sectionRef;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_menu);

        // This builds the database path below. LevelOneAdapter sends it as "data/", its own node,
        // "/" and the tapped title.
        String node = getIntent().getStringExtra("node");
        String title = getIntent().getStringExtra("title");
        int passColor = getIntent().getIntExtra("color", getResources().getColor(R.color.colorPrimary));

        initToolbar(passColor, title, "up");
        Log.d("anjaylah", node);
        final RecyclerView recyclerSection = findViewById(R.id.list_section);
        // The adapter holds the same list instance that setupData clears and fills, so changes
        // reach it through notifyDataSetChanged rather than through a new list.
        final ParentSectionAdapter sectionAdapter = new ParentSectionAdapter(this, list, node, passColor);
        recyclerSection.setLayoutManager(new LinearLayoutManager(this));

        // For example, a node of "data/x/bahasa" becomes the path "/data/x/bahasa".
        sectionRef = FirebaseDatabase.getInstance()
                .getReference("/" + node);
        listener = sectionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                setupData(dataSnapshot, recyclerSection, sectionAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed or refused read, the progress bar is hidden and the database message
                // is shown as a short toast. The list stays as it was.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(SectionMenu.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /** Also takes the rows off the list, so that each row stops listening to its section. */
    @Override
    protected void onDestroy() {
        sectionRef.removeEventListener(listener);
        ((RecyclerView) findViewById(R.id.list_section)).setAdapter(null);
        super.onDestroy();
    }

    /**
     * Lists each child key in snapshot order, in place of the keys of an earlier call. The adapter
     * is attached and the progress bar hidden on the first child. With no children, the progress
     * bar stays visible.
     */
    private void setupData(DataSnapshot dataSnapshot, RecyclerView recyclerSection, ParentSectionAdapter sectionAdapter) {
        list.clear();
        sectionAdapter.notifyDataSetChanged();
        for (DataSnapshot d : dataSnapshot.getChildren()) {
            final String key = d.getKey();
            list.add(key);
            recyclerSection.setAdapter(sectionAdapter);
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
    }

}
