/*
 * Hands out each DAO under its interface type; every call builds a new implementation object, and
 * none is cached or shared between callers.
 */
package com.drarebex.food.dao;

public class DAOFactory {
	public static User_InfoDAO getUserInfoDAOInstance(){
		return new User_InfoDAOImpl();
	}
	public static Ble_DeviceDAO getBleDeviceDAOInstance(){
		return new Ble_DeviceDAOImpl();
	}
	public static FoodsDAO getFoodsDAOInstance(){
		return new FoodsDAOImpl();
	}
	public static User_RecordDAO getUserRecordDAOInstance(){
		return new User_RecordDAOImpl();
	}

	public static User_RecordSumDAO getUserRecordSumDAOInstance(){
		return new User_RecordSumDAOImpl();
	}
	public static NotesDAO getNotesDAOInstance(){
		return new NotesDAOImpl();
	}
    
}
