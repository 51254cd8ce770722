/*
 * Lists e-learning sub-modules passed in through the launching Intent and opens a course screen
 * when one is tapped. onCreate reads the title, the encrypted email and the serialized Quantity
 * list stored under ELEARNING. It builds an ELearningAdapter with this activity as the click
 * listener, and onItemClick forwards the tapped node and the email to OpenLnDCourseActivity.
 */
package com.garnerex.ilfsets.emp_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import adapter.ELearningAdapter;

import model2.Quantity;

import java.util.List;

public class SubModulesLndActivity extends AppCompatActivity implements ELearningAdapter.ELearningClickListener {

    private RecyclerView  recyclerView;
    /**
     * Read once in onCreate and only forwarded to the next screen; it is null if the launching
     * Intent carried no ENCRYPTED_EMAIL.
     */
    String encryptedEmail;


    private void setUpRecycler(ELearningAdapter eLearningAdapter){

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(eLearningAdapter);

    }


    /**
     * The numeric node id travels as a String under NODEID, and the node name becomes the next
     * screen's TITLE. The encrypted email is passed through unchanged.
     */
    @Override
    public void onItemClick(Quantity node) {

        Intent i = new Intent(this,OpenLnDCourseActivity.class);
        i.putExtra("NODEID",String.valueOf(node.getNodeId()));
        i.putExtra("ENCRYPTED_EMAIL",encryptedEmail);
        i.putExtra("TITLE",node.getNodeName());
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_modules_lnd);
        recyclerView = findViewById(R.id.eLearningSubRecyclerView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();

        getSupportActionBar().setTitle(intent.getStringExtra("TITLE"));

        encryptedEmail = intent.getStringExtra("ENCRYPTED_EMAIL");

        // Unchecked cast: the sender must put a Serializable List of Quantity under ELEARNING.
        List<Quantity> eLearningSubMdules = (List<Quantity>) intent.getSerializableExtra("ELEARNING");


        ELearningAdapter eLearningAdapter = new ELearningAdapter(this,eLearningSubMdules,this);

        setUpRecycler(eLearningAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up closes this screen and returns to whichever screen started it.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
