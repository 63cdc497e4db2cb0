/*
 * Stand-in for the support library's Fragment, which the served arouter-compiler looks up while it
 * builds the route tables and _ARouter checks with instanceof. No class of the app extends it.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    public void setArguments(Bundle args) {
    }
}
