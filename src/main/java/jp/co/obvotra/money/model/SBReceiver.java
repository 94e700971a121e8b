/*
 * Holds one receiver's names, memo, avatar, send and received totals, times count, currency,
 * sender and two flags, and carries them between Android components as a Parcelable. Getters and
 * setters only read and write the fields. writeToParcel and the Parcel constructor flatten and
 * restore the fields in one shared order, and CREATOR lets Android rebuild single instances and
 * arrays.
 */
package jp.co.obvotra.money.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SBReceiver implements Parcelable {
    private int id;
    private String userId;
    private int colorStatus;
    private String firstName;
    private String lastName;
    private String nickname;
    private String memo;
    private String avatar;
    private double sendAmountTotal;
    private double receivedAmountTotal;
    private int times;
    private String currency;
    private String sender;
    /**
     * Parceled as one byte, 1 for true and 0 for false; any non-zero byte reads back as true.
     */
    private boolean isAnimation;

    public String getAvatar() {
        return avatar;
    }

    public int getBdoFlag() {
        return bdoFlag;
    }

    public int getColorStatus() {
        return colorStatus;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMemo() {
        return memo;
    }

    public String getNickname() {
        return nickname;
    }

    public double getReceivedAmountTotal() {
        return receivedAmountTotal;
    }

    public double getSendAmountTotal() {
        return sendAmountTotal;
    }

    public String getSender() {
        return sender;
    }

    public int getTimes() {
        return times;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBdoFlag(int bdoFlag) {
        this.bdoFlag = bdoFlag;
    }

    public void setColorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReceivedAmountTotal(double receivedAmountTotal) {
        this.receivedAmountTotal = receivedAmountTotal;
    }

    public void setSendAmountTotal(double sendAmountTotal) {
        this.sendAmountTotal = sendAmountTotal;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public SBReceiver() {
    }

    /**
     * Declared apart from the other fields but parceled last, after isAnimation, and that last
     * place must stay the same in both parcel methods.
     */
    private int bdoFlag;

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.userId);
        dest.writeInt(this.colorStatus);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.nickname);
        dest.writeString(this.memo);
        dest.writeString(this.avatar);
        dest.writeDouble(this.sendAmountTotal);
        dest.writeDouble(this.receivedAmountTotal);
        dest.writeInt(this.times);
        dest.writeString(this.currency);
        dest.writeString(this.sender);
        dest.writeByte(this.isAnimation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bdoFlag);
    }

    /**
     * Reads the fields in writeToParcel's order; it is protected, so other code goes through
     * CREATOR.
     */
    protected SBReceiver(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readString();
        this.colorStatus = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.nickname = in.readString();
        this.memo = in.readString();
        this.avatar = in.readString();
        this.sendAmountTotal = in.readDouble();
        this.receivedAmountTotal = in.readDouble();
        this.times = in.readInt();
        this.currency = in.readString();
        this.sender = in.readString();
        this.isAnimation = in.readByte() != 0;
        this.bdoFlag = in.readInt();
    }

    /**
     * Public static CREATOR that Android looks up to rebuild SBReceiver objects and arrays from a
     * Parcel.
     */
    public static final Creator<SBReceiver> CREATOR = new Creator<SBReceiver>() {
        @Override
        public SBReceiver createFromParcel(Parcel source) {
            return new SBReceiver(source);
        }

        @Override
        public SBReceiver[] newArray(int size) {
            return new SBReceiver[size];
        }
    };
}
