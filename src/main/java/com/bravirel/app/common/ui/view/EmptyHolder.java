package com.bravirel.app.common.ui.view;

/**
 * Declares no fields or methods, so its instances carry no state.
 */
class EmptyHolder {
}
