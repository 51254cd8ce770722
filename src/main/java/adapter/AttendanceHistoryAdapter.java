/*
 * Binds attendance records to ListView rows, one row per record showing date, in time, out time,
 * hours and status. getView reuses a recycled row when one is passed in. It finds the row's five
 * text views only once and keeps them in an AttendanceHolder stored as the row's tag. On every
 * bind the status text also picks a colour from its content.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import model2.AttendanceRecord;

import java.util.List;

public class AttendanceHistoryAdapter extends BaseAdapter {
    private List<AttendanceRecord> items;
    private LayoutInflater inflater;
    private Resources resources;

    /**
     * Caches a row's text views so that recycled rows skip findViewById; each instance lives in
     * its row's tag.
     */
    class AttendanceHolder {
        private TextView dateText;
        private TextView inText;
        private TextView outText;
        private TextView hourText;
        private TextView statusText;
    }

    public AttendanceHistoryAdapter(Context context, List<AttendanceRecord> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public AttendanceRecord getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AttendanceHolder holder;
        // A null view means no row is free for reuse, so one is inflated without a parent and its
        // holder attached. Otherwise the holder stored earlier is read back from the tag.
        if (view == null) {
            holder = new AttendanceHolder();
            view = this.inflater.inflate(R.layout.list_cell_attendance_history, null);
            holder.dateText = (TextView) view.findViewById(R.id.dateTextView);
            holder.inText = (TextView) view.findViewById(R.id.inTextView);
            holder.outText = (TextView) view.findViewById(R.id.outTextView);
            holder.hourText = (TextView) view.findViewById(R.id.hourTextView);
            holder.statusText = (TextView) view.findViewById(R.id.statusTextView);
            view.setTag(holder);
        } else {
            holder = (AttendanceHolder) view.getTag();
        }
        AttendanceRecord item = getItem(position);
        holder.dateText.setText(item.getDate());
        holder.inText.setText(item.getInTime());
        holder.outText.setText(item.getOutTime());
        holder.hourText.setText(item.getHours());
        // Holidays and weekly offs get their own status colour
        if (item.getStatus().contains("Holiday") || item.getStatus().contains("holida")) {
            // "Public Holiday" matches the first check and "holidays" matches the second. Both
            // checks are case-sensitive, so "HOLIDAY" matches neither and falls through.
            holder.statusText.setTextColor(this.resources.getColor(R.color.holiday_text));
        } else if (item.getStatus().equalsIgnoreCase("Weekly Off")) {
            // equalsIgnoreCase needs the whole status to match, so "weekly off" matches but
            // "Weekly Off (Sun)" does not.
            holder.statusText.setTextColor(this.resources.getColor(R.color.weekOff_text));
        } else {
            // The default colour has to be set here because a recycled row may still carry a
            // holiday or weekly-off colour from an earlier record.
            holder.statusText.setTextColor(this.resources.getColor(R.color.text_color));
        }
        holder.statusText.setText(item.getStatus());
        return view;
    }
}
