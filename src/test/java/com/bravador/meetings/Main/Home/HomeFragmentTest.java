/*
 * Drives HomeActivity's fragment end to end under Robolectric against a local MeetingsServer on a
 * free port that meetings.server points at. Helpers open the activity, run the main looper until a
 * condition holds, page the calendar to a date, drag the meeting list and tap rows. Assertions
 * read the fragment's list, view visibility, toasts, started intents and calendar colors. Replies
 * arrive on OkHttp threads and are posted to the main looper, so each step that sends a request is
 * followed by settle or await before anything is checked.
 */
package com.bravador.meetings.Main.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravador.meetings.Home.HomeActivity;
import com.bravador.meetings.Main.AccetOrRefuceMeeting.AcceptOrRefuseMeetingActivity;
import com.bravador.meetings.Models.MeetingListResponse.Meeting;
import com.bravador.meetings.Models.Paginate;
import com.bravador.meetings.R;
import com.bravador.meetings.stub.MeetingsServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs, from HomeActivity against the stub server and its data file. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Today's seven meetings in the data file begin with these six, one page; the seventh comes on
     * page 2.
     */
    static final String TODAY = "Standup accepted, Design review default, Budget default, Late sync accepted, Hiring refused, Sales accepted";
    final LocalDate today = LocalDate.now();
    HttpServer server;
    int port;
    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    HomeFragment fragment;
    /**
     * The calendar month as this test last left it, taken to start at the current month; day()
     * moves it with the arrow clicks.
     */
    YearMonth shown = YearMonth.now();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back on the next line so a restarted
        // server can take the same one.
        server = MeetingsServer.start(0, "stubs/meetings.json");
        port = server.getAddress().getPort();
        // Set before the activity opens, since ApiUtils reads the property each time it builds a
        // service.
        System.setProperty("meetings.server", "http://localhost:" + port + "/");
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server at once without waiting for exchanges in progress.
        server.stop(0);
    }

    void open() throws Exception {
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // The fragment HomeActivity put into R.id.container.
        fragment = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        settle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; it returns quietly when time runs out and
        // leaves the failure to the caller's assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until no dialog or progress is up. */
    void settle() throws InterruptedException {
        // Both the latest dialog and the load-more indicator must be down, which covers a first
        // load as well as a later page.
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && !shows(R.id.pb_loadMore));
    }

    boolean shows(int id) {
        // The id must be in the activity's view tree, or this throws.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    View day(LocalDate date) {
        // Child 0 of the calendar is taken as the header, whose children 0 and 2 are the previous-
        // and next-month buttons.
        ViewGroup header = (ViewGroup) fragment.collapsibleCalendar.getChildAt(0);
        // One click per month until the shown month reaches the date's; from March to May that is
        // two clicks on child 2.
        for (; shown.isBefore(YearMonth.from(date)); shown = shown.plusMonths(1))
            header.getChildAt(2).performClick();
        for (; shown.isAfter(YearMonth.from(date)); shown = shown.minusMonths(1))
            header.getChildAt(0).performClick();
        // Day cells carry their day of month as tag, so the lookup depends on the month now shown.
        return fragment.collapsibleCalendar.findViewWithTag(date.getDayOfMonth());
    }

    int tagColor(LocalDate date) {
        // The cell's background must be a GradientDrawable; its solid color is the tag color the
        // tests compare.
        return ((GradientDrawable) day(date).getBackground()).getColor().getDefaultColor();
    }

    void drag() throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Drags upward from y 400 to 0 in 40-pixel steps: one DOWN, nine MOVEs from 360 to 40,
        // then UP at 0, all with one time stamp, so the list scrolls toward its end.
        for (int y = 400, action = MotionEvent.ACTION_DOWN; y >= 0; y -= 40, action = y > 0 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP)
            fragment.rv_homeMeetingsList.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
        settle();
    }

    String listed() {
        // Channel name and type of each meeting the fragment holds, joined by commas, for example
        // "Standup accepted, Budget default"; an empty string when it holds none.
        return fragment.mSelectedDayMeetingsList.stream().map(m -> m.getChannel_name() + " " + m.getType()).collect(Collectors.joining(", "));
    }

    @Test
    public void opensWithTaggedDatesAndTodaysFirstPage() throws Exception {
        open();
        assertEquals(TODAY, listed());
        assertFalse(shows(R.id.v_emptyMeeting));
        // Today, three days ahead and forty days back are each expected to carry the primary dark
        // tag color.
        for (int days : new int[]{0, 3, -40})
            assertEquals(activity.getColor(R.color.colorPrimaryDark), tagColor(today.plusDays(days)));
    }

    @Test
    public void pickingADayListsItsMeetingsOrTheEmptyView() throws Exception {
        open();
        // Forty days back may fall in an earlier month, which day() pages to.
        LocalDate other = today.minusDays(40);
        day(other).performClick();
        settle();
        assertEquals("Retrospective accepted", listed());
        // Another day of that month: the 1st, or the 2nd when the meeting day is itself the 1st.
        day(other.withDayOfMonth(other.getDayOfMonth() == 1 ? 2 : 1)).performClick();
        settle();
        assertEquals("", listed());
        assertTrue(shows(R.id.v_emptyMeeting));
    }

    @Test
    public void draggingToTheEndAppendsPagesUntilTheLast() throws Exception {
        open();
        drag();
        // The first drag brings page 2 with the seventh meeting; with two pages in all, the second
        // drag adds nothing and the count stays 7.
        assertEquals(7, fragment.mSelectedDayMeetingsList.size());
        drag();
        assertEquals(7, fragment.mSelectedDayMeetingsList.size());
        assertFalse(shows(R.id.v_emptyMeeting));
    }

    @Test
    public void serverDownShowsNoInternetUntilRetry() throws Exception {
        // Stopping first makes the opening requests fail, which should show the no-internet view.
        server.stop(0);
        open();
        assertTrue(shows(R.id.v_noInternet));
        // The same port lets the unchanged meetings.server property reach the new server.
        server = MeetingsServer.start(port, "stubs/meetings.json");
        activity.findViewById(R.id.btn_retry).performClick();
        settle();
        assertFalse(shows(R.id.v_noInternet));
        assertEquals(TODAY, listed());
    }

    @Test
    public void falseAnswerAndLaterPageErrorToastWithoutAdvancing() throws Exception {
        open();
        // The server cannot parse "no date" and answers with value false and its msg, which the
        // fragment is expected to toast even on page 1.
        fragment.mPresenter.getSelectedDayMeetingList("", "en", "no date", new Paginate());
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot answer /meetings"));
        server.stop(0);
        Paginate second = new Paginate();
        second.setCurrentPage(2);
        // With the server down, this page-2 failure must toast rather than show the no-internet
        // view and leave the page at 2.
        fragment.mPresenter.getSelectedDayMeetingList("", "en", today.toString(), second);
        settle();
        assertEquals(2, second.getCurrentPage());
        assertFalse(shows(R.id.v_noInternet));
        // Two toasts in all: the false answer and the failed page 2.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingCancelsPendingCalls() throws Exception {
        open();
        // No settle follows these clicks, so their requests are still pending when the activity is
        // torn down; an empty list half a second later shows no reply was applied.
        day(today.minusDays(40)).performClick();
        day(today.plusDays(3)).performClick();
        controller.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", listed());
    }

    @Test
    public void resumingSelectsTheHomeItem() throws Exception {
        open();
        View home = ((ViewGroup) activity.findViewById(R.id.bottomNavigation)).getChildAt(0);
        // Deselected by hand so that only the resume can select it again.
        home.setSelected(false);
        controller.pause().resume();
        assertTrue(home.isSelected());
    }

    void tap(int position) {
        fragment.rv_homeMeetingsList.scrollToPosition(position);
        // Scrolling plus a short looper run lays the row out, so its view holder exists for the
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        fragment.rv_homeMeetingsList.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tappingAMeetingFollowsItsStatusThenType() throws Exception {
        open();
        // Row 1 is expected to open the finished-meeting screen and row 0, accepted, the chat with
        // its channel name.
        tap(1);
        assertEquals(".Main.FinshedMeeting.FinshedMeetingActivity", shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName());
        tap(0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(".Main.Chat.ChatActivity", chat.getComponent().getShortClassName());
        assertEquals("Standup", chat.getStringExtra("channelName"));
        drag();
        // After page 2 is in, row 3 is accepted but not started and row 4 refused; each is
        // expected to answer with a toast rather than a new screen.
        tap(3);
        assertEquals(activity.getString(R.string.the_meeting_has_not_started_yet), ShadowToast.getTextOfLatestToast());
        tap(4);
        assertEquals(activity.getString(R.string.you_refused_the_invitation), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the invitation at position, answers it with button 1 (accept) or 2 (refuse) and hands back the result. */
    AcceptOrRefuseMeetingActivity answer(int position, int button) throws Exception {
        tap(position);
        // The invitation screen must have been started for a result; its intent is reused to build
        // that screen here.
        IntentForResult invitation = shadowOf(activity).getNextStartedActivityForResult();
        AcceptOrRefuseMeetingActivity screen = Robolectric.buildActivity(AcceptOrRefuseMeetingActivity.class, invitation.intent).setup().get();
        // The content frame's first child is the layout the screen builds in code: child 0 the
        // invitation text, 1 accept, 2 refuse.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        CharSequence invited = ((TextView) layout.getChildAt(0)).getText().toString();
        layout.getChildAt(button).performClick();
        // Done when the screen finishes or an error line has been appended to its text.
        await(() -> screen.isFinishing() || !((TextView) layout.getChildAt(0)).getText().toString().equals(invited));
        // Delivers the screen's result code and intent to the home activity as if the screen had
        // returned.
        shadowOf(activity).receiveResult(invitation.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void acceptingShowsTheMeetingAcceptedAndTheServerKeepsIt() throws Exception {
        open();
        // Row 2 is Budget, a default invitation; accepting is expected to turn it accepted in
        // place.
        answer(2, 1);
        assertEquals(TODAY.replace("Budget default", "Budget accepted"), listed());
        // A result with isNotification true is expected to make the fragment fetch again; the same
        // list afterwards shows the server kept the new type.
        fragment.onActivityResult(0, HomeFragment.MEETING_STATUS_CHANGED_REQUEST_CODE, new Intent().putExtra("isNotification", true));
        settle();
        assertEquals(TODAY.replace("Budget default", "Budget accepted"), listed());
    }

    @Test
    public void refusingDropsTheMeetingAndAFailedCallStaysOpen() throws Exception {
        open();
        // Three days ahead is expected to hold a single invitation.
        day(today.plusDays(3)).performClick();
        settle();
        server.stop(0);
        // With the server down the refusal fails and the screen stays open; after the restart a
        // second refusal finishes it.
        assertFalse(answer(0, 2).isFinishing());
        server = MeetingsServer.start(port, "stubs/meetings.json");
        assertTrue(answer(0, 2).isFinishing());
        // The refused meeting is expected to leave the list, which is then empty and shows the
        // empty view.
        assertEquals("", listed());
        assertTrue(shows(R.id.v_emptyMeeting));
    }

    @Test
    public void createdMeetingTagsANewDateOrJoinsThePickedDay() throws Exception {
        // The server stays down, so only the created meeting can appear in the list.
        server.stop(0);
        open();
        // Gson's fromJson parses leniently, so the unquoted keys and single quotes are accepted.
        Meeting meeting = new Gson().fromJson("{id: 10, date: '14:00', channel_name: 'New', status: 'upcoming', type: 'accepted'}", Meeting.class);
        LocalDate first = today.withDayOfMonth(1);
        // Round 0 returns a meeting for a date not yet in the available list; round 1, with the
        // date added, returns it for the picked day.
        for (int i = 0; i < 2; i++) {
            day(first).performClick();
            Intent create = new Intent(first.toString());
            fragment.startActivityForResult(create, HomeFragment.CREATE_MEETING_REQUEST_CODE);
            // The result is delivered for this intent, under the fragment's create-meeting request
            // code.
            shadowOf(activity).receiveResult(create, 0, new Intent().putExtra("meeting", meeting).putExtra("date", first.toString()));
            fragment.mAvailableDatesList.add(first.toString());
        }
        // The created date's tag is expected to be opaque gray rather than the primary dark of the
        // server's dates.
        assertEquals(0xFF444444, tagColor(first));
        // Although both rounds return the same meeting, it is expected once in the list.
        assertEquals("New accepted", listed());
        tap(0);
        // Status upcoming with type accepted is expected to give the not-started toast.
        assertEquals(activity.getString(R.string.the_meeting_has_not_started_yet), ShadowToast.getTextOfLatestToast());
    }
}
