/*
 * Shows birthday articles as grid cells in a RecyclerView: a round avatar, the name, and the
 * company over the location, like BirthdayAdapter2 but with no button. The avatar is fetched
 * through Picasso on every bind with both caches bypassed. Only the list is stored from the
 * constructor.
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

import model2.Article;

import java.util.List;

public class BirthdayGridAdapter extends RecyclerView.Adapter<BirthdayGridAdapter.BirthdayGridHolder> {
    List<Article> items;

    public class BirthdayGridHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView description;
        TextView title;

        public BirthdayGridHolder(View itemView) {
            super(itemView);
            this.avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.description = (TextView) itemView.findViewById(R.id.description);
        }
    }

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public BirthdayGridAdapter(List<Article> items, Context context) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BirthdayGridHolder holder, int position) {
        Article article = this.items.get(position);
        // The avatar address comes from getProfilePicUrl(). Request options must be applied before into()
        // starts the load.
        RequestCreator requestCreator = Picasso.get().load(article.getProfilePicUrl().isEmpty() ? null : article.getProfilePicUrl());
        // An empty address goes to Picasso as null. With NO_CACHE on both policies, every bind
        // skips the disk and memory caches.
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        // fit() makes the load wait until the avatar view has a measured size.
        requestCreator.fit();
        requestCreator.into(holder.avatar);
        holder.title.setText(article.getName());
        // The company, with the location on a second line, as BirthdayAdapter2 shows them.
        holder.description.setText(article.getCompany() + "\n" + article.getLocation());
    }

    @Override
    public BirthdayGridHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The grid uses its own cell layout, but with the same view ids as the row layout of
        // BirthdayAdapter2.
        return new BirthdayGridHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_birthday_row_child_grid, viewGroup, false));
    }
}
