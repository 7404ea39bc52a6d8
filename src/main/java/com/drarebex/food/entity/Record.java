/*
 * Plain data holder for one logged food entry: the user who logged it, the Food eaten, the date it
 * was added, the meal it belongs to, the amount in grams, and a free-text portion with its unit.
 * It has no behaviour beyond accessors and toString, does no validation, and unlike Goals and
 * UserInfo is not Parcelable.
 */
package com.drarebex.food.entity;

import java.util.Date;

public class Record {

    /**
     * Not set by either constructor, so it stays 0 until setId is called.
     */
    private int id;

    /**
     * 所属用户
     */
    private int UserId;

    /**
     * The field shares its name with the Food type; in expressions inside this class the simple
     * name Food means this field, so static members of the Food class would need a qualified name.
     */
    private Food Food;

    /**
     * 添加进记录的日期
     */
    private Date RecordDate;

    /**
     * 所属餐
     */
    private int Meals;

    /**
     * 以克为单位的数量
     */
    private int FoodMessG;

    /**
     * 实际分量(原：碗)
     */
    private String foodMess;

    /**
     * 单位
     */
    private String foodUnit;



    public Record() {
    }

    /**
     * Keeps the given Food and Date references as they are; later changes made to that Date object
     * show up in this record.
     */
    public Record(int userId, Food food, Date recordDate, int meals, int foodMessG, String foodMess, String foodUnit) {
        UserId = userId;
        Food = food;
        RecordDate = recordDate;
        Meals = meals;
        FoodMessG = foodMessG;
        this.foodMess = foodMess;
        this.foodUnit = foodUnit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public Food getFood() {
        return Food;
    }

    public void setFood(Food food) {
        Food = food;
    }

    public Date getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(Date recordDate) {
        RecordDate = recordDate;
    }

    public int getMeals() {
        return Meals;
    }

    public void setMeals(int meals) {
        Meals = meals;
    }

    public int getFoodMessG() {
        return FoodMessG;
    }

    public void setFoodMessG(int foodMessG) {
        FoodMessG = foodMessG;
    }

    public String getFoodMess() {
        return foodMess;
    }

    public void setFoodMess(String foodMess) {
        this.foodMess = foodMess;
    }

    public String getFoodUnit() {
        return foodUnit;
    }

    public void setFoodUnit(String foodUnit) {
        this.foodUnit = foodUnit;
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", UserId=" + UserId +
                ", Food=" + Food +
                ", RecordDate=" + RecordDate +
                ", Meals=" + Meals +
                ", FoodMessG=" + FoodMessG +
                ", foodMess='" + foodMess + '\'' +
                ", foodUnit='" + foodUnit + '\'' +
                '}';
    }
}
