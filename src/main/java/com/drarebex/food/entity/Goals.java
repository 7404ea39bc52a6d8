/*
 * Holds one user's target value for each nutrient as a float that starts at 0. The nutrients are
 * water, calories, macronutrients, minerals, vitamins, fat subtypes, cholesterol and caffeine,
 * with vitamins A and D kept in both mass and IU fields. UserId ties the targets to a user.
 * Besides plain getters and setters, the class implements Android's Parcelable so it can be
 * flattened into a Parcel and rebuilt. writeToParcel writes the int UserId and then 33 floats in a
 * fixed order, and the protected Goals(Parcel) constructor, reached through CREATOR, reads them
 * back in exactly that order. UserInfo embeds one instance and treats a Calories value of 0 as no
 * calorie goal set.
 */
package com.drarebex.food.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Goals implements Parcelable {
    /**
     * Owner of these goals; it is the only int field and is written to and read from the parcel
     * first, before all the floats.
     */
    private int UserId;

    //MASS
    private float Water = 0;

    /**
     * Kcals
     */
    private float Calories = 0;

    /**
     * g
     */
    private float Protein = 0;
    /**
     * Total fat; SaturatedFat, MonounsaturatedFat, PolyunsaturatedFat and TransFat are stored
     * independently, and no code here checks that they add up to this value.
     */
    private float Fats = 0;// 脂肪

    private float Carbohydrate = 0;//碳水化合物
    /**
     * g
     */
    private float Fiber = 0; //膳食纤维

    /**
     * g
     */
    private float Sugars = 0;// 糖


    /**
     * mg
     */
    private float Calcium = 0;//钙

    private float Iron = 0;//铁

    private float Magnesium = 0;//镁

    private float Phosphorus = 0;//磷

    private float Potassium = 0;

    private float Sodium = 0;//钠

    /**
     * mg
     */
    private float Zinc = 0; //锌

    /**
     * mg
     */

    //VITAMINS
    private float VitaminC = 0;//维生素C
    /**
     * mg
     */
    private float VitaminB1 = 0;//维生素B1
    /**
     * mg
     */
    private float VitaminB2 = 0;//维生素B2
    /**
     * mg
     */
    private float VitaminB3 = 0;//维生素B3
    /**
     * mg
     */
    private float VitaminB6 = 0;//维生素B6
    /**
     * μG
     */
    private float VitaminB9 = 0;//维生素B9
    /**
     * μG
     */
    private float VitaminB12 = 0;//维生素B12
    /**
     * μG
     */
    private float VitaminA = 0;//维生素A
    /**
     * IU
     */
    private float VitaminAIU = 0;
    /**
     * mg
     */
    private float VitaminE = 0;//维生素E

    /**
     * μG
     */
    private float VitaminD = 0;
    /**
     * IU
     */
    private float VitaminDIU = 0;
    /**
     * IU
     */
    private float VitaminK = 0;//维生素K

    /**
     * MASS
     */
    private float SaturatedFat = 0;
    /**
     * MASS
     */
    private float MonounsaturatedFat = 0;

    /**
     * MASS
     */
    private float PolyunsaturatedFat = 0;
    /**
     * MASS
     */
    private float TransFat = 0;
    /**
     * mg
     */
    private float Cholesterol = 0;//胆固醇
    /**
     * mg
     */
    private float Caffeine = 0;// 咖啡因


    public int getUserId() {
        return UserId;
    }

    /**
     * Set independently of the Id of any UserInfo that embeds this object; neither class copies
     * one value into the other.
     */
    public void setUserId(int userId) {
        UserId = userId;
    }

    public float getWater() {
        return Water;
    }

    public void setWater(float water) {
        Water = water;
    }

    public float getCalories() {
        return Calories;
    }

    /**
     * Setting 0 makes UserInfo.getSuggest_kcal ignore this field and compute an estimate instead;
     * any other value is returned there truncated to an int, so 1999.9 becomes 1999.
     */
    public void setCalories(float calories) {
        Calories = calories;
    }

    public float getProtein() {
        return Protein;
    }

    public void setProtein(float protein) {
        Protein = protein;
    }

    public float getFats() {
        return Fats;
    }

    public void setFats(float fats) {
        Fats = fats;
    }

    public float getCarbohydrate() {
        return Carbohydrate;
    }

    public void setCarbohydrate(float carbohydrate) {
        Carbohydrate = carbohydrate;
    }

    public float getFiber() {
        return Fiber;
    }

    public void setFiber(float fiber) {
        Fiber = fiber;
    }

    public float getSugars() {
        return Sugars;
    }

    public void setSugars(float sugars) {
        Sugars = sugars;
    }

    public float getCalcium() {
        return Calcium;
    }

    public void setCalcium(float calcium) {
        Calcium = calcium;
    }

    public float getIron() {
        return Iron;
    }

    public void setIron(float iron) {
        Iron = iron;
    }

    public float getMagnesium() {
        return Magnesium;
    }

    public void setMagnesium(float magnesium) {
        Magnesium = magnesium;
    }

    public float getPhosphorus() {
        return Phosphorus;
    }

    public void setPhosphorus(float phosphorus) {
        Phosphorus = phosphorus;
    }

    public float getPotassium() {
        return Potassium;
    }

    public void setPotassium(float potassium) {
        Potassium = potassium;
    }

    public float getSodium() {
        return Sodium;
    }

    public void setSodium(float sodium) {
        Sodium = sodium;
    }

    public float getZinc() {
        return Zinc;
    }

    public void setZinc(float zinc) {
        Zinc = zinc;
    }

    public float getVitaminC() {
        return VitaminC;
    }

    public void setVitaminC(float vitaminC) {
        VitaminC = vitaminC;
    }

    public float getVitaminB1() {
        return VitaminB1;
    }

    public void setVitaminB1(float vitaminB1) {
        VitaminB1 = vitaminB1;
    }

    public float getVitaminB2() {
        return VitaminB2;
    }

    public void setVitaminB2(float vitaminB2) {
        VitaminB2 = vitaminB2;
    }

    public float getVitaminB3() {
        return VitaminB3;
    }

    public void setVitaminB3(float vitaminB3) {
        VitaminB3 = vitaminB3;
    }

    public float getVitaminB6() {
        return VitaminB6;
    }

    public void setVitaminB6(float vitaminB6) {
        VitaminB6 = vitaminB6;
    }

    public float getVitaminB9() {
        return VitaminB9;
    }

    public void setVitaminB9(float vitaminB9) {
        VitaminB9 = vitaminB9;
    }

    public float getVitaminB12() {
        return VitaminB12;
    }

    public void setVitaminB12(float vitaminB12) {
        VitaminB12 = vitaminB12;
    }

    public float getVitaminA() {
        return VitaminA;
    }

    public void setVitaminA(float vitaminA) {
        VitaminA = vitaminA;
    }

    public float getVitaminAIU() {
        return VitaminAIU;
    }

    /**
     * Stored separately from VitaminA; neither setter converts or updates the other field, so the
     * two values can differ.
     */
    public void setVitaminAIU(float vitaminAIU) {
        VitaminAIU = vitaminAIU;
    }

    public float getVitaminE() {
        return VitaminE;
    }

    public void setVitaminE(float vitaminE) {
        VitaminE = vitaminE;
    }

    public float getVitaminD() {
        return VitaminD;
    }

    public void setVitaminD(float vitaminD) {
        VitaminD = vitaminD;
    }

    public float getVitaminDIU() {
        return VitaminDIU;
    }

    /**
     * Like VitaminAIU, independent of VitaminD: setting one leaves the other unchanged.
     */
    public void setVitaminDIU(float vitaminDIU) {
        VitaminDIU = vitaminDIU;
    }

    public float getVitaminK() {
        return VitaminK;
    }

    public void setVitaminK(float vitaminK) {
        VitaminK = vitaminK;
    }

    public float getSaturatedFat() {
        return SaturatedFat;
    }

    public void setSaturatedFat(float saturatedFat) {
        SaturatedFat = saturatedFat;
    }

    public float getMonounsaturatedFat() {
        return MonounsaturatedFat;
    }

    public void setMonounsaturatedFat(float monounsaturatedFat) {
        MonounsaturatedFat = monounsaturatedFat;
    }

    public float getPolyunsaturatedFat() {
        return PolyunsaturatedFat;
    }

    public void setPolyunsaturatedFat(float polyunsaturatedFat) {
        PolyunsaturatedFat = polyunsaturatedFat;
    }

    public float getTransFat() {
        return TransFat;
    }

    public void setTransFat(float transFat) {
        TransFat = transFat;
    }

    public float getCholesterol() {
        return Cholesterol;
    }

    public void setCholesterol(float cholesterol) {
        Cholesterol = cholesterol;
    }

    public float getCaffeine() {
        return Caffeine;
    }

    public void setCaffeine(float caffeine) {
        Caffeine = caffeine;
    }

    /**
     * Lets callers such as UserInfo create empty goals without a Parcel; every field keeps its 0
     * initializer.
     */
    public Goals() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel writes them; Parcel keeps no field
     * names, so swapping two lines or adding a field on only one side shifts every later value
     * into the wrong field.
     */
    protected Goals(Parcel in) {
        // UserId is an int and is read with readInt here to match the writeInt in writeToParcel.
        UserId = in.readInt();
        Water = in.readFloat();
        Calories = in.readFloat();
        Protein = in.readFloat();
        Fats = in.readFloat();
        Carbohydrate = in.readFloat();
        Fiber = in.readFloat();
        Sugars = in.readFloat();
        Calcium = in.readFloat();
        Iron = in.readFloat();
        Magnesium = in.readFloat();
        Phosphorus = in.readFloat();
        Potassium = in.readFloat();
        Sodium = in.readFloat();
        Zinc = in.readFloat();
        VitaminC = in.readFloat();
        VitaminB1 = in.readFloat();
        VitaminB2 = in.readFloat();
        VitaminB3 = in.readFloat();
        VitaminB6 = in.readFloat();
        VitaminB9 = in.readFloat();
        VitaminB12 = in.readFloat();
        VitaminA = in.readFloat();
        VitaminAIU = in.readFloat();
        VitaminE = in.readFloat();
        VitaminD = in.readFloat();
        VitaminDIU = in.readFloat();
        VitaminK = in.readFloat();
        SaturatedFat = in.readFloat();
        MonounsaturatedFat = in.readFloat();
        PolyunsaturatedFat = in.readFloat();
        TransFat = in.readFloat();
        Cholesterol = in.readFloat();
        Caffeine = in.readFloat();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only primitives and no file descriptors, so the
        // CONTENTS_FILE_DESCRIPTOR flag does not apply.
        return 0;
    }

    /**
     * Writes UserId and then the 33 floats from Water to Caffeine; this order is the format
     * Goals(Parcel) decodes, and flags is not used because every field is a primitive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(UserId);
        dest.writeFloat(Water);
        dest.writeFloat(Calories);
        dest.writeFloat(Protein);
        dest.writeFloat(Fats);
        dest.writeFloat(Carbohydrate);
        dest.writeFloat(Fiber);
        dest.writeFloat(Sugars);
        dest.writeFloat(Calcium);
        dest.writeFloat(Iron);
        dest.writeFloat(Magnesium);
        dest.writeFloat(Phosphorus);
        dest.writeFloat(Potassium);
        dest.writeFloat(Sodium);
        dest.writeFloat(Zinc);
        dest.writeFloat(VitaminC);
        dest.writeFloat(VitaminB1);
        dest.writeFloat(VitaminB2);
        dest.writeFloat(VitaminB3);
        dest.writeFloat(VitaminB6);
        dest.writeFloat(VitaminB9);
        dest.writeFloat(VitaminB12);
        dest.writeFloat(VitaminA);
        dest.writeFloat(VitaminAIU);
        dest.writeFloat(VitaminE);
        dest.writeFloat(VitaminD);
        dest.writeFloat(VitaminDIU);
        dest.writeFloat(VitaminK);
        dest.writeFloat(SaturatedFat);
        dest.writeFloat(MonounsaturatedFat);
        dest.writeFloat(PolyunsaturatedFat);
        dest.writeFloat(TransFat);
        dest.writeFloat(Cholesterol);
        // Caffeine is the last value; a field appended after it must also be read last in the
        // Parcel constructor.
        dest.writeFloat(Caffeine);
    }

    /**
     * Parcel finds this public static CREATOR field by name when rebuilding a Goals, as in
     * UserInfo's readParcelable call; it only delegates to the protected constructor.
     */
    public static final Creator<Goals> CREATOR = new Creator<Goals>() {
        @Override
        public Goals createFromParcel(Parcel in) {
            return new Goals(in);
        }

        @Override
        public Goals[] newArray(int size) {
            // Returns an array of the requested size with every slot null, used by Parcel when
            // handling typed arrays.
            return new Goals[size];
        }
    };

}
