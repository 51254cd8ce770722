/*
 * Shows a list of Inventory records in a RecyclerView, one row per entry, with a running serial
 * number, a project name, a person's name and a duration. The RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its four text views once, then calls
 * onBindViewHolder to fill them for a position. getItemCount limits those positions to the size of
 * the list.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.ArrayList;

import model2.Inventory;

public class DeptHeadEmpAdapter extends RecyclerView.Adapter<DeptHeadEmpAdapter.DeptHeadEmpViewHolder> {
    /**
     * The list is held by reference, so the caller's later changes to it show only after the
     * adapter is notified of them.
     */
    ArrayList<Inventory> entries;

    /**
     * Holds only the serial number of the row bound most recently; each bind overwrites it.
     */
    int count=0;

    public DeptHeadEmpAdapter(Context context, ArrayList<Inventory> entries) {
        this.entries = entries;
    }

    @Override
    public DeptHeadEmpViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dept_head_prj_emp, parent, false);
        return new DeptHeadEmpViewHolder(view);

    }

    @Override
    public void onBindViewHolder(DeptHeadEmpViewHolder deptHeadEmpViewHolder, int pos) {
        // The serial number is the row's position, counted from 1.
        count = pos + 1;
        deptHeadEmpViewHolder.srNoView.setText(count +"");
        deptHeadEmpViewHolder.projectNameView.setText(entries.get(pos).getProjectName());
        deptHeadEmpViewHolder.employeeNameView.setText(entries.get(pos).getPersonName());
        deptHeadEmpViewHolder.durationView.setText(entries.get(pos).getDuration());
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Finds its views once per inflated row, so binding does no view lookups.
     */
    public class DeptHeadEmpViewHolder extends  RecyclerView.ViewHolder {
        AppCompatTextView srNoView;
        AppCompatTextView projectNameView;
        AppCompatTextView employeeNameView;
        AppCompatTextView durationView;

        public DeptHeadEmpViewHolder(View itemView) {
            super(itemView);
            this.srNoView = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_sr);
            this.projectNameView = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_emp_pname);
            this.employeeNameView = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_ename);
            this.durationView = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_duration);
        }
    }
}
