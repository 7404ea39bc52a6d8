/*
 * Sorts UserRecordSum items in descending order of getSign_date, because the right-hand record's
 * date is compared against the left-hand one.
 */
package com.drarebex.food.entity;

import java.util.Comparator;

public class ComparatorRecord implements Comparator<UserRecordSum> {
    @Override
    public int compare(UserRecordSum lhsRecord, UserRecordSum rhsRecord) {
        return rhsRecord.getSign_date().compareTo(lhsRecord.getSign_date());
    }
}
