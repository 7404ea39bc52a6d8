/*
 * Declares the food queries and writes for one user, each taking a Context. SetFood belongs to the
 * contract and takes a Context besides the cursor, so code outside the implementation can call it
 * to fill a Food from the current row.
 */
package com.drarebex.food.dao;

import android.content.Context;
import android.database.Cursor;

import com.drarebex.food.entity.Food;

import java.util.List;

public interface FoodsDAO {
	// 查询最近摄入的食物
	public List<Food> QueryLatelyall(Context context,int userId);
	//查询自定义食物
	public List<Food> QueryZdyall(Context context,int userId);
	//模糊查询
	public List<Food> QueryMatch(Context context,int userId,String matchStr);
	//模糊查询
	public List<Food> QueryMatchCountry(Context context,int userId,String matchStr);
	//设置food对象
	public void SetFood(Food food, Cursor c1,Context context);
	// 插入食物记录
	public void Insert(Context context,Food food);
	//更新
	public void Update(Context context, Food food);
	// 删除单个收藏
	public void Delete(Context context, Food food);
	// 设置删除标记
	public void SetDeleMark(Context context, Food food);
}
