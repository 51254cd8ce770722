/*
 * Supplies code/label pairs to a spinner, inflating the given layout for every entry and showing
 * the label. Position 0 gets one text colour in the closed view and light gray in the drop-down
 * list, yet it stays selectable like the rest.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import model2.CodeLabel;

import java.util.List;

public class AttendanceTypeAdapter extends BaseAdapter {

    private List<CodeLabel> items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResource;

    public AttendanceTypeAdapter(Context context, int layoutResource, List<CodeLabel> items) {
        super();
        this.context=context;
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
        // BaseAdapter builds the drop-down view by calling getView, so the layout's root must be
        // the TextView itself for this cast to succeed.
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(context.getResources().getColor(R.color.light_gray));
        }

        return view;
    }
    @Override
    public CodeLabel getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated on every call, so no colour or text
        // carries over from another position.
        View view=inflater.inflate(layoutResource, parent,false);
        TextView att=(TextView)view.findViewById(R.id.attendanceTypeTextView);
        if(position == 0){
            att.setTextColor(context.getResources().getColor(R.color.text_color));
        }

        att.setText(items.get(position).getLabel());
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
