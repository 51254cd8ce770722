/*
 * Feeds KeyValue entries to a spinner and displays each entry's key in the supplied layout.
 * Position 0 acts as a hint: it is drawn gray in both the closed and the drop-down view, and the
 * drop-down refuses it.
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

import model2.KeyValue;

public class LeaveTypeAdapter extends BaseAdapter {

    private List<KeyValue> items;
    private LayoutInflater inflater;
    private int layoutResource;

    public LeaveTypeAdapter(Context context, int layoutResource, List<KeyValue> items) {
        super();
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResource=layoutResource;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter delegates this to getView, so the cast works only if the layout root is a
        // TextView.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        }

        return view;
    }

    @Override
    public KeyValue getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, which is why positions other than 0 need no colour
        // reset.
        View view=inflater.inflate(layoutResource, parent,false);
        TextView att=(TextView)view.findViewById(R.id.leaveTypeTextView);
        if(position == 0){
            att.setTextColor(Color.GRAY);
        }

        // Only the key is displayed; the value stays in the item for callers of getItem.
        att.setText(items.get(position).getKey());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // A spinner still starts on position 0, so the hint shows until the user chooses another
        // entry.
        if(position == 0)
        {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        }
        else
        {
            return true;
        }
    }
}
