/*
 * Screen with no members; the welcome tests expect it when saved sign-in is absent or fails.
 */
package com.obbetia.smartrouter;

public class LoginActivity extends BaseActivity {
}
