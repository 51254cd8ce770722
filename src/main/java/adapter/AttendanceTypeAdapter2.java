/*
 * Supplies attendance options to a spinner-style view, inflating the given layout for each row and
 * showing each option's label. The first option is drawn in grey, both in the closed view and in
 * the drop-down list.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import model2.AttendanceOption;

import java.util.List;

public class AttendanceTypeAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private int layoutResId;
    private List<AttendanceOption> items;

    public AttendanceTypeAdapter2(Context context, int textViewResourceId, List<AttendanceOption> objects) {
        this.inflater = LayoutInflater.from(context);
        this.items = objects;
        this.layoutResId = textViewResourceId;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public AttendanceOption getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ignores convertView, so no grey colour can carry over
        // from another position. The layout must contain attendanceTypeTextView.
        View v = this.inflater.inflate(this.layoutResId, parent, false);
        TextView attendanceTypeText = (TextView) v.findViewById(R.id.attendanceTypeTextView);
        // The first entry is shown greyed out
        if (position == 0) {
            attendanceTypeText.setTextColor(Color.GRAY);
        }
        attendanceTypeText.setText(this.items.get(position).getLabel());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's drop-down view comes from getView, so the cast below needs the root of the
        // given layout to be the TextView itself.
        View v = super.getDropDownView(position, convertView, parent);
        if (position == 0) {
            ((TextView) v).setTextColor(Color.GRAY);
        }
        return v;
    }
}
