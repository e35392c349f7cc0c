/*
 * Fills a navigation menu list, each row showing an item's title in a bundled font and its icon
 * loaded by resource id. setmListMenuItems swaps the backing list, and the row count and binds
 * then read from it. Taps report the row's layout position to the listener from
 * setmMenuItemClickListener, and are ignored while none is set.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.util.MenuItems;

import java.util.List;

public class MenuRecyclerAdapter extends RecyclerView.Adapter<MenuRecyclerAdapter.ViewHolder> {
    private List<MenuItems> mListMenuItems;
    private MenuItemClickListener mMenuItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mCtx;

    public MenuRecyclerAdapter(Context context, List<MenuItems> items) {
        this.mListMenuItems = items;
        this.mCtx = context;
        this.mLayoutInflater = LayoutInflater.from(this.mCtx);
    }


    public void setmListMenuItems(List<MenuItems> listMenuItems) {
        this.mListMenuItems = listMenuItems;
    }

    @Override
    public MenuRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.item_nav_recycler, parent, false);
        return new MenuRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_menu_item.setText(mListMenuItems.get(position).getTitle());
        Drawable drawable = null;
        // vector drawables need the compat loader before API 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The context's theme is passed so that theme attributes referenced inside the vector
            // resolve the same way on both branches.
            drawable = VectorDrawableCompat.create(mCtx.getResources(), mListMenuItems.get(position).getResId(), mCtx.getTheme());
        } else
            drawable = mCtx.getResources().getDrawable(mListMenuItems.get(position).getResId(), mCtx.getTheme());

        holder.img_menu_item.setImageDrawable(drawable);

    }

    @Override
    public int getItemCount() {
        return this.mListMenuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_menu_item;
        ImageView img_menu_item;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            tv_menu_item = view.findViewById(R.id.text_view_menu_item);
            // The font is read from assets for each new holder, once per holder and not per bind.
            Typeface typeFace = Typeface.createFromAsset(mCtx.getAssets(), "fonts/iransens_light.ttf");
            tv_menu_item.setTypeface(typeFace);
            img_menu_item = view.findViewById(R.id.img_menu_item);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is the layout position, and it is meaningful only against the list that was
            // last laid out.
            if (mMenuItemClickListener != null)
                mMenuItemClickListener.onMenuItemClick(getLayoutPosition());
        }
    }


    public void setmMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.mMenuItemClickListener = menuItemClickListener;
    }


    public interface MenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
