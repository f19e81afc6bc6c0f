package com.apps.GymWorkoutTrackerAndLog.Other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the .bak files in the GymWorkoutTracker folder that ExportImportClass backs up to. A tap
 * finishes with RESULT_OK and the extra "file_path" holding the file's absolute path; Back
 * finishes with no result, so Settings_activity ignores it.
 */
public class FilePickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
    private ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        setUpToolBar();
        setUpListView();
    }

    private void setUpToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_file_picker);
        toolbar.setTitle("Restore");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setUpListView()
    {
        // Same folder as ExportImportClass.exportOperation writes device backups to.
        File folder = new File(Environment.getExternalStorageDirectory() + "/GymWorkoutTracker");
        File[] baks = folder.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String name)
            {
                return name.endsWith(".bak");
            }
        });
        ArrayList<String> names = new ArrayList<>();
        if (baks != null) {
            // Newest backup first.
            Arrays.sort(baks, new Comparator<File>()
            {
                @Override
                public int compare(File f1, File f2)
                {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File f : baks) {
                files.add(f);
                names.add(f.getName());
            }
        }

        TextView empty_tv = (TextView) findViewById(R.id.file_picker_empty_tv);
        empty_tv.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        ListView file_picker_lv = (ListView) findViewById(R.id.file_picker_lv);
        file_picker_lv.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, names));
        file_picker_lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        Intent intent = new Intent();
        intent.putExtra("file_path", files.get(i).getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
