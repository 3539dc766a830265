/*
 * Feeds a ListView from a list of DownloadGetSet entries, one list_row per entry showing its name
 * and duration. The list is held by reference, so changing it and then calling
 * notifyDataSetChanged refreshes the rows.
 */
package com.mellania.purusottamprakashmp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.model.DownloadGetSet;

import java.util.List;

/**
 * Lists the downloads, a row each with its name and duration.
 */
public class DownloadListAdapter extends BaseAdapter {

    private List<DownloadGetSet> downloads;
    Context context;

    public DownloadListAdapter(Context context, List<DownloadGetSet> downloads) {
        this.context = context;
        this.downloads = downloads;
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the chapter id as the row id, which ListView passes to item click listeners as
        // their id.
        return downloads.get(position).getPrakaranId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row; attachToRoot is false so the ListView adds
        // the row itself with its own layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(downloads.get(position).getPrakaranName());
        ((TextView) convertView.findViewById(R.id.cell_duration)).setText(downloads.get(position).getPrakaran_duration());
        return convertView;
    }
}
