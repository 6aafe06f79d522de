/*
 * Pages through one string-array resource with a counter, Next and Skip; each subclass only
 * chooses the resource. When PrefManager's first-launch flag is already clear, the activity closes
 * before inflating any layout. The current page index survives recreation through the saved
 * instance state.
 */
package in.co.dalrorex.traceroman.Take_A_Tour;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.co.dalrorex.traceroman.R;
import in.co.dalrorex.traceroman.shared_preference.PrefManager;

/**
 * A short guide to one screen, shown page by page with Skip and Next/Done. The screen's help
 * button sets the first-launch flag before starting the tour; finishing or skipping clears it.
 */
public abstract class TourActivity extends AppCompatActivity {
    private static final String KEY_PAGE = "PAGE";
    private final int pagesResource;
    private String[] pages;
    /**
     * Zero-based index into pages; Next advances it only while it is below the last index.
     */
    private int page = 0;
    private TextView textPage, textPageCount;
    private Button btnNext;
    private PrefManager prefManager;

    /**
     * @param pagesResource string-array with the tour's pages, in order
     */
    protected TourActivity(int pagesResource) {
        this.pagesResource = pagesResource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tour);
        // The array must hold at least one page, since showPage reads pages[page] straight away.
        pages = getResources().getStringArray(pagesResource);
        textPage = findViewById(R.id.text_tour_page);
        textPageCount = findViewById(R.id.text_tour_page_count);
        btnNext = findViewById(R.id.btn_tour_next);
        Button btnSkip = findViewById(R.id.btn_tour_skip);
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(KEY_PAGE, 0);
        }
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTour();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 pages, Next moves from 0 to 1 to 2; on page 2 it ends the tour instead.
                if (page < pages.length - 1) {
                    page++;
                    showPage();
                } else {
                    finishTour();
                }
            }
        });
        showPage();
    }

    private void showPage() {
        textPage.setText(pages[page]);
        // The counter is one-based: page 0 of 3 reads "1 / 3". On the last page the button is
        // labelled Done instead of Next.
        textPageCount.setText((page + 1) + " / " + pages.length);
        btnNext.setText(page == pages.length - 1 ? R.string.tour_done : R.string.tour_next);
    }

    private void finishTour() {
        prefManager.setFirstTimeLaunch(false);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAGE, page);
    }
}
