/*
 * Lists second-level ModelLvTwo entries as cards with a capitalized title and a two-line preview
 * of the subtitle. All rows share the node, menu name and color given at construction. A tap on a
 * Quran entry opens QuranContent at the tapped index. Any other entry opens Content with the
 * entry's title and text fields. Both screens are started for a result with request code 1, and
 * both receive the node, color, menu and a false fav flag.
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
import fkip.uhamka.tadarus.Activities.Content;
import fkip.uhamka.tadarus.Activities.QuranContent;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.List;

public class LevelTwoAdapter extends RecyclerView.Adapter<LevelTwoAdapter.MyHolder> {

    private Context context;
    private List<ModelLvTwo> list;
    /**
     * These are shared by every row. node is passed as the database path for the opened screen,
     * and menu as its menu extra.
     */
    private String node, menu;

    private int color;

    public LevelTwoAdapter(Context context, List<ModelLvTwo> list, String node, int color, String menu) {
        this.context = context;
        this.list = list;
        this.node = node;
        this.color = color;
        this.menu = menu;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's. The click handler casts this field
        // to AppCompatActivity, so the hosting screen must be one.
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_level_2, parent, false);

        return new MyHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        final ModelLvTwo model = list.get(position);
        final boolean isQuran = model.isQuran();

        // getSubtitle must not return null. Every occurrence of the fixed escaped phrase is
        // removed, so the preview shows only the rest of the subtitle.
        final String quran = model.getSubtitle().replace("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0640\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0640\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650", "");
        // The holder is kept out of recycling, so its view is not reused for another position.
        holder.setIsRecyclable(false);

        holder.titleTwo.setText(BaseActivity.capitalizeFully(model.getTitle()));
        holder.subtitleTwo.setText(quran);
        // Caps the preview at two lines, whatever the subtitle's length.
        holder.subtitleTwo.setMaxLines(2);
        holder.cardTwo.setCardBackgroundColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isQuran) {
                    Intent intentQuran = new Intent(context, QuranContent.class);
                    intentQuran.putExtra("node", node);
                    // This is the index in this adapter at bind time. QuranContent scrolls its
                    // pager to this index.
                    intentQuran.putExtra("position", position);
                    intentQuran.putExtra("color", color);
                    intentQuran.putExtra("quran", true);
                    intentQuran.putExtra("fav", false);
                    intentQuran.putExtra("menu", menu);
                    ((AppCompatActivity) context).startActivityForResult(intentQuran, 1);
                } else {
                    // Non-Quran entries carry their text in the extras, read straight from the
                    // model at tap time.
                    Intent intent = new Intent(context, Content.class);
                    intent.putExtra("title", model.getTitle());
                    intent.putExtra("ayat", model.getAyat());
                    intent.putExtra("id", model.getId());
                    intent.putExtra("en", model.getEn());
                    intent.putExtra("jp", model.getJp());
                    intent.putExtra("taf", model.getTaf());
                    intent.putExtra("color", color);
                    intent.putExtra("node", node);
                    intent.putExtra("fav", false);
                    intent.putExtra("menu", menu);
                    ((AppCompatActivity) context).startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private CardView cardTwo;
        private TextView titleTwo, subtitleTwo;

        public MyHolder(View itemView) {
            super(itemView);

            titleTwo = itemView.findViewById(R.id.title_lv_two);
            subtitleTwo = itemView.findViewById(R.id.subtitle_lv_two);
            cardTwo = itemView.findViewById(R.id.card_two);
        }
    }

}
