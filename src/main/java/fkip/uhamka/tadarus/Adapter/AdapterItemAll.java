/*
 * Binds saved ModelLvTwo entries into cards that show the title, the second-level menu name, a
 * relative Indonesian time and the entry's own color. The all flag picks both the row layout and
 * the row count: the full list, or at most four rows. A tap on an entry marked as Quran opens
 * QuranContent with its node, position and color. Any other entry opens Content with its text
 * fields. Both screens are started for a result with request code 1.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class AdapterItemAll extends RecyclerView.Adapter<AdapterItemAll.Holder> {

    private Context context;
    private List<ModelLvTwo> listRecent;
    /**
     * True for the full screen of entries. False caps the list at four rows and uses the compact
     * row layout.
     */
    private boolean all;

    public AdapterItemAll(Context context, List<ModelLvTwo> listRecent, boolean all) {
        this.context = context;
        this.listRecent = listRecent;
        this.all = all;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's. The click handler casts this field
        // to AppCompatActivity, so the list must be hosted in one.
        context = parent.getContext();
        View view;
        if (all) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_recent, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_recent, parent, false);
        }

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ModelLvTwo model = listRecent.get(position);
        final String title = model.getTitle();
        final String menuLvlDua = model.getMenu();
        // getDisplayableTime dereferences the date, so every model here needs a non-null date.
        final String date = getDisplayableTime(model.getDate());
        String displayableTime = date;
        if (date != null) {
            // Only an exact match of the relative text "yang lalu" is swapped for "Baru saja". A
            // null result skips this check and is set on the view as it is.
            if (date.equals("yang lalu")) {
                displayableTime = "Baru saja";
            }
        }
        final String node = model.getNode();
        final int color = model.getColor();
        final boolean isQuran = model.isQuran();

        holder.title.setText(BaseActivity.capitalizeFully(title));
        holder.menuLvlDua.setText(BaseActivity.capitalizeFully(menuLvlDua));
        holder.date.setText(displayableTime);
        holder.card.setCardBackgroundColor(color);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isQuran) {
                    Intent quranIntent = new Intent(context, QuranContent.class);
                    quranIntent.putExtra("node", node);
                    // This is the row's adapter position at bind time. QuranContent scrolls its
                    // pager to this index when it starts.
                    quranIntent.putExtra("position", position);
                    quranIntent.putExtra("color", color);
                    quranIntent.putExtra("quran", true);
                    quranIntent.putExtra("fav", false);
                    quranIntent.putExtra("menu", menuLvlDua);
                    ((AppCompatActivity) context).startActivityForResult(quranIntent, 1);
                } else {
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
                    intent.putExtra("menu", menuLvlDua);
                    ((AppCompatActivity) context).startActivityForResult(intent, 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (all) {
            return listRecent.size();
        } else {
            // Returns the smaller of the list size and four: seven entries give 4, two give 2, and
            // none gives 0.
            return (4 > listRecent.size()) ? listRecent.size() : 4;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {

        private CardView card;
        private TextView title, menuLvlDua, date;

        public Holder(View itemView) {
            super(itemView);

            // Views are looked up once per holder, so both row layouts must define these four ids.
            card = itemView.findViewById(R.id.card_recent);
            title = itemView.findViewById(R.id.title_recent);
            menuLvlDua = itemView.findViewById(R.id.menu_lvl_dua);
            date = itemView.findViewById(R.id.date);
        }
    }

    /**
     * date must be non-null. Under 24 hours it returns PrettyTime's Indonesian relative text.
     * From 24 to 48 hours it returns "Kemarin pukul" plus the time. Older dates use the Indonesian
     * medium format. A date not in the past returns null.
     */
    private String getDisplayableTime(Date date) {
        long difference = 0;
        long mDate = date.getTime();
        long mNow = System.currentTimeMillis();
        // Both formats use the 24-hour "HH", so an event 30 hours ago at 15:10 shows as
        // "Kemarin pukul 15:10".
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        DateFormat mediumDateFormat = new SimpleDateFormat("EE, dd MMM, HH:mm", new Locale("id"));

        // Equal or future timestamps skip every branch and reach the null return below.
        if (mNow > mDate) {
            difference = mNow - mDate;
            // For example, a date three days back gives 259200 seconds. That is past both cutoffs
            // of 86400 and 172800, so the medium Indonesian format is used.
            final long seconds = difference / 1000;
            if (seconds < 0) {
                return "not yet";
            } else if (seconds < 24 * 60 * 60) {
                // A new PrettyTime in the Indonesian locale is built on each call and formats the
                // date relative to the current time.
                PrettyTime prettyTime = new PrettyTime(new Locale("id"));
                return prettyTime.format(date);
            } else if (seconds < 48 * 60 * 60) {
                return "Kemarin pukul " + timeFormat.format(date);
            } else {
                return mediumDateFormat.format(date);
            }
        }

        return null;
    }
}
