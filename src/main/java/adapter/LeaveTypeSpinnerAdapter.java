/*
 * Feeds a leave-type spinner from LabelledValue entries, showing each entry's label and treating
 * position 0 as a prompt. getView builds the collapsed view, and getDropDownView reuses it for
 * drop-down rows through BaseAdapter. isEnabled stops the prompt from being chosen.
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

import java.util.List;

import model2.LabelledValue;

public class LeaveTypeSpinnerAdapter extends BaseAdapter {

    private List<LabelledValue> leaveTypes;
    private LayoutInflater inflater;
    private int layoutResId;

    public LeaveTypeSpinnerAdapter(Context context, int layoutResId, List<LabelledValue> data) {
        this.inflater = LayoutInflater.from(context);
        this.leaveTypes = data;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return leaveTypes.size();
    }

    @Override
    public LabelledValue getItem(int position) {
        return leaveTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call; convertView is not reused.
        View view = inflater.inflate(layoutResId, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.leaveTypeTextView);
        // The first entry is a disabled hint, shown greyed out
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        }
        textView.setText(leaveTypes.get(position).getLabel());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter's getDropDownView calls getView, so the root of layoutResId must itself be
        // the TextView for the cast below to hold.
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = (TextView) view;
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Example: with the entries prompt, casual and sick, positions 1 and 2 can be selected and
        // position 0 cannot.
        return position != 0;
    }

}
