/*
 * Lists activity log records from ProfileInfo items, one row per record with project, employee,
 * date, hours and task detail. Each row has two sets of text views. Caption views get a font once
 * when the holder is built, and value views are filled by onBindViewHolder for each position. The
 * inner holder class reaches the outer adapter's context to load that font.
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

import model2.ProfileInfo;
import utils.TypefaceUtils;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
    ArrayList<ProfileInfo> items;
    /**
     * Needed by LogViewHolder, an inner class, to apply fonts; it is set in the constructor before
     * any holder is created.
     */
    Context context;

    public LogAdapter(Context context,  ArrayList<ProfileInfo> items) {
        this.context=context;
        this.items=items;
    }

    public class LogViewHolder extends RecyclerView.ViewHolder{
        /**
         * Value views, refilled with the item's data on every bind.
         */
        AppCompatTextView projectNameView;
        AppCompatTextView employeeNameView;
        AppCompatTextView editDateView;
        AppCompatTextView editHoursView;
        AppCompatTextView editTaskDetailView;

        /**
         * Caption views; this adapter never sets their text, only their font.
         */
        AppCompatTextView projectNameLabelView;
        AppCompatTextView employeeLabelView;
        AppCompatTextView recordDateView;
        AppCompatTextView totalHoursView;
        AppCompatTextView taskDetailView;

        public LogViewHolder(View itemView) {
            super(itemView);
            this.projectNameView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_pname);
            this.employeeNameView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_ename);
            this.editDateView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_edate);
            this.editHoursView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_ehrs);
            this.editTaskDetailView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_etasktdetail);

            projectNameLabelView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_prjname);
            employeeLabelView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_empname);
            recordDateView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_recdate);
            totalHoursView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_thrs);
            taskDetailView = (AppCompatTextView) itemView.findViewById(R.id.log_txt_rec_taskdetail);

            // Fonts are set when the holder is built and not when it is bound, so a recycled row
            // keeps them and binding does less work. Each call is given the asset path of the font
            // file.
            TypefaceUtils.setFont(context, projectNameLabelView, "fonts/Roboto-Black.ttf");
            TypefaceUtils.setFont(context, employeeLabelView, "fonts/Roboto-Black.ttf");
            TypefaceUtils.setFont(context, recordDateView, "fonts/Roboto-Black.ttf");
            TypefaceUtils.setFont(context, totalHoursView, "fonts/Roboto-Black.ttf");
            TypefaceUtils.setFont(context, taskDetailView, "fonts/Roboto-Black.ttf");



        }
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.log_rows, parent, false);
        return new LogViewHolder(view);

    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {

        // All five values are read from the item at the same position, so a row never mixes fields
        // from two records.
        holder.projectNameView.setText(items.get(position).getProject());
        holder.employeeNameView.setText(items.get(position).getFullName());
        holder.editDateView.setText(items.get(position).getActivityDate());
        holder.editHoursView.setText(items.get(position).getDuration());
        holder.editTaskDetailView.setText(items.get(position).getActivity());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
