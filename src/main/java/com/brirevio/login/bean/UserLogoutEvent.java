/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.brirevio.login.bean;

public class UserLogoutEvent {
}
