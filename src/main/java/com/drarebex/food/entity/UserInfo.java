/*
 * Profile of one user, made of an id, avatar string, name, password, lock flag, height and weight
 * holders, sex, birth date, unit choice, activity level and an embedded Goals, that can be
 * flattened into an Android Parcel and rebuilt. getSuggest_kcal is the one computed value. It
 * returns the stored calorie goal when that is non-zero, and otherwise a Harris-Benedict style
 * estimate built from CountWeight, CountHeight, getAge, Sex and Sportmode. writeToParcel and the
 * Parcel constructor list the fields in the same order, with the nested CountHeight, CountWeight
 * and Goals written as Parcelables.
 */
package com.drarebex.food.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.util.Calendar.DateDistance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserInfo implements Parcelable {
    private int Id;
    private String HeadIcon;
    private String UserName;
    private String Password;
    private int Lock;
    /**
     * Both start as fresh objects so getSuggest_kcal can read them on a new UserInfo; the Parcel
     * constructor replaces them with whatever readParcelable returns.
     */
    private CountHeight CountHeight = new CountHeight();
    private CountWeight CountWeight = new CountWeight();
    private int Sex;
    private Date Birthdate;
    /**
     * 0=kg 1=LB
     */
    private int UnitType;
    /**
     * 活动系数
     * 1=久坐不动 少运动 <5000步
     * 2=极少运动 5000~10000步
     * 3=经常运动 10000~15000步/周
     * 4=适量运动 15000~20000步/周
     * 5=每日运动 >20000步/周
     */
    private int Sportmode;

    public int getSportmode() {
        return Sportmode;
    }

    public void setSportmode(int sportmode) {
        Sportmode = sportmode;
    }

    /**
     * A fresh Goals has Calories 0, which makes getSuggest_kcal estimate instead of returning a
     * stored goal.
     */
    private Goals goals = new Goals();

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getHeadIcon() {
        return HeadIcon;
    }

    public void setHeadIcon(String headIcon) {
        HeadIcon = headIcon;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getLock() {
        return Lock;
    }

    public void setLock(int lock) {
        Lock = lock;
    }

    public CountHeight getCountHeight() {
        return CountHeight;
    }

    public void setCountHeight(CountHeight countHeight) {
        CountHeight = countHeight;
    }

    public CountWeight getCountWeight() {
        return CountWeight;
    }

    public void setCountWeight(CountWeight countWeight) {
        CountWeight = countWeight;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public Date getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(Date birthdate) {
        Birthdate = birthdate;
    }

    /**
     * The text must begin with the full pattern, e.g. "1990-05-17 08:30:00"; a bare "1990-05-17"
     * throws ParseException and leaves Birthdate unchanged. The format is lenient by default, so a
     * month of 13 rolls into the next year.
     */
    public void setBirthdate(String birthdate) throws ParseException {
        Birthdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(birthdate);
    }

    public int getUnitType() {
        return UnitType;
    }

    public void setUnitType(int unitType) {
        UnitType = unitType;
    }

    /**
     * Multiplies a basal estimate by 1.2, 1.375, 1.55, 1.725 or 1.9 for Sportmode 1 to 5. For
     * example, with Sex 1, Sportmode 3, 70 kg, 175 cm and age 30: 13.7*70 + 66 + 5*175 - 6.8*30 =
     * 1696, and 1696 times 1.55 = 2628.8, which is truncated to 2628.
     */
    public int getSuggest_kcal() {
        if (getGoals().getCalories() == 0) {
            // Harris-Benedict 基础代谢 × 活动系数
            if (Sex == 0)
                switch (Sportmode) {
                    case 1:
                        // Sex 0 uses the constants 655, 9.6, 1.85 and 4.7; every other Sex value
                        // takes the else branch with 66, 13.7, 5 and 6.8.
                        return (int) (1.2 * (9.6 * getCountWeight().getWeightKg() + 655 + 1.85 * getCountHeight().getHeightCm() - 4.7 * getAge()));
                    case 2:
                        return (int) (1.375 * (9.6 * getCountWeight().getWeightKg() + 655 + 1.85 * getCountHeight().getHeightCm() - 4.7 * getAge()));
                    case 3:
                        return (int) (1.55 * (9.6 * getCountWeight().getWeightKg() + 655 + 1.85 * getCountHeight().getHeightCm() - 4.7 * getAge()));
                    case 4:
                        return (int) (1.725 * (9.6 * getCountWeight().getWeightKg() + 655 + 1.85 * getCountHeight().getHeightCm() - 4.7 * getAge()));
                    case 5:
                        return (int) (1.9 * (9.6 * getCountWeight().getWeightKg() + 655 + 1.85 * getCountHeight().getHeightCm() - 4.7 * getAge()));
                }
            else {
                switch (Sportmode) {
                    case 1:
                        return (int) (1.2 * (13.7 * getCountWeight().getWeightKg() + 66 + 5 * getCountHeight().getHeightCm() - 6.8 * getAge()));
                    case 2:
                        return (int) (1.375 * (13.7 * getCountWeight().getWeightKg() + 66 + 5 * getCountHeight().getHeightCm() - 6.8 * getAge()));
                    case 3:
                        return (int) (1.55 * (13.7 * getCountWeight().getWeightKg() + 66 + 5 * getCountHeight().getHeightCm() - 6.8 * getAge()));
                    case 4:
                        return (int) (1.725 * (13.7 * getCountWeight().getWeightKg() + 66 + 5 * getCountHeight().getHeightCm() - 6.8 * getAge()));
                    case 5:
                        return (int) (1.9 * (13.7 * getCountWeight().getWeightKg() + 66 + 5 * getCountHeight().getHeightCm() - 6.8 * getAge()));
                }
            }

            // Reached when Sportmode is outside 1 to 5, including the default 0 of a new instance.
            return 0;
        }
        // The float goal is cast to int, so a stored 1850.7 is returned as 1850.
        return (int) getGoals().getCalories();
    }

    public int getAge() {
        // Uses the first element of the array that DateDistance.getDistanceDate returns for the
        // current time and Birthdate, cast to int; getSuggest_kcal calls this on every estimate.
        return (int) DateDistance.getDistanceDate(Calendar.getInstance().getTime(), Birthdate)[0];
    }

    public UserInfo() {
    }

    public Goals getGoals() {
        return goals;
    }

    public void setGoals(Goals goals) {
        this.goals = goals;
    }

    protected UserInfo(Parcel in) {
        Id = in.readInt();
        HeadIcon = in.readString();
        UserName = in.readString();
        Password = in.readString();
        Lock = in.readInt();
        CountHeight = in.readParcelable(CountHeight.class.getClassLoader());
        CountWeight = in.readParcelable(CountWeight.class.getClassLoader());
        Sex = in.readInt();
        long tmpBirthdate = in.readLong();
        // -1 is the marker writeToParcel uses for a null Birthdate, so it is turned back into null
        // rather than into a Date.
        Birthdate = tmpBirthdate == -1 ? null : new Date(tmpBirthdate);
        UnitType = in.readInt();
        Sportmode = in.readInt();
        // Goals comes last on both sides; a field added to UserInfo must take the same position in
        // writeToParcel.
        goals = in.readParcelable(Goals.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(HeadIcon);
        dest.writeString(UserName);
        dest.writeString(Password);
        dest.writeInt(Lock);
        dest.writeParcelable(CountHeight, flags);
        dest.writeParcelable(CountWeight, flags);
        dest.writeInt(Sex);
        // Stores the date as epoch milliseconds, or -1 when Birthdate is null.
        dest.writeLong(Birthdate != null ? Birthdate.getTime() : -1);
        dest.writeInt(UnitType);
        dest.writeInt(Sportmode);
        dest.writeParcelable(goals, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
