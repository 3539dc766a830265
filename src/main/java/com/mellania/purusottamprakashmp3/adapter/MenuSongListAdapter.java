/*
 * Shows the menu's track list in a RecyclerView, one row per MenuSongListItem with its name and
 * duration, and starts playback of a tapped row. The highlighted row comes from the last-played
 * position stored in AppPreference, while selectedIndex only turns highlighting off when it is -1.
 * Tapping a row other than the stored one saves it as the new last-played position, copies that
 * track's fields from Helperclass.navDrawerItems into the App object and opens
 * AudioPlayerFragment. Building the adapter also replaces Constant.databaseHandler, and a tap sets
 * several shared static flags.
 */
package com.mellania.purusottamprakashmp3.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mellania.purusottamprakashmp3.App;
import com.mellania.purusottamprakashmp3.R;
import com.mellania.purusottamprakashmp3.fragment.AudioPlayerFragment;
import com.mellania.purusottamprakashmp3.helper.AppPreference;
import com.mellania.purusottamprakashmp3.helper.Constant;
import com.mellania.purusottamprakashmp3.helper.DatabaseHandler;
import com.mellania.purusottamprakashmp3.helper.Helperclass;
import com.mellania.purusottamprakashmp3.model.MenuSongListItem;
import com.mellania.purusottamprakashmp3.util.Util;

import java.util.List;

public class MenuSongListAdapter extends RecyclerView.Adapter<MenuSongListAdapter.MyViewHolder> {

    private List<MenuSongListItem> menuSongListItemList;
    Context context;
    AppPreference appPreference;

    /**
     * Starts at 0; any value other than -1 leaves the row highlight to the stored last-played
     * position.
     */
    int selectedIndex = 0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, cell_duration;
        public View divider;
        public FrameLayout frame;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            divider = view.findViewById(R.id.divider);
            frame = (FrameLayout) view.findViewById(R.id.frame);
            cell_duration = (TextView) view.findViewById(R.id.cell_duration);
        }
    }

    /**
     * Requests a rebind of every row so the highlight follows the new state.
     */
    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public MenuSongListAdapter(Context context, List<MenuSongListItem> menuSongListItemList) {
        this.menuSongListItemList = menuSongListItemList;
        this.context = context;
        // Replaces the app-wide handler each time an adapter is built.
        Constant.databaseHandler = new DatabaseHandler(context);
        appPreference = new AppPreference(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The last row hides its divider; the else branch is needed because a recycled holder may
        // still carry a hidden divider from an earlier position.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        changeSelectedBackground(position, holder);

        MenuSongListItem menuSongListItem = menuSongListItemList.get(position);
        holder.title.setText(menuSongListItem.getPrakaranName());
        holder.cell_duration.setText(menuSongListItem.getPrakaran_duration());

        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helperclass.isNextPrevious = true;
                setSelectedIndex(position);
                // A tap on the row already stored as last played only refreshes the list and does
                // not restart the player. The rebind requested by setSelectedIndex runs after this
                // handler returns, by which time diaplayView has stored the new position, so the
                // tapped row is the one highlighted.
                if (position != appPreference.getplayedLastSong()) {
                    Helperclass.appOpen = false;
                    diaplayView(position);
                }
            }
        });
    }

    /**
     * Example: with selectedIndex 2 and stored last-played position 5, only row 5 gets
     * AntiqueWhite; with selectedIndex -1 every row is white.
     */
    private void changeSelectedBackground(int position, MyViewHolder holder) {
        if (selectedIndex != -1 && position == appPreference.getplayedLastSong()) {
            holder.frame.setBackgroundResource(R.color.AntiqueWhite);
        } else {
            holder.frame.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return menuSongListItemList.size();
    }


    /**
     * Reads the track from Helperclass.navDrawerItems, not from this adapter's list, so position
     * must also be a valid index there; context must be a FragmentActivity or the cast throws
     * ClassCastException.
     */
    private void diaplayView(int position) {
        AudioPlayerFragment.prakaran_position = position;
        Helperclass.isupdate = true;

        appPreference.setplayedLastSong(position);
        // A newly chosen track starts from the beginning.
        appPreference.setCurrentSeekPosition(0);
        // Clears the source marker that MediaItem compares with Helperclass.isFromBookMark and
        // isFromDownload to choose which sample it reads.
        appPreference.setLastPlayedSongFrom("");
        App.getApplication().prakaranId = Helperclass.navDrawerItems.get(position).getPrakaranId() + "";
        App.getApplication().prakaranName = Helperclass.navDrawerItems.get(position).getPrakaranName();
        App.getApplication().prakaranSongUrl = Helperclass.navDrawerItems.get(position).getPrakaranSongUrl();
        App.getApplication().prakaran_duration = Helperclass.navDrawerItems.get(position).getPrakaran_duration();

        Bundle bundle = new Bundle();
        // The fragment receives the index both through this argument and through the static
        // prakaran_position set above.
        bundle.putInt(AudioPlayerFragment.EXTRA_INDEX, position);
        Fragment fragment = new AudioPlayerFragment();
        if (fragment != null) {
            Util.addFragment((FragmentActivity) context, R.id.content_frame, fragment, bundle);
        }
    }
}
