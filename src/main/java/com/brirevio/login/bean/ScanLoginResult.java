/*
 * Plain public-field holder for a scan login result: an id, credentials and an integer auth state.
 */
package com.brirevio.login.bean;

public class ScanLoginResult {
    public String UUID;
    public String userName;
    public String password;
    public int authState;
}
