/*
 * Merges two sources into one list of rows. Each keystroke empties the network results, redraws,
 * and for non-blank text asks MapProxy to search; onSearchReady later stores the answer and
 * redraws. A LiveData observer replaces the favourites and redraws too. showItems builds each new
 * list from the latest results and the favourites that match the current text, hands it to the
 * adapter and keeps it, so a tapped position indexes the rows as drawn.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.util.MapProxy;
import ir.cylanor.map.util.SearchItems;
import ir.cylanor.map.viewmodels.SearchViewModel;
import ir.cylanor.map.views.adapters.SearchResultRecyclerAdapter;

/**
 * Address search, opened by MainActivity for the point being chosen (extra "srcSelected" is true
 * once the source is fixed, so the destination is searched). The query goes to the geocoding
 * service of the settings through MapProxy; its results and the user's favourite places whose
 * title or address contain the query are listed, and the picked row's "lat" and "lon" are
 * returned with RESULT_OK.
 */
public class SearchActivity extends AppCompatActivity implements View.OnClickListener,
        MapProxy.MapListener, SearchResultRecyclerAdapter.ResultItemClickListener {

    private MapProxy mMapProxy;
    private EditText mEditSearch;
    private SearchResultRecyclerAdapter mSearchResultRecyclerAdapter;
    /**
     * The list now on screen; showItems replaces it whole, and onResultItemClick indexes it, so
     * positions always match the rows.
     */
    private List<SearchItems> mListSearchItems = new ArrayList<>();
    /**
     * Results of the latest search; reset on each keystroke so old results vanish before new ones
     * arrive.
     */
    private List<SearchItems> mListResults = new ArrayList<>();
    /**
     * Replaced by each LiveData value, which may be null; showItems checks for that.
     */
    private List<MyFavoritePlaces> mListFavoritePlaces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The text watcher added here calls mMapProxy only on a text change, which comes after
        // onCreate has set it below.
        initializeVariables();

        mMapProxy = new MapProxy(getApplicationContext());
        mMapProxy.setMapListener(this);

        SearchViewModel searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // With this activity as owner, LiveData delivers favourites only while the screen is
        // started and drops the observer on destroy.
        searchViewModel.getmLiveDataListMyFavoritePlaces().observe(this, new Observer<List<MyFavoritePlaces>>() {
            @Override
            public void onChanged(@Nullable List<MyFavoritePlaces> myFavoritePlaces) {
                mListFavoritePlaces = myFavoritePlaces;
                showItems();
            }
        });
    }

    private void initializeVariables() {
        ImageButton imageButtonBack = findViewById(R.id.image_button_back);
        imageButtonBack.setOnClickListener(this);
        TextView textBack = findViewById(R.id.text_view_back);
        textBack.setOnClickListener(this);
        TextView textTitle = findViewById(R.id.text_view_title);
        // Defaults to false, so without the extra the title asks for the source.
        textTitle.setText(getIntent().getBooleanExtra("srcSelected", false)
                ? R.string.destination_hint : R.string.source_hint);

        mSearchResultRecyclerAdapter = new SearchResultRecyclerAdapter(this, mListSearchItems);
        mSearchResultRecyclerAdapter.setmResultItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mSearchResultRecyclerAdapter);

        mEditSearch = findViewById(R.id.edit_text_search);
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A fresh list instead of clear(), since mListResults may be the very list
                // MapProxy handed to onSearchReady.
                mListResults = new ArrayList<>();
                showItems();
                // Blank text sends no request. With an empty query, contains("") is true for any
                // non-null string, so every favourite with a title or address is listed.
                if (s.toString().trim().length() > 0)
                    mMapProxy.search(s.toString().trim());
            }
        });
    }

    private void showItems() {
        String query = mEditSearch.getText().toString().trim();
        // Results come first and favourites after them: with 3 results and 2 matching favourites,
        // rows 0–2 are results and rows 3–4 favourites.
        List<SearchItems> items = new ArrayList<>(mListResults);
        if (mListFavoritePlaces != null) {
            for (MyFavoritePlaces place : mListFavoritePlaces) {
                // Matching is case-sensitive on the trimmed query: "Park" matches the title "City
                // Park" but not "city park".
                if (contains(place.getTitle(), query) || contains(place.getAddress(), query))
                    items.add(new SearchItems(getResources().getDrawable(R.drawable.ic_map_favorites),
                            place.getTitle() + " - " + place.getAddress(),
                            place.getLatitude(), place.getLongitude()));
            }
        }
        // The field and the adapter get the same new list, so click positions stay in step with
        // the drawn rows.
        mListSearchItems = items;
        mSearchResultRecyclerAdapter.setmListSearchItems(mListSearchItems);
        mSearchResultRecyclerAdapter.notifyDataSetChanged();
    }

    private static boolean contains(String text, String query) {
        // A null title or address counts as no match instead of throwing.
        return text != null && text.contains(query);
    }

    @Override
    public void onSearchReady(List<SearchItems> searchItems) {
        // Replaces the results whole; showItems then re-adds the favourites that match the text
        // now in the box.
        mListResults = searchItems;
        showItems();
    }

    @Override
    public void onResultItemClick(int position) {
        Intent intent = new Intent();
        // Coordinates come from the row's SearchItems, so a favourite returns its stored latitude
        // and longitude.
        intent.putExtra("lat", mListSearchItems.get(position).getLat());
        intent.putExtra("lon", mListSearchItems.get(position).getLon());
        setResult(RESULT_OK, intent);
        // overridePendingTransition only applies right after finish or startActivity, so it
        // follows finish.
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
            case R.id.text_view_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Same animation as picking a result, so leaving either way looks alike.
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    /**
     * The address, scroll and favourites callbacks of MapProxy.MapListener have no use here and
     * stay empty.
     */
    @Override
    public void onMapAddressReady(String strAddress, int addressType) {
    }

    @Override
    public void onMapScroll(GeoPoint geoCenterOfMap) {
    }

    @Override
    public void onFavoritesClick(int favPosition) {
    }
}
