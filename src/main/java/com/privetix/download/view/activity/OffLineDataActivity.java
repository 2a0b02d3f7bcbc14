package com.privetix.download.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.download.download.DownloadServiceManager;
import com.welretra.network.download.video.DownloadTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadTaskListener;
import unnamed.OffLineDataAdapter;

/**
 * The offline videos: every download task with its progress (OffLineDataAdapter's rows). "编辑"
 * switches the rows to deleting (deleteTask, and "delete all" in the last row).
 */
public class OffLineDataActivity extends AppCompatActivity implements OffLineDataAdapter.OnDeleteAllListener, DownloadTaskListener {
    private final List<DownloadTask> downloadTasks = new ArrayList<>();
    private OffLineDataAdapter adapter;
    private TextView editView;
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("离线缓存");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        editView = new TextView(this);
        editView.setGravity(Gravity.END);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        editView.setPadding(padding, padding, padding, padding);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        root.addView(editView);
        RecyclerView listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OffLineDataAdapter(this, downloadTasks, this);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setEditMode(false);
        DownloadServiceManager.getInstance().addObserver(this);
        loadTasks();
    }

    @Override
    protected void onDestroy() {
        DownloadServiceManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    private void loadTasks() {
        downloadTasks.clear();
        downloadTasks.addAll(DownloadServiceManager.getInstance().getAllTasks());
        editView.setVisibility(downloadTasks.isEmpty() ? View.GONE : View.VISIBLE);
        if (downloadTasks.isEmpty() && editMode) {
            setEditMode(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editView.setText(editMode ? "完成" : "编辑");
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /** Cancels the task's download and drops it with its file (the rows' delete in edit mode). */
    public void deleteTask(DownloadTask task) {
        DownloadServiceManager.getInstance().removeTask(task);
        loadTasks();
    }

    @Override
    public void onDeleteAll() {
        for (DownloadTask task : new ArrayList<>(downloadTasks)) {
            DownloadServiceManager.getInstance().removeTask(task);
        }
        loadTasks();
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    // Each change of a task shows in its row.
    @Override
    public void onCancel(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onDelete(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onError(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onFinish(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onPause(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onProgress(DownloadTask downloadTask, long bytesDone, long bytesTotal) {
        loadTasks();
    }

    @Override
    public void onResume(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onRetry(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onStart(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onSuccess(DownloadTask downloadTask) {
        loadTasks();
    }

    @Override
    public void onWaiting(DownloadTask downloadTask) {
        loadTasks();
    }
}
