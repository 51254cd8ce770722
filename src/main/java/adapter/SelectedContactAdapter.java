/*
 * Lists contacts, each with a name, number, photo and delete icon. Tapping the icon removes that
 * contact from the list passed in, refreshes the view, and deletes the matching rows from the
 * contacts_master table through ContactsDbHelper. One listener serves every row and learns the
 * row's position from the icon's tag, which getView resets on each bind.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnerex.ilfsets.emp_profile.R;

import java.util.ArrayList;
import java.util.List;

import db.ContactsDbHelper;
import model2.Contact;

public class SelectedContactAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private SQLiteDatabase database;
    private ContactsDbHelper dbHelper;
    /**
     * Replaced by the constructor argument, so removals change the caller's list too.
     */
    private List<Contact> contacts = new ArrayList<>();

    public SelectedContactAdapter(Activity context, List<Contact> contacts) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.contacts = contacts;

    }

    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Name and number are read before remove(), because removal shifts later items down
            // one place.
            int pos = (Integer) v.getTag();
            String name = contacts.get(pos).getName();
            String number = contacts.get(pos).getNumber();
            contacts.remove(pos);
            notifyDataSetChanged();
            // The view is refreshed before the database delete runs, so the row disappears even if
            // the delete matches nothing.
            deleteContact(name, number);
        }
    };

    /**
     * Opens a writable database through a new helper on each call and deletes by name and number
     * using bound arguments. Every row matching both is removed, so two entries "A"/"123" both
     * leave the table even though only one left the list.
     */
    private void deleteContact(String name, String number) {
        dbHelper = new ContactsDbHelper(context);
        database = dbHelper.getWritableDatabase();
        String strFilter = "name=? AND number=?";
        String[] whereArgs = new String[] { name, number };
        database.delete("contacts_master", strFilter, whereArgs);
    }


    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {

        SelectedContactViewHolder viewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.seleted_contact_list_row, null);
            viewHolder = new SelectedContactViewHolder();
            viewHolder.nameText = (TextView) v.findViewById(R.id.nameTextView);
            viewHolder.numberText=(TextView) v.findViewById(R.id.numberTextView);
            viewHolder.deleteImage = (ImageView) v
                    .findViewById(R.id.crossImageView);
            viewHolder.photoImage = (ImageView) v
                    .findViewById(R.id.contactImageView);
            v.setTag(viewHolder);
        } else {
            viewHolder = (SelectedContactViewHolder) v.getTag();
        }
        Contact item = getItem(i);
        viewHolder.nameText.setText(item.getName());
        viewHolder.numberText.setText((item.getNumber()));
        // A null or empty URI shows the default drawable. Setting that image explicitly keeps a
        // recycled row from showing the previous contact's photo.
        if(item.getPhotoUri()!=null&&!item.getPhotoUri().isEmpty())
        {
            viewHolder.photoImage.setImageURI(Uri.parse(item.getPhotoUri()));
        }
        else
        {
            viewHolder.photoImage.setImageResource(R.drawable.users);
        }




        // The tag is refreshed on every bind so that the shared delete listener reads the current
        // position.
        viewHolder.deleteImage.setTag(i);
        viewHolder.deleteImage.setOnClickListener(deleteListener);

        return v;
    }

    static class SelectedContactViewHolder {
        TextView nameText;
        TextView numberText;
        ImageView deleteImage;
        ImageView photoImage;
    }
}
