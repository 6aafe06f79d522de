/*
 * Lets the user pick a date range on a month calendar and hands it back to the caller as an
 * activity result. onCreate reads FROM and TO extras in dd-MM-yyyy form, turns them into
 * dd/MM/yyyy strings, parses those back to dates and preselects them inside a window. That window
 * runs from the first of a month given by getDates() to one day past now. The Done button passes
 * the chosen span to onClick, which checks its length and asks for confirmation before returning
 * FROM and TO extras in the same dd-MM-yyyy form. Cancelling, or going over the limit,
 * re-initialises the calendar with nothing selected.
 */
package in.co.dalrorex.traceroman.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import in.co.dalrorex.traceroman.R;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtilsDateRangeSelector extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private CalendarPickerView calendar;
    private Button btnDone;
    /**
     * originalFormat reads the dd-MM-yyyy strings from the intent; targetFormat writes the parsed
     * dates out again as dd/MM/yyyy.
     */
    DateFormat targetFormat, originalFormat;
    /**
     * The two expected strings hold the incoming ends as dd/MM/yyyy text and stay null when an
     * extra is missing or cannot be parsed.
     */
    String fromDate, toDate, expectedDateFromDate, expectedDateToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utils_date_range_selector);
        toolbar = findViewById(R.id.dateSelector);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Period");
        toolbar.setNavigationIcon(R.drawable.ic_cancel);

        btnDone = findViewById(R.id.done_button);
        btnDone.setOnClickListener(this);
        // Both extras are read as dd-MM-yyyy, the same form onClick returns, so a previous result
        // can be passed back in unchanged.
        fromDate = getIntent().getStringExtra("FROM");
        toDate = getIntent().getStringExtra("TO");
        try {
            originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = originalFormat.parse(fromDate);
            Date date1 = originalFormat.parse(toDate);
            expectedDateFromDate = targetFormat.format(date);
            expectedDateToDate = targetFormat.format(date1);

        } catch (Exception e) {
            // A missing or malformed extra is only logged; onCreate carries on and the calendar
            // still opens.
            e.printStackTrace();
        }

        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        DefaultDayViewAdapter adapter = new DefaultDayViewAdapter();
        calendar.setCustomDayView(adapter);

        Calendar nextYear = Calendar.getInstance();
        ArrayList<Date> arrayList = new ArrayList<>();
        try {
            Date fromDateSearch, toDateSearch;
            String from = expectedDateFromDate;
            String to = expectedDateToDate;
            SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
            fromDateSearch = dfDate.parse(from);
            toDateSearch = new SimpleDateFormat("dd/MM/yyyy").parse(to);
            Calendar fromC = dateToCalendar(fromDateSearch),
                    toC = dateToCalendar(toDateSearch);
            // Both ends are added only after both parse, so a failure on either end leaves the
            // list empty rather than holding a single date.
            arrayList.add(fromC.getTime());
            arrayList.add(toC.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // The upper bound is one day ahead of the current time, so today falls inside the
        // selectable window.
        Date date = new Date(new Date().getTime() + 86400000);
        try {
            calendar.init(getDates(), date)
                    .inMode(CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(arrayList);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // withSelectedDates fails for dates outside the window, for example an incoming range
            // that starts before getDates(); this repeats the set-up with no preselection so the
            // picker still shows.
            calendar.init(getDates(), date)
                    .inMode(CalendarPickerView.SelectionMode.RANGE);
        }
    }

    /**
     * Re-initialises the calendar in RANGE mode from getDates() to tomorrow with nothing chosen,
     * then passes tomorrow's 0-based month index (0 for January) to setSelection as the list
     * position to scroll to.
     */
    public void getCurrentDate() {
        DefaultDayViewAdapter adapter = new DefaultDayViewAdapter();
        calendar.setCustomDayView(adapter);

        Calendar nextYear = Calendar.getInstance();

        ArrayList<Date> arrayList = new ArrayList<>();

        nextYear.add(Calendar.DAY_OF_YEAR, 1);
        arrayList.add(nextYear.getTime());

        Date max = nextYear.getTime();
        arrayList.add(nextYear.getTime());


        calendar.setScrollContainer(true);
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        calendar.init(getDates(), max)
                .inMode(CalendarPickerView.SelectionMode.RANGE);

        calendar.setSelection(nextYear.get(Calendar.MONTH));
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition applies the slide-down animation to the close started by the
        // finish() just before it.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        super.onBackPressed();
    }

    private Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Returns the earliest selectable day: the first of a month, keeping the current time of day,
     * whose index is the current 0-based month minus 11, taken modulo 6.
     */
    public Date getDates() {
        Calendar previousYear = Calendar.getInstance();
        previousYear.set(Calendar.DATE, 1);
        // Java's remainder keeps the sign, so the value lies between -5 and 0, and a lenient
        // Calendar turns a negative month into one of the previous year: in March (2), (2-11)%6 is
        // -3, giving October 1 of last year; in June (5) or December (11) it is 0, giving January
        // 1 of this year.
        previousYear.set(Calendar.MONTH, (previousYear.get(Calendar.MONTH) - 11) % 6);
        previousYear.set(Calendar.YEAR, previousYear.get(Calendar.YEAR));
        previousYear.set(Calendar.DAY_OF_MONTH, 1);
        return previousYear.getTime();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The navigation (cancel) icon closes without calling setResult, so the caller receives
        // RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // The first and last entries are taken as the two ends; with only one day tapped both ends
        // are that day and the span counts as 0 days.
        List<Date> dates = calendar.getSelectedDates();
        if (dates.size() != 0) {
            // The ends are rendered in dd-MM-yyyy, the form the caller gets back, and then parsed
            // again to count the days between them.
            Format dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String Firststring = dateFormat.format(dates.get(0));
            String Laststring = dateFormat.format(dates.get(dates.size() - 1));
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyyy");
            Date date = new Date();
            Date d = null;
            try {
                d = formatter.parse(Firststring);
                Date dd = formatter.parse(Laststring);
                // Whole days between the ends, rounded. For example, 1st to 31st gives 30 and is
                // accepted; 1st of a 31-day month to the 1st of the next gives 31 and is rejected,
                // so at most 31 days can be chosen.
                long diff = dd.getTime() - d.getTime();

                // Rounding absorbs a daylight-saving shift: a span that crosses a one-hour clock
                // change measures n days plus or minus an hour, which still rounds to n.
                int dayCount = (int) Math.round((diff) / (double) (1000 * 60 * 60 * 24));
                if (dayCount <= 30) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UtilsDateRangeSelector.this);
                    builder.setTitle("Selected Period");
                    builder.setCancelable(false);
                    SimpleDateFormat inFormat = null, outFormat = null;
                    Date in = null;
                    Date out = null;
                    try {
                        inFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        in = inFormat.parse(Firststring);
                        out = inFormat.parse(Laststring);
                        // The same formatter parses with the numeric pattern and then switches
                        // pattern in place, so the dialog shows each end as a three-letter month,
                        // two-digit day, comma and year; Locale.US keeps the month names in
                        // English.
                        inFormat.applyPattern("MMM dd,yyyy");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String goal = inFormat.format(in);
                    String goal1 = inFormat.format(out);
                    builder.setMessage(goal + " to " + goal1);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // OK returns both ends as dd-MM-yyyy strings with RESULT_OK and closes
                            // the picker.
                            intent.putExtra("FROM", Firststring);
                            intent.putExtra("TO", Laststring);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.stay, R.anim.slide_down);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Date date = new Date(new Date().getTime() + 86400000);
                            // Cancel rebuilds the calendar over the same window with no
                            // preselection, which clears the shown range so the user can choose
                            // again.
                            calendar.init(getDates(), date)
                                    .inMode(CalendarPickerView.SelectionMode.RANGE);
                            dialog.dismiss();
                            calendar.clearAnimation();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Over the limit nothing is returned; after OK the calendar is reset and the
                    // activity stays open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(UtilsDateRangeSelector.this);
                    builder.setMessage("Please select a date range between 31 days.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Date date = new Date(new Date().getTime() + 86400000);
                            calendar.init(getDates(), date)
                                    .inMode(CalendarPickerView.SelectionMode.RANGE);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // An empty selection means no day was tapped, so a toast asks for one and the activity
            // stays open.
            ToastMessages.showMessage(UtilsDateRangeSelector.this, "Please select date range.");
        }

    }
}
