/*
 * Lists Quantity items as cards with a title and a description and reports taps back to the
 * caller. The caller supplies both the list and an ELearningClickListener. onBindViewHolder fills
 * the card's text and installs a click handler that passes the tapped item to that listener.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.List;

import model2.Quantity;

public class ELearningAdapter extends RecyclerView.Adapter<ELearningAdapter.ELearningViewHolder> {
    private List<Quantity> items;
    private ELearningClickListener clickListener;

    public ELearningAdapter(Context context, List<Quantity> items, ELearningClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ELearningViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getNodeName());
        holder.descriptionView.setText(items.get(position).getDescription());

        // A new listener is set on every bind and replaces the one left from the card's previous
        // position, so a recycled card reports its current item.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; the item itself is looked up only
                // when the tap happens.
                clickListener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public ELearningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_learning_list_item, parent, false);
        return new ELearningViewHolder(view);
    }

    public class ELearningViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descriptionView;
        CardView cardView;

        public ELearningViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            cardView = (CardView) itemView.findViewById(R.id.eLearningCardView);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the Quantity whose card was
     * tapped.
     */
    public interface ELearningClickListener {
        public void onItemClick(Quantity model);
    }
}
