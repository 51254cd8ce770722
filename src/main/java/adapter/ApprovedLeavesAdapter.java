/*
 * Shows each approved leave in a recycled row with its type, from and to dates, approver, day
 * count and a date, all taken unformatted from the ApprovedLeave at that position. The list is
 * kept by reference and read on every bind.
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

import model2.ApprovedLeave;

public class ApprovedLeavesAdapter extends RecyclerView.Adapter<ApprovedLeavesAdapter.ApprovedLeavesViewHolder> {


    private List<ApprovedLeave> items;

    public ApprovedLeavesAdapter(Context context, List<ApprovedLeave> items) {
        this.items = items;

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ApprovedLeavesViewHolder holder, int position) {
        // All six views are overwritten on each bind, so a recycled row keeps no text from an
        // earlier record.
        holder.leaveType.setText(items.get(position).getLeaveType());
        holder.fromDate.setText(items.get(position).getFromDate());
        holder.approvedBy.setText(items.get(position).getApprovedBy());
        holder.noOfDays.setText(items.get(position).getNoOfDays());
        holder.toDate.setText(items.get(position).getToDate());
        // Only the date gets a prefix: a value D is shown as "on D".
        holder.date.setText("on " + items.get(position).getDate());

    }

    @Override
    public ApprovedLeavesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, and RecyclerView then attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approved_leaves_cell_layout, parent, false);
        ApprovedLeavesViewHolder viewHolder = new ApprovedLeavesViewHolder(view);
        return viewHolder;
    }

    /**
     * The six views are looked up once per holder, so the layout must contain all of these ids or
     * the setText calls during binding fail.
     */
    public class ApprovedLeavesViewHolder extends RecyclerView.ViewHolder {
        TextView leaveType;
        TextView fromDate;
        TextView approvedBy;
        TextView noOfDays;
        TextView toDate;
        TextView date;

        public ApprovedLeavesViewHolder(View v) {
            super(v);
            leaveType = (TextView) v.findViewById(R.id.leaveTypeTextView);
            fromDate = (TextView) v.findViewById(R.id.fromDateTextView);
            approvedBy = (TextView) v.findViewById(R.id.approvedByTextView);
            noOfDays = (TextView) v.findViewById(R.id.noOfDaysTextView);
            toDate = (TextView) v.findViewById(R.id.toDateTextView);
            date = (TextView) v.findViewById(R.id.dateTextView);
        }
    }
}
