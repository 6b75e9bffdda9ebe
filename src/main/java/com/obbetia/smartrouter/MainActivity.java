/*
 * Screen with no members; the welcome tests expect it after sign-in when a router is bound.
 */
package com.obbetia.smartrouter;

public class MainActivity extends BaseActivity {
}
