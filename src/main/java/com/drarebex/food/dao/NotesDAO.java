/*
 * Declares how a Notes record is inserted, updated, deleted and looked up by date, with each call
 * taking a Context.
 */
package com.drarebex.food.dao;

import android.content.Context;

import com.drarebex.food.entity.Notes;

import java.util.Date;

public interface NotesDAO {
	//更新
	public void Update(Context context, Notes notes);
	// 插入记录
	public void Insert(Context context,Notes notes);
	// 删除记录
	public void Delete(Context context,Notes notes);
	// 根据日期查询记录
	public Notes QueryByDate(Context context,Date date);
	
}
