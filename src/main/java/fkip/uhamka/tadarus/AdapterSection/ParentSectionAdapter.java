/*
 * Shows one row per section name, and each row holds a nested list of that section's items loaded
 * from the Firebase Realtime Database path "/node/section". Binding a row creates a
 * ChildSectionAdapter over the row's own list and attaches a value listener. On every change the
 * listener rebuilds that list from the snapshot and hides the progress bar once items arrive. The
 * reference and listener are kept on the holder so that a later bind, or the row leaving the
 * window, can remove the listener. The section name is also passed to the child adapter as its
 * menu value.
 */
package fkip.uhamka.tadarus.AdapterSection;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.thekhaeng.recyclerviewmargin.LayoutMarginDecoration;

import fkip.uhamka.tadarus.Activities.BaseActivity;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.ArrayList;
import java.util.List;

public class ParentSectionAdapter extends RecyclerView.Adapter<ParentSectionAdapter.Holder> {
    private Context context;
    private List<String> section;
    private int color;
    private String node;

    public ParentSectionAdapter(Context context, List<String> section, String node, int color) {
        this.context = context;
        this.section = section;
        this.node = node;
        this.color = color;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder's constructor reads this field to build its layout manager, so it must be set
        // before new Holder runs.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_section_menu, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String data = section.get(position);

        holder.titleHeader.setText(BaseActivity.capitalizeFully(data));
        holder.setIsRecyclable(false);

        if (section != null) {
            // The child adapter wraps holder.listSection directly, so new items reach the screen
            // only through filling that list and notifying.
            ChildSectionAdapter child = new ChildSectionAdapter(context, holder.listSection, node, data, color);

            final DatabaseReference dbRef = FirebaseDatabase.getInstance().getReference("/" + node + "/" + data);

            // keepSynced keeps a local copy of this path up to date, so later reads can be served
            // from the device.
            dbRef.keepSynced(true);
            // A row bound again stops listening to the section it showed before.
            if (holder.listener != null) {
                holder.dbRef.removeEventListener(holder.listener);
            }
            holder.dbRef = dbRef;
            holder.listener = dbRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each call brings the whole section, so its list starts again.
                    holder.listSection.clear();
                    // Notified right after clearing, so the nested list never draws rows that are
                    // gone from its backing list.
                    child.notifyDataSetChanged();
                    for (DataSnapshot item : dataSnapshot.getChildren()) {
                        // Each child's key becomes the item title, and a missing ayat, id, en, jp
                        // or taf field reads as null.
                        String title = item.getKey();

                        String ayat = item.child("ayat").getValue(String.class);
                        String id = item.child("id").getValue(String.class);
                        String en = item.child("en").getValue(String.class);
                        String jp = item.child("jp").getValue(String.class);
                        String tafsir = item.child("taf").getValue(String.class);

                        ModelLvTwo lv = new ModelLvTwo(title, ayat, id, ayat, en, jp, tafsir, false);

                        holder.listSection.add(lv);
                        // The adapter and the visibility changes are applied only while items are
                        // added, so a snapshot with no children leaves the progress bar showing
                        // and the nested list hidden.
                        holder.childList.setAdapter(child);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.childList.setVisibility(View.VISIBLE);

                        Log.d("broh", node + "/" + title);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a read failure the spinner is hidden and the database's error message is
                    // shown in a short toast.
                    holder.progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** Rows are not recycled, so a row that leaves the list is not bound again and stops listening. */
    @Override
    public void onViewDetachedFromWindow(Holder holder) {
        holder.dbRef.removeEventListener(holder.listener);
    }

    @Override
    public int getItemCount() {
        return section.size();
    }

    /**
     * Each row keeps its own item list, the reference it listens to and the listener, and binds
     * and detaches use these to find and remove that listener.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView titleHeader;
        private RecyclerView childList;
        private List<ModelLvTwo> listSection;
        private ProgressBar progressBar;
        private DatabaseReference dbRef;
        private ValueEventListener listener;

        public Holder(View itemView) {
            super(itemView);
            listSection = new ArrayList<>();
            titleHeader = itemView.findViewById(R.id.title_section);
            childList = itemView.findViewById(R.id.list_section_item);
            progressBar = itemView.findViewById(R.id.progressbar);

            LinearLayoutManager initLayoutManager = new LinearLayoutManager(context);
            LayoutMarginDecoration initDecoration = new LayoutMarginDecoration(1, 20);
            initDecoration.setPadding(childList, 20, 20, 20, 20);
            childList.setLayoutManager(initLayoutManager);
            childList.addItemDecoration(initDecoration);
            // The nested list does not scroll by itself, so it moves with the outer list.
            childList.setNestedScrollingEnabled(false);
        }
    }
}
