/*
 * Binds a list of Vehicle items to rows that each show a title and an image. onCreateViewHolder
 * inflates a row, and its ViewHolder looks up the two views once; onBindViewHolder then fills them
 * for each position. The image is read from a file in the app's private "Vehicles" directory named
 * after the vehicle, or fetched from a server path built from that same name when no such file
 * exists.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.cylanor.map.R;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.util.Vehicle;

import java.io.File;
import java.util.List;

public class VehiclesRecyclerAdapter extends RecyclerView.Adapter<VehiclesRecyclerAdapter.ViewHolder>{

    private Context mCtx;
    private List<Vehicle> mListVehicles;
    private LayoutInflater mLayoutInflater;

    public VehiclesRecyclerAdapter(Context mCtx, List<Vehicle> mListVehicles) {
        this.mCtx = mCtx;
        this.mListVehicles = mListVehicles;
        this.mLayoutInflater = LayoutInflater.from(mCtx);
    }

    /**
     * Only replaces the list reference and sends no change notification, so the caller must notify
     * the adapter itself.
     */
    public void setmListVehicles(List<Vehicle> mListVehicles) {
        this.mListVehicles = mListVehicles;
    }

    @Override
    public void onBindViewHolder(  ViewHolder holder, int position) {

        holder.tv_title.setText(mListVehicles.get(position).getTitle());

        ContextWrapper cw = new ContextWrapper(mCtx);

        // getDir returns the app-private directory, creating it if needed, so the existence check
        // below never fails on a missing folder.
        File directory = cw.getDir("Vehicles", Context.MODE_PRIVATE);

        // The vehicle name is both the cached file name and the last segment of the remote path.
        File myFile = new File(directory, mListVehicles.get(position).getName());

        // Prefer the locally cached image, otherwise fetch it from the server
        if (myFile.exists()) {
            Picasso.get().load(myFile).into(holder.iv_image);
        } else {
            Utility.printDebugLog("Load vehicle images");
            Picasso.get().load("http://api.shop.example/images/carType/"+mListVehicles.get(position).getName()).into(holder.iv_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_verhicle_recycler,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because the size is read from it directly.
        return mListVehicles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_image;
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.image_vehicle);
            tv_title = itemView.findViewById(R.id.text_view_vehicle_title);

        }
    }
}
