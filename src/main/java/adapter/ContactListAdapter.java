/*
 * Shows phone contacts with name, number, photo and check box, and lets the user tick at most
 * four. Two lists share the data: allItems keeps the full list given to the constructor, and items
 * holds the rows shown, which the filter replaces with matches by name or number. Ticks are
 * tracked both in each Contact's selected flag and in the selected list, which starts with the
 * contacts already flagged. The check box listener finds its contact through the position stored
 * in the box's tag, so it indexes the list currently shown.
 */
package adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.ContactsHelper;
import com.garnerex.ilfsets.emp_profile.R;

import model2.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * The full unfiltered list. The filter always searches this one, so both narrowing and
     * widening the query work.
     */
    private List<Contact> allItems;
    private ContactFilter filter;
    private LayoutInflater inflater;
    View.OnClickListener clickListener;
    /**
     * The rows on screen. It starts as the constructor's list and becomes the filtered list after
     * each filter run.
     */
    private List<Contact> items;
    /**
     * Ticked contacts in the order they were ticked; the same list is returned by
     * getSelectedContacts.
     */
    public List<Contact> selected;

    static class ContactHolder {
        CheckBox checkBox;
        TextView nameText;
        TextView numberText;
        ImageView photo;
    }

    private class ContactFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Only the name is lowercased for matching, and the number is compared as it is. So
            // "ann" matches "Ann" and "Joanne", and "98" matches any number containing "98".
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<Contact> sourceList = ContactListAdapter.this.allItems;
            if (sourceList != null) {
                int count = sourceList.size();
                // Sized to the full list, which is the most that can match.
                List<Contact> nlist = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    Contact contact = sourceList.get(i);
                    String filterableString = contact.getName().toLowerCase();
                    String filterableNumStr = contact.getPhoneNumber();
                    // An empty query matches every contact, since every string contains the empty
                    // string.
                    if (filterableString.contains(filterString) || filterableNumStr.contains(filterString)) {
                        nlist.add(contact);
                    }
                }
                results.values = nlist;
                results.count = nlist.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this, positions refer to the filtered list, and the position tags set in
            // getView follow it when rows rebind.
            ContactListAdapter.this.items = (List) results.values;
            ContactListAdapter.this.notifyDataSetChanged();
        }
    }

    public ContactListAdapter(Activity context, List<Contact> contacts) {
        // The constructor later replaces these lists with the caller's list for items and
        // allItems; only selected and the filter keep fresh objects.
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.selected = new ArrayList<>();
        this.filter = new ContactFilter();
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox chbox = (CheckBox) view;
                // The box has already toggled when onClick runs, so isChecked() gives the new
                // state. A fifth tick is undone at once, and a message is shown in the activity's
                // content view.
                if (chbox.isChecked()) {
                    // At most four contacts can be selected
                    if (ContactListAdapter.this.selected == null || ContactListAdapter.this.selected.size() >= 4) {
                        chbox.setChecked(false);
                        ContactsHelper.showMessage(ContactListAdapter.this.activity.findViewById(android.R.id.content), "Cannot select more than 4 contacts");
                    } else {
                        // The tag holds the row position set in getView, boxed as an Integer.
                        ContactListAdapter.this.items.get((Integer) view.getTag()).setSelected(true);
                        ContactListAdapter.this.selected.add(ContactListAdapter.this.items.get((Integer) view.getTag()));
                    }
                } else {
                    ContactListAdapter.this.items.get((Integer) view.getTag()).setSelected(false);
                    // List.remove(Object) takes out the first element equal to this contact, so
                    // unticking drops it from the selection.
                    ContactListAdapter.this.selected.remove(ContactListAdapter.this.items.get((Integer) view.getTag()));
                }
            }
        };
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.items = contacts;
        this.allItems = contacts;
        // Seeds the selection from contacts already flagged; a list opened with three preselected
        // leaves room for one more tick.
        for (Contact contact : this.items) {
            if (contact.isSelected()) {
                this.selected.add(contact);
            }
        }
    }

    public List<Contact> getSelectedContacts() {
        return this.selected;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public Contact getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ContactHolder holder;
        if (view == null) {
            holder = new ContactHolder();
            // Inflated with no parent; the holder is then attached as the row's tag for reuse.
            view = this.inflater.inflate(R.layout.contact_list_row, null);
            holder.nameText = (TextView) view.findViewById(R.id.nameTextView);
            holder.numberText = (TextView) view.findViewById(R.id.numberTextView);
            holder.photo = (ImageView) view.findViewById(R.id.allContactImageView);
            holder.checkBox = (CheckBox) view.findViewById(R.id.chkEnable);
            view.setTag(holder);
        } else {
            holder = (ContactHolder) view.getTag();
        }
        Contact item = getItem(position);
        holder.nameText.setText(item.getName());
        holder.numberText.setText(item.getPhoneNumber());
        // Contacts with no photo address show the default users drawable; otherwise the address is
        // parsed and set directly on the image.
        if (item.getPhotoUri() == null || item.getPhotoUri().isEmpty()) {
            holder.photo.setImageResource(R.drawable.users);
        } else {
            holder.photo.setImageURI(Uri.parse(item.getPhotoUri()));
        }
        // The position tag and the checked state are reset on every bind because a recycled row
        // still holds the previous contact's values. setChecked does not fire the click listener.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setOnClickListener(this.clickListener);
        return view;
    }
}
