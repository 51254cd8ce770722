/*
 * Fills a navigation drawer's RecyclerView from a list of DrawerItem entries, each row showing an
 * icon and a label. Rows are inflated and their two views looked up once in onCreateViewHolder,
 * where each row root also gets the same click listener object. onBindViewHolder then sets the
 * icon and the text for a position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.List;

import model2.DrawerItem;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    private List<DrawerItem> items;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder holder, int position) {
        // getIcon is passed as a drawable resource id.
        holder.iconView.setImageResource(items.get(position).getIcon());
        holder.labelView.setText(items.get(position).getLabel());
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        // The listener is attached once per inflated view, not on each bind, so a recycled row
        // keeps it.
        view.setOnClickListener(itemClickListener);
        return new DrawerViewHolder(view);
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    class DrawerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        DrawerViewHolder(View rootView) {
            super(rootView);
            iconView = (ImageView) rootView.findViewById(R.id.drawerItemImage);
            labelView = (TextView) rootView.findViewById(R.id.drawerItemText);
        }
    }
}
