package fkip.uhamka.tadarus.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.Adapter.AdapterQuranContent;
import fkip.uhamka.tadarus.AppConfig.Colorize;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * a view with a horizontally paged RecyclerView. this view displays the Holy Quran text in arabic.
 * data passed from intent are
 * <code>node, int position, int color </code> respectively.
 */

public class QuranContent extends BaseActivity {

    private List<ModelLvTwo> list = new ArrayList<>();
    private DatabaseReference refQuran;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran_content);

        String node = getIntent().getStringExtra("node");
        int initPosition = getIntent().getIntExtra("position", 0);
        int passColor = getIntent().getIntExtra("color", getResources().getColor(R.color.colorPrimary));

        Colorize colorize = new Colorize();
        colorize.setStatusColor(passColor,this);

        final RecyclerView quranSlider = findViewById(R.id.quran_list);
        // The adapter wraps the same list instance that the listener below fills, so rows added
        // later appear once the adapter is attached.
        final AdapterQuranContent adapter  = new AdapterQuranContent(this, list, passColor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each horizontal fling settle on exactly one item, so the slider
        // shows one page at a time.
        snapHelper.attachToRecyclerView(quranSlider);
        quranSlider.setLayoutManager(layoutManager);
        // initPosition is the row index the caller tapped, defaulting to 0 when the extra is
        // absent.
        quranSlider.scrollToPosition(initPosition);

        refQuran = FirebaseDatabase.getInstance().getReference("/" + node);
        // keepSynced(true) keeps this path cached and synced locally even without an active
        // listener, so pages can load offline.
        refQuran.keepSynced(true);
        listener = refQuran.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child key becomes the page title and its string value the page text. Every
                // model is built with the quran flag set to true. Each call brings the whole node,
                // so the list starts again.
                list.clear();
                adapter.notifyDataSetChanged();
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    String titleLvTwo = d.getKey();
                    String ayat = d.getValue(String.class);
                    ModelLvTwo modelLv2 = new ModelLvTwo(titleLvTwo, ayat, true);
                    list.add(modelLv2);
                    // The adapter is attached inside the loop, so an empty snapshot leaves the
                    // slider with no adapter at all.
                    quranSlider.setAdapter(adapter);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        refQuran.removeEventListener(listener);
        super.onDestroy();
    }

}
