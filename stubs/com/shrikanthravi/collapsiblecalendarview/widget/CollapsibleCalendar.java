// Stand-in for the calendar library's CollapsibleCalendar (the library is served only outside our
// registries): a plain month grid with previous and next month, tap-to-select and tagged days.
package com.shrikanthravi.collapsiblecalendarview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrikanthravi.collapsiblecalendarview.data.Day;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CollapsibleCalendar extends LinearLayout {

    public interface CalendarListener {
        void onDaySelect();
        void onItemClick(View view);
        void onDataUpdate();
        void onMonthChange();
        void onWeekChange(int position);
    }

    private final Calendar month = Calendar.getInstance();
    private final Map<String, Integer> tags = new HashMap<>();
    private final TextView title;
    private Day selectedDay;
    private CalendarListener listener;

    public CollapsibleCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selectedDay = new Day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), month.get(Calendar.DAY_OF_MONTH));
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(monthButton("<", -1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(monthButton(">", 1));
        addView(header);
        showMonth();
    }

    private Button monthButton(String text, int months) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // Paging months here calls no CalendarListener method, unlike the library's
            // CollapsibleCalendar, which reports month changes through onMonthChange.
            month.add(Calendar.MONTH, months);
            showMonth();
        });
        return button;
    }

    private void showMonth() {
        removeViews(1, getChildCount() - 1);
        int year = month.get(Calendar.YEAR), monthIndex = month.get(Calendar.MONTH);
        title.setText(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + year);
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        LinearLayout week = null;
        for (int i = 0; i < blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                week.setWeightSum(7);
                addView(week);
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            int day = i - blanks + 1;
            if (day < 1)
                continue;
            cell.setText(String.valueOf(day));
            cell.setTag(day);
            Integer tag = tags.get(year + "-" + monthIndex + "-" + day);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tag == null ? Color.TRANSPARENT : tag);
            if (tag != null)
                cell.setTextColor(Color.WHITE);
            if (year == selectedDay.getYear() && monthIndex == selectedDay.getMonth() && day == selectedDay.getDay())
                background.setStroke(4, Color.rgb(230, 120, 0));
            cell.setBackground(background);
            cell.setOnClickListener(v -> {
                selectedDay = new Day(year, monthIndex, day);
                showMonth();
                listener.onDaySelect();
            });
        }
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    public void addEventTag(int year, int month, int day) {
        addEventTag(year, month, day, Color.DKGRAY);
    }

    public void addEventTag(int year, int month, int day, int color) {
        tags.put(year + "-" + month + "-" + day, color);
        showMonth();
    }
}
