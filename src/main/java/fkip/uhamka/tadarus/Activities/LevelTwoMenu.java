/*
 * Shows the second menu level: the children at the path given in the node extra, each turned into
 * a ModelLvTwo. In Quran mode each child is a key with a string value. Otherwise each child is an
 * object with ayat, id, en, jp and taf fields and an optional num. onCreate builds the adapter
 * over the list field and registers a value listener that rebuilds the list on every change.
 * onDestroy removes that listener, and back returns RESULT_OK with refresh=true.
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

import fkip.uhamka.tadarus.Adapter.LevelTwoAdapter;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LevelTwoMenu extends BaseActivity {
    private LevelTwoAdapter adapter;
    private RecyclerView recyclerLvTwo;
    private List<ModelLvTwo> list = new ArrayList<>();
    private DatabaseReference reference;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_two_menu);

        String path = getIntent().getStringExtra("node");
        String title = getIntent().getStringExtra("title");
        int color = getIntent().getIntExtra("color", getResources().getColor(R.color.colorPrimary));
        // Chooses which child shape onDataChange parses; false when the extra is absent.
        boolean isQuran = getIntent().getBooleanExtra("quran", false);

        initToolbar(color, title, "up");
        // Unlike LevelOneMenu, the adapter here also receives the screen title.
        adapter = new LevelTwoAdapter(this, list, path, color, title);

        // The path is read from the database root as given, not under data/, so the caller must
        // pass the full path.
        reference = FirebaseDatabase.getInstance().getReference("/" + path);
        reference.keepSynced(true);

        setupRecyclerView();
        setupDatabase(isQuran, reference);

    }
    private void setupRecyclerView() {
        recyclerLvTwo = findViewById(R.id.list_lv_two);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        LayoutMarginDecoration layoutMarginDecoration = new LayoutMarginDecoration(1, 20);
        layoutMarginDecoration.setPadding(recyclerLvTwo, 20, 20, 20, 20);

        recyclerLvTwo.setLayoutManager(layoutManager);
        recyclerLvTwo.addItemDecoration(layoutMarginDecoration);
    }

    /**
     * isQuran is final because the anonymous listener below reads it.
     */
    private void setupDatabase(final boolean isQuran, DatabaseReference reference) {
        listener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each call brings the whole path, so the list starts again.
                list.clear();
                adapter.notifyDataSetChanged();
                if (isQuran) {
                    for (DataSnapshot sn : dataSnapshot.getChildren()) {
                        final String title = sn.getKey();
                        // In Quran mode the child's own string value is stored as the item's
                        // subtitle.
                        final String text = sn.getValue(String.class);
                        ModelLvTwo modelLvTwo = new ModelLvTwo(title, text, true);
                        list.add(modelLvTwo);

                        recyclerLvTwo.setAdapter(adapter);
                    }
                } else {
                    for (DataSnapshot sn : dataSnapshot.getChildren()) {
                        final String title = sn.getKey();
                        // Each field is read as a String; a missing child gives null, which is
                        // stored as it is.
                        final String ayat = sn.child("ayat").getValue(String.class);
                        final String id = sn.child("id").getValue(String.class);
                        final String en = sn.child("en").getValue(String.class);
                        final String jp = sn.child("jp").getValue(String.class);
                        final String tafsir = sn.child("taf").getValue(String.class);
                        // Read as Integer rather than int so that a missing num child stays null
                        // instead of failing to unbox.
                        final Integer num = sn.child("num").getValue(Integer.class);

                        if (num != null) {
                            // ayat is passed in both the second and the fourth argument position.
                            ModelLvTwo modelLvTwo = new ModelLvTwo(title, ayat, id, ayat, en, jp, tafsir, false, num);
                            list.add(modelLvTwo);
                            // The whole list is sorted again after each numbered child, so
                            // children with num 3 and then num 1 end up as 1, 3.
                            Collections.sort(list, new Comparator<ModelLvTwo>() {
                                @Override
                                public int compare(ModelLvTwo listNum1, ModelLvTwo listNum2) {
                                    // Integer.compare gives the ascending order without the
                                    // overflow a plain subtraction of the two numbers could
                                    // produce.
                                    return Integer.compare(listNum1.getNum(), listNum2.getNum());
                                }
                            });
                        } else {
                            // Children without num use the constructor with no number and are
                            // appended in snapshot order, but any later numbered child triggers a
                            // sort that covers them too.
                            ModelLvTwo modelLvTwo = new ModelLvTwo(title, ayat, id, ayat, en, jp, tafsir, false);
                            list.add(modelLvTwo);
                        }

                        recyclerLvTwo.setAdapter(adapter);

                    }
                }
                // Hidden after every snapshot, even one with no children, unlike LevelOneMenu
                // where hiding happens inside the loop.
                findViewById(R.id.progressbar).setVisibility(View.GONE);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure the spinner is hidden, the error message is shown and the list is
                // left unchanged.
                findViewById(R.id.progressbar).setVisibility(View.GONE);
                Toast.makeText(LevelTwoMenu.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected void onDestroy() {
        reference.removeEventListener(listener);
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Same result contract as LevelOneMenu: RESULT_OK with refresh=true for whichever screen
        // started this one for a result.
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
