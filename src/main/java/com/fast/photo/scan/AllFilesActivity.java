/*
 * Lists every entry in the PhotoScan/PDF folder on external storage, showing each name with its
 * last-modified time in a vertical RecyclerView.
 */
package com.fast.photo.scan;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class AllFilesActivity extends android.support.v7.app.AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private FileListAdapter adapter;
    ArrayList<ItemPair> fileItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.all_files);

        // Setup the UI
        getSupportActionBar().setTitle("All PDF Files");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.newExpressQuesRecyclerView);
        emptyText = (TextView) findViewById(R.id.noDataFoundTextView);
        // The adapter is built on fileItems while the list is still empty; the list is then filled
        // and reversed before setAdapter attaches it.
        adapter = new FileListAdapter(recyclerView, fileItems, AllFilesActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        File folder = new File(Environment.getExternalStorageDirectory(),
                "/PhotoScan/PDF/");
        // listFiles returns null when the folder is missing or unreadable. Every entry, subfolders
        // included, becomes an item.
        File[] listOfFiles = folder.listFiles();

        // The folder may not exist yet
        if (listOfFiles != null) {
            for (int i = 0; i < listOfFiles.length; i++) {
                File file = listOfFiles[i];
                Date lastModDate = new Date(file.lastModified());
                // The time is shown as Date's default toString text, in the device's time zone.
                fileItems.add(new ItemPair(file.getName(), "" + lastModDate));

            }
        }
        // Reverses whatever order listFiles returned. That order isn't specified, so the list is
        // not guaranteed to be sorted by name or date.
        Collections.reverse(fileItems);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

}
