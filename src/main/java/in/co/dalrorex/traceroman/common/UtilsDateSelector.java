/*
 * Lets the user pick a single day on a month calendar and returns it to the caller as an activity
 * result. onCreate reads a FROM extra in dd-MM-yyyy form, converts it to a dd/MM/yyyy string,
 * parses that back and preselects it inside the window from getDates() to one day past now.
 * onClick reads the picked day and returns it as a FROM extra in the same dd-MM-yyyy form with
 * RESULT_OK. The toolbar icon and the back button close the picker without setting a result.
 */
package in.co.dalrorex.traceroman.common;

import android.app.Activity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UtilsDateSelector extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private int mRequestCode = 100;
    private CalendarPickerView calendar;
    private Button btnDone;
    /**
     * originalFormat reads the incoming dd-MM-yyyy extra and targetFormat rewrites it as
     * dd/MM/yyyy; expectedDateFromDate stays null when the extra is missing or cannot be parsed,
     * which leaves the preselection list empty.
     */
    DateFormat targetFormat, originalFormat;
    String fromDate, toDate, expectedDateFromDate, expectedDateToDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utils_date_selector);
        toolbar = findViewById(R.id.dateSelector);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Date");
        toolbar.setNavigationIcon(R.drawable.ic_cancel);

        btnDone = findViewById(R.id.done_button);
        btnDone.setOnClickListener(this);
        // FROM is read as dd-MM-yyyy, the same form onClick returns, so an earlier result can be
        // passed straight back in.
        fromDate = getIntent().getStringExtra("FROM");
        try {
            originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            targetFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Date date = originalFormat.parse(fromDate);
            expectedDateFromDate = targetFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        DefaultDayViewAdapter adapter = new DefaultDayViewAdapter();
        calendar.setCustomDayView(adapter);

        Calendar nextYear = Calendar.getInstance();
        ArrayList<Date> arrayList1 = new ArrayList<>();
        try {
            Date fromDateSearch;
            String from = expectedDateFromDate;
            SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            fromDateSearch = dfDate.parse(from);
            Calendar fromC = dateToCalendar(fromDateSearch);
            arrayList1.add(fromC.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // One day past the current time bounds the window, so today is selectable.
        Date date = new Date(new Date().getTime() + 86400000);
        // Computed once so that both init calls below use the same lower bound.
        Date minDate = getDates();
        try {
            calendar.init(minDate, date).
                    inMode(CalendarPickerView.SelectionMode.SINGLE).
                    withSelectedDates(arrayList1);
        } catch (IllegalArgumentException e) {
            // The preselected date lies outside the selectable range; show the picker without it.
            calendar.init(minDate, date).
                    inMode(CalendarPickerView.SelectionMode.SINGLE);
        }
    }

    /**
     * Resets the calendar in RANGE mode from getDates() to tomorrow with nothing chosen, then
     * passes tomorrow's 0-based month index to setSelection as the list position to scroll to.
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
        finish();
        // The slide-down animation applies to the close begun by the finish() just before it.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
        super.onBackPressed();
    }

    private Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Uses the same lower-bound rule as UtilsDateRangeSelector.getDates: the first of month
     * (m-11)%6 for the current 0-based month m, so in August (7) the value -4 gives September 1 of
     * the previous year, kept at the current time of day.
     */
    public Date getDates() {
        Calendar previousYear = Calendar.getInstance();
        previousYear.set(Calendar.DATE, 1);
        previousYear.set(Calendar.MONTH, (previousYear.get(Calendar.MONTH) - 11) % 6);
        previousYear.set(Calendar.YEAR, previousYear.get(Calendar.YEAR));
        previousYear.set(Calendar.DAY_OF_MONTH, 1);
        return previousYear.getTime();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // Closing from the navigation icon sets no result, so the caller receives RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // Only the first entry is read; an empty list means no day was tapped, and a toast asks
        // for one instead of returning.
        List<Date> dates = calendar.getSelectedDates();
        if (dates.size() != 0) {
            // Locale.US keeps the digits in ASCII whatever the device locale, so the result
            // matches the pattern onCreate parses.
            SimpleDateFormat dF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String selectedDate = dF.format(dates.get(0));
            Intent intent = new Intent();
            intent.putExtra("FROM", selectedDate);
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        } else {
            ToastMessages.showMessage(UtilsDateSelector.this, "Please select date range.");
        }
    }
}
