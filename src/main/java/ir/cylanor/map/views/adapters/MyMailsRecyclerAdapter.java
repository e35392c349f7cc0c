/*
 * Shows a list of mail messages, each with a timestamp, title, body and a read or unread icon.
 * setmListMyMails swaps the backing list that binds and the row count read from. onBindViewHolder
 * styles each row from its read flag, and taps go by adapter position to the listener from
 * setmMyMailsItemClickListener when one is set.
 */
package ir.cylanor.map.views.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyMails;

import java.util.List;

public class MyMailsRecyclerAdapter extends RecyclerView.Adapter<MyMailsRecyclerAdapter.ViewHolder> {
    private List<MyMails> mListMyMails;
    private MyMailsItemClickListener mMyMailsItemClickListener;
    private Context mCtx;
    private LayoutInflater mLayoutInflater;

    public MyMailsRecyclerAdapter(Context mCtx, List<MyMails> mListMyMails) {
        this.mListMyMails = mListMyMails;
        this.mCtx = mCtx;
        this.mLayoutInflater = LayoutInflater.from(mCtx);
    }

    public void setmListMyMails(List<MyMails> mListMyMails) {
        this.mListMyMails = mListMyMails;
    }

    public void setmMyMailsItemClickListener(MyMailsItemClickListener mMyMailsItemClickListener) {
        this.mMyMailsItemClickListener = mMyMailsItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.mListMyMails.size();
    }

    @Override
    public void onBindViewHolder(MyMailsRecyclerAdapter.ViewHolder holder, int position) {
        Resources resources = this.mCtx.getResources();
        // Date and time are joined with a single space, e.g. a date and "10:30" shown as "<date>
        // 10:30".
        holder.tv_time.setText(this.mListMyMails.get(position).getDate() + " " + this.mListMyMails.get(position).getTime());
        holder.tv_title.setText(this.mListMyMails.get(position).getTitle());
        holder.tv_body.setText(this.mListMyMails.get(position).getBody());
        // unread mails are shown with a bold title
        if (this.mListMyMails.get(position).getRead()) {
            // Both branches set the icon and the style because holders are recycled. Without
            // resetting them, a bold title or unread icon from one row would carry over to a read
            // mail. The null family keeps the view's default font and changes only the style.
            holder.iv_mail.setImageDrawable(resources.getDrawable(R.drawable.mail));
            holder.tv_title.setTypeface(null, Typeface.NORMAL);
        } else {
            holder.iv_mail.setImageDrawable(resources.getDrawable(R.drawable.mail_unread));
            holder.tv_title.setTypeface(null, Typeface.BOLD);
        }

    }

    public MyMailsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mLayoutInflater.inflate(R.layout.item_mail_recycler, parent, false);
        return new MyMailsRecyclerAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView tv_time;
        TextView tv_title;
        TextView tv_body;
        ImageView iv_mail;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.tv_time = (TextView) view.findViewById(R.id.text_view_time);
            this.tv_title = (TextView) view.findViewById(R.id.text_view_title);
            this.tv_body = (TextView) view.findViewById(R.id.text_view_body);
            this.iv_mail = (ImageView) view.findViewById(R.id.image_view_mail);
            view.setOnClickListener(this);
        }

        public void onClick(View v) {
            if (MyMailsRecyclerAdapter.this.mMyMailsItemClickListener != null) {
                // getAdapterPosition accounts for pending updates and may be
                // RecyclerView.NO_POSITION if the row is being removed; it is passed on as is.
                MyMailsRecyclerAdapter.this.mMyMailsItemClickListener.onMyMailItemClick(this.getAdapterPosition());
            }

        }
    }

    public interface MyMailsItemClickListener {
        void onMyMailItemClick(int position);
    }
}
