/*
 * Shows department log entries in a RecyclerView: row number, person, project name and duration in
 * hours. Tapping the project name sends that entry's project id to the OnLogClickListener set
 * through setListener or the public field. The adapter also counts how often rows are bound.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

import model2.Inventory;

import java.util.ArrayList;

public class DeptHeadLogAdapter extends RecyclerView.Adapter<DeptHeadLogAdapter.LogHolder> {
    /**
     * Goes up by one on every onBindViewHolder call, including rebinds of recycled rows.
     */
    int bindCount = 0;
    public OnLogClickListener listener;
    ArrayList<Inventory> items;

    /**
     * Receives the project id of the row whose project name was tapped.
     */
    public interface OnLogClickListener {
        void onLogClick(int projectId);
    }

    public class LogHolder extends RecyclerView.ViewHolder {
        AppCompatTextView duration;
        AppCompatTextView empName;
        AppCompatTextView ename;
        AppCompatTextView srText;

        public LogHolder(View itemView) {
            super(itemView);
            this.srText = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_sr);
            this.empName = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_emp_pname);
            this.ename = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_ename);
            this.duration = (AppCompatTextView) itemView.findViewById(R.id.emp_rec_txt_duration);
        }
    }

    public DeptHeadLogAdapter(Context context, ArrayList<Inventory> itemList) {
        this.items = itemList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LogHolder holder, final int position) {
        this.bindCount++;
        // Joining with "" passes text to setText, whatever type getRowNo() returns.
        holder.srText.setText("" + this.items.get(position).getRowNo());
        holder.empName.setText(this.items.get(position).getPersonName());
        holder.ename.setText(this.items.get(position).getProjectName());
        // A duration of 7.5 shows as "7.5 Hrs".
        holder.duration.setText(this.items.get(position).getDuration() + " Hrs");
        // The handler reads the list at the position bound here and calls listener directly, so a
        // listener must be set before any tap.
        holder.ename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeptHeadLogAdapter.this.listener.onLogClick(DeptHeadLogAdapter.this.items.get(position).getProjectId());
            }
        });
    }

    public void setListener(OnLogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LogHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LogHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dept_head_log, viewGroup, false));
    }
}
