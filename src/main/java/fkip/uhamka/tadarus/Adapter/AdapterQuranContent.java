/*
 * Renders each ModelLvTwo as a full page: a toolbar with the title and a WebView that shows the
 * subtitle as HTML. The fixed escaped phrase is removed from the subtitle and then put back once,
 * in its own styled div ahead of the text. One color, passed in at construction, paints the page,
 * and a derived shade of it paints the toolbar.
 */
package fkip.uhamka.tadarus.Adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fkip.uhamka.tadarus.AppConfig.Colorize;
import fkip.uhamka.tadarus.Model.ModelLvTwo;
import fkip.uhamka.tadarus.R;

import java.util.List;

public class AdapterQuranContent extends RecyclerView.Adapter<AdapterQuranContent.Holder> {

    private Context context;
    private int color;
    private List<ModelLvTwo> list;

    public AdapterQuranContent(Context context, List<ModelLvTwo> list, int color) {
        this.context = context;
        this.list = list;
        this.color = color;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must run before the Holder is built, because the Holder constructor reads this
        // field for the back-arrow drawable and for the back-press cast.
        this.context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_quran_content, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        ModelLvTwo model = list.get(position);
        final String titleHeader = model.getTitle();
        // String.replace removes every occurrence, so the phrase does not show twice once the
        // header div is prepended. getSubtitle must not return null.
        final String quran = model.getSubtitle().replace("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0640\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0640\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645", "");
        // Rows are kept out of recycling, so each page's view is not reused for another position.
        holder.setIsRecyclable(false);

        // The toolbar gets a shade that Colorize computes from the page color with factor 0.9f.
        // The layout and the WebView get the color itself.
        int bgColor = Colorize.getColorDarken(color, 0.9f);
        holder.titleToolbar.setText(titleHeader);
        holder.toolbar.setBackgroundColor(bgColor);
        holder.linearLayout.setBackgroundColor(color);
        holder.quranView.setBackgroundColor(color);
        // The relative href resolves against the base URL given to loadDataWithBaseURL, so
        // style-quran.css is read from the app's assets folder.
        String style = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style-quran.css\" />";
        final String arab = style + "<div class=\"basmallah\">\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u064e\u0640\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u064e\u0640\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650</div><br>" + quran;
        holder.quranView.loadDataWithBaseURL("file:///android_asset/", arab, "text/html", "UTF-8", null);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private WebView quranView;
        private LinearLayout linearLayout;
        private Toolbar toolbar;
        private TextView titleToolbar;

        public Holder(View itemView) {
            super(itemView);
            quranView = itemView.findViewById(R.id.quran_content_view);
            toolbar = itemView.findViewById(R.id.toolbar_pager);
            titleToolbar = itemView.findViewById(R.id.toolbar_title);
            linearLayout = itemView.findViewById(R.id.parent);

            toolbar.setNavigationIcon(context.getResources().getDrawable(R.drawable.back_arrow));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AppCompatActivity) context).onBackPressed();
                }
            });

            Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            );
            // Leaves a fixed 144-pixel gap on the title's right. setMargins takes raw pixels, so
            // the gap is not scaled by screen density.
            params.setMargins(0, 0, 144, 0);
            titleToolbar.setLayoutParams(params);
        }
    }
}
