/*
 * Lists birthday comments in a RecyclerView. Each row shows the commenter's avatar, a title of
 * trimmed name and comment date on two lines, and the comment text. The avatar is loaded through
 * Picasso on every bind with caching off. The Context argument is not stored.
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

import model2.NameParts;

import java.util.List;

public class BirthdayCommentsAdapter extends RecyclerView.Adapter<BirthdayCommentsAdapter.CommentHolder> {
    List<NameParts> items;

    public class CommentHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView description;
        TextView title;

        public CommentHolder(View itemView) {
            super(itemView);
            this.avatar = (CircleImageView) itemView.findViewById(R.id.imgUser);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.description = (TextView) itemView.findViewById(R.id.description);
        }
    }

    public BirthdayCommentsAdapter(Context context, List<NameParts> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        NameParts comment = this.items.get(position);
        // The avatar address comes from getProfilePicUrl(). The options below must be applied before
        // into() starts the load.
        RequestCreator requestCreator = Picasso.get().load(comment.getProfilePicUrl().isEmpty() ? null : comment.getProfilePicUrl());
        // Both NO_CACHE policies skip Picasso's caches, so each bind fetches the picture again; an
        // empty address is loaded as null.
        requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
        requestCreator.fit();
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
        requestCreator.into(holder.avatar);
        // The name is trimmed so stray spaces don't shift the first line. getName() must
        // not return null here.
        holder.title.setText(comment.getName().trim() + "\n" + comment.getCommentDate());
        // The comment body is shown unchanged, while a name with spaces on both ends appears
        // without them above the date.
        holder.description.setText(comment.getCommentDesc());
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row layout is inflated against the parent with attachToRoot false, so RecyclerView
        // adds it itself.
        return new CommentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_bday_comments_row, viewGroup, false));
    }
}
