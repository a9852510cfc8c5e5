/*
 * Holds a user id and name with no accessors, so only reflection, such as JSON parsing, can reach
 * the fields.
 */
package com.calsania.lvdaocheng.business.reserve.model;

/**
 * A user who may carry out a special-duty task.
 */
public class Executor {
    private String userId;
    private String userName;
}
