// Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served by any registry):
// what a LocationClient hands each result to.
package com.baidu.location

abstract class BDAbstractLocationListener {
    /** Gets the place found, or null when none could be had. */
    abstract fun onReceiveLocation(location: BDLocation?)
}
