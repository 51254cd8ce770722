/*
 * Shows pending leave requests as cells, one per PendingLeave, with the leave type, the date
 * range, the number of days, who the request is pending with and the date it was made. Cells are
 * inflated, and their six text views found, once per holder. onBindViewHolder copies the item's
 * fields into those views for each position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.List;

import model2.PendingLeave;

public class PendingLeavesAdapter extends RecyclerView.Adapter<PendingLeavesAdapter.PendingLeaveViewHolder> {
    private List<PendingLeave> items;

    public PendingLeavesAdapter(Context context, List<PendingLeave> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PendingLeaveViewHolder holder, int position) {
        holder.leaveTypeView.setText(items.get(position).getLeaveType());
        holder.fromDateView.setText(items.get(position).getFromDate());
        holder.pendingWithView.setText(items.get(position).getPendingWith());
        holder.noOfDaysView.setText(items.get(position).getNoOfDays());
        holder.toDateView.setText(items.get(position).getToDate());
        // The request date is shown after the word "on", so a date value D reads "on D".
        holder.dateView.setText("on " + items.get(position).getDate());
    }

    @Override
    public PendingLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_leaves_cell_layout, parent, false);
        return new PendingLeaveViewHolder(view);
    }

    /**
     * One holder per inflated cell; holders are reused across positions, so every field is
     * rewritten on each bind.
     */
    public class PendingLeaveViewHolder extends RecyclerView.ViewHolder {
        TextView leaveTypeView;
        TextView fromDateView;
        TextView pendingWithView;
        TextView noOfDaysView;
        TextView toDateView;
        TextView dateView;

        public PendingLeaveViewHolder(View itemView) {
            super(itemView);

            leaveTypeView = (TextView) itemView.findViewById(R.id.leaveTypeTextView);
            fromDateView = (TextView) itemView.findViewById(R.id.fromDateTextView);
            pendingWithView = (TextView) itemView.findViewById(R.id.pendingWithTextView);
            noOfDaysView = (TextView) itemView.findViewById(R.id.noOfDaysTextView);
            toDateView = (TextView) itemView.findViewById(R.id.toDateTextView);
            dateView = (TextView) itemView.findViewById(R.id.dateTextView);
        }
    }
}
