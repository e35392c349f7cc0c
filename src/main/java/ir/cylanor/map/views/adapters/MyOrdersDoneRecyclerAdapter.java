/*
 * Shows a paged list of finished MyOrders as rows that can be expanded, each built from
 * item_done_myorders_recycler. The paging superclass supplies items and diffs them through
 * DIFF_CALLBACK. onCreateViewHolder inflates a row, and the ViewHolder looks up its views and sets
 * the font once. onBindViewHolder then fills the row on every bind, resetting each view whose
 * visibility or color a reused row may still carry. The context given to the constructor serves
 * for inflating, strings, colors, fonts and the access token. Taps leave through the single
 * OrderItemClickListener set by setClickListener.
 */
package ir.cylanor.map.views.adapters;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.views.MyOrdersActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MyOrdersDoneRecyclerAdapter extends PagedListAdapter<MyOrders, MyOrdersDoneRecyclerAdapter.ViewHolder> {

    /**
     * Rows count as the same order when their ids compare equal with ==, which lets the list move
     * or remove a row in place instead of redrawing everything.
     */
    public static DiffUtil.ItemCallback<MyOrders> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MyOrders>() {
                @Override
                public boolean areItemsTheSame(final MyOrders oldItem, final MyOrders newItem) {
                    return oldItem.getId() == newItem.getId();
                }
                // Only the same object counts as the same contents: a reload brings new objects,
                // so every remaining row is bound again at its new place.
                @Override
                public boolean areContentsTheSame(final MyOrders oldItem, final MyOrders newItem) {
                    return oldItem == newItem;
                }
            };
    /**
     * Built once from the constructor's context and reused for every row inflated.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null until setClickListener is called; the row tap checks for null before using it.
     */
    private OrderItemClickListener mOrderItemClickListener;
    /**
     * Reads strings, colors, drawables and font assets, and is cast to MyOrdersActivity when an
     * order has a driver.
     */
    private Context mCtx;

    /**
     * Each callback receives an adapter position, not an order, so the caller looks the order up
     * in the current list.
     */
    public interface OrderItemClickListener {
        void onOrderItemClick(View v, int position);
        void onRizClick(int position);
        void onDeleteClick(int position);
    }

    /**
     * Clicks read this field at tap time, so a listener set after rows are bound still receives
     * their taps.
     */
    public void setClickListener(OrderItemClickListener orderItemClickListener) {
        mOrderItemClickListener = orderItemClickListener;
    }

    /**
     * The superclass receives DIFF_CALLBACK here, so later lists are diffed against the shown one.
     */
    public MyOrdersDoneRecyclerAdapter(Context ctx) {
        super(DIFF_CALLBACK);
        mLayoutInflater = LayoutInflater.from(ctx);
        mCtx = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's root layout params apply, while
        // RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_done_myorders_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With placeholders enabled, getItem returns null for a position whose page is not loaded
        // yet, and the row is then left as it was.
        MyOrders myOrders = getItem(position);

        if (myOrders != null) {

            // The description section is set to GONE when there is no text, so a reused row does
            // not show another order's description.
            if (myOrders.getStatusDes() != null){
                holder.mLinearLayoutDes.setVisibility(View.VISIBLE);
                holder.mTextStatusDes.setText(myOrders.getStatusDes());
            }
            else {
                holder.mLinearLayoutDes.setVisibility(View.GONE);
            }

            holder.customCode.setText(myOrders.getCustomCode());

            holder.customCode.setText(myOrders.getCustomCode());
            // Wrapped in String.valueOf because setText with an int would treat the number as a
            // string resource id.
            holder.orderTar.setText(String.valueOf(myOrders.getOrderTar()));
            holder.orderTime.setText(myOrders.getOrderTime());
            // Each label is a format string that takes the order's value as its argument.
            holder.senderName.setText(holder.itemView.getContext().getResources().getString(R.string.list_sender_name,myOrders.getSourceName()));
            holder.senderPhone.setText(holder.itemView.getContext().getResources().getString(R.string.list_phone,myOrders.getSourcePhone()));
            holder.senderAddress.setText(holder.itemView.getContext().getResources().getString(R.string.list_source,myOrders.getSourceAddress()));
            holder.receiverName.setText(holder.itemView.getContext().getResources().getString(R.string.list_receiver_name,myOrders.getDestinationName()));
            holder.receiverPhone.setText(holder.itemView.getContext().getResources().getString(R.string.list_phone,myOrders.getDestinationPhone()));
            holder.receiverAddress.setText(holder.itemView.getContext().getResources().getString(R.string.list_destination,myOrders.getDestinationAddress()));

            // The Dar box appears only when getDarHave is 1 and the status is not 101. Its amount
            // is grouped with %,d, so 1500000 becomes 1,500,000 in an English locale.
            if (myOrders.getDarHave() == 1 && myOrders.getStatus() != 101){

                holder.mLinearLayoutCod.setVisibility(View.VISIBLE);

                if (myOrders.getDarStatus() == 0){ //Balance Receive

                    holder.mTextCod.setText(mCtx.getString(R.string.balance_, String.format("%,d", myOrders.getDarAmount())));

                }else if (myOrders.getDarStatus() == 11){ //Cash On Delivery

                    holder.mTextCod.setText(mCtx.getString(R.string.cod_11, String.format("%,d", myOrders.getDarAmount())));

                }else if (myOrders.getDarStatus() == 21){ //Cash On Return

                    holder.mTextCod.setText(mCtx.getString(R.string.cod_21, String.format("%,d", myOrders.getDarAmount())));

                }


            } else {

                holder.mLinearLayoutCod.setVisibility(View.GONE);

            }

            // Uses the same grouping as the Dar amount, so a final price of 250000 shows as
            // 250,000 inside the list_price text.
            holder.price.setText(holder.itemView.getContext().getResources().getString(R.string.list_price,String.format("%,d",myOrders.getFinalPrice())));

            // Any pay type above 1 is shown as cash. Pay type 2 then names the source side and 3
            // the destination side.
            if (myOrders.getPayType() > 1) {
                holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.cash));

                if (myOrders.getPayType() == 2) {
                    holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.source_hint));
                } else if (myOrders.getPayType() == 3) {
                    holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.destination_hint));
                }
            } else if (myOrders.getPayType() == 0) {
                holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.notSpecify));
                holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.notSpecify));
            }

            // Loads only when a driver id is present, fetched by order id with the access token,
            // 50x50 center-cropped over the avatar placeholder. The context is cast to
            // MyOrdersActivity here, so the adapter must be built with that activity whenever any
            // order has a driver. Without a driver, a reused row's photo or pending load is dropped.
            if (myOrders.getDriverID() != null){
                Picasso.get().load("https://api.shop.example/orders/image/"+myOrders.getId()+"/driver?token="+((MyOrdersActivity) mCtx).getAccessToken()).resize(50,50).centerCrop().placeholder(R.drawable.avatar_m).into(holder.civ_driver);
            } else {
                Picasso.get().cancelRequest(holder.civ_driver);
                holder.civ_driver.setImageResource(R.drawable.avatar_m);
            }

            // Set on every bind, even though the driver section is only visible while the row is
            // expanded.
            holder.mTextDriverName.setText(myOrders.getDriverName());

            holder.mTextType.setText(myOrders.getDeliverType());


            //if order status is 101, use the destination color and hide status, type and driver image;
            //otherwise restore the row layout's colors and views, as a reused row may hold a 101 order's
            if (myOrders.getStatus() == 101){

                holder.customCode.setTextColor(mCtx.getResources().getColor(R.color.colorDestination));
                holder.customCodeLabel.setTextColor(mCtx.getResources().getColor(R.color.colorDestination));
                holder.ll_status.setVisibility(View.GONE);
                holder.ll_type.setVisibility(View.GONE);
                holder.civ_driver.setVisibility(View.GONE);


            } else {
                holder.customCode.setTextColor(0xFF212121);
                holder.customCodeLabel.setTextColor(0xFF757575);
                holder.ll_status.setVisibility(View.VISIBLE);
                holder.ll_type.setVisibility(View.VISIBLE);
                holder.civ_driver.setVisibility(View.VISIBLE);
            }


            // toggles the expanded details of the order
            holder.ib_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded state lives only in ll_more's visibility, not in the order. If
                    // ll_more is INVISIBLE, a tap changes nothing.
                    if (holder.ll_more.getVisibility() == View.GONE) {
                        holder.ll_more.setVisibility(View.VISIBLE);
                        holder.senderName.setVisibility(View.VISIBLE);
                        holder.senderPhone.setVisibility(View.VISIBLE);
                        holder.receiverName.setVisibility(View.VISIBLE);
                        holder.receiverPhone.setVisibility(View.VISIBLE);
                        holder.ll_separator.setVisibility(View.VISIBLE);

                        // The driver section is shown and hidden together with the other expanded
                        // details.
                        holder.mLinearLayoutDriver.setVisibility(View.VISIBLE);

                        // The button icon flips between ic_less and ic_more so it always points
                        // the way the next tap will go.
                        holder.ib_more.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_less));
                    } else if (holder.ll_more.getVisibility() == View.VISIBLE) {
                        holder.ll_more.setVisibility(View.GONE);
                        holder.senderName.setVisibility(View.GONE);
                        holder.senderPhone.setVisibility(View.GONE);
                        holder.ll_separator.setVisibility(View.GONE);
                        holder.receiverName.setVisibility(View.GONE);
                        holder.receiverPhone.setVisibility(View.GONE);

                        holder.mLinearLayoutDriver.setVisibility(View.GONE);

                        holder.ib_more.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_more));
                    }
                }
            });
            // This listener is replaced on every bind.
            holder.ib_riz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's position when tapped, since rows shift without being
                    // bound again; a row on its way out (NO_POSITION) reports nothing.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOrderItemClickListener.onRizClick(holder.getAdapterPosition());
                }
            });
        }
    }

    // formats a time given in seconds as HH:mm:ss
    private String getDeliverTime(String deliverTime) {
        Long time = Long.valueOf(deliverTime);
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(time * 1000) % 24,
                TimeUnit.MILLISECONDS.toMinutes(time * 1000) % 60,
                TimeUnit.MILLISECONDS.toSeconds(time * 1000) % 60);
        return hms;
    }

    /**
     * An inner class, so it reads the adapter's mCtx and listener directly. It handles taps on the
     * whole row itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView customCode;

        TextView orderTar;
        TextView orderTime;
        TextView senderName;
        TextView senderPhone;
        TextView senderAddress;
        TextView receiverName;
        TextView receiverPhone;
        TextView receiverAddress;
        TextView price;
        TextView time;
        ImageButton ib_more;
        ImageButton ib_riz;
        LinearLayout ll_more;
        LinearLayout ll_separator;
        LinearLayout ll_status;
        LinearLayout ll_type;
        TextView customCodeLabel;
        TextView tvType;
        TextView tvSide;
        TextView deliverTime;

        CircleImageView civ_driver;

        TextView mTextCod;
        TextView mTextStatusDes;
        LinearLayout mLinearLayoutDes;
        LinearLayout mLinearLayoutCod;
        LinearLayout mLinearLayoutDriver;
        TextView mTextDriverName;
        TextView mTextType;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Creates the font from assets each time a holder is built. Only the code, tar, time
            // and price fields use it.
            Typeface typeface = Typeface.createFromAsset(mCtx.getAssets(), "fonts/iransens_light.ttf");
            customCode = itemView.findViewById(R.id.tvCustomCode);
            customCode.setTypeface(typeface);
            orderTar = itemView.findViewById(R.id.tvOrderTar);
            orderTar.setTypeface(typeface);
            orderTime = itemView.findViewById(R.id.tvOrdreTime);
            orderTime.setTypeface(typeface);
            senderName = itemView.findViewById(R.id.tvSenderName);
            senderPhone = itemView.findViewById(R.id.tvSenderPhone);
            senderAddress = itemView.findViewById(R.id.tvSenderAddress);
            receiverName = itemView.findViewById(R.id.tvReceiverName);
            receiverPhone = itemView.findViewById(R.id.tvReceiverPhone);
            receiverAddress = itemView.findViewById(R.id.tvReceiverAddress);
            price = itemView.findViewById(R.id.tvPrice);
            price.setTypeface(typeface);
            ib_more = itemView.findViewById(R.id.image_button_more);
            ib_riz = itemView.findViewById(R.id.image_button_riz);
            ll_more = itemView.findViewById(R.id.linearLayout_more);
            ll_separator = itemView.findViewById(R.id.linearLayout_separator);
            ll_status = itemView.findViewById(R.id.linearLayout_status);
            ll_type = itemView.findViewById(R.id.linearLayout_type);
            civ_driver = itemView.findViewById(R.id.image_driver);
            // The label beside the custom code, recolored together with the code for status 101.
            customCodeLabel = itemView.findViewById(R.id.text_view);
            tvType = itemView.findViewById(R.id.tvtype);
            tvSide = itemView.findViewById(R.id.tvside);

            mTextCod = itemView.findViewById(R.id.text_view_cod);
            mTextStatusDes = itemView.findViewById(R.id.text_view_status_des);
            mLinearLayoutDes = itemView.findViewById(R.id.linearLayout_des);
            mLinearLayoutCod = itemView.findViewById(R.id.linearLayout_cod);
            mLinearLayoutDriver = itemView.findViewById(R.id.linearLayout_driver);
            mTextDriverName = itemView.findViewById(R.id.text_view_driver_name);
            mTextType = itemView.findViewById(R.id.text_view_type);

            // A tap anywhere on the row that is not taken by a child button reaches onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before setClickListener is called are ignored. Otherwise the position is read
            // at tap time and passed on unchanged.
            if (mOrderItemClickListener != null)
                mOrderItemClickListener.onOrderItemClick(v, getAdapterPosition());
        }
    }
}
