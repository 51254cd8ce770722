/*
 * Lists per-employee hours for a project as rows of serial number, name and hours from Location2
 * items, and reports taps on the name. Each holder installs its click handler once.
 * onBindViewHolder stores the row position as the name view's tag, and the handler reads that tag
 * to tell the EmpClickListener which row was tapped.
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

import model2.Location2;

public class ProjectWiseEmpAdapter extends RecyclerView.Adapter<ProjectWiseEmpAdapter.ProjectWiseEmpViewHolder> {

    ArrayList<Location2> items;
    /**
     * Set through setClickListener, not the constructor; it must be set before a name is tapped,
     * because the handler calls it with no null check.
     */
    EmpClickListener clickListener;

    public ProjectWiseEmpAdapter(Context context, ArrayList<Location2> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProjectWiseEmpViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView srNoView;
        AppCompatTextView employeeNameView;
        AppCompatTextView hoursView;


        public ProjectWiseEmpViewHolder(View itemView) {
            super(itemView);


            this.srNoView = (AppCompatTextView) itemView.findViewById(R.id.emp_report_txt_srno);
            this.employeeNameView = (AppCompatTextView) itemView.findViewById(R.id.emp_report_txt_ename);
            this.hoursView = (AppCompatTextView) itemView.findViewById(R.id.emp_report_txt_hmm);

            employeeNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is stored as the tag while binding
                    int pos = (Integer) v.getTag();
                    // Passes the text on screen, which binding sets from getProjectName, together
                    // with the stored position.
                    clickListener.onEmployeeClick(employeeNameView.getText().toString(), pos);
                }
            });
        }


    }

    @Override
    public ProjectWiseEmpViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.projectwise_emp_rows, parent, false);

        return new ProjectWiseEmpViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ProjectWiseEmpViewHolder holder, int position) {
                // The serial number comes from the item, not from the position.
                holder.srNoView.setText(items.get(position).getSrNo());
        holder.employeeNameView.setText(items.get(position).getProjectName());
        holder.hoursView.setText(items.get(position).getDuration());
        // Refreshing the tag on every bind makes a recycled holder report its current position.
        holder.employeeNameView.setTag(position);
    }

    public void setClickListener(EmpClickListener listener) {
        clickListener = listener;
    }

    public interface EmpClickListener {
        public void onEmployeeClick(String empName, int pos);
    }
}
