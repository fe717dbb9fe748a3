/*
 * Shows the entries under data/juzamma as full-screen pages that swipe sideways one at a time,
 * each page a WebView with its own toolbar. onCreate sets up a reversed horizontal layout with a
 * PagerSnapHelper, builds the adapter over the shared list field and registers a value listener.
 * Every data change runs setupData, which refills that same list and attaches the adapter. The
 * "position" extra picks the page scrolled to first, and onDestroy removes the listener so later
 * changes no longer reach setupData.
 */
package fkip.uhamka.tadarus.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import fkip.uhamka.tadarus.AppConfig.Colorize;
import fkip.uhamka.tadarus.Model.ModelJuzAmma;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

public class JuzAmmaPager extends BaseActivity {
    private RecyclerView recyclerView;
    private JuzAdapter adapter;
    /**
     * Shared with the adapter: setupData changes this instance in place and the adapter reads it,
     * so the field must keep pointing at the same list.
     */
    private List<ModelJuzAmma> list = new ArrayList<>();
    /**
     * Reference and listener are kept together so onDestroy can remove exactly the listener that
     * onCreate registered.
     */
    private DatabaseReference reference;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz_amma_pager);

        // Index of the page to show first; 0 when the caller passes no extra.
        int pos = getIntent().getIntExtra("position",0);

        Colorize colorize = new Colorize();
        colorize.setStatusColor(getResources().getColor(R.color.juzamma), JuzAmmaPager.this);

        recyclerView = findViewById(R.id.list_juzamma_pager);

        // The third argument reverses the layout, so index 0 sits at the right end and later
        // entries lie to its left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);

        // PagerSnapHelper stops each fling on exactly one page instead of a free scroll position.
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JuzAdapter(JuzAmmaPager.this, list);

        // Called while the list is still empty, before the first snapshot has arrived.
        recyclerView.scrollToPosition(pos);

        reference = FirebaseDatabase.getInstance().getReference("data/juzamma");
        // addValueEventListener returns the listener it was given, which is stored for removal; it
        // fires once with the current data and again on each change.
        listener = reference.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        setupData(dataSnapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Detaches the listener registered in onCreate so further changes under data/juzamma no
        // longer call setupData.
        reference.removeEventListener(listener);
        super.onDestroy();
    }


    /**
     * Each child key must parse as an int, the surah's number. A key that is not numeric throws
     * NumberFormatException. Entries replace those of an earlier call, in snapshot order, in the
     * same list instance the adapter reads.
     */
    private void setupData(DataSnapshot snapshot){
        // Clearing and notifying first makes the view drop the old pages before the new entries
        // are added.
        list.clear();
        adapter.notifyDataSetChanged();
        for (DataSnapshot sn : snapshot.getChildren()){
            int number = Integer.valueOf(sn.getKey());

            // A missing ayat or name child gives null, which is passed to the model as it is.
            String ayat = sn.child("ayat").getValue(String.class);
            String name = sn.child("name").getValue(String.class);

            ModelJuzAmma model = new ModelJuzAmma(ayat, number, name);
            list.add(model);

            // The adapter is attached here rather than in onCreate, so the RecyclerView has no
            // adapter until a snapshot with at least one child arrives.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each model to one full-screen page; it holds the same list reference the activity
     * fills, so getItemCount follows setupData's changes.
     */
    private class JuzAdapter extends RecyclerView.Adapter<JuzAdapter.Holder> {
        private Context context;
        private List<ModelJuzAmma> list;

        public JuzAdapter(Context context, List<ModelJuzAmma> list){
            this.context = context;
            this.list = list;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_pager_juzamma, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ModelJuzAmma model = list.get(position);
            // The page and its inner layout take the juzamma color, while the toolbar gets the
            // darker shade that Colorize.getColorDarken returns for factor 0.9f.
            int color = context.getResources().getColor(R.color.juzamma);
            int toolbarColor = Colorize.getColorDarken(color, 0.9f);

            holder.webView.setBackgroundColor(color);
            holder.linearLayout.setBackgroundColor(color);

            holder.toolbarTitle.setText(model.getName());
            holder.toolbar.setBackgroundColor(toolbarColor);
            // Each page carries its own toolbar, so the back arrow and its click handler are set
            // on every bind; a tap runs the activity's onBackPressed.
            holder.toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_arrow));
            holder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // A fixed Arabic heading in a div of class basmallah, styled by style-quran.css, is
            // placed before the surah's ayat HTML.
            String basmallah = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style-quran.css\" />" +
                    "<div class=\"basmallah\">" +
                    "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ" +
                    "</div><br/>";
            String assetCss = basmallah + model.getAyat();
            // The asset base URL makes the relative stylesheet href resolve inside the app's
            // assets folder.
            holder.webView.loadDataWithBaseURL("file:///android_asset/", assetCss, "text/html", "UTF-8", null);

        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count is 0 until setupData adds entries.
            return list.size();
        }

        /**
         * Looks up the page's views once per inflated item so that onBindViewHolder only has to
         * set values.
         */
        public class Holder extends RecyclerView.ViewHolder{
            private WebView webView;
            private LinearLayout linearLayout;
            private TextView toolbarTitle;
            private Toolbar toolbar;

            public Holder(View itemView) {
                super(itemView);
                webView = itemView.findViewById(R.id.webview);
                linearLayout = itemView.findViewById(R.id.parent);
                toolbar = itemView.findViewById(R.id.toolbar_pager);
                toolbarTitle = itemView.findViewById(R.id.toolbar_title);

                // The title fills the toolbar width less a right margin of 144; setMargins takes
                // pixels, not dp.
                Toolbar.LayoutParams layoutParams =
                        new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,144,0);
                toolbarTitle.setLayoutParams(layoutParams);

                // View.setNestedScrollingEnabled exists only from API 21, so older devices skip
                // this call.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                    webView.setNestedScrollingEnabled(true);
                }
            }

        }
    }
}
