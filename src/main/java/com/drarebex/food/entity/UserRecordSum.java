/*
 * Carries one aggregated row of a user's food records. It holds how many records were summed, the
 * signhour and signmonth grouping values, the user and date, and totals of calories, sodium, fat,
 * protein, carbohydrate, cholesterol and fibre. It holds no logic: every member is a plain getter
 * or setter, the totals are doubles that start at 0, and nothing here checks that the sums match
 * countNum.
 */
package com.drarebex.food.entity;

import java.util.Date;

/**
 * 每天每餐的用户记录实体类
 */
public class UserRecordSum {
    /**
     * 记录数
     */
    private int countNum;

    /**
     * 第几餐
     */
    private int signhour;

    /**
     * 第几月
     */
    private int signmonth;

    /**
     * 用户ID
     */
    private int user_id;

    /**
     * 记录时间
     */
    private Date sign_date;

    /**
     * 卡路里和
     */
    private double kcalSum = 0;

    /**
     * 钠和
     */
    private double sodiumSum = 0;

    /**
     * 脂肪和
     */
    private double fatSum = 0;

    /**
     * 蛋白质和
     */
    private double proteinSum = 0;

    /**
     * 碳水化合物和
     */
    private double carbohydrateSum = 0;

    /**
     * 胆固醇和
     */
    private double cholesterolSum = 0;

    /**
     * 膳食纤维和
     */
    private double fibreSum = 0;


    /**
     * Number of records folded into the sums; it is set independently, so a row with countNum 0
     * can still carry non-zero totals.
     */
    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getSignhour() {
        return signhour;
    }

    /**
     * Any int is accepted; no range check is made.
     */
    public void setSignhour(int signhour) {
        this.signhour = signhour;
    }

    public int getSignmonth() {
        return signmonth;
    }

    public void setSignmonth(int signmonth) {
        this.signmonth = signmonth;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public Date getSign_date() {
        return sign_date;
    }

    /**
     * Stores the caller's Date reference as it is, without copying.
     */
    public void setSign_date(Date sign_date) {
        this.sign_date = sign_date;
    }

    public double getKcalSum() {
        return kcalSum;
    }

    /**
     * Replaces the total rather than adding to it; a running total means passing getKcalSum() plus
     * the new amount.
     */
    public void setKcalSum(double kcalSum) {
        this.kcalSum = kcalSum;
    }

    public double getSodiumSum() {
        return sodiumSum;
    }

    public void setSodiumSum(double sodiumSum) {
        this.sodiumSum = sodiumSum;
    }

    public double getFatSum() {
        return fatSum;
    }

    public void setFatSum(double fatSum) {
        this.fatSum = fatSum;
    }

    public double getProteinSum() {
        return proteinSum;
    }

    public void setProteinSum(double proteinSum) {
        this.proteinSum = proteinSum;
    }

    public double getCarbohydrateSum() {
        return carbohydrateSum;
    }

    public void setCarbohydrateSum(double carbohydrateSum) {
        this.carbohydrateSum = carbohydrateSum;
    }

    public double getCholesterolSum() {
        return cholesterolSum;
    }

    public void setCholesterolSum(double cholesterolSum) {
        this.cholesterolSum = cholesterolSum;
    }

    public double getFibreSum() {
        return fibreSum;
    }

    /**
     * The field is spelled fibreSum here, while Goals and its accessors use Fiber.
     */
    public void setFibreSum(double fibreSum) {
        this.fibreSum = fibreSum;
    }
}
