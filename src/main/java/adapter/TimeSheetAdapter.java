/*
 * Binds timesheet entries to RecyclerView rows. Each row shows the project as a heading, hours and
 * minutes as a time, the activity as the description, and the activity date after an at sign. Only
 * the list is stored; the Context is not.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import model2.MultiLine;

import java.util.List;

/**
 * Shows one timesheet entry per row, built from the MultiLine fields.
 */
public class TimeSheetAdapter extends RecyclerView.Adapter<TimeSheetAdapter.TimeSheetHolder> {
    List<MultiLine> items;

    public class TimeSheetHolder extends RecyclerView.ViewHolder {
        TextView descText;
        TextView headingText;
        TextView dateTimeText;
        TextView timeText;

        public TimeSheetHolder(View itemView) {
            super(itemView);
            this.headingText = (TextView) itemView.findViewById(R.id.txtHeading);
            this.timeText = (TextView) itemView.findViewById(R.id.txtTime);
            this.descText = (TextView) itemView.findViewById(R.id.txtDes);
            this.dateTimeText = (TextView) itemView.findViewById(R.id.txtdateTime);
        }
    }

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public TimeSheetAdapter(List<MultiLine> items, Context mContext) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(TimeSheetHolder holder, int position) {
        MultiLine item = this.items.get(position);
        holder.headingText.setText(item.getProject());
        // Joins two values with a dot, so hours "7" and minutes "30" give "7.30 Hrs".
        holder.timeText.setText(item.getHours() + "." + item.getMinutes() + " Hrs");
        // Concatenating with "" turns a null activity into the text "null".
        holder.descText.setText("" + item.getActivity());
        // An activity date of D shows as "@ D".
        holder.dateTimeText.setText("@ " + item.getActivityDate());
    }

    @Override
    public TimeSheetHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent with attachToRoot false, so RecyclerView attaches
        // it itself.
        return new TimeSheetHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_time_sheet_row, viewGroup, false));
    }
}
