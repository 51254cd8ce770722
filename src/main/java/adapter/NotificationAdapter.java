/*
 * Shows notification records, held as PostalAddress items, with a title, a description and how
 * long ago each was created. The constructor fixes today's date at midnight, stores the list in a
 * static field and appends one SimpleCallback per record to the static notificationItems list.
 * onBindViewHolder parses each record's creation date, counts whole days up to today and picks the
 * title and the age text from that count.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnerex.ilfsets.emp_profile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model2.PostalAddress;
import model2.SimpleCallback;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Both lists are static, so every instance shares them. A new adapter replaces notifications for
     * all instances.
     */
    public static List<PostalAddress> notifications;
    public static ArrayList<SimpleCallback> notificationItems = new ArrayList<>();

    /**
     * Creation dates arrive as year-month-day; displayFormat rewrites them as day-month-year for
     * older entries.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
    private Date today;

    public NotificationAdapter(Context context, List<PostalAddress> entries) {
        final Calendar calendar = Calendar.getInstance();
        try {
            // Formatting and then parsing with a date-only pattern drops the time of day, so today
            // is local midnight and day differences come out whole.
            today = isoFormat.parse(isoFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        notifications = entries;
        buildNotifications();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        PostalAddress model = notifications.get(position);
        holder.descriptionView.setText(model.getDescription());

        try {
            Date createdDate = isoFormat.parse(model.getCreatedDate());

            String date = displayFormat.format(createdDate);

            // Dividing by the milliseconds in a day and rounding absorbs a 23- or 25-hour day
            // across a clock change. Example: for a record created yesterday, a 23-hour gap gives
            // 0.958, which rounds to 1.
            long difference= Math.round((today.getTime()-createdDate.getTime())/86400000.0);

            // Only a difference of 0 shows the record's own title. A difference of 1, 2 or any
            // other value, including a creation date in the future, shows the fixed title
            // Birthday, and past two days the age text is the formatted date.
            switch((int)difference){
                case 0:
                    holder.historyView.setText("Today");
                    holder.titleView.setText(model.getTitle());
                    break;
                case 1:
                    holder.historyView.setText("Yesterday");
                    holder.titleView.setText("Birthday");
                    break;
                case 2:
                    holder.historyView.setText("2 days ago");
                    holder.titleView.setText("Birthday");
                    break;
                default:
                    holder.historyView.setText(date);
                    holder.titleView.setText("Birthday");
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Appends one entry per notification, carrying its id. This method only adds to
     * notificationItems and never clears it.
     */
    public void buildNotifications() {

        for (int i=0; i<notifications.size(); i++) {
            SimpleCallback callback=new SimpleCallback();
            // Each callback is handed the record's notification id before it is stored.
            callback.onValue(notifications.get(i).getNotificationId());
            notificationItems.add(callback);
        }

    }


    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView titleView;
        AppCompatTextView descriptionView;
        AppCompatTextView historyView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            this.titleView = (AppCompatTextView) itemView.findViewById(R.id.noti_title);
            this.descriptionView = (AppCompatTextView) itemView.findViewById(R.id.noti_txt_desc);
            this.historyView = (AppCompatTextView) itemView.findViewById(R.id.txt_noti_history);
        }
    }
}
