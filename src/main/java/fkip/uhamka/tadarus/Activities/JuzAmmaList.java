/*
 * Lists the Juz 'Amma entries read from the Realtime Database node data/juzamma. onCreate prepares
 * the list, its adapter and the RecyclerView, then attaches a listener whose onDataChange refills
 * that same list from the snapshot's children in snapshot order. The list and adapter are final
 * locals because the listener captures them. The listener is detached in onDestroy.
 */
package fkip.uhamka.tadarus.Activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.Adapter.AdapterJuzAmma;
import fkip.uhamka.tadarus.Model.ModelJuzAmma;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

public class JuzAmmaList extends BaseActivity {

    private DatabaseReference mDatabase;
    private ValueEventListener postListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_amma_list);

        initToolbar(getResources().getColor(R.color.juzamma), "Juz 'Amma", "up");

        final List<ModelJuzAmma> list = new ArrayList<>();
        final AdapterJuzAmma adapterJuzAmma = new AdapterJuzAmma(this, list);
        final RecyclerView recyclerView = findViewById(R.id.list_juzamma);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setNestedScrollingEnabled(false);

        mDatabase = FirebaseDatabase.getInstance().getReference("data/juzamma");
        postListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child is deserialized into ModelJuzAmma, so its keys must match that
                // class's fields. Each call brings the whole node, so the list starts again.
                list.clear();
                // Notifying right after clearing drops the old rows before the new children are
                // added.
                adapterJuzAmma.notifyDataSetChanged();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ModelJuzAmma modelJuzAmma = ds.getValue(ModelJuzAmma.class);
                    list.add(modelJuzAmma);
                    // Both steps sit inside the loop, so they run only when the node has at least
                    // one child; an empty node leaves the progress bar showing and no adapter set.
                    // Setting the adapter again makes the view rebind to the list as it now
                    // stands, in place of a notify after the additions.
                    findViewById(R.id.progressbar).setVisibility(View.GONE);
                    recyclerView.setAdapter(adapterJuzAmma);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(JuzAmmaList.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
        // The listener stays attached until the screen is destroyed, so onDataChange runs again
        // on every change under the node.
        mDatabase.addValueEventListener(postListener);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so later changes under the node do not touch this
        // screen's views.
        mDatabase.removeEventListener(postListener);
        super.onDestroy();
    }
}
