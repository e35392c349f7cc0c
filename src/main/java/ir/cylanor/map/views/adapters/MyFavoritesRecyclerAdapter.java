/*
 * Lists saved favorite places with their title, name, mobile number and address, plus delete and
 * edit buttons. Binds read straight from the list held in mListMyFavoritePlaces, which
 * setmListMyFavoritePlaces replaces. Row taps, deletes and edits are reported by position to the
 * listener set through setClickListener. Row taps check that listener for null; the two buttons do
 * not, so it must be set before they can be used.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;

import java.util.List;

public class MyFavoritesRecyclerAdapter extends RecyclerView.Adapter<MyFavoritesRecyclerAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<MyFavoritePlaces> mListMyFavoritePlaces;
    private FavoriteItemClickListener mFavoriteItemClickListener;

    public MyFavoritesRecyclerAdapter(Context context, List<MyFavoritePlaces> myFavoritePlaces) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mListMyFavoritePlaces = myFavoritePlaces;
    }

    public void setmListMyFavoritePlaces(List<MyFavoritePlaces> mListMyFavoritePlaces) {
        this.mListMyFavoritePlaces = mListMyFavoritePlaces;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = this.mLayoutInflater.inflate(R.layout.item_favorites_recycler, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The four text fields are filled as they are on every bind, so a recycled holder never
        // keeps the text of its earlier row.
        holder.favoriteTitle.setText(mListMyFavoritePlaces.get(position).getTitle());
        holder.favoriteName.setText(mListMyFavoritePlaces.get(position).getFullName());
        holder.favoriteMobile.setText(mListMyFavoritePlaces.get(position).getMobile());
        holder.favoriteAddress.setText(mListMyFavoritePlaces.get(position).getAddress());
        // The buttons are found on each bind instead of being kept in the holder, and each bind
        // installs new handlers that replace the old ones.
        ImageButton ibDelete = holder.view.findViewById(R.id.btndelete);
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind and calls the listener with no null
                // check.
                mFavoriteItemClickListener.onDeleteClick(position);
            }
        });
        ImageButton ibEdit = holder.view.findViewById(R.id.btnedit);
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFavoriteItemClickListener.onUpdateClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListMyFavoritePlaces.size();
    }

    public void setClickListener(FavoriteItemClickListener favoriteItemClickListener) {
        this.mFavoriteItemClickListener = favoriteItemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView favoriteTitle;
        TextView favoriteName;
        TextView favoriteMobile;
        TextView favoriteAddress;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            favoriteTitle = view.findViewById(R.id.tvTitle);
            favoriteName = view.findViewById(R.id.tvName);
            favoriteMobile = view.findViewById(R.id.tvMobile);
            favoriteAddress = view.findViewById(R.id.tvAddress);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mFavoriteItemClickListener != null) {
                // Row taps use the layout position, unlike the buttons, which use the position
                // captured at bind time.
                mFavoriteItemClickListener.onFavoriteItemClick(getLayoutPosition());
            }

        }
    }

    public interface FavoriteItemClickListener {
        void onFavoriteItemClick(int position);

        void onDeleteClick(int position);

        void onUpdateClick(int position);
    }

}
