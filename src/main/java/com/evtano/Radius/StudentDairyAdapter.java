/*
 * Adapts three parallel lists (ids, contents and teacher names) to diary rows, and looks up each
 * row's file in a map keyed by the id string. The lists must line up by index, and the other two
 * must be at least as long as taskId: getItemCount uses its size, and binding reads the others at
 * the same position.
 */
package com.evtano.Radius;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtano.Radius.Api_Helper.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per diary entry: its content and teacher. An entry whose id has a file in urlMap offers
 * that file for download.
 */
public class StudentDairyAdapter extends RecyclerView.Adapter<StudentDairyAdapter.ViewHolder> {
    Context context;
    ArrayList taskId, content, teacherName;
    HashMap<String, String> urlMap;

    public StudentDairyAdapter(Context context, ArrayList taskId, ArrayList content, ArrayList teacherName, HashMap<String, String> urlMap) {
        this.context = context;
        this.taskId = taskId;
        this.content = content;
        this.teacherName = teacherName;
        this.urlMap = urlMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_dairy_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.content.setText(content.get(position).toString());
        holder.teacher.setText(teacherName.get(position).toString());
        // The id is turned into a string for the lookup, so map keys must be the ids' string
        // forms; a missing entry gives null and hides the button.
        final String file = urlMap.get(taskId.get(position).toString());
        holder.download.setVisibility(file == null ? View.GONE : View.VISIBLE);
        // A listener is set on every bind, replacing the one left from the cell's previous row, so
        // a recycled button never downloads an earlier row's file; file is final so the listener
        // can capture it.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpRequest.download(context, file);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taskId.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView content, teacher;
        Button download;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            teacher = itemView.findViewById(R.id.teacher);
            download = itemView.findViewById(R.id.download);
        }
    }
}
