/*
 * A spinner adapter over a string array that draws both the closed view and each drop-down row
 * with project_spinner_item. It puts the string at each position into log_spinner_txt. The fourth
 * constructor argument is not stored.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

public class ProjectSpinnerAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * The same array given to ArrayAdapter, read by position in getCustomView.
     */
    String[] values;

    public ProjectSpinnerAdapter(Context context, int resource, String[] objects, String extra) {
        super(context, resource, objects);
        this.context = context;
        this.values = objects;
    }

    public View getCustomView(int pos, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call, and convertView is ignored.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyItem = inflater.inflate(R.layout.project_spinner_item, parent, false);
        ((TextView) emptyItem.findViewById(R.id.log_spinner_txt)).setText(this.values[pos]);
        return emptyItem;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Drop-down rows and the closed view share one layout, so they look alike.
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        notifyDataSetChanged();
        return getCustomView(pos, cnvtView, prnt);
    }
}
