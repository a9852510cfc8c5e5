/*
 * Has no members; LoginPresenter only keeps the instance passed to its constructor.
 */
package com.calsania.lvdaocheng.business.login.model;

public class LoginModel {
}
