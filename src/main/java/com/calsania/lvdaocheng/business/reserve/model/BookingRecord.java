/*
 * Wraps the list of tasks from one page of the paged task query. records has only a getter.
 */
package com.calsania.lvdaocheng.business.reserve.model;

import java.util.List;

/**
 * A page of special-duty tasks.
 */
public class BookingRecord {
    private List<BookingTask> records;

    public List<BookingTask> getRecords() {
        return records;
    }
}
