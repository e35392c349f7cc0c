/*
 * Carries the sender and receiver details of an order (addresses, contacts, coordinates, type, car
 * type, coupon and price) so Android can pass them between components as a Parcelable. Callers
 * fill it through the setters. writeToParcel flattens the fields in a fixed order, and the CREATOR
 * rebuilds an instance with the Parcel constructor, which reads them back in exactly that order.
 * The four coordinates are nullable and travel behind a one-byte presence flag.
 */
package ir.cylanor.map.util;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderExtraParcelable implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to unmarshal instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<OrderExtraParcelable> CREATOR = new Parcelable.Creator<OrderExtraParcelable>() {
        @Override
        public OrderExtraParcelable createFromParcel(Parcel source) {
            return new OrderExtraParcelable(source);
        }

        @Override
        public OrderExtraParcelable[] newArray(int size) {
            return new OrderExtraParcelable[size];
        }
    };
    //Serialized Elements
    private String mStrSenderAddress;
    private String mStrReceiverAddress;
    /**
     * Defaults to 0 when built with the no-argument constructor; the Parcel constructor overwrites
     * it with the value that was written.
     */
    private int mIdSenderFav = 0;

    private String mStrSenderTitle;
    private String mStrSenderName;
    private String mStrSenderPhone;
    private String mStrSenderPlaque;
    private String mStrSenderUnit;
    /**
     * The "" default applies only to new instances; after a round trip through a Parcel it holds
     * whatever was written, which may be null.
     */
    private String mStrSenderDescription = "";

    private int mIdReceiverFav = 0;

    private String mStrReceiverTitle;
    private String mStrReceiverName;
    private String mStrReceiverPhone;
    private String mStrReceiverPlaque;
    private String mStrReceiverUnit;
    private String mStrReceiverDescription = "";

    /**
     * Boxed so a coordinate can be absent; writeToParcel and the Parcel constructor encode that
     * absence with a 0 flag byte.
     */
    private Double mDoubleSenderLat;
    private Double mDoubleSenderLon;
    private Double mDoubleReceiverLat;
    private Double mDoubleReceiverLon;

    private int mTypeId;
    private int mCarTypeId;
    private String mStrCoupon;

    /**
     * Price is kept both as a string and as an int; the two are set and parcelled independently,
     * with nothing keeping them in step.
     */
    private String mStrPrice;
    private int mPrice;

    /**
     * Leaves the coordinates, strings other than the two descriptions, and the type ids at their
     * Java defaults until setters are called.
     */
    public OrderExtraParcelable() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; moving, adding or removing a field on one
     * side only shifts every later read and mixes up the values.
     */
    protected OrderExtraParcelable(Parcel in) {
        this.mStrSenderAddress = in.readString();
        this.mStrReceiverAddress = in.readString();
        this.mIdSenderFav = in.readInt();
        this.mStrSenderTitle = in.readString();
        this.mStrSenderName = in.readString();
        this.mStrSenderPhone = in.readString();
        this.mStrSenderPlaque = in.readString();
        this.mStrSenderUnit = in.readString();
        this.mStrSenderDescription = in.readString();
        this.mIdReceiverFav = in.readInt();
        this.mStrReceiverTitle = in.readString();
        this.mStrReceiverName = in.readString();
        this.mStrReceiverPhone = in.readString();
        this.mStrReceiverPlaque = in.readString();
        this.mStrReceiverUnit = in.readString();
        this.mStrReceiverDescription = in.readString();
        // A flag byte of 0 means the coordinate was null, and then no double follows; any other
        // byte means a double comes next.
        this.mDoubleSenderLat = in.readByte() == 0 ? null : in.readDouble();
        this.mDoubleSenderLon = in.readByte() == 0 ? null : in.readDouble();
        this.mDoubleReceiverLat = in.readByte() == 0 ? null : in.readDouble();
        this.mDoubleReceiverLon = in.readByte() == 0 ? null : in.readDouble();
        this.mTypeId = in.readInt();
        this.mCarTypeId = in.readInt();
        this.mStrCoupon = in.readString();
        this.mStrPrice = in.readString();
        this.mPrice = in.readInt();
    }

    /**
     * The accessors do no validation or copying; setters accept null for the object-typed fields,
     * and getters return the stored reference.
     */
    public String getmStrSenderAddress() {
        return mStrSenderAddress;
    }

    public void setmStrSenderAddress(String mStrSenderAddress) {
        this.mStrSenderAddress = mStrSenderAddress;
    }

    public String getmStrReceiverAddress() {
        return mStrReceiverAddress;
    }

    public void setmStrReceiverAddress(String mStrReceiverAddress) {
        this.mStrReceiverAddress = mStrReceiverAddress;
    }

    public int getmIdSenderFav() {
        return mIdSenderFav;
    }

    public void setmIdSenderFav(int mIdSenderFav) {
        this.mIdSenderFav = mIdSenderFav;
    }

    public String getmStrSenderTitle() {
        return mStrSenderTitle;
    }

    public void setmStrSenderTitle(String mStrSenderTitle) {
        this.mStrSenderTitle = mStrSenderTitle;
    }

    public String getmStrSenderName() {
        return mStrSenderName;
    }

    public void setmStrSenderName(String mStrSenderName) {
        this.mStrSenderName = mStrSenderName;
    }

    public String getmStrSenderPhone() {
        return mStrSenderPhone;
    }

    public void setmStrSenderPhone(String mStrSenderPhone) {
        this.mStrSenderPhone = mStrSenderPhone;
    }

    public String getmStrSenderPlaque() {
        return mStrSenderPlaque;
    }

    public void setmStrSenderPlaque(String mStrSenderPlaque) {
        this.mStrSenderPlaque = mStrSenderPlaque;
    }

    public String getmStrSenderUnit() {
        return mStrSenderUnit;
    }

    public void setmStrSenderUnit(String mStrSenderUnit) {
        this.mStrSenderUnit = mStrSenderUnit;
    }

    public String getmStrSenderDescription() {
        return mStrSenderDescription;
    }

    public void setmStrSenderDescription(String mStrSenderDescription) {
        this.mStrSenderDescription = mStrSenderDescription;
    }

    public int getmIdReceiverFav() {
        return mIdReceiverFav;
    }

    public void setmIdReceiverFav(int mIdReceiverFav) {
        this.mIdReceiverFav = mIdReceiverFav;
    }

    public String getmStrReceiverTitle() {
        return mStrReceiverTitle;
    }

    public void setmStrReceiverTitle(String mStrReceiverTitle) {
        this.mStrReceiverTitle = mStrReceiverTitle;
    }

    public String getmStrReceiverName() {
        return mStrReceiverName;
    }

    public void setmStrReceiverName(String mStrReceiverName) {
        this.mStrReceiverName = mStrReceiverName;
    }

    public String getmStrReceiverPhone() {
        return mStrReceiverPhone;
    }

    public void setmStrReceiverPhone(String mStrReceiverPhone) {
        this.mStrReceiverPhone = mStrReceiverPhone;
    }

    public String getmStrReceiverPlaque() {
        return mStrReceiverPlaque;
    }

    public void setmStrReceiverPlaque(String mStrReceiverPlaque) {
        this.mStrReceiverPlaque = mStrReceiverPlaque;
    }

    public String getmStrReceiverUnit() {
        return mStrReceiverUnit;
    }

    public void setmStrReceiverUnit(String mStrReceiverUnit) {
        this.mStrReceiverUnit = mStrReceiverUnit;
    }

    public String getmStrReceiverDescription() {
        return mStrReceiverDescription;
    }

    public void setmStrReceiverDescription(String mStrReceiverDescription) {
        this.mStrReceiverDescription = mStrReceiverDescription;
    }

    /**
     * May return null, so unboxing the result into a primitive double throws a
     * NullPointerException when no latitude was set.
     */
    public Double getmDoubleSenderLat() {
        return mDoubleSenderLat;
    }

    public void setmDoubleSenderLat(Double mDoubleSenderLat) {
        this.mDoubleSenderLat = mDoubleSenderLat;
    }

    public Double getmDoubleSenderLon() {
        return mDoubleSenderLon;
    }

    public void setmDoubleSenderLon(Double mDoubleSenderLon) {
        this.mDoubleSenderLon = mDoubleSenderLon;
    }

    public Double getmDoubleReceiverLat() {
        return mDoubleReceiverLat;
    }

    public void setmDoubleReceiverLat(Double mDoubleReceiverLat) {
        this.mDoubleReceiverLat = mDoubleReceiverLat;
    }

    public Double getmDoubleReceiverLon() {
        return mDoubleReceiverLon;
    }

    public void setmDoubleReceiverLon(Double mDoubleReceiverLon) {
        this.mDoubleReceiverLon = mDoubleReceiverLon;
    }

    public int getmTypeId() {
        return mTypeId;
    }

    public void setmTypeId(int mTypeId) {
        this.mTypeId = mTypeId;
    }

    public int getmCarTypeId() {
        return mCarTypeId;
    }

    public void setmCarTypeId(int mCarTypeId) {
        this.mCarTypeId = mCarTypeId;
    }

    public String getmStrCoupon() {
        return mStrCoupon;
    }

    public void setmStrCoupon(String mStrCoupon) {
        this.mStrCoupon = mStrCoupon;
    }

    public String getmStrPrice() {
        return mStrPrice;
    }

    public void setmStrPrice(String mStrPrice) {
        this.mStrPrice = mStrPrice;
    }

    public int getmPrice() {
        return mPrice;
    }

    public void setmPrice(int mPrice) {
        this.mPrice = mPrice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout that the Parcel constructor reads back
        // field by field.
        dest.writeString(this.mStrSenderAddress);
        dest.writeString(this.mStrReceiverAddress);
        dest.writeInt(this.mIdSenderFav);
        dest.writeString(this.mStrSenderTitle);
        dest.writeString(this.mStrSenderName);
        dest.writeString(this.mStrSenderPhone);
        dest.writeString(this.mStrSenderPlaque);
        dest.writeString(this.mStrSenderUnit);
        dest.writeString(this.mStrSenderDescription);
        dest.writeInt(this.mIdReceiverFav);
        dest.writeString(this.mStrReceiverTitle);
        dest.writeString(this.mStrReceiverName);
        dest.writeString(this.mStrReceiverPhone);
        dest.writeString(this.mStrReceiverPlaque);
        dest.writeString(this.mStrReceiverUnit);
        dest.writeString(this.mStrReceiverDescription);
        // Parcel has no nullable double, so each coordinate is written as a 0 byte when null, or
        // as a 1 byte followed by the value.
        if (this.mDoubleSenderLat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mDoubleSenderLat);
        }
        if (this.mDoubleSenderLon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mDoubleSenderLon);
        }
        if (this.mDoubleReceiverLat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mDoubleReceiverLat);
        }
        if (this.mDoubleReceiverLon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.mDoubleReceiverLon);
        }
        // Ints and strings go last, after the four coordinate entries, matching the last five
        // reads in the Parcel constructor.
        dest.writeInt(this.mTypeId);
        dest.writeInt(this.mCarTypeId);
        dest.writeString(this.mStrCoupon);
        dest.writeString(this.mStrPrice);
        dest.writeInt(this.mPrice);
    }
}
