/*
 * Lists ModelJuzAmma entries as rows of id and name. A tap opens JuzAmmaPager with the row's
 * index.
 */
package fkip.uhamka.tadarus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fkip.uhamka.tadarus.Activities.JuzAmmaPager;
import fkip.uhamka.tadarus.Model.ModelJuzAmma;
import fkip.uhamka.tadarus.R;

import java.util.List;

public class AdapterJuzAmma extends RecyclerView.Adapter<AdapterJuzAmma.Holder> {

    private Context context;
    private List<ModelJuzAmma> list;

    public AdapterJuzAmma(Context context, List<ModelJuzAmma> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the constructor's. The click handler later starts the
        // pager from this context.
        context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_list_juzamma, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ModelJuzAmma model = list.get(position);
        String title = model.getName();
        // The model id, not the list position, is shown as the row number.
        String number = String.valueOf(model.getId());

        // Marks the holder as not recyclable, so RecyclerView does not reuse this row's view for
        // other positions while the flag is off.
        holder.setIsRecyclable(false);

        holder.titleSurat.setText(title);
        holder.number.setText(number);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JuzAmmaPager.class);
                // The pager receives the list index captured at bind time, not the model id.
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView number, titleSurat;

        public Holder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            titleSurat = itemView.findViewById(R.id.title_surat);
        }
    }


}
