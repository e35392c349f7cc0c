/*
 * Shows a paged list of account entries in a RecyclerView. The paging base class supplies each
 * entry by position, and DIFF_CALLBACK decides which rows to keep or rebind when a new page list
 * arrives. onBindViewHolder turns one entry into a date, a description, one amount, and a balance
 * whose wording depends on its sign. Each view holder finds its text views and sets their font
 * once, when it is created. Taps on a row go by layout position to the listener set through
 * setmAccountListClickListener; until one is set, taps are ignored.
 */
package ir.cylanor.map.views.adapters;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyAccountList;

public class AccountListRecyclerAdapter extends PagedListAdapter<MyAccountList, AccountListRecyclerAdapter.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    /**
     * Kept for the resources used on every bind and for the assets the view holders load their
     * font from.
     */
    private Context mCtx;
    private AccountListClickListener mAccountListClickListener;

    public AccountListRecyclerAdapter(Context mCtx) {
        // DIFF_CALLBACK is static, so it is ready before this call; the paging base class uses it
        // to compare old and new lists when a page list is submitted.
        super(DIFF_CALLBACK);
        this.mCtx = mCtx;
        this.mLayoutInflater = LayoutInflater.from(mCtx);
    }

    public void setmAccountListClickListener(AccountListClickListener mAccountListClickListener) {
        this.mAccountListClickListener = mAccountListClickListener;
    }

    public AccountListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to RecyclerView.
        View view = this.mLayoutInflater.inflate(R.layout.item_account_recycler, parent, false);
        return new AccountListRecyclerAdapter.ViewHolder(view);
    }

    public void onBindViewHolder(final AccountListRecyclerAdapter.ViewHolder holder, int position) {
        Resources resources = this.mCtx.getResources();
        // The entry comes from the paging base class, not from a field here, so it always reflects
        // the most recently submitted page list.
        MyAccountList myAccountList = this.getItem(position);
        holder.tv_date.setText(String.valueOf(myAccountList.getTarInsert()));
        holder.tv_des.setText(myAccountList.getAccTypeStr());
        // Exactly one amount is shown: bes if nonzero, otherwise bed, otherwise "0". %,d groups
        // digits by the default locale, e.g. 1250000 becomes 1,250,000 where the separator is a
        // comma.
        if (myAccountList.getBes() != 0) {
            holder.tv_cost.setText(String.format("%,d", new Object[]{myAccountList.getBes()}));
        } else if (myAccountList.getBed() != 0) {
            holder.tv_cost.setText(String.format(String.format("%,d", new Object[]{myAccountList.getBed()})));
        } else {
            holder.tv_cost.setText("0");
        }

        // The sign of mande picks the string template and only its absolute value is printed. For
        // example, -5000 fills the bed-balance template with 5,000, 5000 fills the bes-balance
        // template, and 0 is shown as a bare "0".
        if (myAccountList.getMande() < 0) {
            holder.tv_balance.setText(resources.getString(R.string.recycler_account_order_bed_balance, new Object[]{String.format("%,d", new Object[]{Math.abs(myAccountList.getMande())})}));
        } else if (myAccountList.getMande() > 0) {
            holder.tv_balance.setText(resources.getString(R.string.recycler_account_order_bes_balance, new Object[]{String.format("%,d", new Object[]{myAccountList.getMande()})}));
        } else if (myAccountList.getMande() == 0) {
            holder.tv_balance.setText("0");
        }

    }

    /**
     * Rows are matched by id. Contents count as equal only for the same object: a reload brings
     * new objects, so every remaining row is bound again with its current amount and balance.
     */
    public static DiffUtil.ItemCallback<MyAccountList> DIFF_CALLBACK = new DiffUtil.ItemCallback<MyAccountList>() {
        @Override
        public boolean areItemsTheSame(MyAccountList oldItem, MyAccountList newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(MyAccountList oldItem, MyAccountList newItem) {
            if (oldItem == newItem) {
                return true;
            }
            if (oldItem.getId() != newItem.getId()) {
                return false;
            }
            return false;
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_id;
        TextView tv_date;
        TextView tv_des;
        TextView tv_cost;
        TextView tv_balance;
        LinearLayout mLinearLayout;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            // The font is loaded from assets once per created holder rather than per bind, so its
            // cost follows the number of holders, not the rows scrolled past.
            Typeface typeFace = Typeface.createFromAsset(AccountListRecyclerAdapter.this.mCtx.getAssets(), "fonts/iransens_light.ttf");
            this.mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
            this.tv_date = (TextView) view.findViewById(R.id.text_view_order_date);
            this.tv_date.setTypeface(typeFace);
            this.tv_des = (TextView) view.findViewById(R.id.text_view_order_des);
            this.tv_des.setTypeface(typeFace);
            this.tv_cost = (TextView) view.findViewById(R.id.text_view_order_cost);
            this.tv_cost.setTypeface(typeFace);
            this.tv_balance = (TextView) view.findViewById(R.id.text_view_order_balance);
            this.tv_balance.setTypeface(typeFace);
            // The whole row is the click target; this holder handles the tap itself and forwards
            // it.
            view.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (AccountListRecyclerAdapter.this.mAccountListClickListener != null) {
                // The layout position is the row as last laid out, which can differ briefly from
                // the adapter position right after a data change.
                AccountListRecyclerAdapter.this.mAccountListClickListener.onAccountListItemClick(this.getLayoutPosition());
            }

        }
    }

    public interface AccountListClickListener {
        void onAccountListItemClick(int position);
    }
}
