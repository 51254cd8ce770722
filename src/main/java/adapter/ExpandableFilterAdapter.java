/*
 * Backs an expandable filter list in which each group is a title and each child is a RankedName
 * shown as a check box. Group titles are the keys into childrenMap for each group's children.
 * checkedStates holds one 0-or-1 flag per child, indexed first by group position and then by child
 * position. Binding a child reads its flag, and a user tap writes the flag back and passes the
 * group title, the child's rank and the new state to the ResultListener. The checkedStates lists
 * come from the caller, so the caller sees the same selections.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model2.RankedName;
import model2.ResultListener;

public class ExpandableFilterAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupTitles;
    ResultListener listener;
    private HashMap<String, List<RankedName>> childrenMap;
    /**
     * The outer index is the group position and the inner index is the child position, so the
     * shape must match groupTitles and childrenMap. For example, two groups with three and two
     * children need inner lists of sizes 3 and 2.
     */
    ArrayList<ArrayList<Integer>> checkedStates = new ArrayList<>();

    public ExpandableFilterAdapter(Context context, List<String> groupTitles,
                                   HashMap<String, List<RankedName>> childrenMap, ResultListener listener, ArrayList<ArrayList<Integer>> checkedStates) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childrenMap = childrenMap;
        this.listener=listener;
        this.checkedStates=checkedStates;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every group title must be a key in childrenMap; a missing key makes get return null and
        // the next call fail.
        return this.childrenMap.get(this.groupTitles.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final RankedName child = (RankedName) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_filter_child_row, null);
        }

        final CheckBox chkCheckBox = (CheckBox) convertView.findViewById(R.id.chkCheckBox);

        // Clearing the listener first stops the setChecked calls below from firing a handler left
        // on a recycled row, which would hold that row's group and child positions.
        chkCheckBox.setOnCheckedChangeListener(null);

        if (checkedStates.get(groupPosition).get(childPosition) == 1) {
            chkCheckBox.setChecked(true);
        } else {
            chkCheckBox.setChecked(false);
        }
        chkCheckBox.setText(child.getName());

        chkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user taps count, not state set while binding the row
                if (buttonView.isPressed()) {
                    // Stores 1 for checked and 0 for unchecked, so the box is restored when the
                    // row is redrawn or recycled.
                    checkedStates.get(groupPosition).set(childPosition, isChecked ? 1 : 0);

                    listener.onResult(groupTitles.get(groupPosition), child.getRank(), isChecked);

                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childrenMap.get(this.groupTitles.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_filter_child_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.listTitle);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
