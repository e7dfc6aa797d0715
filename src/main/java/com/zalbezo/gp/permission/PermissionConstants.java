/*
 * Empty class with no members, so it holds no constants.
 */
package com.zalbezo.gp.permission;

class PermissionConstants {
}
