/*
 * Fills a RecyclerView grid with dashboard entries, each with an icon and a title. A tap on an
 * entry's container sends that entry's title, not its position, to the DashboardCallback given at
 * construction. The receiver therefore tells entries apart by their title text.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import model2.DashboardItem;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder> {
    private List<DashboardItem> items;
    /**
     * Receives taps; it is set only in the constructor.
     */
    private DashboardCallback listener;

    class DashboardHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout container;
        TextView title;

        DashboardHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.drawerItemImage);
            this.title = (TextView) itemView.findViewById(R.id.drawerItemText);
            this.container = (LinearLayout) itemView.findViewById(R.id.dashboardItemLayout);
        }
    }

    public DashboardAdapter(Context context, List<DashboardItem> items, DashboardCallback listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(DashboardHolder holder, final int position) {
        // getIcon() is used as a drawable resource id.
        holder.icon.setImageResource(this.items.get(position).getIcon());
        holder.title.setText(this.items.get(position).getTitle());
        // The position is fixed when the row is bound, so after the list changes the adapter must
        // be notified before taps report the right title.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardAdapter.this.listener.onItemClick(DashboardAdapter.this.items.get(position).getTitle());
            }
        });
    }

    @Override
    public DashboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashboardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_grid_item, parent, false));
    }
}
