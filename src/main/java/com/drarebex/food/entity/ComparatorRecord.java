package com.drarebex.food.entity;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments must be UserRecordSum, or the casts throw ClassCastException.
 */
public class ComparatorRecord implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        UserRecordSum lhsRecord = (UserRecordSum) lhs;
        UserRecordSum rhsRecord = (UserRecordSum) rhs;

        // Comparing rhs to lhs gives descending order by Sign_date.
        int flag = rhsRecord.getSign_date().compareTo(lhsRecord.getSign_date());
        return flag;
    }
}
