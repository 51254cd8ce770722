/*
 * Binds address-book records to recycled rows, each showing a trimmed name, "company (location)"
 * and a circular photo that Picasso loads with caching turned off. Tapping a row opens
 * AddressBookDetailsActivity with the record's user id. The adapter keeps the caller's list and
 * context, and each bind reads the list by position without changing it.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.garnerex.ilfsets.emp_profile.AddressBookDetailsActivity;
import com.garnerex.ilfsets.emp_profile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import model2.DetailRecord;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.AddressBookViewHolder> {
    List<DetailRecord> items;
    Context context;
    public AddressBookAdapter( Context context,List<DetailRecord> items) {
        this.context = context;
        this.items = items;


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AddressBookViewHolder holder, int position) {
        final DetailRecord item = items.get(position);
        // trim() needs a non-null name and company, so every record must carry both.
        holder.title.setText(item.getName().trim());
        // Example: company "Lotus " and location "Pune" render as "Lotus (Pune)". Only the company
        // is trimmed.
        holder.description.setText(item.getCompany().trim()+" ("+item.getLocation()+")");

        // Picasso rejects an empty path with an exception, so an empty URL is passed as null
        // instead, which starts no request. getImageUrl() itself must not be null, because
        // isEmpty() is called on it.
        RequestCreator creator = Picasso.get().load(item.getImageUrl().isEmpty() ? null : item.getImageUrl());
        // With both policies set to skip the caches, every bind fetches the photo again rather
        // than reusing an earlier copy.
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        // fit() waits until the image view is measured and scales the photo to that size.
        creator.fit();
        creator.into(holder.image);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored context starts the activity, so it should be an Activity; Android
                // refuses a plain context that lacks the new-task flag.
                Intent intent = new Intent(context,AddressBookDetailsActivity.class);
                intent.putExtra("userid",item.getUserId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public AddressBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_address_book_child_row, parent, false);
        AddressBookViewHolder viewHolder = new AddressBookViewHolder(view);
        return viewHolder;
    }

    public class AddressBookViewHolder extends RecyclerView.ViewHolder {
        TextView title,  description;
        LinearLayout container;
        CircleImageView image;
        public AddressBookViewHolder(View v) {
            super(v);
            image =(CircleImageView) v.findViewById(R.id.imgUser);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            container = (LinearLayout) v.findViewById(R.id.linContainer);

        }
    }

}
