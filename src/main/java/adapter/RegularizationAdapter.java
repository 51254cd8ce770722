/*
 * Drives an editable list of dated rows, each with tappable in and out times, a spinner of
 * attendance options and a checkbox that enables or disables the row. Edits go straight into the
 * FilterItem at the row's position, which every widget carries in its tag. Each row's chosen
 * spinner index is kept in a map so that it survives recycling. A picked time is checked against
 * the row's other time, and a rejected pick opens a one-button message dialog.
 */
package adapter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.garnerex.ilfsets.emp_profile.R;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import model2.AttendanceOption;
import model2.FilterItem;

public class RegularizationAdapter extends BaseAdapter {

    private ArrayList<FilterItem> items = new ArrayList<>();

    private Context context;

    /**
     * 12-hour pattern with an English AM/PM marker, e.g. "09:30AM", whatever the device's locale.
     * Times are both parsed and written in this format, so both fields must keep it.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma", Locale.ENGLISH);

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");


    /**
     * Set to the item being bound in getView; the listeners use the captured position or the tags,
     * not this field.
     */
    private FilterItem currentItem;
    /**
     * Maps a row position to its chosen spinner index. It is needed because each bind gives the
     * spinner a new adapter, which resets the selection to the first option.
     */
    private HashMap<Integer, Integer> selectedPositions = new HashMap<>();
    /**
     * A single option list shared by the spinners of all rows.
     */
    private ArrayList<AttendanceOption> attendanceOptions;

    public RegularizationAdapter(ArrayList<FilterItem> items, ArrayList<AttendanceOption> attendanceOptions, Context context) {

        this.items = items;
        this.context = context;
        this.attendanceOptions=attendanceOptions;
    }

    /**
     * Opens a 12-hour picker set to the current time. A picked time is kept only if it lies
     * strictly on the correct side of referenceTime, which is the row's other time. The view's id
     * decides the side: the in-time field needs an earlier time, and any other view needs a later
     * one.
     */
    private void showTimePicker(final TextView view, final String referenceTime) {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // A java.sql.Time built from hour and minute carries the date 1970-01-01, the same
                // day a parsed "hh:mma" string gets, so the checks below compare local times of
                // day.
                Time selectedTime = new Time(selectedHour, selectedMinute, 0);
                if (view.getId() == R.id.inTimeEditText) {
                    Date refTime = null;
                    try {
                        // referenceTime must match "hh:mma". If it fails to parse, refTime stays
                        // null and the comparison below throws.
                        refTime = timeFormat.parse(referenceTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: with an out time of "06:00PM", a pick of 17:30 becomes "05:30PM",
                    // which is earlier, so it is stored and shown. A pick of exactly 18:00 is not
                    // earlier and is rejected.
                    if (selectedTime.before(refTime)) {
                        // The field's tag holds its row position (set in getView).
                        items.get((Integer) view.getTag()).setInTime(timeFormat.format(selectedTime));
                        view.setText(timeFormat.format(selectedTime));
                    } else {
                        showMessageDialog("In time cannot be greater than Out Time", true);
                    }
                } else {
                    Date refTime = null;
                    try {
                        refTime = timeFormat.parse(referenceTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Mirror of the in-time check: with an in time of "09:30AM", a pick of 09:31
                    // is accepted and 09:30 or earlier is rejected.
                    if (selectedTime.after(refTime)) {
                        items.get((Integer) view.getTag()).setOutTime(timeFormat.format(selectedTime));
                        view.setText(timeFormat.format(selectedTime));
                    } else {
                        showMessageDialog("Out time cannot be less than IN Time", true);
                    }
                }

            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Shows a message dialog with a single OK button.
     **/
    private void showMessageDialog(String meassage, boolean flag) {
        // Uses the confirm_dialg layout without a window title and hides its cancel button,
        // leaving OK as the only action. flag decides whether Back or a touch outside can also
        // close the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_dialg);
        dialog.setCancelable(flag);
        TextView header = (AppCompatTextView) dialog.findViewById(R.id.title);
        TextView text = (AppCompatTextView) dialog.findViewById(R.id.txt_body);
        header.setText("PROFile");
        text.setText(meassage);
        Button btnok = (AppCompatButton) dialog.findViewById(R.id.btn_ok);
        Button btncancel = (AppCompatButton) dialog.findViewById(R.id.btn_cancel);
        btncancel.setVisibility(View.GONE);
        btnok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FilterItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView's holder when there is one. Every bind then rewrites the texts, spinner
     * adapter, enabled state, tags and listeners, so a recycled row shows only the current item.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        RegularizationViewHolder holder;
        if (convertView == null) {
            holder = new RegularizationViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.regularization_list_cell, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.dateTextview);
            holder.inTimeText = (TextView) convertView.findViewById(R.id.inTimeEditText);
            holder.outTimeText = (TextView) convertView.findViewById(R.id.outTimeEditText);
            holder.attendanceSpinner = (Spinner) convertView.findViewById(R.id.attendanceTypeSpinner);
            // This runs only when a row is first inflated, so only the item bound at that moment
            // is handed this Spinner; items shown later in the recycled row are not.
            items.get(position).setSpinner(holder.attendanceSpinner);
            holder.enabledCheckBox = (CheckBox) convertView.findViewById(R.id.chkEnable);
            convertView.setTag(holder);
        } else {
            holder = (RegularizationViewHolder) convertView.getTag();
        }
        currentItem = getItem(position);
        holder.dateText.setText(currentItem.getDate());
        holder.inTimeText.setText(currentItem.getInTime());
        holder.outTimeText.setText(currentItem.getOutTime());
        // A new adapter on each bind puts the spinner back on its first option, which is why the
        // saved index is restored from selectedPositions just below.
        AttendanceTypeAdapter2 att
                = new AttendanceTypeAdapter2(context, R.layout.attendance_item, attendanceOptions);
        holder.attendanceSpinner.setAdapter(att);
        // Recycled rows keep the previous item's enabled state, so both branches are needed.
        if (items.get(position).isEnabled()) {
            holder.attendanceSpinner.setEnabled(true);
            holder.inTimeText.setEnabled(true);
            holder.outTimeText.setEnabled(true);
        } else {
            holder.attendanceSpinner.setEnabled(false);
            holder.inTimeText.setEnabled(false);
            holder.outTimeText.setEnabled(false);
        }

        if (selectedPositions.containsKey(position)) {
            holder.attendanceSpinner.setSelection(selectedPositions.get(position));
        }

        final RegularizationViewHolder finalHolder1 = holder;
        // position is the row fixed at bind time and posotion is the option index. For example,
        // picking the third option in row 4 stores 4 to 2 and copies that option's label and code
        // into item 4.
        holder.attendanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posotion, long id) {
                selectedPositions.put(position, posotion);
                AttendanceOption opt=(AttendanceOption)finalHolder1.attendanceSpinner.getSelectedItem();
                items.get(position).setLeaveType(opt.getLabel());
                items.get(position).setLeaveTypeId(opt.getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Tags are reset on every bind because the time picker and the checkbox read the row
        // position from them.
        holder.attendanceSpinner.setTag(position);
        holder.enabledCheckBox.setTag(position);
        holder.enabledCheckBox.setChecked(currentItem.isEnabled());
        holder.inTimeText.setTag(position);
        holder.outTimeText.setTag(position);
        final RegularizationViewHolder finalHolder = holder;
        holder.inTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An in-time pick is checked against the out time currently shown in the same row;
                // the out-time handler below checks the reverse.
                showTimePicker((TextView) v, finalHolder.outTimeText.getText().toString());
            }
        });

        holder.outTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker((TextView) v, finalHolder.inTimeText.getText().toString());
            }
        });

        holder.enabledCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parent must be the ListView. When the tapped row is visible, its view is found
                // among the children; otherwise getView builds a detached view for it.
                int pos = (Integer) v.getTag();
                /* Get the visible first index of the ListView */
                int visiblePosition = ((ListView) parent).getFirstVisiblePosition();
                /* Get the last visible index of the ListView */
                int totalVisibleItem = (((ListView) parent).getChildCount() + visiblePosition) - 1;
                View view;
                // Example: a first visible position of 5 with 4 children covers positions 5 to 8,
                // so pos 7 maps to child 2.
                if ((pos >= visiblePosition) && (pos <= totalVisibleItem)) {
                    view = ((ListView) parent).getChildAt(pos - visiblePosition);
                } else {
                    view = ((ListView) parent).getAdapter().getView(pos, null, ((ListView) parent));
                }

                Spinner att = (Spinner) view.findViewById(R.id.attendanceTypeSpinner);
                TextView inTime = (TextView) view.findViewById(R.id.inTimeEditText);
                TextView outTime = (TextView) view.findViewById(R.id.outTimeEditText);
                // Changes to a detached view never reach the screen, but the item's enabled flag
                // persists and is applied the next time that row is bound.
                if (((CheckBox) v).isChecked()) {
                    att.setEnabled(true);
                    inTime.setEnabled(true);
                    outTime.setEnabled(true);
                    items.get(pos).setEnabled(true);
                } else {
                    // Unchecking first puts the spinner back on option 0. If that changes the
                    // selection, the listener records option 0's label and code in the item.
                    att.setSelection(0);
                    att.setEnabled(false);
                    inTime.setEnabled(false);
                    outTime.setEnabled(false);
                    items.get(pos).setEnabled(false);
                }
            }
        });

        return convertView;
    }

    public class RegularizationViewHolder {
        TextView dateText;
        TextView inTimeText;
        TextView outTimeText;
        Spinner attendanceSpinner;
        CheckBox enabledCheckBox;
    }
}
