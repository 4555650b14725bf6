/*
 * Holds one integer, defaultTab, which is 1 when the constructor is given no argument.
 */
package com.welrotia.android.bean

class DefaultViewTabBean (val defaultTab:Int=1) {
}
