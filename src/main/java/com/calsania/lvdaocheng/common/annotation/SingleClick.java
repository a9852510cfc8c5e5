/*
 * Declares a method annotation kept at runtime whose value is a click interval in milliseconds,
 * 1000 by default.
 */
package com.calsania.lvdaocheng.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复点击注解
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    long value() default 1000;// 设置默认的点击间隔为1秒
}
