/*
 * Declares record access for one user, split by return type. Record lists cover raw entries and
 * the days that have any, while UserRecordSum lists cover totals over week, month, year, time of
 * day or all time. queryTimeBySignDate takes its date as a String where the other date queries
 * take a Date. Among the writes, only insert reports success as a boolean.
 */
package com.drarebex.food.dao;

import android.content.Context;

import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserRecordSum;

import java.util.Date;
import java.util.List;

public interface User_RecordDAO {
	// 查询最近一周的摄入热量
	public List<UserRecordSum> queryRecentlyWeek(Context context,int userId);
	// 查询的摄入营养成分
	public List<UserRecordSum> queryRecentlyMonth(Context context,int userId);
	// 查询最近几年的摄入热量
	public List<UserRecordSum> queryRecentlyYear(Context context,int userId);
	// 查询所有记录
	public List<Record> queryAllByUserId(Context context,int userId);
	// 查询用户有饮食记录的天
	public List<Record> querySignDateByUser(Context context,int userId);
	// 查询某天汇总的一日三餐记录
	public List<Record> querySumBySignDate(Context context,Date date,int userId);

	// 查询某天的所有记录
	public List<Record> queryBySignDate(Context context,Date date,int userId);
	// 查询某天某时段的摄入总量
	public List<UserRecordSum> queryTimeBySignDate(Context context,String date,int userId);
	// 根据用户id查询用户记录
	public List<UserRecordSum> queryByUserId(Context context,int userId);
	// 修改记录
	public void update(Context context,Record record);
	// 插入用户记录
	public boolean insert(Context context,Record record);
	// 删除单个用户记录
	public void deleteById(Context context,int id) ;
	// 查询一年的记录次数
	public int queryCountForYear(Context context,int userId);
}
