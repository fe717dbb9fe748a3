/*
 * Shows first-level menu titles as colored cards and routes each tap by its title. Titles in the
 * section list open SectionMenu. The two Quran titles open LevelTwoMenu with a quran flag, and
 * every other title opens LevelTwoMenu without it. All three branches build the same database path
 * from the adapter's node and the tapped title and pass the color and title along. Each screen is
 * started for a result with request code 1.
 */
package fkip.uhamka.tadarus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fkip.uhamka.tadarus.Activities.BaseActivity;
import fkip.uhamka.tadarus.Activities.LevelTwoMenu;
import fkip.uhamka.tadarus.Activities.SectionMenu;
import fkip.uhamka.tadarus.R;

import java.util.Arrays;
import java.util.List;

public class LevelOneAdapter extends RecyclerView.Adapter<LevelOneAdapter.MyHolder> {

    private Context context;
    private List<String> list;
    private String node;
    private int color;

    public LevelOneAdapter(Context context, List<String> list, String node, int color) {
        this.context = context;
        this.list = list;
        this.node = node;
        this.color = color;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click handler casts this context to AppCompatActivity, so the list must be hosted in
        // one.
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_level_1, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        // The list holds plain title strings, which also serve as database child names in the path
        // built on tap.
        final String titleLevelOne = list.get(position);
        holder.setIsRecyclable(true);

        holder.titleOne.setText(BaseActivity.capitalizeFully(titleLevelOne));
        holder.cardOne.setCardBackgroundColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrays hold lowercase titles and are rebuilt on each tap. The match below
                // lowercases the title first, so "Bahasa" matches, but a title with extra spaces
                // does not.
                String[] sectionTitles = {"islam disiplin ilmu", "profesionalisme", "bahasa", "ekonomi", "geografi", "sejarah", "biologi", "fisika", "matematika"};
                String[] quranTitles = {"alat tes guru mengaji", "bekal imam shalat"};

                if (Arrays.asList(sectionTitles).contains(titleLevelOne.toLowerCase())) {
                    Intent sectionIntentMenu = new Intent(context, SectionMenu.class);
                    // The path keeps the title's original case: node "x" and title "Bahasa" give
                    // "data/x/Bahasa". SectionMenu prefixes this with "/" before reading.
                    sectionIntentMenu.putExtra("node", "data/" + node + "/" + titleLevelOne);
                    sectionIntentMenu.putExtra("color", color);
                    // SectionMenu uses this title in its toolbar.
                    sectionIntentMenu.putExtra("title", titleLevelOne);
                    ((AppCompatActivity) context).startActivityForResult(sectionIntentMenu, 1);
                } else if (Arrays.asList(quranTitles).contains(titleLevelOne.toLowerCase())) {
                    Intent intent2 = new Intent(context, LevelTwoMenu.class);
                    intent2.putExtra("node", "data/" + node + "/" + titleLevelOne);
                    // Only this branch adds the quran flag. The fallback branch below is otherwise
                    // the same.
                    intent2.putExtra("quran", true);
                    intent2.putExtra("color", color);
                    intent2.putExtra("title", titleLevelOne);
                    ((AppCompatActivity) context).startActivityForResult(intent2, 1);
                } else {
                    Intent intent2 = new Intent(context, LevelTwoMenu.class);
                    intent2.putExtra("node", "data/" + node + "/" + titleLevelOne);
                    intent2.putExtra("color", color);
                    intent2.putExtra("title", titleLevelOne);
                    ((AppCompatActivity) context).startActivityForResult(intent2, 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView titleOne;
        CardView cardOne;

        public MyHolder(View itemView) {
            super(itemView);

            titleOne = itemView.findViewById(R.id.title_level_one);
            cardOne = itemView.findViewById(R.id.card_one);

        }
    }

}
