package com.drarebex.food.dao;

import android.content.Context;

import com.drarebex.food.entity.BleDevice;

import java.util.List;

/**
 * Devices table access. Each call opens its own connection from the Context; queryById returns
 * null when no row matches.
 */
public interface Ble_DeviceDAO {
	// 查询所有
	public List<BleDevice> queryAll(Context context);
	// 根据设备类型查询记录
	public List<BleDevice> queryByType(Context context,int deviceType);
	// 根据 id 查询设备记录
	public BleDevice queryById(Context context,int id);
	// 根据 id 修改设备
	public void update(Context context,BleDevice bleDevice);
	// 插入设备记录
	public void insert(Context context,BleDevice bleDevice);
	// 删除所有设备
	public void deleteAll(Context context);
	// 根据 id 删除设备
	public void deleteById(Context context,int id);
}
