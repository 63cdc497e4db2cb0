/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.mobile.main.view;

public class LoadHtmlActivity {
}
