/*
 * Declares no methods; DAOFactory hands out its implementation under this empty type.
 */
package com.drarebex.food.dao;

public interface User_RecordSumDAO {
}
