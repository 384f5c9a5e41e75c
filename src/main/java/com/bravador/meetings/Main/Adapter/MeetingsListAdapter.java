/*
 * Adapts a mutable list of meetings to a RecyclerView, one plain TextView row per meeting, and
 * offers helpers that change that list and notify the view. A row shows the date, the channel name
 * and, for a finished meeting, its status, otherwise its type. Taps go to the listener set through
 * setClickListener as the row's current adapter position.
 */
package com.bravador.meetings.Main.Adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravador.meetings.Models.MeetingListResponse.Meeting;

import java.util.List;

/**
 * Shows the list it is given, the same instance its owner keeps: a row a meeting with its time,
 * channel and state.
 */
public class MeetingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String STATUS_FINISHED_MEETING = "finished";
    public static final String TYPE_INVITATION_DEFAULT = "default";
    public static final String TYPE_INVITATION_ACCEPT = "accepted";

    /**
     * The caller's own list, not a copy, so changes made here are seen by its owner and changes
     * made there must be followed by a notify call.
     */
    private final List<Meeting> meetings;
    private MeetingsListClickListener clickListener;

    public interface MeetingsListClickListener {
        void onItemClick(int position);
    }

    public MeetingsListAdapter(List<Meeting> meetings) {
        this.meetings = meetings;
    }

    public void setClickListener(MeetingsListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addMeetingList(List<Meeting> meetingList) {
        meetings.addAll(meetingList);
        // The appended range is not reported, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void addMeeting(Meeting meeting) {
        meetings.add(meeting);
        notifyDataSetChanged();
    }

    /**
     * Every meeting with that id is updated, not only the first; an unknown id changes nothing.
     */
    public void changeMeetingTypeToAccepted(int meetingId) {
        for (int i = 0; i < meetings.size(); i++)
            if (meetings.get(i).getId() == meetingId) {
                meetings.get(i).setType(TYPE_INVITATION_ACCEPT);
                notifyItemChanged(i);
            }
    }

    public void removeMeeting(int meetingId) {
        // Walking backwards keeps the indexes still to be checked valid after a removal; each
        // match is removed with its own notification.
        for (int i = meetings.size() - 1; i >= 0; i--)
            if (meetings.get(i).getId() == meetingId) {
                meetings.remove(i);
                notifyItemRemoved(i);
            }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Meeting meeting = meetings.get(position);
        // getStatus must not be null here; for example status finished shows finished, while
        // status upcoming with type accepted shows accepted.
        boolean finished = meeting.getStatus().equals(STATUS_FINISHED_MEETING);
        ((TextView) holder.itemView).setText(meeting.getDate() + "   " + meeting.getChannel_name() + "   "
                + (finished ? meeting.getStatus() : meeting.getType()));
        // The position is read at tap time, so it stays right after earlier removals;
        // setClickListener must have been called before any row is tapped.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }}
