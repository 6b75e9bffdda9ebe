/*
 * Screen with no members; the welcome tests expect it after sign-in when no router is bound.
 */
package com.obbetia.smartrouter;

public class BindRouterActivity extends BaseActivity {
}
