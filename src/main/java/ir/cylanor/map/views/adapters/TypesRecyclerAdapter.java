/*
 * Shows order types as a title and a description per row, read from an OrderTypes list, with no
 * click handling. setmListOrderTypes only swaps the list reference, so the caller must notify the
 * adapter before the rows change.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.responses.OrderTypes;

import java.util.List;

public class TypesRecyclerAdapter extends RecyclerView.Adapter<TypesRecyclerAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<OrderTypes> mListOrderTypes;

    public TypesRecyclerAdapter(Context context, List<OrderTypes> listOrderTypes) {
        mListOrderTypes = listOrderTypes;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setmListOrderTypes(List<OrderTypes> listOrderTypes) {
        this.mListOrderTypes = listOrderTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_type_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both texts are read from the same index, so each row always pairs a type's title with
        // its own description.
        holder.tv_type.setText(mListOrderTypes.get(position).getTitle());
        holder.tv_des.setText(mListOrderTypes.get(position).getDescriptions());
    }

    @Override
    public int getItemCount() {
        return mListOrderTypes.size();
    }


    /**
     * Holds the two text views, looked up once per inflated row, so binding only has to set their
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_des;

        public ViewHolder(View view) {
            super(view);

            tv_type = view.findViewById(R.id.text_view_type);
            tv_des = view.findViewById(R.id.text_view_des);
        }
    }
}
