/*
 * Binds a list of ModelLvTwo items to tinted cards that show a capitalized title and a one-line
 * subtitle, and opens the Content activity when a card is tapped. The constructor's node, menu and
 * color go unchanged into every launch intent, so Content receives the section path along with the
 * item's own text fields. Launching casts the context to AppCompatActivity and uses request code
 * 1, so the list must sit inside an AppCompatActivity that handles that result.
 */
package fkip.uhamka.tadarus.AdapterSection;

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
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.List;

public class ChildSectionAdapter extends RecyclerView.Adapter<ChildSectionAdapter.Holder> {

    private Context context;
    private List<ModelLvTwo> list;
    private int color;
    private String node;
    private String menu;

    public ChildSectionAdapter(Context context, List<ModelLvTwo> list, String node, String menu, int color) {
        this.context = context;
        this.list = list;
        this.node = node;
        this.menu = menu;
        this.color = color;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one given to the constructor, and this is the context
        // later cast to AppCompatActivity on click.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_level_2, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Held in a final local so the click listener built below keeps the item bound at this
        // position.
        final ModelLvTwo mdlist = list.get(position);
        String judul = mdlist.getTitle();
        String description = mdlist.getSubtitle();

        // Holders are not reused, so each bound row keeps its own views and its own click
        // listener.
        holder.setIsRecyclable(false);
        holder.titleChild.setText(BaseActivity.capitalizeFully(judul));
        holder.subtitleChild.setText(description);
        holder.subtitleChild.setMaxLines(1);
        holder.cardChild.setCardBackgroundColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content receives the raw title, not the capitalized text shown on the card.
                Intent intent = new Intent(context, Content.class);
                intent.putExtra("title", mdlist.getTitle());
                intent.putExtra("ayat", mdlist.getAyat());
                intent.putExtra("id", mdlist.getId());
                intent.putExtra("en", mdlist.getEn());
                intent.putExtra("jp", mdlist.getJp());
                intent.putExtra("taf", mdlist.getTaf());
                intent.putExtra("color", color);
                intent.putExtra("node", node);
                intent.putExtra("menu", menu);
                ((AppCompatActivity) context).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView titleChild, subtitleChild;
        private CardView cardChild;

        public Holder(View itemView) {
            super(itemView);
            titleChild = itemView.findViewById(R.id.title_lv_two);
            subtitleChild = itemView.findViewById(R.id.subtitle_lv_two);
            cardChild = itemView.findViewById(R.id.card_two);
        }
    }

}
