/*
 * Shows paged orders as expandable cards and sends taps on each card to a single
 * OrderItemClickListener by adapter position. The constructor injects SharedPreferences and then
 * reads the codEnable flag from it, so the injection has to come first; that flag decides whether
 * the COD area can appear at all. onBindViewHolder fills a ViewHolder from one MyOrders item,
 * choosing texts for pay type, COD status and driver details, and attaches fresh click listeners
 * on every bind. DIFF_CALLBACK tells the paging library which rows hold the same order, and
 * setClickListener must be called before any button in a row is tapped.
 */
package ir.cylanor.map.views.adapters;

import android.app.ProgressDialog;
import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.views.MyOrdersActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Extends PagedListAdapter, so rows come from a PagedList the caller submits, and getItem can
 * return null for a placeholder row that is not loaded yet.
 */
public class MyOrdersRecyclerAdapter extends PagedListAdapter<MyOrders, MyOrdersRecyclerAdapter.ViewHolder> {

    /**
     * The only receiver for every row's actions; it stays null until setClickListener is called.
     */
    private OrderItemClickListener mOrderItemClickListener;
    private LayoutInflater mLayoutInflater;
    private Context mCtx;
    private ProgressDialog mProgressDialog;
    /**
     * Filled in the constructor through the application's component; it is package-private so the
     * injector class in this package can assign it.
     */
    @Inject
    SharedPreferences mSharedPreferences;

    /**
     * True unless the codEnable preference parses to zero or less; a value that is not a number
     * counts as enabled.
     */
    private Boolean mIsCodEnable;

    /**
     * The context must be a MyOrdersActivity running in a CylanorApplication, because it is cast
     * to both; the activity also supplies the access token for driver images during binding.
     */
    public MyOrdersRecyclerAdapter(Context context) {
        super(DIFF_CALLBACK);
        mLayoutInflater = LayoutInflater.from(context);
        mCtx = context;
        mProgressDialog = Utility.getProgressDialog((MyOrdersActivity) context);
        ((CylanorApplication) context.getApplicationContext()).getmApiComponent().inject(this);

        // A stored "0" gives false, while "2" or a missing key (default "1") gives true; "yes"
        // throws NumberFormatException and falls back to true.
        try {
            mIsCodEnable = Integer.valueOf(mSharedPreferences.getString("codEnable", "1")) > 0;
        } catch (NumberFormatException e) {
            mIsCodEnable = true;
        }
    }

    /**
     * Items are matched by id, which lets DiffUtil animate moves and in-place updates across page
     * loads. Contents count as the same only for the same object: a reload brings new objects, so
     * every remaining row is bound again with its order's current details.
     */
    public static DiffUtil.ItemCallback<MyOrders> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<MyOrders>() {
                @Override
                public boolean areItemsTheSame(MyOrders oldItem, MyOrders newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(MyOrders oldItem, MyOrders newItem) {
                    return oldItem == newItem;
                }
            };


    /**
     * Every row uses the same in-progress layout, whatever viewType is.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = mLayoutInflater.inflate(R.layout.item_inprogress_myorders_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final MyOrders order = getItem(position);

            // A null item is a placeholder that has not been paged in, so its row is left as its
            // layout or its previous bind set it.
            if (order != null) {
                // The description strip is shown only when the order has status text and is hidden
                // otherwise, so a recycled row doesn't keep another order's note.
                if (order.getStatusDes() != null) {
                    holder.mLinearLayoutDes.setVisibility(View.VISIBLE);
                    holder.mTextStatusDes.setText(order.getStatusDes());
                } else {
                    holder.mLinearLayoutDes.setVisibility(View.GONE);
                }
                holder.customCode.setText(order.getCustomCode());

                holder.customCode.setText(order.getCustomCode());
                holder.orderTime.setText(order.getOrderTime());
                // Each label is built by filling the order's value into a string pattern, so the
                // resource sets the wording around the value.
                holder.senderName.setText(holder.itemView.getContext().getResources().getString(R.string.list_sender_name, order.getSourceName()));
                holder.senderPhone.setText(holder.itemView.getContext().getResources().getString(R.string.list_phone, order.getSourcePhone()));
                holder.senderAddress.setText(holder.itemView.getContext().getResources().getString(R.string.list_source, order.getSourceAddress()));
                holder.receiverName.setText(holder.itemView.getContext().getResources().getString(R.string.list_receiver_name, order.getDestinationName()));
                holder.receiverPhone.setText(holder.itemView.getContext().getResources().getString(R.string.list_phone, order.getDestinationPhone()));
                holder.receiverAddress.setText(holder.itemView.getContext().getResources().getString(R.string.list_destination, order.getDestinationAddress()));
                // %,d groups digits using the default locale; for example, 1500000 becomes
                // 1,500,000 where the separator is a comma, and the result is then placed into the
                // list_price pattern.
                holder.price.setText(holder.itemView.getContext().getResources().getString(R.string.list_price, String.format("%,d", order.getFinalPrice())));

                holder.mTextState.setText(order.getStatusText());

                // Pay type sets both labels: 0 gives not-specified for both, 1 gives credit with a
                // waiting note, 2 gives cash at the source, and 3 gives cash at the destination.
                if (order.getPayType() > 1) {
                    holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.cash));
                    if (order.getPayType() == 2) {
                        holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.source_hint));
                    } else if (order.getPayType() == 3) {
                        holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.destination_hint));
                    }
                } else if (order.getPayType() == 0) {
                    holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.notSpecify));
                    holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.notSpecify));
                } else if (order.getPayType() == 1) {
                    holder.tvType.setText(holder.itemView.getContext().getResources().getString(R.string.credit));
                    holder.tvSide.setText(holder.itemView.getContext().getResources().getString(R.string.dialog_wait));
                }

                // ll_more's visibility is the only expand state. When it is visible, a tap
                // collapses the card: it hides both names and phones and the separator, and
                // switches the icon to ic_more. When it is gone, a tap expands the card and shows
                // ic_less. Any other visibility, such as INVISIBLE, leaves the card as it is.
                holder.ib_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.ll_more.getVisibility() == View.VISIBLE) {
                            holder.senderName.setVisibility(View.GONE);
                            holder.senderPhone.setVisibility(View.GONE);
                            holder.receiverName.setVisibility(View.GONE);
                            holder.receiverPhone.setVisibility(View.GONE);
                            holder.ll_more.setVisibility(View.GONE);
                            holder.ib_more.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_more));
                            holder.ll_separator.setVisibility(View.GONE);
                        } else if (holder.ll_more.getVisibility() == View.GONE) {
                            holder.senderName.setVisibility(View.VISIBLE);
                            holder.senderPhone.setVisibility(View.VISIBLE);
                            holder.receiverName.setVisibility(View.VISIBLE);
                            holder.receiverPhone.setVisibility(View.VISIBLE);
                            holder.ll_more.setVisibility(View.VISIBLE);
                            holder.ib_more.setImageDrawable(mCtx.getResources().getDrawable(R.drawable.ic_less));
                            holder.ll_separator.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // These listeners read the row's position when tapped, since rows shift without
                // being bound again; a row on its way out (NO_POSITION) reports nothing. They call
                // the listener without a null check, so setClickListener must be called before
                // these buttons can be clicked.
                holder.ib_riz.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOrderItemClickListener.onRizClick(holder.getAdapterPosition());
                    }
                });

                holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOrderItemClickListener.onDeleteClick(holder.getAdapterPosition());
                    }
                });

                holder.editPayTypeImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOrderItemClickListener.onEditPayTypeClick(holder.getAdapterPosition());
                    }
                });
                holder.mImageBtnEditCod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                            mOrderItemClickListener.onEditCodClick(holder.getAdapterPosition());
                    }
                });

                // When darHave is 1, the COD strip is shown with its box ticked, and its text is
                // chosen by darStatus (0, 11 or 21), with the amount grouped like the price. For
                // any other darHave, the strip is hidden and the box cleared.
                if (order.getDarHave() == 1) {
                    holder.mLinearLayoutCod.setVisibility(View.VISIBLE);
                    holder.mCodCheckBox.setChecked(true);
                    if (order.getDarStatus() == 0) {
                        holder.mTextCod.setText(mCtx.getString(R.string.balance_, (String.format("%,d", order.getDarAmount()))));
                    } else if (order.getDarStatus() == 11) {
                        holder.mTextCod.setText(mCtx.getString(R.string.cod_11, (String.format("%,d", order.getDarAmount()))));
                    } else if (order.getDarStatus() == 21) {
                        holder.mTextCod.setText(mCtx.getString(R.string.cod_21, String.format("%,d", order.getDarAmount())));
                    }

                } else {
                    holder.mCodCheckBox.setChecked(false);
                    holder.mLinearLayoutCod.setVisibility(View.GONE);
                }
                // With COD disabled by preference, the whole COD area is hidden, whatever COD data
                // the order carries.
                if (!mIsCodEnable) {
                    holder.mLinearLayoutCodEnable.setVisibility(View.GONE);
                }

                // Tapping the title doesn't tick or untick the box: it reports the opposite of the
                // current tick to the listener, and the tick changes only when the row is bound
                // again from darHave.
                holder.mTextCodTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.mCodCheckBox.isChecked()) {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                                mOrderItemClickListener.onCodUnChecked(holder.getAdapterPosition());
                        } else {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                                mOrderItemClickListener.onCodChecked(holder.getAdapterPosition());
                        }
                    }
                });

                // Driver details are shown once a driver is assigned and the order has progressed far enough
                if (order.getDriverID() != null && order.getStatus() >= 3) {
                    holder.mRelativeLayoutDriver.setVisibility(View.VISIBLE);
                    // The activity's access token is URI-encoded so characters such as + or &
                    // survive in the query. The image is cropped to a 50x50 square, and the memory
                    // policy neither reads nor writes Picasso's memory cache, so every bind
                    // requests the image again; avatar_m shows until it loads.
                    Picasso.get()
                            .load("https://api.delivery.example/orders/image/" + order.getId() + "/driver?token=" + Uri.encode(((MyOrdersActivity) mCtx).getAccessToken()))
                            .resize(50, 50)
                            .centerCrop()
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .placeholder(R.drawable.avatar_m)
                            .into(holder.mImageViewDriver);
                    holder.mTextViewDriverName.setText(order.getDriverName());
                    holder.mTextViewDriverMobile.setText(order.getDriverMobile());
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed; the listener keeps the order captured in this bind.
                    holder.mImageButtonCallDriver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + order.getDriverMobile()));
                            mCtx.startActivity(intent);
                        }
                    });
                } else {
                    // Hidden in every other case, so a recycled row never shows another order's
                    // driver.
                    holder.mRelativeLayoutDriver.setVisibility(View.GONE);
                }

            }

    }


    /**
     * Looks up all views once per inflated row and makes the whole card clickable, so binding only
     * has to set data and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView mTextState;
        TextView customCode;
        TextView orderTime;
        TextView senderName;
        TextView senderPhone;
        TextView senderAddress;
        TextView receiverName;
        TextView receiverPhone;
        TextView receiverAddress;
        TextView state;
        TextView orderTar;
        TextView tvType;
        TextView tvSide;
        TextView price;
        TextView time;
        TextView deliverTime;
        ImageButton ib_more;
        ImageButton ib_riz;
        Button btn_cancel;
        TextView mTextCod;
        ImageButton editPayTypeImageButton;
        ImageButton mImageBtnEditCod;
        ProgressBar progressBarTimer;
        LinearLayout mLinearLayoutCod;
        LinearLayout ll_more;
        LinearLayout ll_separator;
        LinearLayout mLinearLayoutDes;
        LinearLayout mLinearLayoutCodEnable;
        TextView mTextStatusDes;
        CheckBox mCodCheckBox;
        TextView mTextCodTitle;
        RelativeLayout mRelativeLayoutDriver;
        ImageView mImageViewDriver;
        TextView mTextViewDriverName;
        TextView mTextViewDriverMobile;
        ImageButton mImageButtonCallDriver;

        ViewHolder(View view) {
            super(view);
            this.view = view;

            // The light font is read from assets for each new holder and applied only to the code,
            // time and price.
            Typeface typeface = Typeface.createFromAsset(mCtx.getAssets(), "fonts/iransens_light.ttf");
            mTextState = view.findViewById(R.id.text_view_state);
            customCode = view.findViewById(R.id.tvCustomCode);
            customCode.setTypeface(typeface);

            orderTime = view.findViewById(R.id.tvOrdreTime);
            orderTime.setTypeface(typeface);

            senderName = view.findViewById(R.id.tvSenderName);

            senderPhone = view.findViewById(R.id.tvSenderPhone);

            senderAddress = view.findViewById(R.id.tvSenderAddress);

            receiverName = view.findViewById(R.id.tvReceiverName);

            receiverPhone = view.findViewById(R.id.tvReceiverPhone);

            receiverAddress = view.findViewById(R.id.tvReceiverAddress);

            tvType = view.findViewById(R.id.tvtype);

            tvSide = view.findViewById(R.id.tvside);

            price = view.findViewById(R.id.tvPrice);
            price.setTypeface(typeface);

            ib_more = view.findViewById(R.id.image_button_more);

            ib_riz = view.findViewById(R.id.image_button_riz);

            editPayTypeImageButton = view.findViewById(R.id.image_button_edit_pay_type);

            mImageBtnEditCod = view.findViewById(R.id.image_button_edit_cod);

            ll_more = view.findViewById(R.id.linearLayout_more);

            ll_separator = view.findViewById(R.id.linearLayout_separator);

            btn_cancel = view.findViewById(R.id.button_cancel);
            progressBarTimer = view.findViewById(R.id.progressbar_timer);
            progressBarTimer.setProgress(73);

            mTextCod = view.findViewById(R.id.text_view_cod);

            mLinearLayoutCod = view.findViewById(R.id.linearLayout_cod);

            mTextStatusDes = view.findViewById(R.id.text_view_status_des);

            mLinearLayoutDes = view.findViewById(R.id.linearLayout_des);

            mLinearLayoutCodEnable = view.findViewById(R.id.linearLayout_cod_enable);

            mCodCheckBox = view.findViewById(R.id.checkbox_cod);

            mTextCodTitle = view.findViewById(R.id.text_view_cod_title);

            mRelativeLayoutDriver = view.findViewById(R.id.relativeLayout_driver);
            mImageViewDriver = view.findViewById(R.id.image_driver);

            mTextViewDriverName = view.findViewById(R.id.text_view_driver_name);
            mTextViewDriverMobile = view.findViewById(R.id.text_view_driver_mobile);
            mImageButtonCallDriver = view.findViewById(R.id.image_button_call_driver);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unlike the button listeners, this one checks for a missing listener, but it passes
            // getAdapterPosition without checking it, so a row on its way out reports NO_POSITION
            // (-1).
            if (mOrderItemClickListener != null) {
                mOrderItemClickListener.onOrderItemClick(view, getAdapterPosition());
            }
        }

    }

    // Formats a duration given in seconds as HH:mm:ss
    private String getDeliverTime(String time) {
        // The seconds are converted to milliseconds and split into parts, with hours wrapping at
        // 24: "3725" gives 01:02:05 and "90000" gives 01:00:00. A string that isn't a whole number
        // throws NumberFormatException.
        Long timeInSeconds;
        timeInSeconds = Long.valueOf(time);

        return String.format(Locale.getDefault(), "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(timeInSeconds * 1000) % 24,
                TimeUnit.MILLISECONDS.toMinutes(timeInSeconds * 1000) % 60,
                TimeUnit.MILLISECONDS.toSeconds(timeInSeconds * 1000) % 60
        );
    }

    /**
     * Replaces any earlier listener; the row buttons read this field at tap time, so a new
     * listener takes effect without rebinding.
     */
    public void setClickListener(OrderItemClickListener itemClickListener) {
        this.mOrderItemClickListener = itemClickListener;
    }

    /**
     * Every callback receives the row's adapter position at tap time. onCodChecked and
     * onCodUnChecked come only from tapping the COD title, and the others come from the card
     * itself or its buttons.
     */
    public interface OrderItemClickListener {
        void onOrderItemClick(View view, int position);

        void onDeleteClick(int position);

        void onRizClick(int position);

        void onEditPayTypeClick(int position);

        void onEditCodClick(int position);

        void onCodChecked(int position);

        void onCodUnChecked(int position);

    }

}
