/*
 * Asks the system to open a CSV file in whatever app handles ACTION_VIEW for "text/csv", taking
 * the path from the "FilePath" intent extra.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.io.File;

public class FileOpenActivity extends AppCompatActivity {
    Bundle intentExtras;
    String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_open);

        intentExtras = getIntent().getExtras();

        if (intentExtras != null) {
            filePath = intentExtras.getString("FilePath");
            Log.i("FilePath","111"+filePath);
        }
        File file = new File(filePath);

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "text/csv");

        // This activity does not finish itself, so its own layout stays beneath the viewer in the
        // back stack.
        startActivity(intent);
    }
}
