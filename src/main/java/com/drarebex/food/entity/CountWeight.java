/*
 * Holds one weight in kilograms, in pounds, and in stones plus leftover pounds, and writes all
 * four to a Parcel. The two- and three-argument setters take one unit and fill in the others,
 * rounding half up to whole kilograms or pounds. The one-argument setters change only their own
 * field.
 */
package com.drarebex.food.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class CountWeight implements Parcelable {

    private int WeightKg;
    private int WeightLb;
    private int WeightSt;
    private float WeightStLb;

    public int getWeightKg() {
        return this.WeightKg;
    }

    public int getWeightLb() {
        return this.WeightLb;
    }

    public int getWeightSt() {
        return this.WeightSt;
    }

    public float getWeightStLb() {
        return this.WeightStLb;
    }

    public void setWeightStLb(float WeightStLb) {
        this.WeightStLb = WeightStLb;
    }

    public void setWeightKg(int WeightKg) {
        this.WeightKg = WeightKg;
    }

    public void setWeightLb(int WeightLb) {
        this.WeightLb = WeightLb;
    }

    public void setWeightSt(int WeightSt) {
        this.WeightSt = WeightSt;
    }

    /**
     * Example: 80 kg × 2.2046 = 176.37, which rounds to 176 lb, that is 12 st with 8 lb left over.
     */
    public void setWeightKg(int WeightKg, boolean judgeUnit) {
        this.WeightKg = WeightKg;
        this.WeightLb = Integer.valueOf(String.valueOf(new BigDecimal(WeightKg * 2.2046D).setScale(0, BigDecimal.ROUND_HALF_UP)));
        this.WeightSt = this.WeightLb / 14;
        this.WeightStLb = this.WeightLb - 14 * this.WeightSt;
    }

    /**
     * Example: 176 lb / 2.2046 = 79.83, which rounds to 80 kg. Because both directions round,
     * converting kg to lb and back can end one unit away from the start.
     */
    public void setWeightLb(int WeightLb, boolean judgeUnit) {
        this.WeightLb = WeightLb;
        this.WeightKg = Integer.valueOf(String.valueOf(new BigDecimal(WeightLb / 2.2046D).setScale(0, BigDecimal.ROUND_HALF_UP)));
        this.WeightSt = WeightLb / 14;
        this.WeightStLb = WeightLb - 14 * this.WeightSt;
    }

    /**
     * WeightStLb is added as pounds without a range check, so 12 and 8 give 176 lb and then 80 kg.
     */
    public void setWeightSt(int WeightSt, int WeightStLb, boolean synWithHealth) {
        this.WeightSt = WeightSt;
        this.WeightStLb = WeightStLb;
        this.WeightLb = WeightSt * 14 + WeightStLb;
        this.WeightKg = Integer.valueOf(String.valueOf(new BigDecimal(this.WeightLb / 2.2046D).setScale(0, BigDecimal.ROUND_HALF_UP)));
    }

    public CountWeight() {
    }

    /**
     * Read order, including the final float, matches writeToParcel; changing one order without the
     * other mixes up the values.
     */
    protected CountWeight(Parcel in) {
        WeightKg = in.readInt();
        WeightLb = in.readInt();
        WeightSt = in.readInt();
        WeightStLb = in.readFloat();
    }

    public static final Creator<CountWeight> CREATOR = new Creator<CountWeight>() {
        @Override
        public CountWeight createFromParcel(Parcel in) {
            return new CountWeight(in);
        }

        @Override
        public CountWeight[] newArray(int size) {
            return new CountWeight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(WeightKg);
        dest.writeInt(WeightLb);
        dest.writeInt(WeightSt);
        dest.writeFloat(WeightStLb);
    }
}
