package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.garnerex.ilfsets.emp_profile.BirthdayWishActivity;
import com.garnerex.ilfsets.emp_profile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import model2.Article;

/**
 * Binds each Article to a grid card with a circular photo, two text lines and a tap target that
 * opens BirthdayWishActivity for that entry.
 */
public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.BirthdayViewHolder> {
    List<Article> items;
    Context context;

    public BirthdayAdapter(List<Article> items, Context context) {
        this.context = context;
        this.items = items;


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final BirthdayViewHolder holder, final int position) {
        // Final so the click listener below captures this row's Article instead of looking the
        // position up again later.
        final Article item = items.get(position);

        RequestCreator creator = Picasso.get().load(item.getProfilePicUrl().isEmpty() ? null : item.getProfilePicUrl());
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        creator.fit();
        creator.into(holder.image);
        holder.title.setText(item.getName());
        // Company and location share one TextView, split by a newline.
        holder.description.setText(item.getCompany() + "\n" + item.getLocation());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BirthdayWishActivity.class);
                // Extras keys are case-sensitive, so the receiving screen has to read "UserId"
                // exactly. The value is the Article's user id.
                intent.putExtra("UserId",item.getUserId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public BirthdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_birthday_row_child_grid, parent, false);
        BirthdayViewHolder viewHolder = new BirthdayViewHolder(view);
        return viewHolder;
    }

    /**
     * Holds the card's views so findViewById runs once per inflated card, not on every bind.
     */
    public class BirthdayViewHolder extends RecyclerView.ViewHolder {
        TextView title,  description;
        CardView cardView;
        CircleImageView image;
        public BirthdayViewHolder(View v) {
            super(v);
            image = (CircleImageView) v.findViewById(R.id.imgUser);
            title = (TextView) v.findViewById(R.id.title);
            description = (TextView) v.findViewById(R.id.description);
            cardView = (CardView) v.findViewById(R.id.card_view);
        }
    }

}
