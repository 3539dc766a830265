/*
 * Feeds a ListView from a list of BookMarkGetset entries, one list_row per entry showing its name
 * and duration. The adapter keeps the caller's list reference, so the caller can change the list
 * and call notifyDataSetChanged to refresh the rows.
 */
package com.mellania.purusottamprakashmp3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.model.BookMarkGetset;

import java.util.List;

/**
 * Lists the favourites, a row each with its name and duration.
 */
public class BookmarkListAdapter extends BaseAdapter {

    private List<BookMarkGetset> bookmarks;
    Context context;

    public BookmarkListAdapter(Context context, List<BookMarkGetset> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    /**
     * The row id is the chapter id, so item clicks receive it as their id argument.
     */
    @Override
    public long getItemId(int position) {
        return bookmarks.get(position).getPrakaranId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a null one is inflated, with the parent given but not
        // attached so the list's layout params apply.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(bookmarks.get(position).getPrakaranName());
        ((TextView) convertView.findViewById(R.id.cell_duration)).setText(bookmarks.get(position).getPrakaran_duration());
        return convertView;
    }
}
