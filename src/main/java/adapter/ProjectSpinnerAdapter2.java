/*
 * Fills a project spinner from DateRange entries, showing each entry's company name.
 * getDropDownView is not overridden, so BaseAdapter uses this same getView for drop-down rows.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.ArrayList;

import model2.DateRange;

public class ProjectSpinnerAdapter2 extends BaseAdapter {

    ArrayList<DateRange> projects;
    LayoutInflater inflater;

    public ProjectSpinnerAdapter2(Context applicationContext, ArrayList<DateRange> projects) {
        this.projects = projects;
        // The inflater is taken once from the given context's system service and kept for every
        // getView call.
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int pos) {
        return projects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        // The view passed in is ignored, and a new row is inflated on each call.
        view = inflater.inflate(R.layout.project_spinner_item, viewGroup, false);
        AppCompatTextView nameTv = (AppCompatTextView) view.findViewById(R.id.log_spinner_txt);
        nameTv.setText(projects.get(pos).getCompanyName());

        return view;
    }
}
