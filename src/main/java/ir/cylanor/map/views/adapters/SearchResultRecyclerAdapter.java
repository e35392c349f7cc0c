/*
 * Lists search results as a text and an icon per row, read from a SearchItems list, and reports
 * the tapped row's position to one ResultItemClickListener. The adapter keeps the caller's list
 * reference, not a copy, so setmListSearchItems or edits to that list show up only after the
 * caller notifies the adapter.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.util.SearchItems;

import java.util.List;

public class SearchResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultRecyclerAdapter.ViewHolder> {

    private ResultItemClickListener mResultItemClickListener;
    private LayoutInflater mLayoutInflater;
    private List<SearchItems> mListSearchItems;

    public SearchResultRecyclerAdapter(Context context, List<SearchItems> listSearchItems) {
        mLayoutInflater = LayoutInflater.from(context);
        mListSearchItems = listSearchItems;
    }

    /**
     * Swaps the reference without notifying, so the RecyclerView keeps showing the old rows until
     * the caller calls notifyDataSetChanged or a similar method.
     */
    public void setmListSearchItems(List<SearchItems> listSearchItems) {
        this.mListSearchItems = listSearchItems;
    }

    @NonNull
    @Override
    public SearchResultRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mLayoutInflater.inflate(R.layout.item_search_recycler, parent, false);
        return new SearchResultRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultRecyclerAdapter.ViewHolder holder, int position) {
        holder.resultBody.setText(mListSearchItems.get(position).getText());
        holder.imageViewIcon.setImageDrawable(mListSearchItems.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return mListSearchItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView resultTitle;
        View view;
        TextView resultBody;
        ImageView imageViewIcon;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            resultBody = view.findViewById(R.id.text_view_body);
            imageViewIcon = view.findViewById(R.id.image_view_icon);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently drawn, which matches what
            // the user tapped even if the data changed after the last layout; without a listener,
            // the tap does nothing.
            if (mResultItemClickListener != null) {
                mResultItemClickListener.onResultItemClick(getLayoutPosition());
            }
        }
    }

    public void setmResultItemClickListener(ResultItemClickListener itemClickListener) {
        this.mResultItemClickListener = itemClickListener;
    }

    public interface ResultItemClickListener {
        void onResultItemClick(int position);
    }

}
