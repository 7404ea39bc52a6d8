/*
 * Keeps one height in four linked integer fields and writes all four to a Parcel. Each two- or
 * three-argument setter takes the value in one unit, stores it, and derives the other fields
 * through the count helpers. The one-argument setters change a single field and leave the others
 * as they were. Height is the common scale: feet are Height divided by 120, and the remainder is
 * HeightIn.
 */
package com.drarebex.food.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class CountHeight  implements Parcelable {
    private int Height;
    private int HeightCm;
    private int HeightFt;
    private int HeightIn;

    public int getHeight() {
        return this.Height;
    }

    public int getHeightCm() {
        return this.HeightCm;
    }

    public int getHeightFt() {
        return this.HeightFt;
    }

    public int getHeightIn() {
        return this.HeightIn;
    }

    public void setHeight(int Height) {
        this.Height = Height;
    }

    public void setHeightCm(int HeightCm) {
        this.HeightCm = HeightCm;
    }

    public void setHeightFt(int HeightFt) {
        this.HeightFt = HeightFt;
    }

    public void setHeightIn(int HeightIn) {
        this.HeightIn = HeightIn;
    }

    /**
     * Example: Height 700 gives HeightFt 5, HeightIn 100 and HeightCm 177, because 700 × 0.254 =
     * 177.8 is truncated.
     */
    public void setHeight(int Height, int judgeUnit) {
        this.Height = Height;
        this.HeightFt = this.countFt(Height);
        this.HeightIn = this.countIn(Height);
        this.HeightCm = this.countCM(Height);
    }

    /**
     * HeightCm keeps the value passed in rather than one recomputed from Height, so 170 stores
     * Height 665, HeightFt 5, HeightIn 65 and HeightCm 170.
     */
    public void setHeightCm(int HeightCm, int judgeUnit) {
        this.HeightCm = HeightCm;
        this.Height = cmCountHeight(HeightCm);
        this.HeightFt = this.countFt(Height);
        this.HeightIn = this.countIn(Height);
    }

    /**
     * HeightIn is added on the Height scale without a range check, so 120 or more spills past a
     * whole foot: 5 and 130 give Height 730.
     */
    public void setHeightFtIn(int HeightFt, int HeightIn, int judgeUnit) {
        this.HeightFt = HeightFt;
        this.HeightIn = HeightIn;
        this.Height = FtInCountHeight(HeightFt, HeightIn);
        this.HeightCm = this.countCM(Height);
    }

    public int countCM(int cmNum) {
        // The cast truncates toward zero instead of rounding.
        return (int) (cmNum * 0.254D);
    }

    public int countFt(int ftNum) {
        return ftNum / 120;
    }

    public int countIn(int inNum) {
        // This is the fractional part of the value divided by 120, scaled back to a remainder. For
        // 700, 0.8333… × 120 rounds half up to 100, and the rounding absorbs the floating-point
        // error.
        double fraction = inNum / 120.0D - inNum / 120;
        BigDecimal big = new BigDecimal(fraction * 120.0D);
        return big.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public int FtInCountHeight(int ftnum, int inNum) {
        return ftnum * 120 + inNum;
    }

    public  int cmCountHeight(int cmNum) {
        // Example: 170 / 0.254 = 669.29 rounds half up to 669, and the last digit 9 then becomes
        // 5, giving 665. A rounded result from 0 to 4 becomes 0, because the empty prefix leaves
        // only the new digit.
        double num1 = cmNum / 0.254D;

        BigDecimal big =new BigDecimal(num1);

        String big1 = String.valueOf(big.setScale(0, BigDecimal.ROUND_HALF_UP));

        // round the last digit down to 0 or 5
        String result;
        if (Integer.valueOf(big1.substring(big1.length() - 1)) >= 5 && Integer.valueOf(big1.substring(big1.length() - 1)) <= 9) {
            result = "5";
        } else {
            result = "0";
        }

        return Integer.valueOf(big1.substring(0, big1.length() - 1) + result);
    }


    public CountHeight() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * swaps the values.
     */
    protected CountHeight(Parcel in) {
        Height = in.readInt();
        HeightCm = in.readInt();
        HeightFt = in.readInt();
        HeightIn = in.readInt();
    }

    public static final Creator<CountHeight> CREATOR = new Creator<CountHeight>() {
        @Override
        public CountHeight createFromParcel(Parcel in) {
            return new CountHeight(in);
        }

        @Override
        public CountHeight[] newArray(int size) {
            return new CountHeight[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Height);
        dest.writeInt(HeightCm);
        dest.writeInt(HeightFt);
        dest.writeInt(HeightIn);
    }
}
