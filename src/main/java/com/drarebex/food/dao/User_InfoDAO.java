/*
 * Declares how UserInfo records are listed, found, updated, inserted and deleted by id, with each
 * call taking a Context.
 */
package com.drarebex.food.dao;

import android.content.Context;

import com.drarebex.food.entity.UserInfo;

import java.util.List;

public interface User_InfoDAO {
	// 查询所有记录
	public List<UserInfo> queryAll(Context context);
	// 根据用户id查询出用户记录
	public UserInfo queryById(Context context,int id);
	// 修改用户信息
	public void update(Context context,UserInfo userInfo);
	// 插入用户记录
	public void insert(Context context,UserInfo userInfo);
	// 删除单个用户记录
	public void deleteById(Context context,int id);
}
