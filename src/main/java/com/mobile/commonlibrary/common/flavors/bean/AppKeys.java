/*
 * Declares an empty class with no fields or behavior.
 */
package com.mobile.commonlibrary.common.flavors.bean;

public class AppKeys {

}
