/*
 * Shows birthday articles in a RecyclerView, one row per article with a round avatar, the name,
 * company and location on two lines, and a button. Each bind starts a Picasso load of the avatar
 * that bypasses Picasso's caches. It also wires the button to open BirthdayWishActivity for that
 * article's user. The context passed to the constructor is used to start that activity.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.garnerex.ilfsets.emp_profile.BirthdayWishActivity;
import com.garnerex.ilfsets.emp_profile.R;

import de.hdodenhof.circleimageview.CircleImageView;

import model2.Article;

import java.util.List;

public class BirthdayAdapter2 extends RecyclerView.Adapter<BirthdayAdapter2.BirthdayHolder> {
    Context context;
    List<Article> items;

    public class BirthdayHolder extends RecyclerView.ViewHolder {
        Button button;
        CircleImageView avatar;
        TextView description;
        TextView title;

        public BirthdayHolder(View itemView) {
            super(itemView);
            this.avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.description = (TextView) itemView.findViewById(R.id.description);
            this.button = (Button) itemView.findViewById(R.id.btnView);
        }
    }

    /**
     * The list is kept by reference, so changes to it appear only after the caller notifies the
     * adapter.
     */
    public BirthdayAdapter2(List<Article> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(BirthdayHolder holder, int position) {
        final Article article = this.items.get(position);
        // The avatar is loaded from the article's profile picture address.
        RequestCreator requestCreator = Picasso.get().load(article.getProfilePicUrl().isEmpty() ? null : article.getProfilePicUrl());
        // An empty address is passed to Picasso as null instead of an empty string. The two
        // NO_CACHE policies make every bind skip Picasso's disk and memory caches, so the picture
        // is fetched again each time a row is bound.
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        // fit() scales the image to the avatar view's measured size, so the request waits until
        // that view has been laid out.
        requestCreator.fit();
        requestCreator.into(holder.avatar);
        holder.title.setText(article.getName());
        // The description shows the company and the location on two lines.
        holder.description.setText(article.getCompany() + "\n" + article.getLocation());
        // Each bind replaces the previous listener. The final article captured here ties the tap
        // to the item this row currently shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BirthdayAdapter2.this.context, BirthdayWishActivity.class);
                // The key "UserId" must match the key the receiving activity reads. The value
                // comes from getUserId().
                intent.putExtra("UserId", article.getUserId());
                BirthdayAdapter2.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public BirthdayHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout parameters
        // without adding it; RecyclerView attaches it itself.
        return new BirthdayHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_birthday_row_child, viewGroup, false));
    }
}
