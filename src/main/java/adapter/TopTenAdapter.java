/*
 * Lists top-ten summaries in a RecyclerView, each row with a round avatar, the name, and two lines
 * of company, points and rank. Picasso loads the avatar on every bind with its disk and memory
 * caches bypassed. An empty image address is passed to Picasso as null. Only the list is kept from
 * the constructor.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.garnerex.ilfsets.emp_profile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import model2.Summary;

import java.util.List;

public class TopTenAdapter extends RecyclerView.Adapter<TopTenAdapter.TopTenHolder> {
    List<Summary> items;

    public class TopTenHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView description;
        TextView title;

        public TopTenHolder(View itemView) {
            super(itemView);
            this.avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.description = (TextView) itemView.findViewById(R.id.description);
        }
    }

    /**
     * The list is kept by reference, and the Context is not stored.
     */
    public TopTenAdapter(Context context, List<Summary> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(TopTenHolder holder, int position) {
        Summary summary = this.items.get(position);
        holder.title.setText(summary.getName());
        // With company "North", 120 points and rank 3, this shows "Company : North", then on the
        // next line "Your Point : 120", three tabs and "Rank : 3".
        holder.description.setText("Company : " + summary.getCompany() + "\nYour Point : " + summary.getPoints() + "\t\t\tRank : " + summary.getRank());
        // The avatar address comes from getImageUrl(). Request options must be applied before into()
        // starts the load.
        RequestCreator requestCreator = Picasso.get().load(summary.getImageUrl().isEmpty() ? null : summary.getImageUrl());
        // Both NO_CACHE policies skip Picasso's caches, so each bind fetches the image again.
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        // fit() makes the load wait until the avatar view has been measured, then scales the image
        // to it.
        requestCreator.fit();
        requestCreator.into(holder.avatar);
    }

    @Override
    public TopTenHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout is inflated against the parent with attachToRoot false, so RecyclerView
        // adds it itself.
        return new TopTenHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_top_ten_row_child, viewGroup, false));
    }
}
