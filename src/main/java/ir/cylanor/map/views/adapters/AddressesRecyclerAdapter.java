/*
 * Lists route points, each a source or a destination, with an icon, its address, and edit and
 * delete buttons. setAddresses replaces the list and recounts sources and destinations, and
 * onBindViewHolder uses those counts to hide delete on the only remaining source or destination.
 * Row taps, edits and deletes all go by position to the listener given to setClickListener.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.bodies.Points;

import java.util.List;

public class AddressesRecyclerAdapter extends RecyclerView.Adapter<AddressesRecyclerAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private AddressItemClickListener mAddressItemClickListener;
    /**
     * Both counts start at zero and only setAddresses fills them. Until it is called, every delete
     * button is hidden, because a count of zero never exceeds one.
     */
    private int mNumSrc = 0;
    private int mNumDes = 0;
    private List<Points> mListPoints;
    private Context mCtx;

    public AddressesRecyclerAdapter(Context context, List<Points> points) {
        this.mLayoutInflater = LayoutInflater.from(context);
        // The list is stored as given without counting, unlike setAddresses.
        mListPoints = points;
        mCtx = context;

    }

    public void setAddresses(List<Points> points) {
        mListPoints = points;
        mNumDes = 0;
        mNumSrc = 0;
        // count sources and destinations to decide which items may be deleted
        for (Points p : mListPoints) {
            if (!p.isSrc) {
                mNumDes++;
            } else mNumSrc++;
        }
    }

    public void setClickListener(AddressItemClickListener addressItemClickListener) {
        this.mAddressItemClickListener = addressItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mListPoints.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.item_addresses_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The delete button is looked up on every bind rather than kept in the holder.
        ImageButton mImageButtonDelete = (ImageButton) holder.view.findViewById(R.id.image_button_delete);

        // the last remaining source or destination cannot be deleted
        if (mListPoints.get(position).isSrc) {
            // For example, with two sources and one destination, both source rows show delete and
            // the destination row hides it. INVISIBLE keeps the button's space, so rows stay
            // aligned either way.
            if (mNumSrc > 1)
                mImageButtonDelete.setVisibility(View.VISIBLE);
            else mImageButtonDelete.setVisibility(View.INVISIBLE);
            holder.i_sd.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.source));
        } else {
            if (mNumDes > 1)
                mImageButtonDelete.setVisibility(View.VISIBLE);
            else mImageButtonDelete.setVisibility(View.INVISIBLE);
            holder.i_sd.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.destination));
        }
        holder.tv_address.setText(mListPoints.get(position).getAddress());

        // The listener is called without a null check, so setClickListener must run before a
        // delete or edit button can be pressed. The position passed on is the one captured at this
        // bind.
        mImageButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressItemClickListener.onDeleteClickListener(position);
            }
        });

        // Each bind replaces the edit and delete click handlers, so a recycled row never keeps a
        // handler for its earlier position.
        ImageButton mImageButtonEdit = (ImageButton) holder.view.findViewById(R.id.image_button_edit);

        mImageButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddressItemClickListener.onEditClickListener(position);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_address;
        ImageView i_sd;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tv_address = (TextView) view.findViewById(R.id.text_view_address);
            i_sd = (ImageView) view.findViewById(R.id.image_sd);
            view.setOnClickListener(this);

        }

        public void onClick(View v) {
            if (mAddressItemClickListener != null) {
                // getAdapterPosition reflects pending changes and is passed on as is, including
                // RecyclerView.NO_POSITION for a row being removed.
                mAddressItemClickListener.onAddressClickListener(v, getAdapterPosition());
            }

        }
    }

    public interface AddressItemClickListener {
        void onEditClickListener(int position);

        void onAddressClickListener(View view, int position);

        void onDeleteClickListener(int position);

    }
}
