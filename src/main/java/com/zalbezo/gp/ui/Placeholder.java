package com.zalbezo.gp.ui;

/**
 * Empty class with no members or behaviour.
 */
class Placeholder {
}
