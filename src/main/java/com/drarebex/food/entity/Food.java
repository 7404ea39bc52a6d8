/*
 * Carries one food's identity and nutrient amounts as a Serializable bean whose getters and
 * setters store and return values without conversion or checks. The fields fall into two groups:
 * those tied to a UserId under the first marker, and shared ones holding the name, Cag, Code and
 * each nutrient as a float. SQLiteDBHelper's upgrade filters a foods table on a Cag column and
 * moves values between its sugars and sodium columns.
 */
package com.drarebex.food.entity;

import java.io.Serializable;

public class Food implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization keeps reading earlier serialized objects while field
	 * changes stay compatible; changing the number makes that data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Id and UserId are separate fields, and nothing in this class links them.
	 */
	private int Id;
	/****************************自定义食物独有属性****************/
	private int UserId;
	/**
	 * The String fields start as empty strings, so their getters return "" rather than null unless
	 * a setter has been given null.
	 */
	private String ZdyBrand= "";
	private String ZdyFoodPhoto= "";
	private String ZdyLabelPhoto= "";
	/**
	 * ZdyMode and DeleMark are plain ints that default to 0, and this class only stores them.
	 */
	private int ZdyMode;
	private int DeleMark;
	/****************************公有属性****************/
	private String Cag= "";
	private String Code= "";
	private String FoodName= "";
	/**
	 * Each nutrient is a float that defaults to 0 when never set, so this class alone cannot tell
	 * an unset amount from a stored zero.
	 */
	private float Water;
	
	private float Calories;
	private float Protein;
	private float Fats;
	private float Carbohydrate;
	private float Fiber;
	/**
	 * In the database upgrade for versions below 4, rows with Cag 'cn' had their sugars value
	 * copied into sodium and then had sugars set to 0.
	 */
	private float Sugars;
	
	private float Calcium;
	private float Iron;
	private float Magnesium;
	private float Phosphorus;
	private float Potassium;
	/**
	 * Sodium is one of the two columns that upgrade rewrites, together with Sugars.
	 */
	private float Sodium;
	private float Zinc;
	
	private float VitaminC;
	private float VitaminB1;
	private float VitaminB2;
	private float VitaminB3;
	private float VitaminB6;
	private float VitaminB9;
	private float VitaminB12;
	private float VitaminA;
	/**
	 * VitaminAIU is stored apart from VitaminA, and neither setter updates the other, so each must
	 * be set on its own.
	 */
	private float VitaminAIU;
	private float VitaminE;
	private float VitaminD;
	/**
	 * VitaminDIU is likewise independent of VitaminD; no conversion links them.
	 */
	private float VitaminDIU;
	private float VitaminK;
	
	/**
	 * The fat breakdown fields are set independently of Fats, and nothing checks that they add up
	 * to it.
	 */
	private float SaturatedFat;
	private float MonounsaturatedFat;
	private float PolyunsaturatedFat;
	private float TransFat;
	private float Cholesterol;
	/**
	 * Caffeine is the last nutrient field and follows the same float convention as the others.
	 */
	private float Caffeine;

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		this.Id = id;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	public String getZdyBrand() {
		return ZdyBrand;
	}
	public void setZdyBrand(String zdyBrand) {
		this.ZdyBrand = zdyBrand;
	}
	public String getZdyFoodPhoto() {
		return ZdyFoodPhoto;
	}
	public void setZdyFoodPhoto(String zdyFoodPhoto) {
		this.ZdyFoodPhoto= zdyFoodPhoto;
	}
	public String getZdyLabelPhoto() {
		return ZdyLabelPhoto;
	}
	public void setZdyLabelPhoto(String zdyLabelPhoto) {
		this.ZdyLabelPhoto= zdyLabelPhoto;
	}
	public int getZdyMode() {
		return ZdyMode;
	}
	public void setZdyMode(int zdyMode) {
		this.ZdyMode= zdyMode;
	}
	public int getDeleMark() {
		return DeleMark;
	}
	public void setDeleMark(int deleMark) {
		this.DeleMark= deleMark;
	}
	public String getCag() {
		return Cag;
	}
	public void setCag(String cag) {
		this.Cag= cag;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		this.Code= code;
	}
	public String getFoodName() {
		return FoodName;
	}
	public void setFoodName(String foodName) {
		this.FoodName= foodName;
	}
	public float getWater() {
		return Water;
	}
	public void setWater(float water) {
		this.Water= water;
	}
	public float getCalories() {
		return Calories;
	}
	public void setCalories(float calories) {
		this.Calories= calories;
	}
	public float getProtein() {
		return Protein;
	}
	public void setProtein(float protein) {
		this.Protein= protein;
	}
	public float getFats() {
		return Fats;
	}
	public void setFats(float fats) {
		this.Fats= fats;
	}
	public float getCarbohydrate() {
		return Carbohydrate;
	}
	public void setCarbohydrate(float carbohydrate) {
		this.Carbohydrate= carbohydrate;
	}
	public float getFiber() {
		return Fiber;
	}
	public void setFiber(float fiber) {
		this.Fiber= fiber;
	}
	public float getSugars() {
		return Sugars;
	}
	public void setSugars(float sugars) {
		this.Sugars= sugars;
	}
	public float getCalcium() {
		return Calcium;
	}
	public void setCalcium(float calcium) {
		this.Calcium= calcium;
	}
	public float getIron() {
		return Iron;
	}
	public void setIron(float iron) {
		this.Iron= iron;
	}
	public float getMagnesium() {
		return Magnesium;
	}
	public void setMagnesium(float magnesium) {
		this.Magnesium= magnesium;
	}
	public float getPhosphorus() {
		return Phosphorus;
	}
	public void setPhosphorus(float phosphorus) {
		this.Phosphorus= phosphorus;
	}
	public float getPotassium() {
		return Potassium;
	}
	public void setPotassium(float potassium) {
		this.Potassium= potassium;
	}
	public float getSodium() {
		return Sodium;
	}
	public void setSodium(float sodium) {
		this.Sodium= sodium;
	}
	public float getZinc() {
		return Zinc;
	}
	public void setZinc(float zinc) {
		this.Zinc= zinc;
	}
	public float getVitaminC() {
		return VitaminC;
	}
	public void setVitaminC(float vitaminC) {
		this.VitaminC= vitaminC;
	}
	public float getVitaminB1() {
		return VitaminB1;
	}
	public void setVitaminB1(float vitaminB1) {
		this.VitaminB1= vitaminB1;
	}
	public float getVitaminB2() {
		return VitaminB2;
	}
	public void setVitaminB2(float vitaminB2) {
		this.VitaminB2= vitaminB2;
	}
	public float getVitaminB3() {
		return VitaminB3;
	}
	public void setVitaminB3(float vitaminB3) {
		this.VitaminB3= vitaminB3;
	}
	public float getVitaminB6() {
		return VitaminB6;
	}
	public void setVitaminB6(float vitaminB6) {
		this.VitaminB6= vitaminB6;
	}
	public float getVitaminB9() {
		return VitaminB9;
	}
	public void setVitaminB9(float vitaminB9) {
		this.VitaminB9= vitaminB9;
	}
	public float getVitaminB12() {
		return VitaminB12;
	}
	public void setVitaminB12(float vitaminB12) {
		this.VitaminB12= vitaminB12;
	}
	public float getVitaminA() {
		return VitaminA;
	}
	public void setVitaminA(float vitaminA) {
		this.VitaminA= vitaminA;
	}

	public float getVitaminAIU() {
		return VitaminAIU;
	}
	public void setVitaminAIU(float vitaminAIU) {
		this.VitaminAIU = vitaminAIU;
	}
	public float getVitaminE() {
		return VitaminE;
	}
	public void setVitaminE(float vitaminE) {
		this.VitaminE= vitaminE;
	}
	public float getVitaminD() {
		return VitaminD;
	}
	public void setVitaminD(float vitaminD) {
		this.VitaminD= vitaminD;
	}

	public float getVitaminDIU() {
		return VitaminDIU;
	}
	public void setVitaminDIU(float vitaminDIU) {
		this.VitaminDIU = vitaminDIU;
	}

	public float getVitaminK() {
		return VitaminK;
	}
	public void setVitaminK(float vitaminK) {
		this.VitaminK= vitaminK;
	}
	public float getSaturatedFat() {
		return SaturatedFat;
	}
	public void setSaturatedFat(float saturatedFat) {
		this.SaturatedFat= saturatedFat;
	}
	public float getMonounsaturatedFat() {
		return MonounsaturatedFat;
	}
	public void setMonounsaturatedFat(float monounsaturatedFat) {
		this.MonounsaturatedFat= monounsaturatedFat;
	}
	public float getPolyunsaturatedFat() {
		return PolyunsaturatedFat;
	}
	public void setPolyunsaturatedFat(float polyunsaturatedFat) {
		this.PolyunsaturatedFat= polyunsaturatedFat;
	}
	
	public float getTransFat() {
		return TransFat;
	}
	public void setTransFat(float transFat) {
		this.TransFat= transFat;
	}
	public float getCholesterol() {
		return Cholesterol;
	}
	public void setCholesterol(float cholesterol) {
		this.Cholesterol= cholesterol;
	}
	public float getCaffeine() {
		return Caffeine;
	}
	public void setCaffeine(float caffeine) {
		this.Caffeine= caffeine;
	}
	/**
	 * Static accessor that returns the serialization constant above; it is not tied to any
	 * instance's field values.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	
	
}
