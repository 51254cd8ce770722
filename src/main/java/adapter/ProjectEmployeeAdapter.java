/*
 * Binds Tag records to rows numbered from 1, filling in the serial number, the project name in
 * black, the employee name and the duration from the record at each position.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.ArrayList;

import model2.Tag;

/**
 * RecyclerView adapter for project rows: serial number, project name, employee name and
 * duration. The context argument is not stored.
 */
public class ProjectEmployeeAdapter extends RecyclerView.Adapter<ProjectEmployeeAdapter.ProjectEmployeeViewHolder> {


    /**
     * Kept by reference; getItemCount and each bind read it directly.
     */
    ArrayList<Tag> items;

    public ProjectEmployeeAdapter(Context context, ArrayList<Tag> items) {

        this.items = items;


    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Written on every bind as position + 1 and read only within that same bind.
     */
    int bindCount=0;
    @Override
    public void onBindViewHolder(ProjectEmployeeViewHolder holder, int position) {
        bindCount = position + 1;
        if(position==0)
        {
            holder.srNo.setText(items.get(position).getProjectName());
        }
        // The serial number is the position plus one, so position 0 shows "1". Concatenating with
        // "" passes a string, because setText(int) would treat the number as a resource id.
        holder.srNo.setText(""+bindCount);
        holder.projectName.setText(items.get(position).getProjectName());
        // The colour is set again on each bind, so a recycled row always shows black project text.
        holder.projectName.setTextColor(Color.BLACK);
        holder.employeeName.setText(items.get(position).getEmployeeName());
        holder.duration.setText(items.get(position).getDuration());
    }

    @Override
    public ProjectEmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_employee, parent, false);
        ProjectEmployeeViewHolder viewHolder = new ProjectEmployeeViewHolder(view);
        return viewHolder;
    }

    /**
     * Looks up the four text views once; the fields are declared after the constructor but are
     * ordinary holder fields.
     */
    public class ProjectEmployeeViewHolder extends RecyclerView.ViewHolder {
        public ProjectEmployeeViewHolder(View v) {
            super(v);
            srNo = (AppCompatTextView) v.findViewById(R.id.emp_rec_txt_sr);
            projectName = (AppCompatTextView) v.findViewById(R.id.emp_rec_txt_emp_pname);
            employeeName = (AppCompatTextView) v.findViewById(R.id.emp_rec_txt_ename);
            duration = (AppCompatTextView) v.findViewById(R.id.emp_rec_txt_duration);
        }

        AppCompatTextView srNo;
        AppCompatTextView projectName;
        AppCompatTextView employeeName;
        AppCompatTextView duration;
    }
}
