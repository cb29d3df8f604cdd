/*
 * Collects image files from the shared Pictures and DCIM folders and shows their file names in a
 * multiple-choice list. When the done view is clicked, it returns the full paths of the checked
 * rows. The paths list is filled once in onCreate before the adapter is built. Row position i
 * matches paths index i, which is how the click handler maps checked positions back to paths.
 */
package com.eldero.android.platform.thirdgit.chooseImage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldero.platform.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从设备的图片(Pictures、DCIM目录)中选择多张，"完成"后以"select_result"(路径列表)返回
 */
public class MultImageSelectActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";

    /**
     * Paths in the order they were found; the adapter rows are added in this same order, and no
     * header rows are added, so an index here equals a row position.
     */
    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mult_image_select);
        // Pictures is scanned before DCIM, so its images come first in the list.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        listView = (ListView) findViewById(R.id.image_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows show only the file name, and two folders can hold the same name, so selection is
        // mapped back by position and not by text.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        for (String path : paths) {
            adapter.add(new File(path).getName());
        }
        listView.setAdapter(adapter);
        findViewById(R.id.image_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<String>();
                // Positions that were never checked read as false from get(i).
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Looping over paths returns the choices in list order, not in tap order; with
                // nothing checked an empty list is still returned with RESULT_OK.
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        selected.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
                finish();
            }
        });
    }

    /**
     * Depth-first walk that recurses into each subfolder and adds every file whose lowercased name
     * ends in .jpg, .jpeg or .png, so IMG_1.JPG matches as well.
     */
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a readable directory, for example when storage
        // is not mounted, and that folder is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getPath());
            }
        }
    }
}
